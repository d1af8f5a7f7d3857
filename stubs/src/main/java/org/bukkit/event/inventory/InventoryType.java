// Stand-in for the Bukkit 1.8.8 API: kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, CHEST
}
