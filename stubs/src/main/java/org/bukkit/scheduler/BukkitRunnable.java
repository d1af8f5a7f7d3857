// Stand-in for the Bukkit 1.8.8 API: a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private int id;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        id = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) {
        id = Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, this, delay);
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(id);
    }
}
