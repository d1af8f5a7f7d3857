// Stand-in for the Bukkit 1.8.8 API: a sign.
package org.bukkit.block;

import org.bukkit.Material;

public class Sign extends BlockState {
    public Sign() {
        super(Material.SIGN);
    }
}
