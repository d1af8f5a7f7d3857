/*
 * Keeps per-player plugin state for one Bukkit player. This includes a status that starts at
 * SPAWN, the chosen Clase, a kit edit number and rename and ranked flags. It also holds a second
 * player p2, the players spectating this one and the player this one spectates. Kit lookups go
 * through the plugin's player store, keyed by this player and the current Clase.
 */
package net.Renmevia.PracticePVP.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.Renmevia.PracticePVP.PracticePVP;

import org.bukkit.entity.Player;

public class IPlayer {
	protected PracticePVP plugin;
	protected Player p;
	protected Player p2;
	protected PlayerStatus Status;
	protected String Clase;
	protected int KitEdit;
	protected boolean Rename;
	/**
	 * Ranked, p2 and Spectate are not set in the constructor, so they start as false, null and
	 * null.
	 */
	protected boolean Ranked;
	protected List<Player> spectators = new ArrayList<Player>();
	protected Player Spectate;

	public IPlayer(Player player, PracticePVP pl) {
		this.plugin = pl;
		this.p = player;
		this.Status = PlayerStatus.SPAWN;
		this.Clase = "";
		this.KitEdit = 0;
		this.Rename = false;
	}

	public Map<Integer, IKit> getKits() {
		// Uses the current Clase, so calling setClase first changes which kits come back.
		return plugin.getPlayers().GetKits(p, getClase());
	}

	public String getClase() {
		return Clase;
	}

	public PlayerStatus getStatus() {
		return Status;
	}

	public void setClase(String clase) {
		this.Clase = clase;
	}

	public void setStatus(PlayerStatus status) {
		this.Status = status;
	}

	public Player getPlayer() {
		return p;
	}

	public int getKitEdit() {
		return KitEdit;
	}

	public void setKitEdit(int kitEdit) {
		this.KitEdit = kitEdit;
	}

	public boolean isRename() {
		return Rename;
	}

	public void setRename(boolean rename) {
		this.Rename = rename;
	}

	public boolean isRanked() {
		return Ranked;
	}

	public void setRanked(boolean ranked) {
		this.Ranked = ranked;
	}

	public Player getP2() {
		return p2;
	}

	public void setP2(Player p2) {
		this.p2 = p2;
	}

	public Player getSpectate() {
		return Spectate;
	}

	public void setSpectate(Player spectate) {
		this.Spectate = spectate;
	}

	public void addSpectator(Player spectator) {
		// ArrayList allows duplicates, so adding the same spectator twice stores two entries.
		spectators.add(spectator);
	}

	public void remSpectator(Player spectator) {
		// Removes only the first matching entry; it does nothing if the player is absent.
		spectators.remove(spectator);
	}
	
	public List<Player> getSpectators(){
		// Returns the live list, not a copy.
		return spectators;
	}

}
