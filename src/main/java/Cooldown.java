/**
 * Counts a sign's cooldown down once a second on its own thread, writing "*n" into the cooldown
 * entry and redrawing the sign until zero. The shared map marks running countdowns by sign
 * position, and an entry is removed only while it still maps to this instance.
 */
public class Cooldown implements Runnable 
{
	// The signs whose countdown runs, by x|y|z, so one lost with a restart can start again.
	static final java.util.Map<String, Cooldown> running = new java.util.concurrent.ConcurrentHashMap<String, Cooldown>();
	SignCommands instance;
	String key;
	public Cooldown(SignCommands in)
	{
		instance = in;
		key = in.s.getX()+"|"+in.s.getY()+"|"+in.s.getZ();
		running.put(key, this);
	}
	public void run()
	{
		if(SignCommandsPlugin.debug) System.out.println(Thread.currentThread().getId());
		int time = Integer.parseInt(instance.textReal[instance.cooldown].substring(1));
		while(instance.cooldown != -1 && time != 0)
		{
			if(SignCommandsPlugin.debug) System.out.println("Waiting.");
			try
			{
				Thread.sleep(1000);
			} 
			catch (InterruptedException e)
			{
				
				e.printStackTrace();
			}
			time--;
			if(SignCommandsPlugin.debug) System.out.println("Time: " + time);
			instance.textReal[instance.cooldown] = "*" + time;
			instance.update(instance.s, instance.textReal);
		}
		running.remove(key, this);
	}
}
