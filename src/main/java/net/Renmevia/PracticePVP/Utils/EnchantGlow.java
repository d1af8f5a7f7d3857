/*
 * Supplies one shared enchantment with no effect whose only purpose is to make an item glow.
 * getGlow first looks the enchantment up by name and, if none is found, creates one and briefly
 * reopens the server's registry so it can be registered. The result is cached in a static field.
 * addGlow writes it at level 1 onto an item's meta.
 */
package net.Renmevia.PracticePVP.Utils;

import java.lang.reflect.Field;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

// An enchantment with no effect: it only makes an item shimmer.
public class EnchantGlow extends Enchantment {

    private static Enchantment glow;

    public EnchantGlow(int id) {
        super(id);
    }

    @Override
    public String getName() {
        return "Glow";
    }

    @Override
    public int getMaxLevel() {
        return 1;
    }

    @Override
    public int getStartLevel() {
        return 1;
    }

    @Override
    public EnchantmentTarget getItemTarget() {
        return EnchantmentTarget.ALL;
    }

    @Override
    public boolean conflictsWith(Enchantment other) {
        return false;
    }

    @Override
    public boolean canEnchantItem(ItemStack item) {
        return true;
    }

    /**
     * The lookup by name comes first, so a second registration under the same name is not
     * attempted while one still exists.
     */
    public static Enchantment getGlow() {
        if (glow == null) {
            // still registered after a reload
            glow = Enchantment.getByName("Glow");
        }
        if (glow == null) {
            glow = new EnchantGlow(255);
            // the server stops taking enchantments once it has started: open it for this one
            try {
                Field acceptingNew = Enchantment.class.getDeclaredField("acceptingNew");
                acceptingNew.setAccessible(true);
                acceptingNew.set(null, true);
            } catch (ReflectiveOperationException e) {
                // A missing field means the glow can never be registered, so the failure is raised
                // unchecked rather than ignored.
                throw new IllegalStateException(e);
            }
            // Registration is only taken while the flag is open, so the reflective write must come
            // first; closing again afterwards returns the registry to its started state.
            Enchantment.registerEnchantment(glow);
            Enchantment.stopAcceptingRegistrations();
        }
        return glow;
    }

    public static void addGlow(ItemStack item) {
        ItemMeta im = item.getItemMeta();
        // The true argument lets the level ignore the enchantment's own limits. The meta is a
        // copy, so it must be set back on the item or nothing changes.
        im.addEnchant(getGlow(), 1, true);
        item.setItemMeta(im);
    }
}
