// Stand-in for the Bukkit 1.8.8 API: a player hits another.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Has no damage amount, unlike the real event's getDamage.
 */
public class EntityDamageByEntityEvent extends Event {
    private final Player damager;
    private final Player entity;

    public EntityDamageByEntityEvent(Player damager, Player entity) {
        this.damager = damager;
        this.entity = entity;
    }

    public Player getDamager() {
        return damager;
    }

    public Player getEntity() {
        return entity;
    }
}
