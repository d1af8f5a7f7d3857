// Stand-in for the Bukkit 1.8.8 API: a projectile (the stand-in's players only hit by hand).
package org.bukkit.entity;

public interface Projectile {
    Object getShooter();
}
