/*
 * Handles the duel command. A player names an online opponent. When that opponent is not the
 * sender and both have SPAWN status, the opponent is stored as P2 on the sender's player record,
 * and the "Duel" inventory from getClases is opened for the sender. Console senders get no reply,
 * and onCommand always returns true, so Bukkit never prints the command's usage text.
 */
package net.Renmevia.PracticePVP.Commands;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Variables.PlayerStatus;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DuelCMD implements CommandExecutor {

    private PracticePVP plugin;

    public DuelCMD(PracticePVP pl) {
        plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        if (cs instanceof Player) {
            Player p = (Player) cs;
            if (args.length == 1) {
                Player p2 = null;

                String p2name = args[0];
                // This is a linear scan that stops at the first case-insensitive match, so "steve"
                // finds an online player named Steve.
                for (Player pt : Bukkit.getOnlinePlayers()) {
                    if (pt.getName().equalsIgnoreCase(p2name)) {
                        p2 = pt;
                        break;
                    }

                }
                if (p2 == null) {
                    p.sendMessage("§cPlayer not found.");
                    return true;
                }

                // Naming yourself fails the p2 != p check and falls through to the not-in-spawn
                // message below.
                if (p2 != null && p2 != p && plugin.getPlayers().Jugadores.get(p).getStatus() == PlayerStatus.SPAWN && plugin.getPlayers().Jugadores.get(p2).getStatus() == PlayerStatus.SPAWN) {

                    plugin.getPlayers().Jugadores.get(p).setP2(p2);
                    p.openInventory(plugin.getClases().getInv("Duel"));
                    return true;
                }
                p.sendMessage("§cEither you or that player is not in spawn!");

            } else {
                // Any argument count other than one ends up here, including two or more arguments.
                p.sendMessage("&cToo few arguments.".replaceAll("&", "§"));
                p.sendMessage("&c/duel <player>".replaceAll("&", "§"));

            }
        }
        return true;
    }
}
