// Stand-in for the Bukkit 1.8.8 API: a block that a player right-clicks.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final BlockState state;

    public Block(Material type) {
        state = type == Material.SIGN ? new Sign() : type == Material.CHEST ? new Chest() : new BlockState(type);
    }

    /**
     * Same object on every call, unlike Bukkit, which captures a fresh state.
     */
    public BlockState getState() {
        return state;
    }
}
