/*
 * Parses a sign whose first line is AllDo:, ServerDo: or PlayerDo: into ';'-separated entries and
 * acts on it when placed, clicked or broken. convert trims each entry and types it by its first
 * character, recording the indexes that execute and update use. A click grants or runs commands,
 * charges through iData, spends a charge and redraws the sign. Cooldown start values live in
 * SignCommandsTimes.data under the sign's x|y|z key, while a Cooldown thread counts the shown
 * value down.
 */
import java.io.IOException;

public class SignCommands
{
	public iData data;
	/**
	 * Entry kinds set by convert: 1 text, 2 command, 3 price, 4 cooldown, 5 charge, 6 permission
	 * grant; 0 stays for empty entries and repeats convert ignores.
	 */
	int[] textType;
	String [] textReal, oldCommands, newCommands;		
	Sign s;
	Player p;
	Thread cooldownThread;
	/**
	 * Index of the cooldown entry in textReal, or -1 when there is none; price, charge and
	 * chargeIndex use -1 the same way, with charge holding the uses left.
	 */
	int cooldown = -1;
	int price = -1;
	int charge = -1, chargeIndex = -1;
	int permissionCount = 0, commandCount = 0; 
	PropertiesFile properties = new PropertiesFile("SignCommandsTimes.data");
	public SignCommands(){}
	public boolean onBlockBreak(Player player, Block block)
	{
		if(block != null  && (block.getType() == 63 || block.getType() ==68 ))
		{
			if(SignCommandsPlugin.debug) player.sendMessage("SIGN DESTROYED");	
			
			try
			{
				s = (Sign)etc.getServer().getComplexBlock(block);
				properties.load();
				String key = block.getX()+"|"+block.getY()+"|"+block.getZ();	
				if(SignCommandsPlugin.debug) player.sendMessage("Key " + key);
				// Dropping the stored start lets a new sign here store its own, since convert only
				// writes a missing key.
				if(properties.keyExists(key))
				{
					if(SignCommandsPlugin.debug) player.sendMessage("Key found, deleting.");
					properties.removeKey(key);
				}
				properties.save();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		return false;
	}
	public boolean onSignChange(Player p, Sign s)
	{
		this.s = s;
		if(s.getText(0).equals("AllDo:") || s.getText(0).equals("ServerDo:") || s.getText(0).equals("PlayerDo:"))
		{
			this.p = p;
			String signText = (s.getText(1)) + " " + s.getText(2) + " " + s.getText(3);
			while(signText.endsWith(" "))
				signText = signText.substring(0, signText.length() - 1);
			if(signText.endsWith(";"))
			{
				p.sendMessage("§4A sign can't end with ';'.");
				return true;
			}
			convert(signText);
			
			// As the operators group, PlayerDo: signs pass without the /SignAdmin check, which
			// applies only to AllDo: and ServerDo:.
			if(p.canUseCommand("/SignAdmin") && ( s.getText(0).equals("AllDo:") || s.getText(0).equals("ServerDo:")) || s.getText(0).equals("PlayerDo:")) 
			{
				for(int i = 0; i < textReal.length; i++)
				{
					// Each command entry's first word must be a command the placer may already
					// use.
					if(textType[i] != 2) continue;
					if(SignCommandsPlugin.debug) p.sendMessage(textReal[i].split(" ")[0]);
					if(!p.canUseCommand(textReal[i].split(" ")[0])) 
					{
						p.sendMessage("§4You havn't got the " + textReal[i].split(" ")[0] + " command, so you can't place it on the sign.");
						return true;
					}
				}
				// A new sign with a cooldown starts counting at once, e.g. '*3' shows *2, *1 and
				// *0 over three seconds.
				if(cooldown != -1)
				{					
					cooldownThread = new Thread(new Cooldown(this));
					cooldownThread.start();
				}
				return false;
			}
			else
			{
				return true;
			} 			
		}
		return false;
	}
	public void onBlockRightClicked(Player player, Block blockClicked, Item item)
	{
		ComplexBlock cb = etc.getServer().getComplexBlock(blockClicked);
		if(cb != null)
		{
			if(cb.toString().substring(0, 4).equals("Sign"))
			{
				s = (Sign)cb;
				p = player;
				if(SignCommandsPlugin.debug) p.sendMessage("SIGN CLICKED");	
				if(s.getText(0).equals("AllDo:") || s.getText(0).equals("ServerDo:") || s.getText(0).equals("PlayerDo:"))
				{
					String signText = (s.getText(1)) + " " + s.getText(2) + " " + s.getText(3);
					// Saved here and restored at the end, since execute may widen the player's
					// commands for AllDo: signs.
					oldCommands = player.getCommands();
					convert(signText);
					if(charge == 0)
					{
						player.sendMessage("Sign has been used up.");
					}
					else if(cooldown != -1)
					{
						if(SignCommandsPlugin.debug) p.sendMessage("Cooldown");
						int time = Integer.parseInt(textReal[cooldown].substring(1));
						// Zero means ready: the shown value is reset to the stored start, e.g. *0
						// back to *30, before running.
						if(time == 0)
						{
							String key = s.getX()+"|"+s.getY()+"|"+s.getZ();
							synchronized(SignCommandsPlugin.mainThread)
							{
								try 
								{
									properties.load();
									if(SignCommandsPlugin.debug) p.sendMessage("Key " + key);
									if(SignCommandsPlugin.debug) p.sendMessage("Value " + properties.getInt(key));
									textReal[cooldown] = "*" + properties.getInt(key);
									properties.save();
								} 
								catch (IOException e) 
								{
									e.printStackTrace();
								}
							}
							update(s, textReal);
							// The countdown restarts only if execute returns true; a failed
							// payment leaves the sign at *0 so it stays usable.
							if(execute(s))
							{
								if(SignCommandsPlugin.debug) p.sendMessage("Restarting clock.");
								
								cooldownThread = new Thread(new Cooldown(this));
								cooldownThread.start();
							}
							else textReal[cooldown] = "*0";
						}
						else
						{
							player.sendMessage("You have to wait for the cooldown before executing this sign.");
							// Starts a countdown from the shown value when none is registered for
							// this position.
							if(!Cooldown.running.containsKey(s.getX()+"|"+s.getY()+"|"+s.getZ()))
							{
								cooldownThread = new Thread(new Cooldown(this));
								cooldownThread.start();
							}
						}
					}
					else
					{
						execute(s);
					}
					update(s, textReal);

					player.setCommands(oldCommands);
				}
			}
		}
	}
	public void update(Sign s, String[] in)
	{
		
		String text = "";
		String lines [] = {" ", " ", " "};
		for(int i = 0; i < in.length; i++)
		{
			if(i == in.length - 1)
				text += in[i] + " ";
			else
				text += in[i] + "; ";

		}
		if(SignCommandsPlugin.debug) p.sendMessage("|" + text + "|");
		int count = 0;
		int lineCount = 0;
		int space = -1;	
		// Wraps the joined text at spaces onto the three lower sign lines.
		while(true)
		{
			if(text == null || text.equals(""))
			{
				break;
			}
			while(count <=15 && count < text.length())
			{
				if(text.charAt(count) == ' ')
					space = count;
				count++;
			}

			lines[lineCount] = text.substring(0, space);
			text = text.substring(space + 1, text.length());	
			if(SignCommandsPlugin.debug) p.sendMessage("line " + lineCount + " |" + lines[lineCount] + "|");
			if(SignCommandsPlugin.debug) p.sendMessage("remaining |" + text + "|");
			lineCount++;
			if(lineCount == 3) break;
			if(text == null || text.equals("")) break;
			
			count = 0;
			space = 0;

		}
		
		for(int i = 0; i < lines.length; i++)
		{
			if(lines[i] != null && (!lines[i].equals("")))
				s.setText(i +1, lines[i]);
		}
		s.update();
	}

	/**
	 * Returns false only when a price cannot be paid; otherwise true after every entry.
	 */
	public boolean execute(Sign s)
	{	
		// Moves the single price to the front so it is charged before any command runs.
		if(price != -1 && (!SignCommandsPlugin.multiplePrices))
		{
			// For "/spawn; $5" price is 1, so entries become "$5; /spawn" and a failed payment
			// stops /spawn; cooldown and chargeIndex follow the entry moved out of slot 0, and
			// update writes this new order back.
			if(textType[price] == 3)
			{
				String temp = textReal[0];
				int tempType = textType[0];
				textReal[0] = textReal[price];
				textType[0] = textType[price];
				textReal[price] = temp;
				textType[price] = tempType;
				if(cooldown == 0) cooldown = price;
				if(chargeIndex == 0) chargeIndex = price;
			}
		}
		if(s.getText(0).equals("AllDo:"))
		{
			if(SignCommandsPlugin.debug) p.sendMessage("AllDo sign, handeling permissions.");
			// Granted words are appended to the player's list: command words fill slots after
			// oldCommands in reverse, permission words fill the tail, e.g. 3 old, /home and -/tp
			// put /home at 3 and /tp at 4.
			newCommands = new String[permissionCount + oldCommands.length + commandCount];
			for(int i = 0; i < oldCommands.length; i++)
			{
				newCommands[i] = oldCommands[i];
			}
			while(commandCount != 0)
			{
				for(int count = 0; count < textType.length; count++)
				{
					if(textType[count] == 2)
					{
						newCommands[oldCommands.length - 1 + commandCount] = textReal[count].split(" ")[0];
						if(SignCommandsPlugin.debug) p.sendMessage("Adding permission: " +  textReal[count].split(" ")[0]);
						commandCount--;
					}
				}
			}
			while(permissionCount != 0)
			{
				for(int count = 0; count < textType.length; count++)
				{
					if(textType[count] == 6)
					{
						newCommands[newCommands.length - permissionCount] = textReal[count].substring(1).split(" ")[0];

						if(SignCommandsPlugin.debug) p.sendMessage("Adding permission: " +  textReal[count].split(" ")[0]);
						permissionCount--;
					}
				}
			}
			p.setCommands(newCommands);
		}

		for(int i =0; i < textReal.length; i++)
		{
			switch (textType[i])
			{
			case 1: break;
			case 2: 
				{
					// '^' is replaced by the player's name.
					String command = textReal[i].replace("^", p.getName());
					if(s.getText(0).equals("AllDo:"))
					{
						if(SignCommandsPlugin.debug) p.sendMessage("AllDo execute: " + textReal[i] + " Length: " +  textReal[i].length());
						p.command(command);
					}
					else if(s.getText(0).equals("ServerDo:"))
					{
						if(SignCommandsPlugin.debug) p.sendMessage("ServerDo execute: " + textReal[i] + " Length: " +  textReal[i].length());
						etc.getServer().useConsoleCommand(command.substring(1));
					}
					else
					{
						if(SignCommandsPlugin.debug) p.sendMessage("PlayerDo execute: " + textReal[i] + " Length: " +  textReal[i].length());
						p.command(command);
					}
					break;
				}
			case 3:
			{
				
				// Without iData the sign only reports it and keeps going, so commands still run
				// unpaid.
				if(iData.iExist())
				{
					data = new iData();
					int cost = Integer.parseInt(textReal[i].substring(1));
					String name = p.getName();
					if(data.hasBalance(name))
					{
						int balance = data.getBalance(name);
						if(balance >= cost)
						{
							p.sendMessage("§4Transaction complete.");
							data.setBalance(name, balance - cost);
						}
						else
						{
							p.sendMessage("§4Not enough money.");
							// With several prices, entries before this one have already run and
							// been charged when it returns.
							return false;
						}
					}
					else
					{
						p.sendMessage("§4Not enough money.");
						return false;
					}
				}
				else
				{
					p.sendMessage("§4iConomy not detected.");
				}
				
				break;
			}
			case 4: break;
			case 5: break;
			
			} 
		}
		// A charge is spent only once the sign has been paid for.
		if(charge != -1 && charge != 0)
		{
			if(SignCommandsPlugin.debug) p.sendMessage("Decrmenting Charge. " + charge + " to " + (charge-1));
			charge--;
			textReal[chargeIndex] = "%" + charge;
			update(s, textReal);
		}
		return true;
	}
	
	public void convert(String in)
	{
		textReal = in.split(";");
		textType = new int[textReal.length];
		for(int i = 0; i < textReal.length; i++)
		{
			while(textReal[i].startsWith(" "))
				textReal[i] = textReal[i].substring(1);
			while(textReal[i].endsWith(" "))
				textReal[i] = textReal[i].substring(0, textReal[i].length() - 1);
			if(textReal[i] == null || textReal[i].equals(""))
				continue;
			switch(textReal[i].charAt(0))
			{
			case '/': textType[i] = 2; commandCount ++; if(SignCommandsPlugin.debug) p.sendMessage("Command Added");   break;
			case '$':{ if(SignCommandsPlugin.debug) p.sendMessage("Pricecount: " + price ); if(price == -1 || SignCommandsPlugin.multiplePrices) { textType[i] = 3; price = i; if(SignCommandsPlugin.debug) p.sendMessage("Price Added");}  break;}
			case '*': if(cooldown == -1 && SignCommandsPlugin.cooldowns) {textType[i] = 4; cooldown = i; if(SignCommandsPlugin.debug) p.sendMessage("Cooldown"); 
			// A cooldown other than *0 stores its seconds as the start value only when none is
			// stored yet, so later shown values never overwrite it.
			if(!textReal[i].equals("*0"))
			{
				try 
				{
					properties.load();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				if(SignCommandsPlugin.debug) p.sendMessage("Editing cooldown default.");
				String key = s.getX()+"|"+s.getY()+"|"+s.getZ();
				if(!properties.keyExists(key)) properties.setInt(key, Integer.parseInt(textReal[i].substring(1)));
				properties.save();
			}
			} 
			break;
			case '-': textType[i] = 6; permissionCount++; oldCommands = p.getCommands(); break;
			case '%': if(charge == -1 && SignCommandsPlugin.charges) { textType[i] = 5; charge = Integer.parseInt(textReal[i].substring(1)); chargeIndex = i; if(SignCommandsPlugin.debug) p.sendMessage("Charge Added. " + charge);} break;
			
			default: textType[i] = 1; if(SignCommandsPlugin.debug) p.sendMessage("Default Added"); break;
			} 
		}		
	}
}
