import java.io.File;
import java.io.IOException;

// Stand-in for iConomy's iData: balances kept in iConomy.properties (lines NAME=AMOUNT) in the working directory.
public class iData
{
	private static final String FILE = "iConomy.properties";
	private final PropertiesFile balances = new PropertiesFile(FILE);

	public iData()
	{
		try
		{
			balances.load();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static boolean iExist()
	{
		return new File(FILE).exists();
	}

	public boolean hasBalance(String name)
	{
		return balances.keyExists(name);
	}

	public int getBalance(String name)
	{
		return balances.getInt(name);
	}

	public void setBalance(String name, int balance)
	{
		balances.setInt(name, balance);
		balances.save();
	}
}
