/*
 * Reads four boolean switches from SignCommands.properties into static fields that SignCommands
 * and Cooldown consult, and hooks one shared listener to right-click, sign-change and block-break
 * events. initialize writes defaults when multiplePrices is missing, reads the switches and saves
 * before registering; enable reloads and reads them again.
 */
import java.io.IOException;
import java.util.logging.Logger;

public class SignCommandsPlugin extends Plugin 
{
	static final SignCommandsListener listener = new SignCommandsListener();
	/**
	 * These Boolean wrappers are null until initialize or enable runs, and unboxing them in a
	 * condition before then would throw.
	 */
	static Boolean multiplePrices, cooldowns, charges, debug;
	public static PropertiesFile properties = new PropertiesFile("SignCommands.properties");
	
	private Logger log;
    private String name = "SignCommands";
    private String version = "1.3h";
    
    /**
     * Holds whichever thread loads this class; SignCommands locks on it around the cooldown times
     * file.
     */
    public static Thread mainThread = Thread.currentThread();

	public SignCommandsPlugin(){}
	public void disable() {}
	public void enable() 
	{
		try
		{
			properties.load();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		multiplePrices = Boolean.parseBoolean(properties.getString("multiplePrices"));
		cooldowns = Boolean.parseBoolean(properties.getString("cooldowns"));
		charges = Boolean.parseBoolean(properties.getString("charges"));
		debug = Boolean.parseBoolean(properties.getString("debug"));
	
		properties.save();


	}
	public void initialize() 
	{
		
		log = Logger.getLogger("Minecraft");	
		log.info(name + " " + version + " initialized");
		
		try
		{
			properties.load();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	
		// Only this key is tested, so a file holding it but lacking another switch gets no default
		// for that one.
		if(!properties.keyExists("multiplePrices"))
		{
			log.info(name + " - Creating properties file with default settings.");
			properties.setString("debug", "false");
			properties.setString("multiplePrices", "false");
			properties.setString("cooldowns", "true");
			properties.setString("charges", "true");
		}
		multiplePrices = Boolean.parseBoolean(properties.getString("multiplePrices"));
		cooldowns = Boolean.parseBoolean(properties.getString("cooldowns"));
		charges = Boolean.parseBoolean(properties.getString("charges"));
		debug = Boolean.parseBoolean(properties.getString("debug"));
		
		properties.save();
		
		etc.getLoader().addListener(PluginLoader.Hook.BLOCK_RIGHTCLICKED, listener, this, PluginListener.Priority.MEDIUM);
		etc.getLoader().addListener(PluginLoader.Hook.SIGN_CHANGE, listener, this, PluginListener.Priority.MEDIUM);
		etc.getLoader().addListener(PluginLoader.Hook.BLOCK_BROKEN, listener, this, PluginListener.Priority.MEDIUM);

        
	}
	
}
