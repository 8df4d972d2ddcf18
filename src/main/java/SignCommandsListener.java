/**
 * Hands each sign-change, right-click and block-break event to a new SignCommands, so parsed state
 * never carries over between events.
 */
public class SignCommandsListener extends PluginListener 
{
	public boolean onSignChange(Player p, Sign s)
	{
		return new SignCommands().onSignChange(p, s);
	}
	public void onBlockRightClicked(Player player, Block blockClicked, Item item)
	{
		new SignCommands().onBlockRightClicked(player, blockClicked, item);
	}
	public boolean onBlockBreak(Player player, Block block)
	{
		return new SignCommands().onBlockBreak(player, block);
	}
}
