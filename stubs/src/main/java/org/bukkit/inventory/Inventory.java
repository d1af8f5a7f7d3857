// Stand-in for the Bukkit 1.8.8 API: an inventory; it keeps copies of what is put in and hands out the stored stacks.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory implements Iterable<ItemStack> {
    private final ItemStack[] items;
    private final String name;

    public Inventory(int size, String name) {
        items = new ItemStack[size];
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return items.length;
    }

    public InventoryType getType() {
        return InventoryType.CHEST;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    /**
     * Each stack takes the next empty slot and is lost when none is left; Bukkit first fills
     * similar stacks and returns what did not fit.
     */
    public void addItem(ItemStack... add) {
        for (ItemStack is : add) {
            int slot = firstEmpty();
            if (slot >= 0) {
                setItem(slot, is);
            }
        }
    }

    public int firstEmpty() {
        return Arrays.asList(items).indexOf(null);
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    public boolean contains(Material material) {
        for (ItemStack is : items) {
            if (is != null && is.getType() == material) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }
}
