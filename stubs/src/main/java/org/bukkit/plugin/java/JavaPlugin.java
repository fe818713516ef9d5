// Stand-in of the Bukkit API's JavaPlugin: the base of a plug-in's main class, set up by standin.Host.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private File file;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    /** Called by the server once, before onEnable. */
    public final void init(File jar, PluginDescriptionFile pluginYml) {
        file = jar;
        description = pluginYml;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final File getFile() {
        return file;
    }

    public final File getDataFolder() {
        return new File(file.getParentFile(), description.getName());
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    /** The data folder's config.yml, with the jar's bundled config.yml as its defaults; loaded once. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                config = new FileConfiguration(new File(getDataFolder(), "config.yml"), getClass().getClassLoader().getResource("config.yml"));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot load config.yml: " + e, e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            Bukkit.getLogger().severe("Could not save config.yml: " + e);
        }
    }
}
