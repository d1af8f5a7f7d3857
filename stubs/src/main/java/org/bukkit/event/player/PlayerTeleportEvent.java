// Stand-in for the Bukkit 1.8.8 API: a player is teleported.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    private final TeleportCause cause;

    public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
        super(player, from, to);
        this.cause = cause;
    }

    public TeleportCause getCause() {
        return cause;
    }

    /**
     * The real enum has more causes, such as portals.
     */
    public enum TeleportCause {
        PLUGIN, COMMAND, ENDER_PEARL
    }
}
