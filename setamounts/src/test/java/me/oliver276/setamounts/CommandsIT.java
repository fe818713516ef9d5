/*
 * Drives the built plug-in through Host. Each test starts from a new plugins folder where Alice,
 * an operator, and Bob have joined. It types lines as they would, compares the exact printed text,
 * colour codes included, and then reads the players' values back. A player's line prints as
 * "[NAME] message" and a console line prints bare, so the order of lines shows who was told first.
 */
package me.oliver276.setamounts;

import static org.bukkit.ChatColor.DARK_GREEN;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsIT
{
  /**
   * JUnit gives each test a new empty folder, so no jar copy or config.yml carries over from one
   * test to the next.
   */
  @TempDir
  File plugins;
  ServerRun server;
  Player alice;
  Player bob;

  @BeforeEach
  void start() throws Exception
  {
    // The constructor copies the jar in, loads it and enables the plug-in before it returns.
    server = new ServerRun(plugins);
    // Only Alice becomes an operator, so Bob's hasPermission is false for every permission; the
    // refusal test relies on this.
    server.type("join Alice", "op Alice", "join Bob");
    alice = server.host.getPlayer("Alice");
    bob = server.host.getPlayer("Bob");
  }

  @Test
  void sethealth()
  {
    // With no target name, the sender is changed, and the amount is echoed as a double, so 7
    // prints as 7.0.
    assertEquals("[Alice] " + GREEN + "You have set your health to 7.0 .\n", server.type("Alice /sethealth 7"));
    // With a target, the target is told first and then the sender, each through their own
    // sendMessage.
    assertEquals("[Bob] " + GREEN + "You have had your health set to 5.5.\n[Alice] " + GREEN + "Bob has had their health set to 5.5.\n",
        server.type("Alice /sethealth 5.5 Bob"));
    assertEquals(7.0, alice.getHealth());
    assertEquals(5.5, bob.getHealth());
  }

  @Test
  void setmaxhealth()
  {
    assertEquals("[Alice] " + GREEN + "You have set your maximum health to 30.0 .\n", server.type("Alice /setmaxhealth 30"));
    assertEquals("[Bob] " + GREEN + "You have had your maximum health set to 10.0.\n[Alice] " + GREEN + "Bob has had their maximum health set to 10.0.\n",
        server.type("Alice /setmaxhealth 10 Bob"));
    assertEquals(30.0, alice.getMaxHealth());
    assertEquals(10.0, bob.getMaxHealth());
  }

  @Test
  void setfood()
  {
    // Food and air are whole numbers and are echoed without a decimal part, unlike health.
    assertEquals("[Alice] " + GREEN + "You have set your food level to 5 .\n", server.type("Alice /setfood 5"));
    assertEquals("[Bob] " + GREEN + "You have had your food level set to 12.\n[Alice] " + GREEN + "Bob has had their food level set to 12.\n",
        server.type("Alice /setfood 12 Bob"));
    assertEquals(5, alice.getFoodLevel());
    assertEquals(12, bob.getFoodLevel());
  }

  @Test
  void setair()
  {
    // 40 is far below the starting 300 ticks of air, so the read-back shows that the set took
    // effect.
    assertEquals("[Alice] " + GREEN + "You have set your air level to 40 .\n", server.type("Alice /setair 40"));
    assertEquals("[Bob] " + GREEN + "You have had your air level set to 3.\n[Alice] " + GREEN + "Bob has had their air level set to 3.\n",
        server.type("Alice /setair 3 Bob"));
    assertEquals(40, alice.getRemainingAir());
    assertEquals(3, bob.getRemainingAir());
  }

  @Test
  void gethealth()
  {
    server.type("Alice /sethealth 7 Bob");
    // Bob's health was set first, so this shows that /gethealth without a name reports the
    // sender's own 20.0, and with a name reads the target's 7.0.
    assertEquals("[Alice] " + DARK_GREEN + "You have 20.0\n", server.type("Alice /gethealth"));
    assertEquals("[Alice] " + DARK_GREEN + "Player Bob" + DARK_GREEN + " has 7.0health\n", server.type("Alice /gethealth Bob"));
  }

  @Test
  void getmaxhealth()
  {
    server.type("Alice /setmaxhealth 16 Bob");
    assertEquals("[Alice] " + DARK_GREEN + "your max health is 20.0\n", server.type("Alice /getmaxhealth"));
    assertEquals("[Alice] " + DARK_GREEN + "Player Bob" + DARK_GREEN + "'s max health is 16.0\n", server.type("Alice /getmaxhealth Bob"));
  }

  @Test
  void getfood()
  {
    server.type("Alice /setfood 4 Bob");
    assertEquals("[Alice] " + DARK_GREEN + "Your food level is 20\n", server.type("Alice /getfood"));
    assertEquals("[Alice] " + DARK_GREEN + "Player Bob" + DARK_GREEN + "'s food level is 4\n", server.type("Alice /getfood Bob"));
  }

  @Test
  void geteffects()
  {
    // These lines give Bob SPEED for 30 seconds at amplifier 1 and JUMP for 60 at 2. PotionEffect
    // prints each as TYPE AMPLIFIER for SECONDSs, and OnlinePlayer keeps them in the order added,
    // so the list below reads [SPEED 1 for 30s, JUMP 2 for 60s].
    server.type("effect Bob SPEED 30 1", "effect Bob JUMP 60 2");
    // Alice has no effects, so the empty collection prints as [].
    assertEquals("[Alice] " + DARK_GREEN + "you have[]\n", server.type("Alice /geteffects"));
    assertEquals("[Alice] " + DARK_GREEN + "Player Bob" + DARK_GREEN + " has these effects [SPEED 1 for 30s, JUMP 2 for 60s]\n",
        server.type("Alice /geteffects Bob"));
  }

  @Test
  void aPlayerWhoIsNoOperatorIsRefusedEveryCommand()
  {
    // Bob, who is no operator, tries each of the eight commands on Alice, and every one gets the
    // same refusal.
    for (String command : new String[] {"sethealth 3", "setmaxhealth 3", "setfood 3", "setair 3", "gethealth", "getmaxhealth", "getfood", "geteffects"}) {
      assertEquals("[Bob] " + RED + "You do not have enough permissions to use this command!\n", server.type("Bob /" + command + " Alice"));
    }
    // Alice's values still equal OnlinePlayer's starting ones (20, 20, 20 and 300 ticks of air),
    // so no refused command changed anything.
    assertEquals(20.0, alice.getHealth());
    assertEquals(20.0, alice.getMaxHealth());
    assertEquals(20, alice.getFoodLevel());
    assertEquals(300, alice.getRemainingAir());
  }

  @Test
  void theConsoleIsRefused()
  {
    // A line that starts with / comes from the console, which holds every permission in Host, yet
    // the plug-in still refuses it.
    assertEquals("The console cannot use this yet!\n", server.type("/sethealth 3 Bob"));
    assertEquals(20.0, bob.getHealth());
  }

  @Test
  void enablingWritesTheDefaultConfigAndKeepsValuesSetThere() throws Exception
  {
    // The subfolder gets its own jar copy and data folder, so nothing from this test's main server
    // is read.
    File fresh = new File(plugins, "fresh");
    fresh.mkdirs();
    ServerRun started = new ServerRun(fresh);
    File config = new File(fresh, "SetAmounts/config.yml");
    assertTrue(started.output().contains("[INFO] Setamounts enabled!\n"));
    assertEquals("AutoUpdate:\n  Enabled: false\n  Url: http://localhost:8765/\n", Files.readString(config.toPath()));
    // Typing nothing only clears the buffer, so the next output holds just what onDisable printed.
    started.type();
    started.host.stop();
    assertEquals("[INFO] Setamounts disabled!\n", started.output());

    Files.writeString(config.toPath(), "AutoUpdate:\n  Url: http://localhost:1234/\n");
    new ServerRun(fresh).host.stop();
    // The restart keeps the changed Url and adds the missing Enabled: false after it, because
    // FileConfiguration.merge only fills keys that are absent.
    assertEquals("AutoUpdate:\n  Url: http://localhost:1234/\n  Enabled: false\n", Files.readString(config.toPath()));
  }

  @Test
  void errorPaths()
  {
    // These wrong amounts print without colour: abc is no number, NaN is refused for health, and
    // 2.5 is refused for food, which takes whole numbers.
    assertEquals("[Alice] Error: invalid numeric amount: abc\n", server.type("Alice /setmaxhealth abc"));
    assertEquals("[Alice] Error: invalid numeric amount: NaN\n", server.type("Alice /sethealth NaN"));
    assertEquals("[Alice] Error: invalid numeric amount: 2.5\n", server.type("Alice /setfood 2.5 Bob"));
    // Carol is not online, and the missing player is reported even though x is no amount either.
    assertEquals("[Alice] " + RED + "Could not find player Carol. Maybe they're offline.\n", server.type("Alice /setair x Carol"));
    assertEquals("[Alice] " + RED + "Could not find player Carol. Maybe they're offline.\n", server.type("Alice /getfood Carol"));
    assertEquals("[Alice] " + RED + "Too many arguments!\n", server.type("Alice /gethealth Bob Alice"));
    // 25 is above Bob's maximum of 20.
    assertEquals("[Alice] " + RED + "You entered an amount above your maximum health!\n", server.type("Alice /sethealth 25 Bob"));
    assertEquals("[Alice] " + RED + "Please enter an amount!\n", server.type("Alice /sethealth"));
    assertEquals(20.0, bob.getHealth());
    // A negative amount is not refused. Bob ends at 0.0, which OnlinePlayer.setHealth accepts,
    // while it would throw on -5.
    server.type("Alice /sethealth -5 Bob");
    assertEquals(0.0, bob.getHealth());
  }

  @Test
  void theFirstPartTurnsAwayHealthAmountsThePlayerCannotHave()
  {
    // This Main is made here rather than loaded by the server, and it is called without
    // Host.dispatch, so an exception from a player's setter would fail the test instead of
    // becoming the internal-error message.
    me.oliver276.SetAmounts.Main first = new me.oliver276.SetAmounts.Main();
    // Clears the buffer; the calls below print into it through Alice's sendMessage.
    server.type();
    // Each row is a command name followed by its arguments, and the name also serves as the label.
    for (String[] call : new String[][] {{"sethealth", "-3"}, {"sethealth", "NaN"}, {"setmaxhealth", "0"}, {"setmaxhealth", "-4", "Bob"}}) {
      first.onCommand(alice, new Command(call[0]), call[0], Arrays.copyOfRange(call, 1, call.length));
    }
    // -3 ends as health 0.0, and NaN is refused as no number. A maximum of 0 or -4 gets the "above
    // 0" message rather than reaching setMaxHealth, which would throw.
    assertEquals("[Alice] " + GREEN + "You have set your health to 0.0 .\n[Alice] Error: invalid numeric amount: NaN\n"
        + "[Alice] " + RED + "Please enter an amount above 0!\n[Alice] " + RED + "Please enter an amount above 0!\n", server.output());
    assertEquals(0.0, alice.getHealth());
    assertEquals(20.0, bob.getMaxHealth());
  }
}
