// Stand-in for the Bukkit 1.8.8 API: a player's 36 slots, 4 armour slots and held slot.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];
    private int held;

    public PlayerInventory() {
        super(36, "container.inventory");
    }

    @Override
    public InventoryType getType() {
        return InventoryType.PLAYER;
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        // Any slot is stored; Bukkit throws IllegalArgumentException for a slot outside the
        // hotbar, 0 to 8.
        held = slot;
    }

    public void setItemInHand(ItemStack item) {
        setItem(held, item);
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < armor.length; i++) {
            armor[i] = i < items.length && items[i] != null && items[i].getType() != Material.AIR ? items[i].clone() : null;
        }
    }

    public ItemStack getHelmet() {
        return armor[3];
    }

    public ItemStack getChestplate() {
        return armor[2];
    }

    public ItemStack getLeggings() {
        return armor[1];
    }

    public ItemStack getBoots() {
        return armor[0];
    }

    public void setHelmet(ItemStack item) {
        setArmor(3, item);
    }

    public void setChestplate(ItemStack item) {
        setArmor(2, item);
    }

    public void setLeggings(ItemStack item) {
        setArmor(1, item);
    }

    public void setBoots(ItemStack item) {
        setArmor(0, item);
    }

    private void setArmor(int slot, ItemStack item) {
        ItemStack[] all = getArmorContents();
        all[slot] = item;
        setArmorContents(all);
    }
}
