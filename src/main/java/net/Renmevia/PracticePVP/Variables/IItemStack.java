/*
 * Pairs an item stack with an inventory slot and an optional glow.
 */
package net.Renmevia.PracticePVP.Variables;

import net.Renmevia.PracticePVP.Utils.EnchantGlow;

import org.bukkit.inventory.ItemStack;

public class IItemStack {
    protected ItemStack item;
    protected int Slot;
    protected boolean Glow;

    public IItemStack(ItemStack is, int slot, boolean glow) {
        this.item = is;
        this.Slot = slot;
        this.Glow = glow;
    }

    /**
     * When Glow is set, every call passes the stored stack to EnchantGlow.addGlow before returning
     * that same stack, not a new one.
     */
    public ItemStack getItemStack() {
        if (Glow)
            EnchantGlow.addGlow(item);
        return item;
    }

    public int getSlot() {
        return Slot;
    }
}
