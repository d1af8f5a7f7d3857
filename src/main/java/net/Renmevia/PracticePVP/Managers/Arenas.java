/*
 * Keeps arena definitions in a YAML file and mirrors them in the public Arenas map, keyed by arena
 * name. The constructor copies the bundled default file if none exists, loads it, and builds one
 * IArena per key under Arenas with Pos1, Pos2, PosSpect and an Enable flag. Writes go through
 * AddSpawn or SaveArena, each of which saves the YAML and then reloads it so the map reflects the
 * file. getRandomArena picks from the arenas that are both free and enabled.
 */
package net.Renmevia.PracticePVP.Managers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Utils.FileUtils;
import net.Renmevia.PracticePVP.Variables.IArena;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Arenas {

    private PracticePVP plugin;
    private YamlConfiguration config = new YamlConfiguration();
    private File file;
    /**
     * Filled by LoadArenas; each reload puts a new IArena under every configured name, replacing
     * the earlier object with that name.
     */
    public Map<String, IArena> Arenas = new HashMap<>();

    public Arenas(PracticePVP pl, File file) {

        this.plugin = pl;
        this.file = file;
        // The default file must be in place before loadConfig runs, or a first start would find no
        // file to load.
        initDefaults();
        loadConfig();
    }

    public void initDefaults() {

        // if the config file does not exist, copy the default bundled in the jar
        if (!this.file.exists()) {
            try {
            	
                file.getParentFile().mkdirs();
                // The resource path is the file's own name at the jar root, so Arenas.yml is read
                // from /Arenas.yml.
                FileUtils.copyInputStreamToFile(PracticePVP.class.getResourceAsStream("/" + this.file.getName()), this.file);
                
            } catch (IOException ex) {
                Bukkit.getLogger().log(Level.WARNING, "IOException thrown whilst saving default config file: " + ex.getMessage());
            }
        }
    }

    public void loadConfig() {
    	
    	
        try {
        	
            config.load(this.file);
            
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "An exception was thrown whilst loading config: " + ex.getMessage());
            // When loading fails, the map is left as it was and no arenas are rebuilt.
            return;

        }

        LoadArenas();
    }

    private void LoadArenas() {

        if (config.isSet("Arenas")) {
            for (String ArenaName : config.getConfigurationSection("Arenas").getKeys(false)) {
                IArena arena = new IArena(ArenaName);
                arena.setPos1(GetSpawn(ArenaName, "Pos1"));
                arena.setPos2(GetSpawn(ArenaName, "Pos2"));
                arena.setPosSpect(GetSpawn(ArenaName, "PosSpect"));
                // An arena without an Enable key counts as enabled.
                arena.setEnabled(config.getBoolean("Arenas." + ArenaName + ".Enable", true));
                
                Arenas.put(ArenaName, arena);
            }
        }
    }

    public void SaveArena(IArena arena) {
        config.set("Arenas." + arena.getName() + ".Enable", arena.isEnabled());
        AddSpawn(arena.getName(), "Pos1", arena.getPos1());
        AddSpawn(arena.getName(), "Pos2", arena.getPos2());
        AddSpawn(arena.getName(), "PosSpect", arena.getPosSpect());
        SaveConfig(config);
        // AddSpawn also saves and reloads, so one SaveArena call writes the file four times, and
        // the last reload rebuilds the map from it.
        loadConfig();
    }

    public void AddSpawn(String ArenaName, String SpawnName, Location loc) {

        // A missing position is skipped rather than written, so any value already stored under
        // that key stays in the file.
        if (loc == null) {
            return;
        }

        config.set("Arenas." + ArenaName + "." + SpawnName + ".World", loc.getWorld().getName());
        config.set("Arenas." + ArenaName + "." + SpawnName + ".X", loc.getX());
        config.set("Arenas." + ArenaName + "." + SpawnName + ".Y", loc.getY());
        config.set("Arenas." + ArenaName + "." + SpawnName + ".Z", loc.getZ());
        config.set("Arenas." + ArenaName + "." + SpawnName + ".Pitch", loc.getPitch());
        config.set("Arenas." + ArenaName + "." + SpawnName + ".Yaw", loc.getYaw());
        SaveConfig(config);
        loadConfig();
    }

    public Location GetSpawn(String ArenaName, String SpawnName) {
        try {
            // If reading the entry throws any exception, the method returns null, and the arena
            // receives a null position.
            World w = Bukkit.getWorld(config.getString("Arenas." + ArenaName + "." + SpawnName + ".World"));
            // Coordinates are narrowed to float, so a stored 1234567.89 comes back as 1234567.875.
            float x = (float) config.getDouble("Arenas." + ArenaName + "." + SpawnName + ".X");
            float y = (float) config.getDouble("Arenas." + ArenaName + "." + SpawnName + ".Y");
            float z = (float) config.getDouble("Arenas." + ArenaName + "." + SpawnName + ".Z");
            float pitch = (float) config.getDouble("Arenas." + ArenaName + "." + SpawnName + ".Pitch");
            float yaw = (float) config.getDouble("Arenas." + ArenaName + "." + SpawnName + ".Yaw");
            Location loc = new Location(w, x, y, z);
            loc.setPitch(pitch);
            loc.setYaw(yaw);
            return loc;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean SaveConfig(FileConfiguration fileConfig) {
        try {
            // Always writes Arenas.yml in the plugin data folder, and logs and returns false when
            // the write fails.
            fileConfig.save(new File(plugin.getDataFolder(), "Arenas.yml"));
            return true;
        } catch (IOException ex) {
            Logger.getLogger(PracticePVP.class.getName()).log(Level.SEVERE, null, ex);
            plugin.getLogger().log(Level.SEVERE, "Unable to write to Arenas.yml!");
            return false;
        }

    }

    public IArena getRandomArena() {
        Random rn = new Random();
        List<IArena> temp = new ArrayList<>();
        
        for (IArena arena1 : Arenas.values()) {
            if (arena1.isLibre() && arena1.isEnabled()) {
            	temp.add(arena1);
            }
                

        }
        // With three candidates, nextInt(3) yields 0, 1 or 2 with equal chance. With no
        // candidates, the final fallback returns the arena under the first key in HashMap
        // iteration order, whether or not it is free or enabled.
        if (temp.size() > 1) {
            int numero = rn.nextInt(temp.size());
           	return temp.get(numero);
        } else if (!temp.isEmpty()) {
            return temp.get(0);

        }
        // no free arena: fall back to any arena
        return Arenas.get(Arenas.keySet().toArray()[0]);
        
        
    }

}
