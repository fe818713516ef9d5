// Stand-in of a game server, not a real one: it loads one plug-in jar, enables it and reads typed
// lines from standard input (join, op, effect, [NAME] /COMMAND ARGS..., stop).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class Host implements Server {
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, OnlinePlayer> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Set<String> operators = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    /** Takes up the jar's download in update/, then loads the plug-in and enables it. */
    public Host(File jar, PrintStream out) throws Exception {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        File update = new File(new File(jar.getParentFile(), "update"), jar.getName());
        if (update.isFile()) {
            Files.move(update.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        description = new PluginDescriptionFile(jar);
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader());
        plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(jar, description);
        logger.info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar server.jar PLUGIN.jar");
            System.exit(2);
        }
        Host host = new Host(new File(args[0]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && host.type(line)) {
        }
        host.stop();
    }

    /** Handles one typed line; false when it is stop. */
    public boolean type(String line) {
        String[] words = line.trim().split("\\s+");
        boolean byConsole = words[0].startsWith("/");
        CommandSender sender = byConsole ? console : players.get(words[0]);
        int at = byConsole ? 0 : 1;
        if (words[0].isEmpty()) {
            return true;
        } else if (words[0].equals("stop")) {
            return false;
        } else if (words[0].equals("join") && words.length == 2) {
            players.put(words[1], new OnlinePlayer(words[1], operators, out));
            logger.info(words[1] + " joined the game");
        } else if (words[0].equals("op") && words.length == 2) {
            operators.add(words[1].toLowerCase());
            logger.info("Made " + words[1] + " a server operator");
        } else if (words[0].equals("effect") && words.length == 5 && players.containsKey(words[1])
                && words[3].matches("\\d+") && words[4].matches("\\d+")) {
            players.get(words[1]).addPotionEffect(new PotionEffect(words[2].toUpperCase(), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
        } else if (sender != null && at < words.length && words[at].startsWith("/")) {
            dispatch(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
        } else {
            out.println("Unknown line: " + line + " (try join NAME, op NAME, effect NAME TYPE SECONDS AMPLIFIER, NAME /COMMAND ARGS..., /COMMAND ARGS..., stop)");
        }
        return true;
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        String name = label.toLowerCase();
        // Only command names from plugin.yml match here. Unlike Bukkit, this stub matches no
        // aliases and does not check a command's declared permission before calling onCommand.
        if (description.getCommands().containsKey(name)) {
            try {
                // The boolean onCommand returns is ignored here, whereas Bukkit sends the
                // command's usage text when it is false.
                plugin.onCommand(sender, new Command(name), label, args);
            } catch (RuntimeException e) {
                sender.sendMessage("An internal error occurred while attempting to perform this command");
                logger.severe("Command /" + label + " failed: " + e);
            }
        } else {
            sender.sendMessage("Unknown command: /" + label);
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Player getPlayer(String name) {
        // Only the exact name, in any case, is found, whereas Bukkit's getPlayer also accepts the
        // start of an online player's name.
        return players.get(name);
    }

    @Override
    public void broadcast(String message, String permission) {
        console.sendMessage(message);
        for (Player player : players.values()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
            }
        }
    }
}
