// Stand-in for hMod's Block: a block's type (63 is a sign post) and place.
public class Block
{
	private final int type, x, y, z;

	public Block(int type, int x, int y, int z)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getType()
	{
		return type;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getZ()
	{
		return z;
	}
}
