/*
 * Stores and loads players' kits in MySQL. Each kit's 36 main inventory slots and four armor
 * pieces are serialized item by item into KITSDATA, and its display name and saved flag go into
 * KITS. Every row is keyed by the player's UUID joined with the kit category string and kit
 * number, with a slot index or armor word appended for item rows. Writes run one tick later on the
 * server thread and insert or update each row after a lookup, while reads run at once and fall
 * back to air or defaults on error. All queries share one connection opened in the constructor,
 * and lookups share one statement slot, so each result must be read before the next lookup.
 */
package net.Renmevia.PracticePVP.Managers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Utils.MySQL;
import net.Renmevia.PracticePVP.Utils.SerializableItemStack;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryManager {

    private PracticePVP plugin;
    /**
     * The single connection used by every query. It is left null when opening fails, and that
     * makes both save methods do nothing.
     */
    private Connection connection;
    /**
     * Used only for the table creation statements at startup.
     */
    private Statement statement;
    /**
     * Holds the last lookup statement. Replacing it in query closes the previous one and, under
     * JDBC, the result set it produced.
     */
    private PreparedStatement lastQuery;

    public InventoryManager(PracticePVP pl) {
        plugin = pl;
        // Called from the constructor, so the tables exist before any kit method runs, unless
        // opening the connection failed.
        loadDB();
    }

    private void loadDB() {
        plugin.getServer().getConsoleSender().sendMessage("Loading SQL");
        // Host, port, database name, user and password are all read from the plugin configuration.
        MySQL mysql = new MySQL(plugin, plugin.getConfiguration().dbhost, plugin.getConfiguration().dbport, plugin.getConfiguration().dbname, plugin.getConfiguration().dbuser, plugin.getConfiguration().dbpassword);
        try {
            connection = mysql.openConnection();
            plugin.getServer().getConsoleSender().sendMessage("success!!!");
            statement = connection.createStatement();
            // KITS holds one row per kit: ID is the composite kit key, NAME is the display name
            // and SAVED is a 0/1 flag that defaults to 0. Column order matters because the insert
            // in updateKITS lists its values without column names.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS KITS ( ID VARCHAR(100) NOT NULL , NAME TEXT NOT NULL , SAVED INT NOT NULL DEFAULT 0 , PRIMARY KEY (ID)) ENGINE = InnoDB;");
            // KITSDATA holds one serialized item per row, keyed by the kit key plus a slot index
            // or armor word.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS KITSDATA (ID VARCHAR(100) PRIMARY KEY NOT NULL,ITEM TEXT)");
            plugin.getServer().getConsoleSender().sendMessage("loading.. Kits");
        } catch (SQLException | ClassNotFoundException e) {
            e.printStackTrace();
            // The save methods check for this null before touching the database.
            connection = null;
            plugin.getServer().getConsoleSender().sendMessage("Error SQL...");
        }
    }

    // Runs a query with a single ID parameter; the previous query is closed, like a reused Statement would do.
    private ResultSet query(String sql, String id) throws SQLException {
        // Because of this close, a ResultSet from an earlier call cannot be read after the next
        // call. Each caller therefore checks first() and reads its value before looking up again.
        if (lastQuery != null) {
            lastQuery.close();
        }
        lastQuery = connection.prepareStatement(sql);
        lastQuery.setString(1, id);
        return lastQuery.executeQuery();
    }

    /**
     * Binds each argument by position starting at 1, so argument order must match the
     * placeholders. Try-with-resources closes the statement even when executeUpdate throws.
     */
    private void update(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ps.executeUpdate();
        }
    }

    public void invtoSQl(final Player p, final String c, final int k) {
        // The task is delayed by one tick on the main thread, so the inventory is read when the
        // task runs, not when this method is called.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

            @Override
            public void run() {
                // Example: UUID u, category "nodebuff" and kit 2 give the key u+"nodebuff2", and
                // slot 7 then becomes u+"nodebuff27".
                String key = p.getUniqueId().toString() + c + k;
                if (connection != null) {
                    try {
                        // Slots 0 to 35 are the player's main inventory, including the hotbar.
                        // Empty slots are stored as air so that a later load overwrites them
                        // instead of keeping an old item.
                        for (int x = 0; x < 36; x++) {
                            String keyx = key + x;
                            ItemStack item = p.getInventory().getItem(x);
                            if (item == null) {
                                item = new ItemStack(Material.AIR);
                            }
                            SerializableItemStack stack = new SerializableItemStack(item);
                            String value = stack.toString();
                            // The upsert is done as a lookup followed by an insert or update.
                            // first() returns false when no row exists for the key.
                            ResultSet result = query("SELECT * FROM KITSDATA WHERE ID = ?", keyx);
                            if (!result.first()) {
                                update("INSERT INTO KITSDATA VALUES(?,?)", keyx, value);
                            } else {
                                try {
                                    update("UPDATE KITSDATA SET ITEM=? WHERE ID=?", value, keyx);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The four armor pieces follow the same lookup-then-write pattern, with
                        // "helmet", "chest", "legs" and "boots" appended to the kit key.
                        String helmet = key + "helmet";
                        ItemStack armor = p.getInventory().getHelmet();
                        if (armor == null) {
                            armor = new ItemStack(Material.AIR);
                        }
                        SerializableItemStack stack = new SerializableItemStack(armor);
                        String armorValue = stack.toString();
                        ResultSet armorResult = query("SELECT * FROM KITSDATA WHERE ID = ?", helmet);
                        if (!armorResult.first()) {
                            update("INSERT INTO KITSDATA VALUES(?,?)", helmet, armorValue);
                        } else {
                            try {
                                update("UPDATE KITSDATA SET ITEM=? WHERE ID=?", armorValue, helmet);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        String chest = key + "chest";
                        armor = p.getInventory().getChestplate();
                        if (armor == null) {
                            armor = new ItemStack(Material.AIR);
                        }
                        stack = new SerializableItemStack(armor);
                        armorValue = stack.toString();
                        armorResult = query("SELECT * FROM KITSDATA WHERE ID = ?", chest);
                        if (!armorResult.first()) {
                            update("INSERT INTO KITSDATA VALUES(?,?)", chest, armorValue);
                        } else {
                            try {
                                update("UPDATE KITSDATA SET ITEM=? WHERE ID=?", armorValue, chest);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        String legs = key + "legs";
                        armor = p.getInventory().getLeggings();
                        if (armor == null) {
                            armor = new ItemStack(Material.AIR);
                        }
                        stack = new SerializableItemStack(armor);
                        armorValue = stack.toString();
                        armorResult = query("SELECT * FROM KITSDATA WHERE ID = ?", legs);
                        if (!armorResult.first()) {
                            update("INSERT INTO KITSDATA VALUES(?,?)", legs, armorValue);
                        } else {
                            try {
                                update("UPDATE KITSDATA SET ITEM=? WHERE ID=?", armorValue, legs);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        String boots = key + "boots";
                        armor = p.getInventory().getBoots();
                        if (armor == null) {
                            armor = new ItemStack(Material.AIR);
                        }
                        stack = new SerializableItemStack(armor);
                        armorValue = stack.toString();
                        armorResult = query("SELECT * FROM KITSDATA WHERE ID = ?", boots);
                        if (!armorResult.first()) {
                            update("INSERT INTO KITSDATA VALUES(?,?)", boots, armorValue);
                        } else {
                            try {
                                update("UPDATE KITSDATA SET ITEM=? WHERE ID=?", armorValue, boots);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (SQLException ex) {
                        // A failure outside the inner catches stops the rest of the save, so every
                        // row after the failing one keeps its previously stored value.
                        Logger.getLogger(InventoryManager.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }, 1l);
    }

    /**
     * Returns the armor with boots at index 0, leggings at 1, chestplate at 2 and helmet at 3, the
     * order Bukkit uses for armor contents. Missing or empty rows become air.
     */
    public ItemStack[] getArmorkit(Player p, String c, int k) {
        String key = p.getUniqueId().toString() + c + k;
        ItemStack[] arm = new ItemStack[4];
        try {
            for (int x = 0; x < 36; x++) {
                String helmet = key + "helmet";
                ResultSet result = query("SELECT ITEM FROM KITSDATA WHERE ID = ?", helmet);
                // A missing row gives null, which is handled the same way as an empty stored
                // string.
                String value = result.first() ? result.getString("ITEM") : null;
                if (value != null && !value.isEmpty()) {
                    SerializableItemStack stack = SerializableItemStack.fromString(value);
                    arm[3] = stack.toItemStack();
                } else {
                    arm[3] = new ItemStack(Material.AIR);
                }
                String chest = key + "chest";
                result = query("SELECT ITEM FROM KITSDATA WHERE ID = ?", chest);
                value = result.first() ? result.getString("ITEM") : null;
                if (value != null && !value.isEmpty()) {
                    SerializableItemStack stack = SerializableItemStack.fromString(value);
                    arm[2] = stack.toItemStack();
                } else {
                    arm[2] = new ItemStack(Material.AIR);
                }
                String legs = key + "legs";
                result = query("SELECT ITEM FROM KITSDATA WHERE ID = ?", legs);
                value = result.first() ? result.getString("ITEM") : null;
                if (value != null && !value.isEmpty()) {
                    SerializableItemStack stack = SerializableItemStack.fromString(value);
                    arm[1] = stack.toItemStack();
                } else {
                    arm[1] = new ItemStack(Material.AIR);
                }
                String boots = key + "boots";
                result = query("SELECT ITEM FROM KITSDATA WHERE ID = ?", boots);
                value = result.first() ? result.getString("ITEM") : null;
                if (value != null && !value.isEmpty()) {
                    SerializableItemStack stack = SerializableItemStack.fromString(value);
                    arm[0] = stack.toItemStack();
                } else {
                    arm[0] = new ItemStack(Material.AIR);
                }
            }
            return arm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arm;
    }

    /**
     * Rebuilds the 36 main slots in a fresh inventory with no owner and returns its contents
     * array, indexed like the player's slots.
     */
    public ItemStack[] getinvkit(Player p, String c, int k) {
        String key = p.getUniqueId().toString() + c + k;
        Inventory inv = Bukkit.createInventory(null, 36);
        try {
            for (int x = 0; x < 36; x++) {
                String keyx = key + x;
                ResultSet result = query("SELECT ITEM FROM KITSDATA WHERE ID = ?", keyx);
                // A missing row and an empty stored string both leave air in that slot.
                String value = result.first() ? result.getString("ITEM") : null;
                if (value != null && !value.isEmpty()) {
                    SerializableItemStack stack = SerializableItemStack.fromString(value);
                    inv.setItem(x, stack.toItemStack());
                } else {
                    inv.setItem(x, new ItemStack(Material.AIR));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inv.getContents();

    }

    /**
     * Returns the stored display name. Any exception, including a read with no matching row,
     * returns "kit " plus the number, for example "kit 3".
     */
    public String getkitName(Player p, String c, int k) {
        String key = p.getUniqueId().toString() + c + k;
        try {
            ResultSet result = query("SELECT NAME FROM KITS WHERE ID = ?", key);
            result.first();
            String value = result.getString("NAME");
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "kit " + k;
    }

    /**
     * True only when a KITS row exists and its SAVED equals 1. A missing row or any error gives
     * false.
     */
    public boolean getkitStatus(Player p, String c, int k) {
        String key = p.getUniqueId().toString() + c + k;
        try {
            ResultSet result = query("SELECT SAVED FROM KITS WHERE ID = ?", key);
            if (!result.first()) {
                return false;
            } else {
                result.first();
                int value = result.getInt("SAVED");
                return value == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * created maps to SAVED 1 and false maps to 0. The row's name and flag are written one tick
     * later on the server thread.
     */
    public void updateKITS(final Player p, final String c, final int k, final String name, final boolean created) {
        String key = p.getUniqueId().toString() + c + k;
        int s = 0;
        if (created) {
            s = 1;
        }
        final int saved = s;
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

            @Override
            public void run() {
                String key = p.getUniqueId().toString() + c + k;
                if (connection != null) {
                    try {
                        ResultSet result = query("SELECT NAME FROM KITS WHERE ID = ?", key);
                        // A new kit gets a full row. An existing kit has NAME and SAVED changed by
                        // two separate updates, so a failure in the second one leaves the new name
                        // with the old flag.
                        if (!result.first()) {
                            update("INSERT INTO KITS VALUES(?,?,?)", key, name, saved);
                        } else {
                            try {
                                update("UPDATE KITS SET NAME=? WHERE ID=?", name, key);
                                update("UPDATE KITS SET SAVED=? WHERE ID=?", saved, key);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (SQLException ex) {
                        Logger.getLogger(InventoryManager.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }, 1l);

    }

}
