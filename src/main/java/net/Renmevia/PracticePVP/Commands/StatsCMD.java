/*
 * Shows ranked and unranked games played and global Elo from getEloScore. It reports on the
 * sending player, or on another named player when the sender has practice.stats.other and getp
 * finds the name; failing either, the sender's own stats appear. Console senders get no output,
 * and the method always returns true.
 */
package net.Renmevia.PracticePVP.Commands;

import net.Renmevia.PracticePVP.PracticePVP;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCMD implements CommandExecutor {

    private PracticePVP plugin;

    public StatsCMD(PracticePVP pl) {
        plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        if (cs instanceof Player) {
            Player p = (Player) cs;
            // The argument count must be exactly one; with two arguments the sender sees their own
            // stats.
            if (args.length == 1 && p.hasPermission("practice.stats.other") && plugin.getp(args[0]) != null) {
                p = plugin.getp(args[0]);
            }

            cs.sendMessage("§e§l§m------[§r §6Stats§7: §2" + p.getName() + " §e§l§m]------");
            cs.sendMessage("");

            cs.sendMessage("                  §eRanked Played§7: §a" + plugin.getEloScore().getRanked(p));
            cs.sendMessage("                  §eUnranked Played§7: §a" + plugin.getEloScore().getUnRanked(p));
            cs.sendMessage("                  §aElo Global§7: §e" + plugin.getEloScore().getEloGlobal(p));
            cs.sendMessage("");
        }
        return true;

    }

}
