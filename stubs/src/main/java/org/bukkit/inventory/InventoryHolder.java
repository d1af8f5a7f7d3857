// Stand-in for the Bukkit 1.8.8 API: the owner of an inventory (the plug-in passes none).
package org.bukkit.inventory;

public interface InventoryHolder {
}
