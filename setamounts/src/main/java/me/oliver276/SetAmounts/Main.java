/*
 * Lets an in-game player read or change their own or another online player's health, maximum
 * health, food level and air, and list potion effects. onEnable and onDisable only write a line to
 * the server log. All work happens in onCommand, which first turns away any sender that is not a
 * Player. It then tests the command name against a chain of if blocks, and each block checks its
 * own setamounts.<command> permission before reading arguments. Set commands take the amount first
 * and an optional player name second. Get commands take no argument, or one player name.
 */
package me.oliver276.SetAmounts;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds no fields, so each command call works only from its sender and arguments and keeps no
 * state between calls.
 */
public class Main extends JavaPlugin {
	@Override
	public void onEnable() {
		Bukkit.getServer().getLogger().info("Setamounts enabled!");
		}
	@Override
	public void onDisable() {
		Bukkit.getServer().getLogger().info("Setamounts disabled!");
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] arg) {
		// The console check comes before any command-name test, so even read-only lookups of
		// another named player cannot be run from the console.
		if (!(sender instanceof Player)) {
	        sender.sendMessage(ChatColor.RED + "The console cannot use SetAmounts");
	        return true;
	    }
		// The instanceof check above guarantees this cast succeeds; player and sender are the same
		// object from here on.
		Player player = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("sethealth")) {
			if (!(sender.hasPermission("setamounts.sethealth"))) {
				sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
				return true;
			}
			// Zero arguments skip to the "Please enter an amount!" message below. Exactly one
			// argument targets the sender. Two or more arguments treat arg[1] as the target's name
			// and ignore anything after it, e.g. "/sethealth 10 Steve".
			if (arg.length > 0) {
				if (arg.length == 1) {
					double amount;
			        try {
			            amount = Double.parseDouble(arg[0]);
			            // Double.parseDouble accepts the text "NaN", so this throw sends a NaN
			            // input to the same invalid-amount reply as unparsable text.
			            if (Double.isNaN(amount)) throw new NumberFormatException(arg[0]);
			            // A negative amount becomes 0 and the amount is checked against the sender's
			            // own maximum, so only values from 0 up to getMaxHealth() reach setHealth.
			            if (amount < 0) amount = 0;
			            // With a maximum of 20, "25" is refused here and "-3" has already become
			            // 0, so setHealth(0) runs.
			            if (amount > player.getMaxHealth()) {
							player.sendMessage(ChatColor.RED + "You entered an amount above your maximum health!");
							return true;
						}
						player.setHealth(amount);
					    player.sendMessage(ChatColor.GREEN + "You have set your health to " + amount + " .");
					    return true;
			        } catch (NumberFormatException e) {
			            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
			            return true;
			        }			        
				} else {
					// The player lookup happens before the amount is parsed, so an unknown name is
					// reported even when the amount is also bad.
					Player target = Bukkit.getServer().getPlayer(arg[1]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Could not find player " + arg[1] + ". Maybe they're offline.");
						return true;
					}
					double amount;
			        try {
			            amount = Double.parseDouble(arg[0]);
			            if (Double.isNaN(amount)) throw new NumberFormatException(arg[0]);
			            if (amount < 0) amount = 0;
			            // The limit is the target's own maximum, not the sender's, e.g. a target
			            // with maximum 40 accepts 30 even if the sender's maximum is 20.
			            if (amount > target.getMaxHealth()) {
			            	player.sendMessage(ChatColor.RED + "You entered an amount above your maximum health!");
			            	return true;
			            }
			            target.setHealth(amount);
				        target.sendMessage(ChatColor.GREEN + "You have had your health set to " + amount + ".");
				        player.sendMessage(ChatColor.GREEN + target.getDisplayName() + " has had their health set to " + amount + ".");
				        return true;
			        } catch (NumberFormatException e) {
			            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
			        }
			        sender.sendMessage(ChatColor.RED + "Please enter an amount!");
			        return true;
				}
			}
			// After this message, control leaves the block and falls through to the remaining name
			// checks. None of them match, so the method ends at the final return true.
			sender.sendMessage(ChatColor.RED + "Please enter an amount!");
		}
		if (cmd.getName().equalsIgnoreCase("setfood")) {
			if (!(sender.hasPermission("setamounts.setfood"))) {
				sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
				return true;
			}
			if (arg.length > 0) {
				if (arg.length == 1) {
					int amount;
			        try {
			            // Integer.parseInt refuses decimals such as "5.5" and values outside the
			            // int range. No bounds are applied here, so the parsed value goes straight
			            // to setFoodLevel.
			            amount = Integer.parseInt(arg[0]);
						player.setFoodLevel(amount);
					    player.sendMessage(ChatColor.GREEN + "You have set your food level to " + amount + " .");
					    return true;
			        } catch (NumberFormatException e) {
			            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
			            return true;
			        }			        
				} else {
					Player target = Bukkit.getServer().getPlayer(arg[1]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Could not find player " + arg[1] + ". Maybe they're offline.");
						return true;
					}
					int amount;
			        try {
			            amount = Integer.parseInt(arg[0]);
			            // The same parse-then-set order as the one-argument branch, but acting on
			            // the looked-up target. The sender is told only after the target's value
			            // has been changed.
			            target.setFoodLevel(amount);
				        target.sendMessage(ChatColor.GREEN + "You have had your food level set to " + amount + ".");
				        player.sendMessage(ChatColor.GREEN + target.getDisplayName() + " has had their food level set to " + amount + ".");
				        return true;
			        } catch (NumberFormatException e) {
			            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
			        }
			        sender.sendMessage(ChatColor.RED + "Please enter an amount!");
			        return true;
				}
			}
			sender.sendMessage(ChatColor.RED + "Please enter an amount!");
		}
		if (cmd.getName().equalsIgnoreCase("setair")) {
			if (!(sender.hasPermission("setamounts.setair"))) {
				sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
				return true;
			}
			if (arg.length > 0) {
				if (arg.length == 1) {
					int amount;
			        try {
			            amount = Integer.parseInt(arg[0]);
						// Same shape as setfood: any int that parses is passed unchanged to
						// setRemainingAir, with no range test in this method.
						player.setRemainingAir(amount);
					    player.sendMessage(ChatColor.GREEN + "You have set your air level to " + amount + " .");
					    return true;
			        } catch (NumberFormatException e) {
			            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
			            return true;
			        }			        
				} else {
					Player target = Bukkit.getServer().getPlayer(arg[1]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Could not find player " + arg[1] + ". Maybe they're offline.");
						return true;
					}
					int amount;
			        try {
			            amount = Integer.parseInt(arg[0]);
			            target.setRemainingAir(amount);
				        target.sendMessage(ChatColor.GREEN + "You have had your air level set to " + amount + ".");
				        player.sendMessage(ChatColor.GREEN + target.getDisplayName() + " has had their air level set to " + amount + ".");
				        return true;
			        } catch (NumberFormatException e) {
			            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
			        }
			        sender.sendMessage(ChatColor.RED + "Please enter an amount!");
			        return true;
				}
			}
			sender.sendMessage(ChatColor.RED + "Please enter an amount!");
		}
		if (cmd.getName().equalsIgnoreCase("setmaxhealth")) {
			if (!(sender.hasPermission("setamounts.setmaxhealth"))) {
				sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
				return true;
			}
			if (arg.length > 0) {
				if (arg.length == 1) {
					double amount;
			        try {
			            amount = Double.parseDouble(arg[0]);
			            if (Double.isNaN(amount)) throw new NumberFormatException(arg[0]);
			            // Unlike sethealth, a non-positive amount is refused rather than raised to
			            // 0, e.g. "0" or "-1" both get the "above 0" reply.
			            if (amount <= 0) {
							player.sendMessage(ChatColor.RED + "Please enter an amount above 0!");
							return true;
						}
						player.setMaxHealth(amount);
					    player.sendMessage(ChatColor.GREEN + "You have set your maximum health to " + amount + " .");
					    return true;
			        } catch (NumberFormatException e) {
			            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
			            return true;
			        }			        
				} else {
					Player target = Bukkit.getServer().getPlayer(arg[1]);
					if (target == null) {
						player.sendMessage(ChatColor.RED + "Could not find player " + arg[1] + ". Maybe they're offline.");
						return true;
					}
					double amount;
			        try {
			            amount = Double.parseDouble(arg[0]);
			            if (Double.isNaN(amount)) throw new NumberFormatException(arg[0]);
			            // An amount of 0 or less is turned away, as setMaxHealth refuses it.
			            if (amount <= 0) {
			            	player.sendMessage(ChatColor.RED + "Please enter an amount above 0!");
			            	return true;
			            }
			            target.setMaxHealth(amount);
				        target.sendMessage(ChatColor.GREEN + "You have had your maximum health set to " + amount + ".");
				        player.sendMessage(ChatColor.GREEN + target.getDisplayName() + " has had their maximum health set to " + amount + ".");
				        return true;
			        } catch (NumberFormatException e) {
			            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
			        }
			        sender.sendMessage(ChatColor.RED + "Please enter an amount!");
			        return true;
				}
			}
			sender.sendMessage(ChatColor.RED + "Please enter an amount!");
		}
		if (cmd.getName().equalsIgnoreCase("geteffects")) {
			if (!(sender.hasPermission("setamounts.geteffects"))) {
				sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
				return true;
			}
			// Get commands accept at most one argument, the player name. Zero arguments report on
			// the sender.
			if (arg.length > 1) {
				sender.sendMessage(ChatColor.RED + "Too many arguments!");
				return true;
			}
			if (arg.length == 0) {
				// The effects collection is appended in its default string form. No effects shows
				// as the collection's empty form, not as a sentence.
				sender.sendMessage(ChatColor.DARK_GREEN + "you have" + player.getActivePotionEffects());
				return true;
	    	}
			Player target = Bukkit.getServer().getPlayer(arg[0]);
			if (target == null) {
				player.sendMessage(ChatColor.RED + "Could not find player " + arg[0] + ". Maybe they're offline.");
				return true;
			}
	    	String targetplayer = target.getDisplayName();
	    	// DARK_GREEN is set again after the display name, because a display name can carry its
	    	// own colour codes that would otherwise tint the rest of the line.
	    	sender.sendMessage(ChatColor.DARK_GREEN + "Player " + targetplayer + ChatColor.DARK_GREEN + " has these effects " + target.getActivePotionEffects());
	    	return true;
		}
		if (cmd.getName().equalsIgnoreCase("gethealth")) {
			if (!(sender.hasPermission("setamounts.gethealth"))) {
				sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
				return true;
			}
			if (arg.length > 1) {
				sender.sendMessage(ChatColor.RED + "Too many arguments!");
				return true;
			}
			if (arg.length == 0) {
				// The health is a double, so a full-health value prints as "20.0", not "20".
				sender.sendMessage(ChatColor.DARK_GREEN + "You have " + player.getHealth());
				return true;
	    	}
			Player target = Bukkit.getServer().getPlayer(arg[0]);
			if (target == null) {
				player.sendMessage(ChatColor.RED + "Could not find player " + arg[0] + ". Maybe they're offline.");
				return true;
			}
	    	String targetplayer = target.getDisplayName();
	    	// target.getHealth() is joined directly to the word "health", so the message reads
	    	// like "20.0health".
	    	sender.sendMessage(ChatColor.DARK_GREEN + "Player " + targetplayer + ChatColor.DARK_GREEN + " has " + target.getHealth() + "health");
	    	return true;
		}
		if (cmd.getName().equalsIgnoreCase("getmaxhealth")) {
			if (!(sender.hasPermission("setamounts.getmaxhealth"))) {
				sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
				return true;
			}
			if (arg.length > 1) {
				sender.sendMessage(ChatColor.RED + "Too many arguments!");
				return true;
			}
			if (arg.length == 0) {
				// Reports the maximum as a double, e.g. the default shows as 20.0.
				sender.sendMessage(ChatColor.DARK_GREEN + "your max health is " + player.getMaxHealth());
				return true;
	    	}
			Player target = Bukkit.getServer().getPlayer(arg[0]);
			if (target == null) {
				player.sendMessage(ChatColor.RED + "Could not find player " + arg[0] + ". Maybe they're offline.");
				return true;
			}
	    	String targetplayer = target.getDisplayName();
	    	sender.sendMessage(ChatColor.DARK_GREEN + "Player " + targetplayer + ChatColor.DARK_GREEN + "'s max health is " + target.getMaxHealth());
	    	return true;
		}
		if (cmd.getName().equalsIgnoreCase("getfood")) {
			if (!(sender.hasPermission("setamounts.getfood"))) {
				sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
				return true;
			}
			if (arg.length > 1) {
				sender.sendMessage(ChatColor.RED + "Too many arguments!");
				return true;
			}
			if (arg.length == 0) {
				// getFoodLevel returns an int, so unlike the health replies this prints with no
				// decimal part.
				sender.sendMessage(ChatColor.DARK_GREEN + "Your food level is " + player.getFoodLevel());
				return true;
	    	}
			Player target = Bukkit.getServer().getPlayer(arg[0]);
			if (target == null) {
				player.sendMessage(ChatColor.RED + "Could not find player " + arg[0] + ". Maybe they're offline.");
				return true;
			}
	    	String targetplayer = target.getDisplayName();
	    	sender.sendMessage(ChatColor.DARK_GREEN + "Player " + targetplayer + ChatColor.DARK_GREEN + "'s food level is " + target.getFoodLevel());
	    	return true;
		}
		// Any command name that matches no block still returns true, so Bukkit never shows its
		// usage text for commands routed to this plugin.
		return true;
	}
}
