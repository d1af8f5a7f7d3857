/*
 * Admin command with two paths: no arguments prints a help header, and "spawn" routes to _spawn.
 * That method either lists the stored Spawn and Editor points or records the sender's current
 * location as one of them. Permission practice.spawns gates both the help line and the spawn
 * subcommand, and & colour codes are turned into § through c before sending.
 */
package net.Renmevia.PracticePVP.Commands;

import net.Renmevia.PracticePVP.PracticePVP;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PracticeCMD implements CommandExecutor {
    
    private PracticePVP plugin;

    public PracticeCMD(PracticePVP pl) {
        plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String alias, String[] args) {
        
        // display help
        if (args.length == 0) {
            cs.sendMessage(c("&e&l&m------[ &6PracticePvP &a2.0 &e&l&m]------"));
            cs.sendMessage(c("&2Commands:"));
            if ( cs.hasPermission( "practice.spawns" ) ) {
                cs.sendMessage(c("&e- &6/practice spawn &e- &aSetSpawn and SpawnEditor"));
            }
            
            cs.sendMessage("");
            return true;        
        }
         
        // spawn setters
        if (args[0].equalsIgnoreCase("spawn") && hasCommandPermission(cs, "practice.spawns", c("&aSetSpawn and SpawnEditor"))) {
            if (_spawn(cs, args)) {
                return true;
            } 
        }
        
        // Reached for any unknown first argument or a denied spawn; returning false lets Bukkit
        // show the usage text for the command.
        return false;     
    }

    private boolean hasCommandPermission( CommandSender cs, String sPerm, String sAction ) {
        
        // return true if user has permission
        if ( cs.hasPermission( sPerm ) ) {
            return true;
            
        // explain to user they don't have permission to do this
        } else {
            cs.sendMessage(c("&cNo Permission."));
            return false;
        }    
    }    
    
    private boolean _spawn(CommandSender cs, String[] args) {

        // show help to user
        if (args.length < 2) {

            cs.sendMessage(c("&e&l&m------[ &6PracticePvP &a2.0 &e&l&m]------"));
            cs.sendMessage(c("&2Spawns:"));
            cs.sendMessage("");

            // Show user the configured spawn points
            cs.sendMessage(c("§9--------- Spawns --------- "));
            cs.sendMessage(c("&6- " + plugin.ExisteSpawn("Spawn")));
            cs.sendMessage(c("&6- " + plugin.ExisteSpawn("Editor")));
            
            cs.sendMessage("");
            return true;

        } else if (!(cs instanceof Player)) {
            cs.sendMessage("§cError!");
            return true;
        }
        
        Player p = (Player) cs;
        String subcomando = args[1];
        // Matching ignores case, so "/practice spawn editor" sets Editor; any other word changes
        // nothing and still returns true.
        if (subcomando.equalsIgnoreCase("Spawn")) {
            plugin.getConfiguration().AddSpawn("Spawn", p);
            p.sendMessage(c("&aSpawn location set!"));
        }

        if (subcomando.equalsIgnoreCase("Editor")) {
            plugin.getConfiguration().AddSpawn("Editor", p);
            p.sendMessage(c("&aEditor location set!"));
        }
        
        return true;
        
    }

    // color minecraft messages
    private String c(String s) {
        // "&aHi" becomes "§aHi"; every ampersand is replaced, including any meant as plain text.
        return s.replaceAll("&", "§");
    }
    
    
}
