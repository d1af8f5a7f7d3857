/*
 * Opens a stored inventory, chosen by the command's one argument, for the player who ran it, first
 * adding the player's name to plugin.Chismoso; console senders and other argument counts get no
 * response.
 */
package net.Renmevia.PracticePVP.Commands;

import net.Renmevia.PracticePVP.PracticePVP;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InventoryCMD implements CommandExecutor {

    private PracticePVP plugin;

    public InventoryCMD(PracticePVP pl) {
        plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        if (cs instanceof Player) {
            Player p = (Player) cs;
            if (args.length == 1) {
                if (plugin.Inventarios.containsKey(args[0])) {
                    // The name is added before the inventory opens.
                    plugin.Chismoso.add(p.getName());
                    p.openInventory(plugin.Inventarios.get(args[0]));
                } else {
                    p.sendMessage("§cInventory not found..");
                }
            }
        }
        // Returning true even on bad input keeps Bukkit from printing the usage message.
        return true;
    }
}
