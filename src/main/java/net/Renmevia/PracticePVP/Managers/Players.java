/*
 * Builds and saves per-player kits for a named class by delegating all storage to the plugin's
 * getIm() object, and keeps a map from online players to their IPlayer state. GetKits calls
 * leerKit for slots 1 through 5. leerKit asks getIm() whether a slot was created, and only then
 * loads the slot's name, inventory and armor.
 */
package net.Renmevia.PracticePVP.Managers;

import java.util.HashMap;
import java.util.Map;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Variables.IKit;
import net.Renmevia.PracticePVP.Variables.IPlayer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Players {

    private PracticePVP plugin;
    private YamlConfiguration config = new YamlConfiguration();
    /**
     * Keyed by Player and public, so other classes read and write it directly.
     */
    public Map<Player, IPlayer> Jugadores = new HashMap<>();

    public Players(PracticePVP pl) {
        plugin = pl;
    }

    public Map<Integer, IKit> GetKits(Player p, String ClaseName) {
        Map<Integer, IKit> Kits = new HashMap<>();
        for (int x = 1; x <= 5; x++) {
            IKit Kit = leerKit(p, x, ClaseName);
            if (Kit != null) {
                Kits.put(x, Kit);
            }
        }
        return Kits;
    }

    public void GuardarKit(Player p, int kit, String clase, String KitName, boolean created) {
        // Stores the inventory first, then writes the slot's name and created flag.
        plugin.getIm().invtoSQl(p, clase, kit);
        plugin.getIm().updateKITS(p, clase, kit, KitName, created);
    }

    public void RenombrarKit(Player p, IPlayer ip, String KitName, IKit ik) {
        // The slot and class come from ip rather than ik, and the stored created status is read
        // back and passed through so that renaming leaves it unchanged.
        plugin.getIm().updateKITS(p, ip.getClase(), ip.getKitEdit(), KitName, plugin.getIm().getkitStatus(p, ip.getClase(), ip.getKitEdit()));
    }

    public IKit leerKit(Player p, int kit, String clase) {
        ItemStack[] inv = new ItemStack[36];
        ItemStack[] arm = new ItemStack[4];
        boolean Created = plugin.getIm().getkitStatus(p, clase, kit);
        // Example: class "Archer" and slot 2 give "Custom Archer kit 2". Uncreated slots keep this
        // name along with empty arrays of 36 inventory and 4 armor slots.
        String KitName = "Custom " + clase + " kit " + kit;
        if (Created) {
            KitName = plugin.getIm().getkitName(p, clase, kit);
            inv = plugin.getIm().getinvkit(p, clase, kit);
            arm = plugin.getIm().getArmorkit(p, clase, kit);
        }
        return new IKit(inv, arm, clase, kit, KitName, Created);
    }

}
