/*
 * Prints a per-class Elo table for the sending player, or for the player named in the single
 * argument when the sender holds practice.elo.other and getp resolves that name. If either check
 * fails, the sender's own stats are shown without any notice. One line is printed per key of
 * getClases().Main, and console senders receive nothing.
 */
package net.Renmevia.PracticePVP.Commands;

import net.Renmevia.PracticePVP.PracticePVP;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ELOCMD implements CommandExecutor {

    private PracticePVP plugin;

    public ELOCMD(PracticePVP pl) {
        plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        if (cs instanceof Player) {
            Player p = (Player) cs;
            if (args.length == 1 && p.hasPermission("practice.elo.other") && plugin.getp(args[0]) != null) {
                p = plugin.getp(args[0]);
            }

            cs.sendMessage("§e§l§m------[§r §6Elo Stats§7: §2" + p.getName() + " §e§l§m]------");
            cs.sendMessage("");

            for (String s : plugin.getClases().Main.keySet()) {
                cs.sendMessage("                  §e" + s + "§7: §a" + plugin.getEloScore().getEloClase(p, s));
            }

            cs.sendMessage("");
            return true;
        }

        return true;

    }

}
