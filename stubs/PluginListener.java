// Stand-in for hMod's PluginListener: the hooks SignCommands overrides; true cancels the action.
public class PluginListener
{
	public enum Priority
	{
		MEDIUM
	}

	public boolean onSignChange(Player player, Sign sign)
	{
		return false;
	}

	public void onBlockRightClicked(Player player, Block blockClicked, Item item)
	{
	}

	public boolean onBlockBreak(Player player, Block block)
	{
		return false;
	}
}
