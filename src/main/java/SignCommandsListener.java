public class SignCommandsListener extends PluginListener 
{
	public boolean onSignChange(Player p, Sign s)
	{
		SignCommands sc = new SignCommands();
		return sc.onSignChange(p, s);
	}
	public void onBlockRightClicked(Player player, Block blockClicked, Item item)
	{
		SignCommands sc = new SignCommands();
		sc.onBlockRightClicked(player, blockClicked, item);
	}
	public boolean onBlockBreak(Player player, Block block)
	{
		SignCommands sc = new SignCommands();
		return sc.onBlockBreak(player, block);
	}
}
