// Stand-in for the Bukkit 1.8.8 API: an event handed to the listeners; a cancelled event changes nothing.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
