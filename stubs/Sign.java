// Stand-in for hMod's Sign: four lines of text at a place; update() shows them while the sign stands.
public class Sign extends Block implements ComplexBlock
{
	private final String[] text;

	public Sign(int x, int y, int z, String[] text)
	{
		super(63, x, y, z);
		this.text = text;
	}

	public String getText(int line)
	{
		return text[line];
	}

	public void setText(int line, String value)
	{
		text[line] = value;
	}

	public void update()
	{
		if(etc.getServer().getComplexBlock(this) != this) return;
		System.out.println("sign " + getX() + " " + getY() + " " + getZ() + ": " + String.join("|", text));
	}

	public String toString()
	{
		return "Sign [x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
	}
}
