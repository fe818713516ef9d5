/*
 * Lets in-game players read and change the health, maximum health, food level and remaining air of
 * themselves or of another online player through chat commands, and list active potion effects.
 * onEnable starts an Updater only when the AutoUpdate.Enabled config flag is true, then writes the
 * config back to disk. onCommand picks a branch by command name, and each branch checks its own
 * permission node before it touches any player. Each set command takes an amount and an optional
 * player name, and each get command takes an optional player name. Console senders are turned away
 * before any branch is chosen.
 */
package me.oliver276.setamounts;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds no fields; all state lives in the server's players and the plugin config, so each command
 * call stands on its own.
 */
public class Main
  extends JavaPlugin
{
  public void onEnable()
  {
    // The flag is read before copyDefaults and saveConfig run below, so this check uses whatever
    // the loaded config yields at enable time.
    if (getConfig().getBoolean("AutoUpdate.Enabled")) {
      new Updater(this, "setamounts", getFile(), Updater.UpdateType.DEFAULT, "setamounts.autoupdate", true);
      Bukkit.getLogger().info("[SetAmounts] Running updater...");
    }
    Bukkit.getServer().getLogger().info("Setamounts enabled!");
    // copyDefaults(true) merges the plugin's default values into the loaded config, so the
    // saveConfig call that follows writes any missing keys to the file on disk.
    getConfig().options().copyDefaults(true);
    saveConfig();
  }
  
  public void onDisable()
  {
    Bukkit.getServer().getLogger().info("Setamounts disabled!");
  }
  
  /**
   * Returns true on every path, so Bukkit never falls back to showing the command's usage text;
   * problems are reported through chat messages instead. arg holds the words after the label, so
   * "/sethealth 10 name" gives arg[0] = "10" and arg[1] = "name".
   */
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] arg)
  {
    // This early return is what makes the cast on the next line succeed for every sender that gets
    // past it.
    if (!(sender instanceof Player))
    {
      sender.sendMessage("The console cannot use this yet!");
      return true;
    }
    Player player = (Player)sender;
    // Each command block below follows the same layout: a permission check, then the argument
    // count decides between acting on the sender and acting on a named target.
    if (cmd.getName().equalsIgnoreCase("sethealth")) {
      if (!sender.hasPermission("setamounts.sethealth"))
      {
        sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
        return true;
      }
      // One argument acts on the sender. Two or more use arg[1] as the target name and ignore
      // anything after it. No arguments leads to the prompt at the end of the block.
      if (arg.length > 0)
      {
        if (arg.length == 1)
        {
          if (!(sender instanceof Player))
          {
            sender.sendMessage(ChatColor.RED + "Because you're using this from the console, you'll have to specify a player!");
            return true;
          }
          try
          {
            double amount = Double.parseDouble(arg[0]);
            // Double.parseDouble accepts "NaN", and NaN fails every comparison, so it would slip
            // past both range checks below; rethrowing sends it to the same error message as
            // unparsable text.
            if (Double.isNaN(amount)) {
              throw new NumberFormatException(arg[0]);
            }
            // Negative amounts are clamped rather than rejected: an input of -5 becomes 0.0.
            if (amount < 0.0D) {
              amount = 0.0D;
            }
            // Values above the current maximum are rejected instead of clamped; with a maximum of
            // 20.0, an input of 25 or "Infinity" stops here and leaves health unchanged.
            if (amount > player.getMaxHealth())
            {
              player.sendMessage(ChatColor.RED + "You entered an amount above your maximum health!");
              return true;
            }
            player.setHealth(amount);
            player.sendMessage(ChatColor.GREEN + "You have set your health to " + amount + " .");
            return true;
          }
          catch (NumberFormatException e)
          {
            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
            return true;
          }
        }
        // The target is looked up before the amount is parsed, so an unknown player name is
        // reported even when the amount is also invalid.
        Player target = Bukkit.getServer().getPlayer(arg[1]);
        if (target == null)
        {
          player.sendMessage(ChatColor.RED + "Could not find player " + arg[1] + ". Maybe they're offline.");
          return true;
        }
        try
        {
          // Same validation as the single-argument form, but the upper bound comes from the
          // target's own maximum health.
          double amount = Double.parseDouble(arg[0]);
          if (Double.isNaN(amount)) {
            throw new NumberFormatException(arg[0]);
          }
          if (amount < 0.0D) {
            amount = 0.0D;
          }
          if (amount > target.getMaxHealth())
          {
            player.sendMessage(ChatColor.RED + "You entered an amount above your maximum health!");
            return true;
          }
          target.setHealth(amount);
          // Both players are told, the target first and then the sender, who gets two messages
          // when naming themselves.
          target.sendMessage(ChatColor.GREEN + "You have had your health set to " + amount + ".");
          player.sendMessage(ChatColor.GREEN + target.getDisplayName() + " has had their health set to " + amount + ".");
        }
        catch (NumberFormatException e)
        {
          sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
        }
        return true;
      }
      if (!(sender instanceof Player))
      {
        sender.sendMessage(ChatColor.RED + "Please enter an amount and a player!");
        return true;
      }
      // After this prompt, control leaves the block and falls through the remaining name checks,
      // none of which match, to the final return.
      sender.sendMessage(ChatColor.RED + "Please enter an amount!");
    }
    if (cmd.getName().equalsIgnoreCase("setfood")) {
      if (!sender.hasPermission("setamounts.setfood"))
      {
        sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
        return true;
      }
      if (arg.length > 0)
      {
        if (arg.length == 1)
        {
          if (!(sender instanceof Player))
          {
            sender.sendMessage(ChatColor.RED + "Because you're using this from the console, you'll have to specify a player!");
            return true;
          }
          try
          {
            // Integer.parseInt rejects decimals such as "5.5" and values outside int range with
            // NumberFormatException; any int that parses, negatives included, is passed to
            // setFoodLevel with no range check in this method.
            int amount = Integer.parseInt(arg[0]);
            player.setFoodLevel(amount);
            player.sendMessage(ChatColor.GREEN + "You have set your food level to " + amount + " .");
            return true;
          }
          catch (NumberFormatException e)
          {
            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
            return true;
          }
        }
        // As in sethealth, the target is resolved before the amount is parsed.
        Player target = Bukkit.getServer().getPlayer(arg[1]);
        if (target == null)
        {
          player.sendMessage(ChatColor.RED + "Could not find player " + arg[1] + ". Maybe they're offline.");
          return true;
        }
        try
        {
          int amount = Integer.parseInt(arg[0]);
          target.setFoodLevel(amount);
          target.sendMessage(ChatColor.GREEN + "You have had your food level set to " + amount + ".");
          player.sendMessage(ChatColor.GREEN + target.getDisplayName() + " has had their food level set to " + amount + ".");
        }
        catch (NumberFormatException e)
        {
          sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
        }
        return true;
      }
      if (!(sender instanceof Player))
      {
        sender.sendMessage(ChatColor.RED + "Please specify an amount and a player!");
        return true;
      }
      sender.sendMessage(ChatColor.RED + "Please enter an amount!");
    }
    // setair follows the same pattern as setfood: an integer amount applied to the sender or to a
    // named target.
    if (cmd.getName().equalsIgnoreCase("setair")) {
      if (!sender.hasPermission("setamounts.setair"))
      {
        sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
        return true;
      }
      if (arg.length > 0)
      {
        if (arg.length == 1)
        {
          if (!(sender instanceof Player))
          {
            sender.sendMessage(ChatColor.RED + "Because you're using this from the console, you'll have to specify a player!");
            return true;
          }
          try
          {
            // The parsed int goes to setRemainingAir with no bounds applied here.
            int amount = Integer.parseInt(arg[0]);
            player.setRemainingAir(amount);
            player.sendMessage(ChatColor.GREEN + "You have set your air level to " + amount + " .");
            return true;
          }
          catch (NumberFormatException e)
          {
            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
            return true;
          }
        }
        Player target = Bukkit.getServer().getPlayer(arg[1]);
        if (target == null)
        {
          player.sendMessage(ChatColor.RED + "Could not find player " + arg[1] + ". Maybe they're offline.");
          return true;
        }
        try
        {
          int amount = Integer.parseInt(arg[0]);
          target.setRemainingAir(amount);
          target.sendMessage(ChatColor.GREEN + "You have had your air level set to " + amount + ".");
          player.sendMessage(ChatColor.GREEN + target.getDisplayName() + " has had their air level set to " + amount + ".");
        }
        catch (NumberFormatException e)
        {
          sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
        }
        return true;
      }
      if (!(sender instanceof Player))
      {
        sender.sendMessage(ChatColor.RED + "Please specify a player and an amount!");
        return true;
      }
      sender.sendMessage(ChatColor.RED + "Please enter an amount!");
    }
    // setmaxhealth parses doubles as sethealth does, but applies only a lower bound.
    if (cmd.getName().equalsIgnoreCase("setmaxhealth")) {
      if (!sender.hasPermission("setamounts.setmaxhealth"))
      {
        sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
        return true;
      }
      if (arg.length > 0)
      {
        if (arg.length == 1)
        {
          if (!(sender instanceof Player))
          {
            sender.sendMessage(ChatColor.RED + "Because you're using this from the console, you'll have to specify a player!");
            return true;
          }
          try
          {
            // An amount of 0 or less is turned away, as setMaxHealth refuses it. No upper
            // limit is applied in this self-targeted form.
            double amount = Double.parseDouble(arg[0]);
            // The NaN guard matters because NaN <= 0.0 is false, so without it NaN would pass the
            // check below.
            if (Double.isNaN(amount)) {
              throw new NumberFormatException(arg[0]);
            }
            if (amount <= 0.0D)
            {
              player.sendMessage(ChatColor.RED + "Please enter an amount above 0!");
              return true;
            }
            player.setMaxHealth(amount);
            player.sendMessage(ChatColor.GREEN + "You have set your maximum health to " + amount + " .");
            return true;
          }
          catch (NumberFormatException e)
          {
            sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
            return true;
          }
        }
        Player target = Bukkit.getServer().getPlayer(arg[1]);
        if (target == null)
        {
          player.sendMessage(ChatColor.RED + "Could not find player " + arg[1] + ". Maybe they're offline.");
          return true;
        }
        try
        {
          double amount = Double.parseDouble(arg[0]);
          if (Double.isNaN(amount)) {
            throw new NumberFormatException(arg[0]);
          }
          // In the targeted form too, an amount of 0 or less is turned away.
          if (amount <= 0.0D)
          {
            player.sendMessage(ChatColor.RED + "Please enter an amount above 0!");
            return true;
          }
          // Only the lower bound is enforced, so "Infinity" parses, is greater than 0, and reaches
          // setMaxHealth.
          target.setMaxHealth(amount);
          target.sendMessage(ChatColor.GREEN + "You have had your maximum health set to " + amount + ".");
          player.sendMessage(ChatColor.GREEN + target.getDisplayName() + " has had their maximum health set to " + amount + ".");
        }
        catch (NumberFormatException e)
        {
          sender.sendMessage("Error: invalid numeric amount: " + arg[0]);
        }
        return true;
      }
      if (!(sender instanceof Player))
      {
        sender.sendMessage(ChatColor.RED + "Please specify a player and an amount!");
        return true;
      }
      sender.sendMessage(ChatColor.RED + "Please enter an amount!");
    }
    // The get commands read values without changing them, each with a permission check, an
    // argument count check, then either the sender or a named target.
    if (cmd.getName().equalsIgnoreCase("geteffects")) {
      if (!sender.hasPermission("setamounts.geteffects"))
      {
        sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
        return true;
      }
      // At most one argument, a player name, is accepted; zero arguments reports on the sender.
      if (arg.length > 1)
      {
        sender.sendMessage(ChatColor.RED + "Too many arguments!");
        return true;
      }
      if (arg.length == 0)
      {
        if (!(sender instanceof Player))
        {
          sender.sendMessage(ChatColor.RED + "Because you're using this from the console, you'll have to specify a player!");
          return true;
        }
        // The active effects collection is appended through its string form, so the reply shows it
        // as the collection's toString renders it.
        sender.sendMessage(ChatColor.DARK_GREEN +"you have" + player.getActivePotionEffects());
        return true;
      }
      Player target = Bukkit.getServer().getPlayer(arg[0]);
      if (target == null)
      {
        player.sendMessage(ChatColor.RED + "Could not find player " + arg[0] + ". Maybe they're offline.");
        return true;
      }
      String targetplayer = target.getDisplayName();
      // The colour is set again after the display name because a display name can carry its own
      // colour codes, which would otherwise tint the rest of the message.
      sender.sendMessage(ChatColor.DARK_GREEN +"Player " + targetplayer + ChatColor.DARK_GREEN + " has these effects " + target.getActivePotionEffects());
      return true;
    }
    if (cmd.getName().equalsIgnoreCase("gethealth")) {
      if (!sender.hasPermission("setamounts.gethealth"))
      {
        sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
        return true;
      }
      if (arg.length > 1)
      {
        sender.sendMessage(ChatColor.RED + "Too many arguments!");
        return true;
      }
      if (arg.length == 0)
      {
        if (!(sender instanceof Player))
        {
          sender.sendMessage(ChatColor.RED + "Because you're using this from the console, you'll have to specify a player!");
          return true;
        }
        // The health is a double, so a health of 20 prints as "20.0".
        sender.sendMessage(ChatColor.DARK_GREEN +"You have " + player.getHealth());
        return true;
      }
      // The name in arg[0] is resolved to an online player; a null result means no match and ends
      // the command with a message to the sender.
      Player target = Bukkit.getServer().getPlayer(arg[0]);
      if (target == null)
      {
        player.sendMessage(ChatColor.RED + "Could not find player " + arg[0] + ". Maybe they're offline.");
        return true;
      }
      String targetplayer = target.getDisplayName();
      sender.sendMessage(ChatColor.DARK_GREEN +"Player " + targetplayer + ChatColor.DARK_GREEN + " has " + target.getHealth() + "health");
      return true;
    }
    if (cmd.getName().equalsIgnoreCase("getmaxhealth")) {
      if (!sender.hasPermission("setamounts.getmaxhealth"))
      {
        sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
        return true;
      }
      if (arg.length > 1)
      {
        sender.sendMessage(ChatColor.RED + "Too many arguments!");
        return true;
      }
      if (arg.length == 0)
      {
        if (!(sender instanceof Player))
        {
          sender.sendMessage(ChatColor.RED + "Because you're using this from the console, you'll have to specify a player!");
          return true;
        }
        // getMaxHealth is also a double, so a maximum of 20 shows as 20.0.
        sender.sendMessage(ChatColor.DARK_GREEN +"your max health is " + player.getMaxHealth());
        return true;
      }
      Player target = Bukkit.getServer().getPlayer(arg[0]);
      if (target == null)
      {
        player.sendMessage(ChatColor.RED + "Could not find player " + arg[0] + ". Maybe they're offline.");
        return true;
      }
      String targetplayer = target.getDisplayName();
      sender.sendMessage(ChatColor.DARK_GREEN +"Player " + targetplayer + ChatColor.DARK_GREEN + "'s max health is " + target.getMaxHealth());
      return true;
    }
    if (cmd.getName().equalsIgnoreCase("getfood")) {
      if (!sender.hasPermission("setamounts.getfood"))
      {
        sender.sendMessage(ChatColor.RED + "You do not have enough permissions to use this command!");
        return true;
      }
      if (arg.length > 1)
      {
        sender.sendMessage(ChatColor.RED + "Too many arguments!");
        return true;
      }
      if (arg.length == 0)
      {
        if (!(sender instanceof Player))
        {
          sender.sendMessage(ChatColor.RED + "Because you're using this from the console, you'll have to specify a player!");
          return true;
        }
        // The food level is an int, so it prints without a decimal part.
        sender.sendMessage(ChatColor.DARK_GREEN +"Your food level is " + player.getFoodLevel());
        return true;
      }
      Player target = Bukkit.getServer().getPlayer(arg[0]);
      if (target == null)
      {
        player.sendMessage(ChatColor.RED + "Could not find player " + arg[0] + ". Maybe they're offline.");
        return true;
      }
      String targetplayer = target.getDisplayName();
      sender.sendMessage(ChatColor.DARK_GREEN +"Player " + targetplayer + ChatColor.DARK_GREEN + "'s food level is " + target.getFoodLevel());
      return true;
    }
     
    // Reached by any command name not handled above, and by the set commands after their
    // no-argument prompt.
    return true;
  }
}
