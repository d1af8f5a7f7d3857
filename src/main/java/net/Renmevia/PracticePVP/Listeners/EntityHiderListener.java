/*
 * Restricts item drops and bow shots according to the player's status in getPlayers().Jugadores.
 * Dropping is cancelled unless the player is in DUEL or COOLDOWN, and shooting is cancelled unless
 * the player is in DUEL. Only a player in COOLDOWN is told why the shot was blocked, and bows
 * fired by non-player entities are not affected.
 */
package net.Renmevia.PracticePVP.Listeners;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Variables.IPlayer;
import net.Renmevia.PracticePVP.Variables.PlayerStatus;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

public class EntityHiderListener implements Listener {

    private PracticePVP plugin;

    public EntityHiderListener(PracticePVP pl) {
        plugin = pl;
    }

    @EventHandler
    public void PlayerItemDrop(PlayerDropItemEvent e) {
        IPlayer ip = plugin.getPlayers().Jugadores.get(e.getPlayer());
        // A player in SPAWN, for example, cannot drop items.
        if (ip.getStatus() != PlayerStatus.DUEL && ip.getStatus() != PlayerStatus.COOLDOWN) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void PlayeruseBow(EntityShootBowEvent e) {
        if (e.getEntity() instanceof Player) {
            IPlayer ip = plugin.getPlayers().Jugadores.get(e.getEntity());
            if (ip.getStatus() != PlayerStatus.DUEL) {
                e.setCancelled(true);
                if (ip.getStatus() == PlayerStatus.COOLDOWN) {
                        ((Player) e.getEntity()).sendMessage("§cYou cant' use bows before the duel!");
                }

            }

        }
    }
}
