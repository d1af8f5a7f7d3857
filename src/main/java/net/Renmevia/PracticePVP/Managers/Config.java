/*
 * Loads the plugin's YAML settings into public fields and maps, builds the lobby items and menu
 * inventories, and matches held items against those templates. The constructor first copies a
 * bundled default file if none exists, then loads it and fills every field through LoadVariables.
 * Values come from two sources: the YamlConfiguration read from the given file, and the plugin's
 * own getConfig(). The item helpers clone the stored templates and fill placeholders per player,
 * so the cached stacks stay unchanged. Spawn points are written into the loaded YAML and saved to
 * config.yml in the plugin data folder.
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
import net.Renmevia.PracticePVP.Utils.RomanNumeral;
import net.Renmevia.PracticePVP.Variables.IItemStack;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public class Config
{
	private PracticePVP plugin;
	private YamlConfiguration config = new YamlConfiguration();
	private File file;
	
	/**
	 * Join items keyed by name; the same keys select menus in ItemsInventory through GetInventory.
	 */
	public Map<String, IItemStack> ItemsJoin = new HashMap<>();
	public Map<String, IItemStack> InventoryItems = new HashMap<>();
	/**
	 * Menus are created with no holder, so Bukkit requires each Slots value to be a multiple of 9.
	 */
	public Map<String, Inventory> ItemsInventory = new HashMap<>();
	public Map<String, Location> spawns = new HashMap<>();
	
	 public int DefaultElo = 1000;
	 public int DuelsRequired = 50;
	 public int InteractDelay = 3000;
	 public String enderpearlcooldownmsg = "&cYou can not use ender pearls for &9%seconds% &6seconds";
	/**
	 * Holds seconds until LoadVariables runs; afterwards it holds milliseconds.
	 */
	public int enderpearlcooldownDuration = 16;
	public String enderpearlitemdisplay = "&6Enderpearl cooldown: &c%cooldown%";
	public boolean denymove = true;
	public List<String> allowcmdonlduel = new ArrayList<>();
	
	public String dbhost;
	public String dbport;
	public String dbname;
	public String dbuser;
	public String dbpassword;
	
	public Config(PracticePVP pl, File file) {
		this.plugin = pl;
		this.file = file;
		
		// Order matters: the default file must be in place before loadConfig reads it.
		initDefaults();
		loadConfig();
	}
	
	public void initDefaults() {
		if (!this.file.exists()) {
			try
			{
				file.getParentFile().mkdirs();
				// The bundled resource is looked up by the target file's own name at the jar root,
				// so the file name must match a packaged resource.
				FileUtils.copyInputStreamToFile(PracticePVP.class.getResourceAsStream("/"+
						this.file.getName()), this.file);
			} catch (IOException ex) {
				Bukkit.getLogger().log(Level.WARNING, "IOException thrown whilst saving default config file: "+ex.getMessage());
			}
		}
	}
	
	public void loadConfig() {
		try {
			this.config.load(this.file);
		} catch (IOException | InvalidConfigurationException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "An exception was thrown whilst loading config: "+ex.getMessage());
			// Returning here skips LoadVariables, so the fields keep their initial defaults and
			// the item and inventory maps stay empty.
			return;
		}
		LoadVariables();
	}
	
	private void LoadVariables() {
		// put replaces any entry with the same key, so calling loadConfig again refreshes the maps
		// rather than adding duplicates.
		ItemsJoin.put("Edit-Kits", getIIS("Edit-Kits"));
		ItemsJoin.put("Un-Ranked", getIIS("Un-Ranked"));
		ItemsJoin.put("Ranked", getIIS("Ranked"));
		ItemsJoin.put("Leave-Queue", getIIS("Leave-Queue"));
		ItemsJoin.put("Leave-spectate", getIIS("Leave-spectate"));
		
		InventoryItems.put("Edit-Kits", getInventoryIIS("Edit-Kits"));
		InventoryItems.put("Un-Ranked", getInventoryIIS("Un-Ranked"));
		InventoryItems.put("Ranked", getInventoryIIS("Ranked"));
		InventoryItems.put("KitSave", getInventoryIIS("KitSave"));
		InventoryItems.put("KitEquip", getInventoryIIS("KitEquip"));
		InventoryItems.put("KitRename", getInventoryIIS("KitRename"));
		InventoryItems.put("KitDelete", getInventoryIIS("KitDelete"));
		InventoryItems.put("Duel", getInventoryIIS("Duel"));
		InventoryItems.put("PlayerHead", getInventoryIIS("PlayerHead"));
		InventoryItems.put("PlayerHealth", getInventoryIIS("PlayerHealth"));
		InventoryItems.put("PlayerFood", getInventoryIIS("PlayerFood"));
		InventoryItems.put("PlayerPotion", getInventoryIIS("PlayerPotion"));
		
		ItemsInventory.put("Edit-Kits", Bukkit.createInventory(null, 
			this.plugin.getConfig().getInt("Inventory.Edit-Kits.Slots", 9), 
			this.plugin.getConfig().getString("Inventory.Edit-Kits.Display", "&8Edit Kits").replaceAll("&", "§")));
		ItemsInventory.put("Un-Ranked", Bukkit.createInventory(null, 
			this.plugin.getConfig().getInt("Inventory.Un-Ranked.Slots", 9), 
			this.plugin.getConfig().getString("Inventory.Un-Ranked.Display", "&9Un-Ranked Queue").replaceAll("&", "§")));
		ItemsInventory.put("Ranked", Bukkit.createInventory(null, 
			this.plugin.getConfig().getInt("Inventory.Ranked.Slots", 9), 
			this.plugin.getConfig().getString("Inventory.Ranked.Display", "&9Ranked Queue").replaceAll("&", "§")));
		
		ItemsInventory.put("EditDefaultKit", Bukkit.createInventory(null, 
				this.plugin.getConfig().getInt("Inventory.EditDefaultKit.Slots", 9), 
				this.plugin.getConfig().getString("Inventory.EditDefaultKit.Display", "&9DefaultKit:%clase%").replaceAll("&", "§")));
		ItemsInventory.put("EditorChest", Bukkit.createInventory(null, 
				this.plugin.getConfig().getInt("Inventory.EditorChest.Slots", 9), 
				this.plugin.getConfig().getString("Inventory.EditorChest.Display", "&6&lDefaultChest:%clase%").replaceAll("&", "§")));
		ItemsInventory.put("KitManager", Bukkit.createInventory(null, 
				this.plugin.getConfig().getInt("Inventory.KitManager.Slots", 9), 
				this.plugin.getConfig().getString("Inventory.KitManager.Display", "&6&lKitManager:%clase%").replaceAll("&", "§")));
		
		ItemsInventory.put("Duel", Bukkit.createInventory(null, 
				this.plugin.getConfig().getInt("Inventory.Duel.Slots", 9), 
				this.plugin.getConfig().getString("Inventory.Duel.Display", "&6&lSelector Clase").replaceAll("&", "§")));
		
		// These three numbers are read from the plugin's getConfig(), not from the loaded file,
		// and fall back to the field values when a key is absent.
		DefaultElo = this.plugin.getConfig().getInt("DefaultElo", DefaultElo);
		DuelsRequired = this.plugin.getConfig().getInt("DuelsRequired", DuelsRequired);
		InteractDelay = this.plugin.getConfig().getInt("InteractDelay", InteractDelay);
		enderpearlcooldownmsg = config.getString("enderpearl-cooldown-msg", enderpearlcooldownmsg);
		// configured in seconds, stored in milliseconds
		enderpearlcooldownDuration = (config.getInt("enderpearl-cooldown", enderpearlcooldownDuration) *1000);
		enderpearlitemdisplay = config.getString("enderpearl-item-display", enderpearlitemdisplay);
		allowcmdonlduel = this.config.getStringList("allowcmdonlduel");
		denymove = this.plugin.getConfig().getBoolean("deny-move-on-cooldown-match", denymove);
		
		// Database settings fall back to fixed values when the mySQL section is missing.
		dbhost = config.getString("mySQL.host", "localhost");
		dbport = config.getString("mySQL.port", "3306");
		dbname = config.getString("mySQL.dbname", "PracticePVP");
		dbuser = config.getString("mySQL.dbuser", "root");
		dbpassword = config.getString("mySQL.dbpassword", "password");
	}
	
	/**
	 * Builds a join item: Material comes from the plugin's getConfig(), while Display, Slot, Glow
	 * and Lore come from the loaded file.
	 */
	private IItemStack getIIS(String s)
	{
		// Material is given as "NAME_OR_ID" or "NAME_OR_ID:data"
		String[] temp = this.plugin.getConfig().getString("Items."+s+".Material", "STONE").split(":");
		String Mat = "STONE";
		int Data_ = 0;
		// "276:2" splits to Mat "276" and data 2; a plain "276" leaves data at 0. A non-numeric
		// data part throws NumberFormatException out of this method.
		for (int x = 0; x < temp.length; x++) {
			if (x == 0)
				Mat = temp[x];
			if (x == 1) {
				Data_ = Integer.valueOf(temp[x]);
			}
			   
		}
		ItemStack is = new ItemStack(GetMat(Mat));
		// The data value goes into durability, which selects variants such as wool colour.
		is.setDurability((short)Data_);
		ItemMeta im = is.getItemMeta();
		// The Display key must be present, since its value is used directly in replaceAll.
		im.setDisplayName(this.config.getString("Items."+s+".Display").replaceAll("&", "§"));
		
		List<String> lore = new ArrayList<String>();
		int slot = this.config.getInt("Items."+s+".Slot", 0);
		boolean glow = this.config.getBoolean("Items."+s+".Glow", false);
		for (String e : this.config.getStringList("Items."+s+".Lore"))
		{
			// Blank lore lines are dropped, and an item whose lore is all blank gets no lore at
			// all.
			if (e.isEmpty())
				continue;
			
			lore.add(e.replaceAll("&", "§"));
		}
		if (!lore.isEmpty()) {
			im.setLore(lore);
		}
		is.setItemMeta(im);
		return new IItemStack(is, slot, glow);
	}
	/**
	 * Same steps as getIIS, but every key, including Material, is read from the loaded file under
	 * InventoryItems.
	 */
	private IItemStack getInventoryIIS(String s)
	{
		String[] temp = this.config.getString("InventoryItems."+s+".Material", "STONE").split(":");
		String Mat = "STONE";
		int Data_ = 0;
		for (int x = 0; x < temp.length; x++) {
			if (x == 0)
				Mat = temp[x];
			if (x == 1) {
				Data_ = Integer.valueOf(temp[x]);
			}
		}
		ItemStack is = new ItemStack(GetMat(Mat));
		is.setDurability((short)Data_);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(this.config.getString("InventoryItems."+s+".Display").replaceAll("&", "§"));
		
		List<String> lore = new ArrayList<String>();
		int slot = this.config.getInt("InventoryItems."+s+".Slot", 0);
		boolean glow = this.config.getBoolean("InventoryItems."+s+".Glow", false);
		for (String e : this.config.getStringList("InventoryItems."+s+".Lore"))
		{
			if (e.isEmpty())
				continue;
			
			lore.add(e.replaceAll("&", "§"));
		}
		if (!lore.isEmpty()) {
			im.setLore(lore);
		}
		is.setItemMeta(im);
		return new IItemStack(is, slot, glow);
	}
	
	
	/**
	 * Matching uses ItemStack.equals, so name, lore and durability must all match the template;
	 * stack size does not count.
	 */
	public boolean isItemJoin(ItemStack is)
	{
		if ((is == null) || (is.getType() == Material.AIR)) {
			return false;
	     }
		for (IItemStack iis : this.ItemsJoin.values()) {
			if (is.equals(iis.getItemStack())) 
				return true;
		}
		return false;
	}
	public boolean isItemRanked(ItemStack is) {
		if ((is == null) || (is.getType() == Material.AIR)) {
			return false;
		}
		// Assumes LoadVariables has run; if loading failed, the "Ranked" lookup is null.
		ItemStack is2 = this.ItemsJoin.get("Ranked").getItemStack();
		if (is.equals(is2)) {
			return true;
		}
		return false;
	}
	public boolean isItemQueue(ItemStack is, String Clase) {
		if ((is == null) || (is.getType() == Material.AIR)) {
			return false;
	     }
		// The template is cloned so filling in %clase% never changes the stored item; the held
		// item is expected to carry the class name already substituted.
		ItemStack is2 = this.ItemsJoin.get("Leave-Queue").getItemStack().clone();
		ItemMeta im = is2.getItemMeta();
		im.setDisplayName(is2.getItemMeta().getDisplayName().replaceAll("%clase%", Clase));
		is2.setItemMeta(im);
		if (is.equals(is2))
			return true;
		return false;
	}
	public boolean isItemSpectate(ItemStack is, Player spectate) {
		if ((is == null) || (is.getType() == Material.AIR)) {
			return false;
		}
		// Same as isItemQueue, with %player% replaced by the spectated player's name.
		ItemStack is2 = this.ItemsJoin.get("Leave-spectate").getItemStack().clone();
		ItemMeta im = is2.getItemMeta();
		im.setDisplayName(is2.getItemMeta().getDisplayName().replaceAll("%player%", spectate.getName()));
		is2.setItemMeta(im);
		if (is.equals(is2))
			return true;
		return false;
	}
	/**
	 * Finds the join key whose item equals the stack and returns the menu under that key.
	 * "Leave-Queue" and "Leave-spectate" have no menu, so they also yield null.
	 */
	public Inventory GetInventory(ItemStack is) {
		for (String s : this.ItemsJoin.keySet())
			if (this.ItemsJoin.get(s).getItemStack().equals(is)) {
				return this.ItemsInventory.get(s);
			}
		return null;
	}
	public String GetInventoryName(ItemStack is) {
		for (String s : this.ItemsJoin.keySet())
			if (this.ItemsJoin.get(s).getItemStack().equals(is)) {
				return s;
			}
		// An empty string means the stack matches no join item.
		return "";
	}
	
	/**
	 * Tries a numeric item id first (spaces removed, so "2 76" reads as 276); any failure falls
	 * back to a name lookup, e.g. "diamond_sword" becomes DIAMOND_SWORD. Unknown names give AIR.
	 */
	private Material GetMat(String s) 
	{
		Material m = Material.AIR;
		try 
		{
			m = Material.getMaterial(Integer.valueOf(s.replaceAll(" ", "")));
		} catch (Exception e) {
			m = Material.getMaterial(s.toUpperCase());
		}
		if (m != null) {
			return m;
		}
		return Material.AIR;
	}
	
	public void AddSpawn(String name, Player p) {
		Location loc = p.getLocation();	
		// Coordinates are stored as doubles under SpawnPoint.<name> and read back by GetSpawn.
		this.config.set("SpawnPoint."+name+".World", loc.getWorld().getName());
		this.config.set("SpawnPoint."+name+".X", loc.getX());
		this.config.set("SpawnPoint."+name+".Y", loc.getY());
		this.config.set("SpawnPoint."+name+".Z", loc.getZ());
		this.config.set("SpawnPoint."+name+".Pitch", loc.getPitch());
		this.config.set("SpawnPoint."+name+".Yaw", loc.getYaw());
		
		// Each call writes the whole configuration to disk at once.
		SaveConfig(this.config);
	}
	public Location GetSpawn(String name) {
		try
		{			
			World w = Bukkit.getWorld(this.config.getString("SpawnPoint."+name+".World"));
			// Missing coordinates read as 0.0, and each value is narrowed to float before building
			// the Location.
			float x = (float)this.config.getDouble("SpawnPoint."+name+".X");
			float y = (float)this.config.getDouble("SpawnPoint."+name+".Y");
			float z = (float)this.config.getDouble("SpawnPoint."+name+".Z");
			
			float pitch = (float)this.config.getDouble("SpawnPoint."+name+".Pitch");
			float yaw = (float)this.config.getDouble("SpawnPoint."+name+".Yaw");
			Location loc = new Location(w, x, y, z);
			loc.setPitch(pitch);
			loc.setYaw(yaw);
			
			return loc;
		}
		catch (Exception e) {}
		return null;
	}
	public String ExisteSpawn(String name) {
		String x = "";
		
		Location loc = GetSpawn(name);
		if (loc != null) {
			// §2 shows a set spawn in dark green, §c an unset one in red.
			x = "§2"+name;
		} else {
			x = "§c"+name;
		}
		return x;
	}
	
	public boolean SaveConfig(FileConfiguration f) {
		try {
			// Always saves to config.yml in the plugin data folder, whichever file this object was
			// built from.
			f.save(new File(this.plugin.getDataFolder(), "config.yml"));
			return true;
		} catch (IOException ex) {
			// Logs the stack trace and then a short message; the caller sees only false.
			Logger.getLogger(PracticePVP.class.getName()).log(Level.SEVERE, null, ex);
			this.plugin.getLogger().log(Level.SEVERE, "Unable to write to config.yml!");
		}
		return false;
	}
	
	public ItemStack getPlayerHealth(Player p, boolean death) 
	{
		// A dead player gets the PlayerHead template instead of PlayerHealth; the same
		// placeholders are filled in either way.
		ItemStack is = this.InventoryItems.get("PlayerHealth").getItemStack().clone();
		if (death) {
			is =  this.InventoryItems.get("PlayerHead").getItemStack().clone();
		}
		ItemMeta im = is.getItemMeta();
		
		double health = ((Damageable)p).getHealth();
		double maxhealth = ((Damageable)p).getMaxHealth();
		
		// Stack size shows health: 17.5 health gives 17 items, while 0.5 truncates to 0 and is
		// raised to 1 because a stack cannot be empty.
		is.setAmount(Math.max(1, (int)health));
		String name = is.getItemMeta().getDisplayName().replaceAll("%health%", (int)health+"").replaceAll("%maxhealth%", (int)maxhealth+"").replaceAll("%name%", p.getName());
		im.setDisplayName(name);
		is.setItemMeta(im);
		return is;
	}
	public ItemStack getPlayerFood(Player p) {
		ItemStack is = this.InventoryItems.get("PlayerFood").getItemStack().clone();
		ItemMeta im = is.getItemMeta();
		
		String name = is.getItemMeta().getDisplayName().replaceAll("%food%", p.getFoodLevel()+"");
		im.setDisplayName(name);
		is.setItemMeta(im);
		// The amount follows the food level, with 0 raised to 1.
		is.setAmount(Math.max(1, p.getFoodLevel()));
		return is;
	}
	public ItemStack getPlayerPotion(Player p) {
		ItemStack is = this.InventoryItems.get("PlayerPotion").getItemStack().clone();
		ItemMeta im = is.getItemMeta();
		
		is.setItemMeta(im);
		// The amount counts active effects, at least 1.
		is.setAmount(Math.max(1, p.getActivePotionEffects().size()));		
		
		List<String> lore = new ArrayList<String>();
		// Lines without %potion% are kept as they are; a line with it becomes one line per effect,
		// and vanishes when there are none.
		for (String s : im.hasLore() ? im.getLore() : new ArrayList<String>()) {
			if (s.contains("%potion%")) {
				// one lore line per active effect
				for (PotionEffect pe : p.getActivePotionEffects()) {
					// Amplifier 0 is level I, so amplifier 1 on speed reads "SPEED II"; duration
					// ticks divided by 20 give seconds, so 900 ticks become "00:45".
					String potion = pe.getType().getName()+" "+RomanNumeral.convertToRoman(pe.getAmplifier()+1);
					lore.add(s.replaceAll("%potion%", potion).replaceAll("%time%", formatSeconds(pe.getDuration()/20)));
				}
			} else {
				lore.add(s);
			}
		}	
		im.setLore(lore);
		is.setItemMeta(im);
		
		return is;
	}
	/**
	 * Formats seconds as MM:SS: 45 becomes "00:45", 125 becomes "02:05" and 725 becomes "12:05".
	 * From ten minutes up the minutes are not padded, so 6000 becomes "100:00".
	 */
	public static String formatSeconds( int seconds )
	{
	    int minutes = seconds / 60;

	    if( minutes == 0 )
	        return String.format("00:%02d", seconds);

	    if( minutes < 10 )
	        return String.format("0%d:%02d", minutes, seconds%60);

	    return String.format("%d:%02d", minutes, seconds%60);
	}
}
