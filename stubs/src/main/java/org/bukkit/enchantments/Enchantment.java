// Stand-in for the Bukkit 1.8.8 API: an enchantment, registered with the server by its name while it takes new ones.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
    private static boolean acceptingNew = true;

    /**
     * The id is dropped, so unlike Bukkit a repeated id is not rejected.
     */
    public Enchantment(int id) {
    }

    public abstract String getName();

    public abstract int getMaxLevel();

    public abstract int getStartLevel();

    public abstract EnchantmentTarget getItemTarget();

    public abstract boolean conflictsWith(Enchantment other);

    public abstract boolean canEnchantItem(ItemStack item);

    public static void registerEnchantment(Enchantment enchantment) {
        if (BY_NAME.containsKey(enchantment.getName())) {
            throw new IllegalArgumentException("Cannot set already-set enchantment");
        }
        if (!acceptingNew) {
            throw new IllegalStateException("No longer accepting new enchantments");
        }
        BY_NAME.put(enchantment.getName(), enchantment);
    }

    /** The server calls it once it has started. */
    public static void stopAcceptingRegistrations() {
        acceptingNew = false;
    }

    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }
}
