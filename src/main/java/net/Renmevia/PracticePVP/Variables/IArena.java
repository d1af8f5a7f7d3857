/*
 * Holds one arena's setup and live state: its name, two locations, a spectator location, an
 * enabled flag, the players inside it and the libre flag. The name-only constructor leaves every
 * location null and the arena disabled. The full constructor takes all of these values from the
 * caller. Both start with an empty player list and libre set to true.
 */
package net.Renmevia.PracticePVP.Variables;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class IArena {
	protected String Name;
	protected Location Pos1;
	protected Location Pos2;
	protected Location PosSpect;
	protected boolean Enabled;
	protected List<Player> players;
	protected boolean libre;

	public IArena(String name) {
		this.Name = name;
		this.Pos1 = null;
		this.Pos2 = null;
		this.PosSpect = null;
		this.Enabled = false;
		// Each arena gets its own list; getPlayers hands out this same list, so callers add and
		// remove players on it directly.
		this.players = new ArrayList<Player>();
		this.libre = true;
	}

	public IArena(String name, Location pos1, Location pos2, Location posSpect, boolean enabled) {
		this.Name = name;
		this.Pos1 = pos1;
		this.Pos2 = pos2;
		this.PosSpect = posSpect;
		this.Enabled = enabled;
		this.players = new ArrayList<Player>();
		this.libre = true;
	}

	public String getName() {
		return Name;
	}

	public List<Player> getPlayers() {
		return players;
	}

	public Location getPos1() {
		return Pos1;
	}

	public Location getPos2() {
		return Pos2;
	}

	public Location getPosSpect() {
		return PosSpect;
	}

	public boolean isEnabled() {
		return Enabled;
	}

	public void setEnabled(boolean enabled) {
		this.Enabled = enabled;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setPos1(Location pos1) {
		this.Pos1 = pos1;
	}

	public void setPos2(Location pos2) {
		this.Pos2 = pos2;
	}

	public void setPosSpect(Location posSpect) {
		this.PosSpect = posSpect;
	}

	public boolean isLibre() {
		return libre;
	}

	public void setLibre(boolean libre) {
		this.libre = libre;
	}
}
