import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

// Stand-in for hMod's PropertiesFile: a key=value file in the working directory.
public class PropertiesFile
{
	private final String fileName;
	private final Properties properties = new Properties();

	public PropertiesFile(String fileName)
	{
		this.fileName = fileName;
	}

	public void load() throws IOException
	{
		properties.clear();
		if(!new File(fileName).exists()) return;
		try(InputStream in = new FileInputStream(fileName))
		{
			properties.load(in);
		}
	}

	public void save()
	{
		try(OutputStream out = new FileOutputStream(fileName))
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public boolean keyExists(String key)
	{
		return properties.containsKey(key);
	}

	public void removeKey(String key)
	{
		properties.remove(key);
	}

	public String getString(String key)
	{
		return properties.getProperty(key, "");
	}

	/**
	 * In this stub only memory changes until save() runs; hMod's setString writes the file at
	 * once.
	 */
	public void setString(String key, String value)
	{
		properties.setProperty(key, value);
	}

	public int getInt(String key)
	{
		return Integer.parseInt(properties.getProperty(key, "0"));
	}

	public void setInt(String key, int value)
	{
		setString(key, String.valueOf(value));
	}
}
