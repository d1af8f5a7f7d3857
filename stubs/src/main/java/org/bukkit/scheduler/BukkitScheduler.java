// Stand-in for the Bukkit 1.8.8 API: runs tasks on the main thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Time moves only through tick(), and the plug-in argument is ignored, whereas Bukkit rejects
 * disabled plug-ins.
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1);
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(++lastId, task, tick + Math.max(1, delay), period));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.removeIf(t -> t.id == id);
    }

    /** Stand-in internal: one tick of the main thread runs every task that is due. */
    public void tick() {
        tick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.next > tick || !tasks.contains(t)) {
                continue;
            }
            // A period of zero runs once here, whereas Bukkit repeats it every tick.
            if (t.period > 0) {
                t.next += t.period;
            } else {
                tasks.remove(t);
            }
            try {
                t.task.run();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "A task threw an exception", e);
            }
        }
    }

    private static final class Task {
        final int id;
        final Runnable task;
        final long period;
        long next;

        Task(int id, Runnable task, long next, long period) {
            this.id = id;
            this.task = task;
            this.next = next;
            this.period = period;
        }
    }
}
