// Stand-in for the Bukkit 1.8.8 API: the state of a block.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    private final Material type;

    public BlockState(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
