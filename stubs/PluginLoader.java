import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

// Stand-in for hMod's PluginLoader: keeps each listener for its hook.
public class PluginLoader
{
	public enum Hook
	{
		BLOCK_RIGHTCLICKED, SIGN_CHANGE, BLOCK_BROKEN
	}

	private final Map<Hook, List<PluginListener>> listeners = new EnumMap<>(Hook.class);

	/**
	 * Ignores plugin and priority here; hMod orders listeners by priority.
	 */
	public void addListener(Hook hook, PluginListener listener, Plugin plugin, PluginListener.Priority priority)
	{
		listeners.computeIfAbsent(hook, h -> new ArrayList<>()).add(listener);
	}

	public List<PluginListener> getListeners(Hook hook)
	{
		return listeners.getOrDefault(hook, new ArrayList<>());
	}
}
