// Stand-in for hMod's etc: hands out the one server and plugin loader.
public class etc
{
	static Server server = new Server();
	static PluginLoader loader = new PluginLoader();

	public static Server getServer()
	{
		return server;
	}

	public static PluginLoader getLoader()
	{
		return loader;
	}
}
