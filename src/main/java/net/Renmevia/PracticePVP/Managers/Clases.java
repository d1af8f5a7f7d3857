/*
 * Reads PvP class definitions from a YAML file and turns each one into three separate IClase
 * entries, held in the Ranked, UnRanked and Main maps. If the file is missing, a bundled default
 * is copied in first. The order of the class keys gives each class an inventory slot, stored in
 * OrderClass. Four menu inventories (Ranked, Un-Ranked, Edit-Kits, Duel) are then filled with one
 * icon per class, built from a template item. The constructor runs these steps in the order the
 * update methods need, and SaveClase writes a Main entry back to disk and reloads everything.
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
import net.Renmevia.PracticePVP.Variables.IClase;
import net.Renmevia.PracticePVP.Variables.IItemStack;
import net.Renmevia.PracticePVP.Variables.IKit;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Clases {

    private PracticePVP plugin;
    private YamlConfiguration config = new YamlConfiguration();
    private File file;
    /**
     * The three maps get distinct IClase objects built from the same values, but all three share
     * one IKit and one kit editor array per class.
     */
    public Map<String, IClase> Ranked = new HashMap<>();
    public Map<String, IClase> UnRanked = new HashMap<>();
    public Map<String, IClase> Main = new HashMap<>();
    /**
     * Holds the inventories under the keys "Ranked", "Un-Ranked", "Edit-Kits" and "Duel".
     * LoadClasses refills it from the plugin configuration at the end of every load.
     */
    private Map<String, Inventory> InventariosMatch = new HashMap<>();
    /**
     * Maps a 0-based position in the Classes section to a class name. The update methods use that
     * position as the inventory slot.
     */
    private Map<Integer, String> OrderClass = new HashMap<>();

    /**
     * The update methods read OrderClass and InventariosMatch, so they run only after loadConfig
     * has filled them. If loading fails, OrderClass stays empty and the update loops do nothing.
     */
    public Clases(PracticePVP pl, File file) {
        plugin = pl;
        this.file = file;
        this.initDefaults();
        this.loadConfig();
        this.updateInventariosRanked();
        this.updateInventariosUnRanked();
        this.updateInventariosEditor();
        this.updateInventariosDuel();
    }

    public void initDefaults() {

        // The resource is copied only when the file is absent, so an existing file is never
        // overwritten. mkdirs creates the plugin folder before the copy.
        if (!file.exists()) {

            try {

                file.getParentFile().mkdirs();
                FileUtils.copyInputStreamToFile(PracticePVP.class.getResourceAsStream("/" + this.file.getName()), this.file);

            } catch (IOException ex) {

                Bukkit.getLogger().log(Level.WARNING, "IOException thrown whilst saving default config file: " + ex.getMessage());

            }
        }

    }

    public void loadConfig() {

        try {

            // On a load failure the early return skips LoadClasses, so the maps keep their
            // previous contents.
            this.config.load(file);

        } catch (IOException | InvalidConfigurationException ex) {

            Bukkit.getLogger().log(Level.SEVERE, "An exception was thrown whilst loading config: " + ex.getMessage());
            return;

        }
        this.LoadClasses();
    }

    public void LoadClasses() {
        if (config.isSet("Classes")) {
            int order = 0;
            // getKeys(false) returns only the direct children of Classes, which are the class
            // names. The running counter gives the first class slot 0, the next slot 1, and so on.
            for (String IClassName : config.getConfigurationSection("Classes").getKeys(false)) {
                OrderClass.put(order, IClassName);
                ++order;
                // Icon format: MATERIAL[:data]
                String temp[] = config.getString("Classes." + IClassName + ".Icon", "STONE").split(":");
                String Mat = "STONE";
                int data_ = 0;
                // For example, "DIAMOND_SWORD:3" gives Mat "DIAMOND_SWORD" and data 3, while "276"
                // gives Mat "276" and data 0. Parts after the second are ignored, and a
                // non-numeric data part makes Integer.valueOf throw.
                for (int x = 0; x < temp.length; x++) {
                    if (x == 0) {
                        Mat = temp[x];
                    }
                    if (x == 1) {
                        data_ = Integer.valueOf(temp[x]);
                    }
                }
                Material m = GetMat(Mat);
                boolean editable = config.getBoolean("Classes." + IClassName + ".Editable", false);
                // Kiteditor, DefaultKit.I and DefaultKit.A must be present as item lists, because
                // their results are converted with toArray without a null check.
                List<ItemStack> Kiteditor = (List) config.get("Classes." + IClassName + ".Kiteditor");
                ItemStack[] kiteditor = Kiteditor.toArray(new ItemStack[0]);
                List<ItemStack> DefaultKitI = (List) config.get("Classes." + IClassName + ".DefaultKit.I");
                List<ItemStack> DefaultKitA = (List) config.get("Classes." + IClassName + ".DefaultKit.A");
                String KitName = config.getString("Classes." + IClassName + ".DefaultKit.Name");
                // Created defaults to true when the key is absent, while Editable (read above)
                // defaults to false.
                boolean create = config.getBoolean("Classes." + IClassName + ".DefaultKit.Created", true);
                ItemStack dki[] = DefaultKitI.toArray(new ItemStack[0]);
                ItemStack dka[] = DefaultKitA.toArray(new ItemStack[0]);
                IKit defaultKit = new IKit(dki, dka, IClassName, 0, KitName, create);

                IClase iclaseR = new IClase(IClassName, m, data_, defaultKit, kiteditor, editable);
                IClase iclaseU = new IClase(IClassName, m, data_, defaultKit, kiteditor, editable);
                IClase iclaseM = new IClase(IClassName, m, data_, defaultKit, kiteditor, editable);
                // put replaces any entry with the same name, so a reload resets each class to its
                // configured state.
                Ranked.put(IClassName, iclaseR);
                UnRanked.put(IClassName, iclaseU);
                Main.put(IClassName, iclaseM);
            }

        }
        InventariosMatch.put("Ranked", plugin.getConfiguration().ItemsInventory.get("Ranked"));
        InventariosMatch.put("Un-Ranked", plugin.getConfiguration().ItemsInventory.get("Un-Ranked"));
        InventariosMatch.put("Edit-Kits", plugin.getConfiguration().ItemsInventory.get("Edit-Kits"));
        InventariosMatch.put("Duel", plugin.getConfiguration().ItemsInventory.get("Duel"));
    }
    /**
     * Any name other than the four known keys returns null.
     */
    public Inventory getInv (String invname){
        if ("Ranked".equals(invname)){
            return InventariosMatch.get("Ranked");
        }
        if ("Un-Ranked".equals(invname)){
            return InventariosMatch.get("Un-Ranked");
        }
        if ("Edit-Kits".equals(invname)){
            return InventariosMatch.get("Edit-Kits");
        }
        if ("Duel".equals(invname)){
            return InventariosMatch.get("Duel");
        }
        return null;
    }

    /**
     * The name must exist in Main. The icon is written as MATERIAL:data, the same format
     * LoadClasses splits on ':'.
     */
    public void SaveClase(String name) {
        IClase ic = this.Main.get(name);
        config.set("Classes." + name + ".Icon", ic.getIcon().name() + ":" + ic.getData_());
        config.set("Classes." + name + ".Editable", ic.isEditable());
        config.set("Classes." + name + ".Kiteditor", ic.getKiteditor());
        config.set("Classes." + name + ".DefaultKit.I", ic.getDefaultKit().getInv());
        config.set("Classes." + name + ".DefaultKit.A", ic.getDefaultKit().getArmor());
        config.set("Classes." + name + ".DefaultKit.Name", ic.getDefaultKit().getName());
        config.set("Classes." + name + ".DefaultKit.Created", ic.getDefaultKit().isCreated());

        // After writing, the file is reloaded, which rebuilds all three maps from disk.
        this.SaveConfig(config);
        this.loadConfig();
        this.LoadClasses();
    }

    /**
     * A numeric id is tried first, with spaces removed: "1" is looked up by id. A name such as
     * "stone" fails the number parse and is looked up as "STONE". A null result from either lookup
     * falls back to AIR.
     */
    private Material GetMat(String s) {
        Material m = Material.AIR;
        try {
            m = Material.getMaterial(Integer.valueOf(s.replaceAll(" ", "")));
        } catch (Exception e) {
            m = Material.getMaterial(s.toUpperCase());

        }
        if (m == null) {
            return Material.AIR;
        }
        return m;
    }

    /**
     * Returns false and logs the exception when writing fails.
     */
    public boolean SaveConfig(FileConfiguration f) {
        try {
            f.save(new File(plugin.getDataFolder(), "Clases.yml"));
            return true;
        } catch (IOException ex) {
            Logger.getLogger(PracticePVP.class.getName()).log(Level.SEVERE, null, ex);
            plugin.getLogger().log(Level.SEVERE, "Unable to write to config.yml!");
            return false;
        }
    }

    public void updateInventariosRanked() {
        // The rebuild runs on the main server thread 20 ticks after this call, not immediately.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {

                for (int slot : OrderClass.keySet()) {
                    String ClaseName = OrderClass.get(slot);
                    IClase ic = Ranked.get(ClaseName);
                    IItemStack iis = plugin.getConfiguration().InventoryItems.get("Ranked");
                    // The template is cloned so that setting the type, durability and meta does
                    // not change the shared configuration item.
                    ItemStack is = iis.getItemStack().clone();
                    is.setType(ic.getIcon());
                    is.setDurability((short) ic.getData_());
                    ItemMeta im = is.getItemMeta();
                    // Underscores in the class name become spaces in %clase%, so "No_Debuff" shows
                    // as "No Debuff".
                    im.setDisplayName(im.getDisplayName().replace("%clase%", ClaseName.replaceAll("_", " ")));
                    List<String> templore = new ArrayList<>();
                    if (is.getItemMeta().hasLore()) {
                        for (String s : is.getItemMeta().getLore()) {
                            // Empty lore lines are dropped, and %queue% and %fights% are filled
                            // from the class's live counters.
                            if (!s.isEmpty()) {
                                templore.add(s.replaceAll("%queue%", ic.getQueueCount()).replaceAll("%fights%", ic.getFighCount()));
                            }
                        }
                    }
                    // The stack size follows the size of the fight collection, capped at 64: 70
                    // fights show 64, while 5 fights show 5.
                    if (ic.getFigh().size() > 64) {
                        is.setAmount(64);
                    } else {
                        is.setAmount(ic.getFigh().size());
                    }
                    // When no non-empty lore line remains, the template's own lore is left on the
                    // item.
                    if (!templore.isEmpty()) {
                        im.setLore(templore);
                    }

                    is.setItemMeta(im);
                    // The slot is the class's position from OrderClass.
                    InventariosMatch.get("Ranked").setItem(slot, is);
                }
            }
        }, 20L);
    }

    public void updateInventariosUnRanked() {
        // Same build as the ranked menu, but it reads the UnRanked map and the Un-Ranked template.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {

                for (int slot : OrderClass.keySet()) {
                    String ClaseName = OrderClass.get(slot);
                    IClase ic = UnRanked.get(ClaseName);
                    IItemStack iis = plugin.getConfiguration().InventoryItems.get("Un-Ranked");
                    ItemStack is = iis.getItemStack().clone();
                    is.setType(ic.getIcon());
                    is.setDurability((short) ic.getData_());
                    ItemMeta im = is.getItemMeta();
                    im.setDisplayName(im.getDisplayName().replace("%clase%", ClaseName.replaceAll("_", " ")));
                    List<String> templore = new ArrayList<>();
                    if (is.getItemMeta().hasLore()) {
                        for (String s : is.getItemMeta().getLore()) {
                            if (!s.isEmpty()) {
                                templore.add(s.replaceAll("%queue%", ic.getQueueCount()).replaceAll("%fights%", ic.getFighCount()));
                            }
                        }
                    }
                    if (ic.getFigh().size() > 64) {
                        is.setAmount(64);
                    } else {
                        is.setAmount(ic.getFigh().size());
                    }
                    if (!templore.isEmpty()) {
                        im.setLore(templore);
                    }

                    is.setItemMeta(im);
                    InventariosMatch.get("Un-Ranked").setItem(slot, is);
                }
            }
        }, 20L);
    }
 
      /**
       * Runs immediately rather than through the scheduler, and reads Main.
       */
      public void updateInventariosEditor() {

                for (int slot : OrderClass.keySet()) {
                    String ClaseName = OrderClass.get(slot);
                    IClase ic = Main.get(ClaseName);

                    // Classes whose Editable flag is false get no icon here.
                    if (!ic.isEditable()) {
                        continue;
                    }
                    IItemStack iis = plugin.getConfiguration().InventoryItems.get("Edit-Kits");
                    ItemStack is = iis.getItemStack().clone();
                    is.setType(ic.getIcon());
                    is.setDurability((short) ic.getData_());
                    ItemMeta im = is.getItemMeta();
                    im.setDisplayName(im.getDisplayName().replace("%clase%", ClaseName.replaceAll("_", " ")));
                   
                    List<String> templore = new ArrayList<>();
                    if (is.getItemMeta().hasLore()) {
                        for (String s : is.getItemMeta().getLore()) {
                            if (!s.isEmpty()) {
                                templore.add(s.replaceAll("%queue%", ic.getQueueCount()).replaceAll("%fights%", ic.getFighCount()));
                            }
                        }
                    }
                   
                    if (!templore.isEmpty()) {
                        im.setLore(templore);
                    }

                    is.setItemMeta(im);
                    // addItem places icons in the first free slots, so positions here do not
                    // follow OrderClass when classes are skipped. The stack size stays as in the
                    // template.
                    InventariosMatch.get("Edit-Kits").addItem(is);
                }
            }
        /**
         * Runs immediately, adds every class from Main at its OrderClass slot, and keeps the
         * template's stack size.
         */
        public void updateInventariosDuel() {

                for (int slot : OrderClass.keySet()) {
                    String ClaseName = OrderClass.get(slot);
                    IClase ic = Main.get(ClaseName);
                 
                    IItemStack iis = plugin.getConfiguration().InventoryItems.get("Duel");
                    ItemStack is = iis.getItemStack().clone();
                    is.setType(ic.getIcon());
                    is.setDurability((short) ic.getData_());
                    ItemMeta im = is.getItemMeta();
                    im.setDisplayName(im.getDisplayName().replace("%clase%", ClaseName.replaceAll("_", " ")));
                   
                    List<String> templore = new ArrayList<>();
                    if (is.getItemMeta().hasLore()) {
                        for (String s : is.getItemMeta().getLore()) {
                            if (!s.isEmpty()) {
                                templore.add(s.replaceAll("%queue%", ic.getQueueCount()).replaceAll("%fights%", ic.getFighCount()));
                            }
                        }
                    }
                   
                    if (!templore.isEmpty()) {
                        im.setLore(templore);
                    }

                    is.setItemMeta(im);
                    InventariosMatch.get("Duel").setItem(slot, is);
                }
            }

    }
