// Stand-in for the Bukkit 1.8.8 API: the YAML configuration (all of it is in FileConfiguration).
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
