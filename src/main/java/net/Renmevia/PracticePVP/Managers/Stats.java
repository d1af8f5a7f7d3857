/*
 * Sets up the lobby join items and their menu inventories, and stores and looks up named spawn
 * points. On first run it copies a bundled default over the given file, then loads that file. The
 * items, menus and spawns are read from and written to the plugin's main config, not the file
 * loaded here. A failed load only stops the items and menus from being built, leaving both maps
 * empty. Spawns live under SpawnPoint.<name> and are saved to config.yml in the data folder.
 */
package net.Renmevia.PracticePVP.Managers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Utils.FileUtils;
import net.Renmevia.PracticePVP.Variables.IItemStack;
import net.Renmevia.PracticePVP.Variables.IKit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Stats {

	private PracticePVP plugin;

	private YamlConfiguration config = new YamlConfiguration();
	private File file;

	/**
	 * These maps share the keys Edit-Kits, Un-Ranked and Ranked, which GetInventory relies on to
	 * pair a clicked item with its menu.
	 */
	public Map<String, IItemStack> ItemsJoin = new HashMap<>();
	public Map<String, Inventory> ItemsInventory = new HashMap<>();
	public Map<String, Location> spawns = new HashMap<>();
        
	public Stats(PracticePVP pl, File file)
	{
		plugin = pl;

		this.file = file;

		// The default must be copied before loading, or a first run would fail to load a missing
		// file.
		initDefaults();
		loadConfig();
	}

	public void initDefaults()
	{
		if (!this.file.exists()) {
			try
			{
				this.file.getParentFile().mkdirs();

				// The bundled resource is looked up at the jar root under the same file name.
				FileUtils.copyInputStreamToFile(PracticePVP.class.getResourceAsStream("/" + this.file.getName()), this.file);
			} catch (IOException ex) {
				Bukkit.getLogger().log(Level.WARNING, "IOException thrown whilst saving default config file: " + ex.getMessage());
			}

		}
	}

	public void loadConfig()
	{
		try {
			this.config.load(this.file);
		} catch (IOException | InvalidConfigurationException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "An exception was thrown whilst loading config: " + ex.getMessage());
			return;
		}

		LoadVariables();
	}

	private void LoadVariables()
	{
		ItemsJoin.put("Edit-Kits", getIIS("Edit-Kits"));
		ItemsJoin.put("Un-Ranked", getIIS("Un-Ranked"));
		ItemsJoin.put("Ranked", getIIS("Ranked"));

		// Slots defaults to 9, and each & becomes § so the title shows colour codes.
		ItemsInventory.put("Edit-Kits", Bukkit.createInventory(null, plugin.getConfig().getInt("Inventory.Edit-Kits.Slots", 9), plugin.getConfig().getString("Inventory.Edit-Kits.Display", "&8Edit Kits")
				.replaceAll("&", "§")));
		ItemsInventory.put("Un-Ranked", Bukkit.createInventory(null, plugin.getConfig().getInt("Inventory.Un-Ranked.Slots", 9), plugin.getConfig().getString("Inventory.Un-Ranked.Display", "&9Select a Un-Ranked Queue")
				.replaceAll("&", "§")));
		ItemsInventory.put("Ranked", Bukkit.createInventory(null, plugin.getConfig().getInt("Inventory.Ranked.Slots", 9), plugin.getConfig().getString("Inventory.Ranked.Display", "&9Select a Ranked Queue")
				.replaceAll("&", "§")));
	}

	



	private IItemStack getIIS(String s) 
	{
		// The Material value takes the form name-or-id optionally followed by :data, e.g.
		// "WOOL:14" gives Mat "WOOL" and Data_ 14, which is applied as durability; parts after the
		// second are ignored.
		String[] temp = plugin.getConfig().getString("Items." + s + ".Material", "STONE").split(":");
		String Mat = "STONE";
		int Data_ = 0;

		for (int x = 0; x < temp.length; x++) {
			if (x == 0) {
				Mat = temp[x];
			}
			if (x == 1) {
				Data_ = Integer.valueOf(temp[x]);
			}
		}
		ItemStack is = new ItemStack(GetMat(Mat));
		is.setDurability((short)Data_);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(plugin.getConfig().getString("Items." + s + ".Display").replaceAll("&", "§"));
		List<String> lore = new ArrayList<>();
		int slot = plugin.getConfig().getInt("Items." + s + ".Slot", 0);
		boolean glow = plugin.getConfig().getBoolean("Items." + s + ".Glow", false);
		for (String e : plugin.getConfig().getStringList("Items." + s + ".lore")) {
			lore.add(e.replaceAll("&", "§"));
		}
		im.setLore(lore);
		is.setItemMeta(im);
		return new IItemStack(is, slot, glow);
	}

	public boolean isItemJoin(ItemStack is)
	{
		for (IItemStack iis : ItemsJoin.values()) {
			// Only a stack equal to the configured one matches, so its type, data, name and lore
			// must all be unchanged.
			if (is.equals(iis.getItemStack())) {
				return true;
			}
		}
		return false;
	}

	public Inventory GetInventory(ItemStack is)
	{
		for (String s : ItemsJoin.keySet())
		{
			// Returns the menu for the first key whose item matches, or null when none does.
			if (ItemsJoin.get(s).getItemStack().equals(is)) {
				return ItemsInventory.get(s);
			}
		}
		return null;
	}

	private Material GetMat(String s)
	{
		Material m = Material.AIR;
		// A numeric value is tried first as an id with spaces removed, e.g. "1"; if it won't
		// parse, the text is upper-cased and looked up by name, e.g. "stone" gives STONE.
		try {
			m = Material.getMaterial(Integer.valueOf(s.replaceAll(" ", "")));
		} catch (Exception e) {
			m = Material.getMaterial(s.toUpperCase());
		}
		return m;
	}

	public void AddSpawn(String name, Player p)
	{
		Location loc = p.getLocation();
		plugin.getConfig().set("SpawnPoint."+name+".World", loc.getWorld().getName());
		plugin.getConfig().set("SpawnPoint."+name+".X", loc.getX());
		plugin.getConfig().set("SpawnPoint."+name+".Y", loc.getY());
		plugin.getConfig().set("SpawnPoint."+name+".Z", loc.getZ());
		plugin.getConfig().set("SpawnPoint."+name+".Pitch", loc.getPitch());
		plugin.getConfig().set("SpawnPoint."+name+".Yaw", loc.getYaw());
		// This writes the whole main config to disk, not only the spawn entries.
		SaveConfig(plugin.getConfig());
		// The spawn is saved either way; the permission only gates the confirmation message.
		if (p.hasPermission("TorneoPVP.spawn.set")) {
			p.sendMessage("Se ah definido correctamente spawn:"+name);
		}
	}


	public Location GetSpawn(String name)
	{
		try		
		{
			// Missing coordinate keys read back as 0.0, and any exception thrown here makes the
			// method return null.
			World w = Bukkit.getWorld(plugin.getConfig().getString("SpawnPoint."+name+".World"));
			float x = (float)plugin.getConfig().getDouble("SpawnPoint."+name+".X");
			float y = (float)plugin.getConfig().getDouble("SpawnPoint."+name+".Y");
			float z = (float)plugin.getConfig().getDouble("SpawnPoint."+name+".Z");
			float pitch = (float)plugin.getConfig().getDouble("SpawnPoint."+name+".Pitch");
			float yaw = (float)plugin.getConfig().getDouble("SpawnPoint."+name+".Yaw");
			Location loc = new Location(w, x, y, z);
			loc.setPitch(pitch);
			loc.setYaw(yaw);
			return loc;

		} catch(Exception e) {
			return null;}

	}
	public String ExisteSpawn(String name)
	{
		String x = "";
		Location loc = GetSpawn(name);
		// A found spawn is prefixed §2 (green), a missing one §c (red).
		if (loc!=null) x = "§2"+name;
		else x = "§c"+name;
		return x;
	}
	public boolean SaveConfig(FileConfiguration f)
	{
		try {
			// The target is always config.yml in the data folder, whichever configuration is
			// passed; false is returned after logging an IOException.
			f.save(new File(plugin.getDataFolder(), "config.yml"));
			return true;
		} catch (IOException ex) {
			Logger.getLogger(PracticePVP.class.getName()).log(Level.SEVERE, null, ex);
			plugin.getLogger().log(Level.SEVERE, "Unable to write to config.yml!");
			return false;
		}

	}	
        
        public Map<Integer,IKit> GetKits(Player p)
        {
            // A new empty map is returned on each call, and the player is not read.
            Map<Integer,IKit> Kits = new HashMap<>();
            
            return Kits;
        }
}
