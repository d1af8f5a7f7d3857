// Stand-in for the Bukkit 1.8.8 API: a chest.
package org.bukkit.block;

import org.bukkit.Material;

public class Chest extends BlockState {
    public Chest() {
        super(Material.CHEST);
    }
}
