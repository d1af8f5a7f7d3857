// Stand-in for the Bukkit 1.8.8 API: the main class of a plug-in; its data folder is known from construction on.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * getLogger gives a plain logger named after the data folder, unlike Bukkit's logger that prefixes
 * the plug-in name.
 */
public abstract class JavaPlugin {
    private final File dataFolder = Bukkit.getServer().loadingFolder;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }

    public Command getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    /**
     * Unlike Bukkit, defaults from the jar's own config.yml are not merged in.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            try {
                config.load(new File(dataFolder, "config.yml"));
            } catch (Exception e) {
                getLogger().log(Level.SEVERE, "Cannot load config.yml", e);
            }
        }
        return config;
    }
}
