/*
 * Each test deletes SignCommands.properties, SignCommandsTimes.data and iConomy.properties from
 * the working directory and captures standard output. Then start puts a new Server and
 * PluginLoader into etc, so no players, signs or listeners carry over from an earlier test. act
 * feeds action lines to the server and returns everything printed meanwhile. The assertions check
 * that text and the files the plugin leaves behind. etc and System.out are shared by the whole
 * process, so each test relies on clean running first and restore putting the console back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Starts SignCommandsPlugin and types actions into the stand-in server, which calls the hooks the plugin registered.
public class SignCommandsTest
{
	/**
	 * Read when JUnit creates the test instance, before clean swaps System.out, so restore can put
	 * the real console back.
	 */
	private final PrintStream console = System.out;
	/**
	 * Collects everything printed, including player messages, which Player.sendMessage writes with
	 * a "[to NAME]" prefix.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void clean()
	{
		// With these files gone, the plugin writes default settings and starts with no stored
		// times or balances; delete on a missing file just returns false.
		for(String file : new String[] {"SignCommands.properties", "SignCommandsTimes.data", "iConomy.properties"})
			new File(file).delete();
		// Autoflush is on, so each println reaches the buffer at once.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@After
	public void restore()
	{
		System.setOut(console);
	}

	private void start(String settings) throws IOException
	{
		// With null no settings file exists and the plugin uses its defaults; otherwise the text
		// is written first so the plugin reads it on start.
		if(settings != null) Files.writeString(Paths.get("SignCommands.properties"), settings);
		// Listeners registered by an earlier test's plugin are dropped here, so each hook ends up
		// with only this plugin's listener.
		etc.server = new Server();
		etc.loader = new PluginLoader();
		SignCommandsPlugin plugin = new SignCommandsPlugin();
		// initialize comes before enable, the same order Server.main uses.
		plugin.initialize();
		plugin.enable();
	}

	// What the server prints for these actions.
	private String act(String... lines)
	{
		// The buffer is reset so the returned text covers only these actions, not earlier setup.
		out.reset();
		for(String line : lines)
			etc.getServer().act(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private String read(String file) throws IOException
	{
		return Files.readString(Paths.get(file));
	}

	@Test
	public void startWritesDefaultSettingsAndRegistersHooks() throws IOException
	{
		start(null);
		String settings = read("SignCommands.properties");
		for(String setting : new String[] {"debug=false", "multiplePrices=false", "cooldowns=true", "charges=true"})
			assertTrue(settings.contains(setting));
		// PluginLoader.Hook has three values, and each must hold exactly one listener.
		for(PluginLoader.Hook hook : PluginLoader.Hook.values())
			assertEquals(1, etc.getLoader().getListeners(hook).size());
	}

	@Test
	public void placingRefusesBadSigns() throws IOException
	{
		start(null);
		// Steve holds /help and /kit, and Admin holds /SignAdmin and /time. A refused sign prints
		// no "sign" line because the server removes a cancelled sign before calling update.
		act("player Steve /help /kit", "player Admin /SignAdmin /time");
		String semicolon = act("sign Steve 1 64 1 PlayerDo:|/kit;||");
		assertTrue(semicolon.contains("can't end with ';'") && !semicolon.contains("sign 1 64 1"));
		String lacking = act("sign Steve 1 64 1 PlayerDo:|/time day||");
		assertTrue(lacking.contains("havn't got the /time command") && !lacking.contains("sign 1 64 1"));
		// Steve's ServerDo sign is refused without any message, even though he holds /kit.
		assertEquals("", act("sign Steve 1 64 1 ServerDo:|/kit||"));
		assertTrue(act("sign Admin 1 64 1 ServerDo:|/time day||").contains("sign 1 64 1: ServerDo:|/time day||"));
	}

	@Test
	public void playerDoSignRunsAsEachUserWithOwnName() throws IOException
	{
		start(null);
		// The ^ after /kit is replaced by the name of whoever clicks.
		act("player Steve /help /kit", "player Bob /help /kit", "sign Steve 1 64 1 PlayerDo:|/kit ^||");
		assertTrue(act("click Steve 1 64 1").contains("Steve ran /kit Steve"));
		String bob = act("click Bob 1 64 1");
		assertTrue(bob.contains("Bob ran /kit Bob"));
		// The click also updates the sign, and the printed text still shows ^, so the name goes
		// only into the command that runs.
		assertTrue(bob.contains("sign 1 64 1: PlayerDo:|/kit ^"));
	}

	@Test
	public void serverDoSignRunsOnConsole() throws IOException
	{
		start(null);
		act("player Admin /SignAdmin /time", "player Steve", "sign Admin 1 64 1 ServerDo:|/time day||");
		String use = act("click Steve 1 64 1");
		// The command reaches useConsoleCommand without its slash, and Steve runs nothing himself.
		assertTrue(use.contains("console ran time day") && !use.contains("Steve ran"));
	}

	@Test(timeout = 5000)
	public void allDoSignLendsCommandsForOneUse() throws IOException
	{
		start(null);
		boolean[] lent = new boolean[1];
		// Steve holds only /help; this Player records whether /give is held at the moment the sign
		// runs its command.
		etc.getServer().players.put("Steve", new Player("Steve", new String[] {"/help"})
		{
			public void command(String command)
			{
				lent[0] = canUseCommand("/give");
				super.command(command);
			}
		});
		act("player Admin /SignAdmin /time /give", "sign Admin 1 64 1 AllDo:|/time day;|-/give|");
		// "ran" rather than "may not use" shows that /time was lent to Steve for the run as well.
		assertTrue(act("click Steve 1 64 1").contains("Steve ran /time day"));
		assertTrue(lent[0]);
		// Afterwards Steve's list is exactly /help again, so nothing lent is kept.
		assertArrayEquals(new String[] {"/help"}, etc.getServer().players.get("Steve").getCommands());
	}

	@Test
	public void priceIsChargedThroughIConomy() throws IOException
	{
		start(null);
		act("player Steve /help", "sign Steve 1 64 1 PlayerDo:|/help;|$5; $1|");
		String missing = act("click Steve 1 64 1");
		// With no balance file, the price is skipped and the command still runs.
		assertTrue(missing.contains("iConomy not detected.") && missing.contains("Steve ran /help"));
		Files.writeString(Paths.get("iConomy.properties"), "Steve=7\n");
		assertTrue(act("click Steve 1 64 1").contains("Transaction complete."));
		assertTrue(read("iConomy.properties").contains("Steve=2"));
		String poor = act("click Steve 1 64 1");
		assertTrue(poor.contains("Not enough money.") && !poor.contains("Steve ran"));
		// Bob has no entry in the balance file and gets the same refusal.
		assertTrue(act("click Bob 1 64 1").contains("Not enough money."));
	}

	@Test
	public void multiplePricesChargeEveryPrice() throws IOException
	{
		start("multiplePrices=true\n");
		Files.writeString(Paths.get("iConomy.properties"), "Steve=7\n");
		act("player Steve /help", "sign Steve 1 64 1 PlayerDo:|$2; /help;|$3|", "click Steve 1 64 1");
		assertTrue(read("iConomy.properties").contains("Steve=2"));
	}

	@Test
	public void cooldownRefusesUseUntilCountedDown() throws Exception
	{
		start(null);
		act("player Steve /help /kit", "sign Steve 1 64 1 PlayerDo:|*1; /kit;|$1|");
		// Placing the sign stores its cooldown under the key x|y|z.
		assertTrue(read("SignCommandsTimes.data").contains("1|64|1=1"));
		assertTrue(act("click Steve 1 64 1").contains("You have to wait for the cooldown"));
		// Sleeping 1.5 s lets the cooldown of 1 count down to 0.
		Thread.sleep(1500);
		assertTrue(act("click Steve 1 64 1").contains("Steve ran /kit"));
		// The price moved to the front keeps its place while the cooldown counts down again.
		Thread.sleep(1500);
		assertTrue(((Sign)etc.getServer().getComplexBlock(new Block(63, 1, 64, 1))).getText(1).startsWith("$1; /kit; *0"));
		// A use that isn't paid for leaves the cooldown at 0.
		Files.writeString(Paths.get("iConomy.properties"), "Steve=0\n");
		assertTrue(act("click Steve 1 64 1").contains("Not enough money."));
		Files.writeString(Paths.get("iConomy.properties"), "Steve=1\n");
		// This paid use succeeds at once, which shows the refused try started no new cooldown.
		assertTrue(act("click Steve 1 64 1").contains("Steve ran /kit"));
	}

	@Test
	public void chargesRunOut() throws IOException
	{
		start(null);
		act("player Steve /help", "sign Steve 1 64 1 PlayerDo:|/help;|%1|");
		String first = act("click Steve 1 64 1");
		// %1 allows one use, and the update after that use prints the sign with %0.
		assertTrue(first.contains("Steve ran /help") && first.contains("%0"));
		String second = act("click Steve 1 64 1");
		assertTrue(second.contains("Sign has been used up.") && !second.contains("Steve ran"));
		// A use that isn't paid for spends no charge.
		act("sign Steve 2 64 1 PlayerDo:|%2; /help;|$5|");
		Files.writeString(Paths.get("iConomy.properties"), "Steve=9\n");
		// A balance of 9 pays 5 and leaves 4, which is too little for the next try.
		assertTrue(act("click Steve 2 64 1").contains("Steve ran /help"));
		String poor = act("click Steve 2 64 1");
		assertTrue(poor.contains("Not enough money.") && !poor.contains("Steve ran"));
		Files.writeString(Paths.get("iConomy.properties"), "Steve=5\n");
		// The use succeeds, so one of the two charges was still left after the refused try.
		assertTrue(act("click Steve 2 64 1").contains("Steve ran /help"));
	}

	@Test
	public void cooldownsAndChargesOffAreIgnored() throws Exception
	{
		start("multiplePrices=false\ncooldowns=false\ncharges=false\n");
		// With cooldowns and charges off, the *1 and %0 on the sign don't stop the use.
		act("player Steve /help", "sign Steve 3 64 1 PlayerDo:|/help;|*1; %0|");
		assertTrue(act("click Steve 3 64 1").contains("Steve ran /help"));
		// Restarted with cooldowns on, a time left on the sign that no countdown runs counts down from the next use.
		Files.writeString(Paths.get("SignCommands.properties"), "multiplePrices=false\ncooldowns=true\ncharges=false\n");
		new SignCommandsPlugin().enable();
		assertTrue(act("click Steve 3 64 1").contains("You have to wait"));
		Thread.sleep(1500);
		assertTrue(act("click Steve 3 64 1").contains("Steve ran /help"));
	}

	@Test
	public void breakingSignRemovesItsCooldown() throws IOException
	{
		start(null);
		act("player Steve /help", "sign Steve 1 64 1 PlayerDo:|/help;|*1|");
		assertTrue(read("SignCommandsTimes.data").contains("1|64|1="));
		act("break Steve 1 64 1");
		// After the break hook runs, the sign's entry is gone from the file.
		assertFalse(read("SignCommandsTimes.data").contains("1|64|1="));
	}

	@Test
	public void debugTellsThePlayerEachStep() throws IOException
	{
		start("debug=true\nmultiplePrices=false\n");
		act("player Steve /help", "sign Steve 1 64 1 PlayerDo:|/help||");
		// With debug on, the steps are sent to the clicking player, so they appear with the "[to
		// Steve]" prefix.
		assertTrue(act("click Steve 1 64 1").contains("[to Steve] SIGN CLICKED"));
	}
}
