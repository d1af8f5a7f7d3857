package net.Renmevia.PracticePVP.Utils;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

// An enchantment with no effect: it only makes an item shimmer.
public class EnchantGlow extends Enchantment {

    private static EnchantGlow glow;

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

    public static Enchantment getGlow() {
        if (glow == null) {
            glow = new EnchantGlow(255);
            Enchantment.registerEnchantment(glow);
        }
        return glow;
    }

    public static void addGlow(ItemStack item) {
        ItemMeta im = item.getItemMeta();
        im.addEnchant(getGlow(), 1, true);
        item.setItemMeta(im);
    }
}
