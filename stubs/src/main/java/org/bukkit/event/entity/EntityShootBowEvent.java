// Stand-in for the Bukkit 1.8.8 API: a player shoots a bow.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityShootBowEvent extends Event {
    private final Player entity;

    public EntityShootBowEvent(Player entity) {
        this.entity = entity;
    }

    public Player getEntity() {
        return entity;
    }
}
