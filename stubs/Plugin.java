// Stand-in for hMod's Plugin: the base class the host loads and calls.
public abstract class Plugin
{
	public abstract void enable();

	public abstract void disable();

	public abstract void initialize();
}
