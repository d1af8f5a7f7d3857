/*
 * Enforces a per-player cooldown on throwing ender pearls and shows the remaining time in the held
 * pearl's name. The expire map holds each player's cooldown end time in milliseconds; the interact
 * handler sets it on a right-click throw and refuses throws while it lies in the future. A timer
 * every two ticks renames the held pearl with the countdown during a cooldown and otherwise clears
 * custom names from pearls in the inventory. Quit and kick handlers drop players from the map.
 */
package net.Renmevia.PracticePVP.Managers;

import java.util.HashMap;
import java.util.Map;

import net.Renmevia.PracticePVP.PracticePVP;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderPearlManager implements Listener {

    private Map<Player, Long> expire = new HashMap<>();
    private PracticePVP plugin;

    public EnderPearlManager(PracticePVP pl) {
        plugin = pl;
        // Delay and period are 2 ticks, so the countdown text refreshes about ten times a second.
        new BukkitRunnable() {
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (isCooldownActive(player)) {
                        UpdateEP(player);
                    } else {
                        if (player.getInventory().contains(Material.ENDER_PEARL)) {
                            Updateinv(player);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 2L, 2L);
    }


    /**
     * Clamped at 0, so an expired entry reads as 0 rather than a negative value.
     */
    public long getMillisecondLeft(Player player) {
        if (expire.containsKey(player)) {
            return Math.max(expire.get(player) - System.currentTimeMillis(), 0);
        }
        return 0;
    }


    public boolean isCooldownActive(Player player) {
        if (expire.containsKey(player)) {
            if (System.currentTimeMillis() < expire.get(player)) {
                return true;
            }
        }
        return false;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent playerQuitEvent) {
        // Removing the entry stops the map holding Player objects for players who left.
        expire.remove(playerQuitEvent.getPlayer());
    }

    @EventHandler
    public void onPlayerKick(PlayerKickEvent playerKickEvent) {
        expire.remove(playerKickEvent.getPlayer());
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        Action action = e.getAction();
        if (!e.hasItem()) {
            return;
        }
        if (!(e.getItem().getType() == Material.ENDER_PEARL)) {
            return;
        }
        // Only right clicks throw pearls, so left clicks neither start nor check the cooldown.
        if ((action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK)) {
            Player player = e.getPlayer();

            if (isCooldownActive(player)) {
                // Denies the use so the pearl is not thrown, and puts the remaining time into the
                // configured message.
                e.setUseItemInHand(Event.Result.DENY);
                e.getPlayer().sendMessage(plugin.getConfiguration().enderpearlcooldownmsg.replaceAll("%seconds%", toSeconds(getMillisecondLeft(player))).replaceAll("&", "§"));
                return;
            }

            // Starts the cooldown only if no other handler has already denied the use, so a
            // blocked throw does not start one.
            if (e.useItemInHand() == Event.Result.DEFAULT || e.useItemInHand() == Event.Result.ALLOW) {
                expire.put(player, System.currentTimeMillis() + plugin.getConfiguration().enderpearlcooldownDuration);
            }
        }
    }

    /**
     * Formats with one decimal in the default locale: 1234 ms gives 1.2.
     */
    public String toSeconds(Long m) {
        float sec = m / 1000.0f;
        return String.format("%1$.1f", sec);
    }

    public void UpdateEP(Player p) {
        ItemStack is = p.getItemInHand();
        // Only the pearl in hand gets the countdown name.
        if (is == null || is.getType() != Material.ENDER_PEARL) {
            return;
        }
        if (isCooldownActive(p)) {
            ItemMeta im = is.getItemMeta();
            im.setDisplayName(plugin.getConfiguration().enderpearlitemdisplay.replaceAll("%cooldown%", toSeconds(getMillisecondLeft(p))).replaceAll("&", "§"));
            is.setItemMeta(im);
        } else {
            if (is.getItemMeta().hasDisplayName()) {
                ItemMeta im = is.getItemMeta();
                im.setDisplayName("");
                is.setItemMeta(im);
            }

        }
    }

    /**
     * Strips custom names from every pearl in the inventory, which covers pearls that kept a
     * countdown name after leaving the hand.
     */
    public void Updateinv(Player p) {
        for (ItemStack is : p.getInventory()) {
            if (is == null) {
                continue;
            }
            if (is.getItemMeta().hasDisplayName()) {
                if (is.getType() == Material.ENDER_PEARL) {
                    ItemMeta im = is.getItemMeta();
                    im.setDisplayName("");
                    is.setItemMeta(im);
                }
            }
        }
    }
}
