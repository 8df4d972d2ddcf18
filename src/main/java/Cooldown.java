public class Cooldown implements Runnable 
{
	SignCommands instance;
	public Cooldown(SignCommands in)
	{
		instance = in;
	}
	public void run()
	{
		Thread current = Thread.currentThread();
		if(SignCommandsPlugin.debug) System.out.println(current.getId());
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
	}
}
