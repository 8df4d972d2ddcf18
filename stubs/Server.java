import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// Stand-in for hMod's Server, the host: loads the plugin named by its argument and turns typed player actions into its hooks.
public class Server
{
	final Map<String, Player> players = new HashMap<>();
	private final Map<String, Sign> signs = new HashMap<>();

	public static void main(String[] args) throws Exception
	{
		Plugin plugin = (Plugin)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		plugin.initialize();
		plugin.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null; line = in.readLine())
		{
			if(!line.isBlank()) etc.getServer().act(line.trim());
		}
		plugin.disable();
	}

	// One action: player NAME [COMMAND ...], sign NAME X Y Z L1|L2|L3|L4, click NAME X Y Z or break NAME X Y Z.
	void act(String line)
	{
		String[] word = line.split(" ");
		if(word[0].equals("player"))
		{
			players.put(word[1], new Player(word[1], Arrays.copyOfRange(word, 2, word.length)));
			return;
		}
		Player player = players.computeIfAbsent(word[1], name -> new Player(name, new String[0]));
		int x = Integer.parseInt(word[2]), y = Integer.parseInt(word[3]), z = Integer.parseInt(word[4]);
		String place = x + " " + y + " " + z;
		Block block = new Block(signs.containsKey(place) ? 63 : 0, x, y, z);
		boolean cancelled = false;
		switch(word[0])
		{
		case "sign":
			Sign sign = new Sign(x, y, z, Arrays.copyOf((line.split(" ", 6)[5] + "|||").split("\\|", -1), 4));
			signs.put(place, sign);
			for(PluginListener listener : etc.getLoader().getListeners(PluginLoader.Hook.SIGN_CHANGE))
				cancelled |= listener.onSignChange(player, sign);
			if(cancelled) signs.remove(place);
			else sign.update();
			break;
		case "click":
			for(PluginListener listener : etc.getLoader().getListeners(PluginLoader.Hook.BLOCK_RIGHTCLICKED))
				listener.onBlockRightClicked(player, block, null);
			break;
		case "break":
			for(PluginListener listener : etc.getLoader().getListeners(PluginLoader.Hook.BLOCK_BROKEN))
				cancelled |= listener.onBlockBreak(player, block);
			if(!cancelled) signs.remove(place);
			break;
		default:
			System.out.println("unknown action: " + word[0]);
		}
	}

	/**
	 * Only signs are kept here, so other places give null; hMod also returns chests and furnaces.
	 */
	public ComplexBlock getComplexBlock(Block block)
	{
		return signs.get(block.getX() + " " + block.getY() + " " + block.getZ());
	}

	/**
	 * This stub only prints the command; hMod's server runs it as the console.
	 */
	public void useConsoleCommand(String command)
	{
		System.out.println("console ran " + command);
	}
}
