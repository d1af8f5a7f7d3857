// Stand-in for the Bukkit 1.8.8 API: something with health.
package org.bukkit.entity;

public interface Damageable {
    double getHealth();

    double getMaxHealth();
}
