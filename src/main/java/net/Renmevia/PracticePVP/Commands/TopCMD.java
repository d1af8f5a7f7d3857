/*
 * Sends the player a header followed by one line per entry of getEloScore().TopEloS, printing each
 * value in the key iteration order of that map. Console senders get nothing, and the command
 * always returns true.
 */
package net.Renmevia.PracticePVP.Commands;

import net.Renmevia.PracticePVP.PracticePVP;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TopCMD implements CommandExecutor {
    
    private PracticePVP plugin;

    public TopCMD(PracticePVP pl) {
        plugin = pl;
    }
    
    @Override
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        if (cs instanceof Player) {
            Player p = (Player) cs;
            // The header mixes & and § codes; replaceAll turns both kinds into §.
            p.sendMessage("&e&l&m------[&r &6TopElo§7: §aGlobal &e&l&m]------".replaceAll("&", "§"));
            p.sendMessage("");
        for (int x: plugin.getEloScore().TopEloS.keySet()) {
              p.sendMessage("          " + plugin.getEloScore().TopEloS.get(x));
            }
        
            p.sendMessage("");
            return true;
        }
        return true;
    }
}
