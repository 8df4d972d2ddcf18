import java.util.Arrays;

// Stand-in for hMod's Player: a name, the commands the player may use, and what the player is told.
public class Player
{
	private final String name;
	private String[] commands;

	public Player(String name, String[] commands)
	{
		this.name = name;
		this.commands = commands;
	}

	public String getName()
	{
		return name;
	}

	public void sendMessage(String message)
	{
		System.out.println("[to " + name + "] " + message);
	}

	public boolean canUseCommand(String command)
	{
		return Arrays.asList(commands).contains(command);
	}

	public String[] getCommands()
	{
		return commands;
	}

	public void setCommands(String[] commands)
	{
		this.commands = commands;
	}

	public void command(String command)
	{
		System.out.println(name + (canUseCommand(command.split(" ")[0]) ? " ran " : " may not use ") + command);
	}
}
