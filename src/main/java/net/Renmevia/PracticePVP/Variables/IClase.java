/*
 * Holds one class's menu icon and data value, default kit, kit-editor layout and two player lists:
 * a waiting queue and a list of players in a fight. checkMatch puts a player in the queue and
 * tries to pair them. Unranked play pairs the first two queued players at once. Ranked play starts
 * a task that runs each second and looks for a queued player inside an elo window that widens over
 * time. Pairing moves both players from Queue to Figh through addinFigh, registers a Match under
 * the first player's UUID and starts it.
 */
package net.Renmevia.PracticePVP.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.Renmevia.PracticePVP.PracticePVP;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class IClase {
	protected String Name;
	protected Material Icon;
	protected int Data_;
	protected IKit DefaultKit;
	protected List<Player> Queue;
	protected List<Player> Figh;
	protected ItemStack[] Kiteditor;
	protected boolean Editable;

	public IClase(String name, Material icon, Integer data_, IKit defaultKit, ItemStack[] kiteditor, boolean editable) {
		this.Name = name;
		this.Icon = icon;
		this.Data_ = data_;
		this.DefaultKit = defaultKit;
		this.Kiteditor = kiteditor;
		this.Editable = editable;
		this.Figh = new ArrayList<Player>();
		this.Queue = new ArrayList<Player>();
	}

	/**
	 * Builds a placeholder class: an empty 36-slot inventory and 4-slot armor kit numbered 0 and
	 * marked created, a chest icon, editing turned off, and a kit editor taken from a new 54-slot
	 * inventory with nothing in it.
	 */
	public IClase(String name) {
		ItemStack[] inv = new ItemStack[36];
		for (int x = 0; x < inv.length; x++) {
			inv[x] = null;
		}
		Inventory Kitedit = Bukkit.createInventory(null, 54);
		ItemStack[] arm = new ItemStack[4];
		for (int j = 0; j < arm.length; j++) {
			arm[j] = null;
		}

		this.Name = name;
		this.Icon = Material.CHEST;
		this.Data_ = 0;
		IKit ik = new IKit(inv, arm, name, 0, "§bDefault kit " + name, true);
		this.DefaultKit = ik;
		this.Kiteditor = Kitedit.getContents();
		this.Editable = false;
		this.Figh = new ArrayList<Player>();
		this.Queue = new ArrayList<Player>();
	}

	public void SetIcon(Material m, int data) {
		this.Icon = m;
		this.Data_ = data;
	}

	public void setKiteditor(ItemStack[] Kiteditor) {
		this.Kiteditor = Kiteditor;
	}

	public void setDefaultKit(IKit DefaultKit) {
		this.DefaultKit = DefaultKit;
	}

	public void setEditable(boolean editable) {
		this.Editable = editable;
	}

	public List<Player> getQueue() {
		return Queue;
	}

	public List<Player> getFigh() {
		return Figh;
	}

	public boolean isEditable() {
		return Editable;
	}

	public Material getIcon() {
		return Icon;
	}

	public int getData_() {
		return Data_;
	}

	public IKit getDefaultKit() {
		return DefaultKit;
	}

	public ItemStack[] getKiteditor() {
		return Kiteditor;
	}

	public String getQueueCount() {
		if (Queue.size() < 1) {
			return "0";
		}

		return "" + Queue.size();
	}

	public String getFighCount() {
		if (Figh.size() < 1) {
			return "0";
		}

		return "" + Figh.size();
	}

	public void addinQueue(Player player) {
		Queue.add(player);
	}

	public void removeinQueue(Player player) {
		Queue.remove(player);
	}

	/**
	 * Removing from Queue first keeps a player from sitting in both lists; if the player is not
	 * queued, the remove changes nothing.
	 */
	public void addinFigh(Player player) {
		Queue.remove(player);
		Figh.add(player);
	}

	public void checkMatch(PracticePVP pl, IPlayer ip) {
		addinQueue(ip.getPlayer());
		if (ip.isRanked()) {
			pl.getClases().updateInventariosRanked();

			// elo rounded down to the nearest hundred
			int rating = pl.getEloScore().getEloClase(ip.getPlayer(), ip.getClase()) / 100 * 100;
			// With 1479 elo the rating becomes 1400, so the first message shows 1200 -> 1600.
			ip.getPlayer().sendMessage(
					("&eSearching in elo range &a[" + (rating - 200) + " -> " + (rating + 200) + "]").replaceAll("&",
							"§"));
			// Per-search state: range is the half-width of the window, i counts seconds since the
			// last widening, and maxRange marks that the lower bound has reached zero.
			BukkitRunnable runnable = new BukkitRunnable() {
				int range = 200;
				int i;
				boolean maxRange = false;

				public void run() {
					// If the player left the queue some other way, the else branch stops the
					// search.
					if (Queue.contains(ip.getPlayer())) {
						for (Iterator<Player> iterator = Queue.iterator(); iterator.hasNext();) {
							Player ps = iterator.next();
							IPlayer ips = pl.getPlayers().Jugadores.get(ps);
							// Both bounds are inclusive; the rounded rating is compared with each
							// candidate's exact elo for that candidate's own clase.
							if (rating - range <= pl.getEloScore().getEloClase(ps, ips.getClase())) {
								if (rating + range >= pl.getEloScore().getEloClase(ps, ips.getClase())) {
									// The searching player is in the same queue, so it must be
									// skipped rather than matched with itself.
									if (ip == ips) {
										continue;
									}
									// Cancelling first stops the task from running again after
									// this pairing; the return leaves the loop at once.
									cancel();
									addinFigh(ip.getPlayer());
									addinFigh(ps);
									Match match = new Match(ip.getPlayer(), ps, pl);
									pl.Matchs.put(ip.getPlayer().getUniqueId(), match);
									String MatchFound = " &a%clase% &eranked match found: &a%player1%(%elo1%) &evs &a%player2%(%elo2%)";
									MatchFound = MatchFound.replaceAll("%clase%", ip.getClase())
											.replaceAll("%player1%", ip.getPlayer().getName())
											.replaceAll("%elo1%", "" +
													pl.getEloScore().getEloClase(ip.getPlayer(), ip.getClase()));
									MatchFound = MatchFound.replaceAll("%player2%", ps.getName()).replaceAll("%elo2%",
											"" + pl.getEloScore().getEloClase(ps, ips.getClase()));
									ip.getPlayer().sendMessage(
											MatchFound.replaceAll("%player%", ps.getName()).replaceAll("&", "§"));
									ps.sendMessage(MatchFound.replaceAll("%player%", ip.getPlayer().getName())
											.replaceAll("&", "§"));
									match.Start();
									pl.getClases().updateInventariosRanked();
									return;
								}
							}
						}
						// Every 5 seconds the window grows by 50. With rating 1400 it takes 24
						// widenings (120 s) for range to reach 1400, which sets maxRange; with
						// rating 200 the first widening to 250 already sets it.
						i += 1;
						if (!maxRange) {
							if (i == 5) {
								range += 50;
								if (rating - range <= 0) {
									maxRange = true;
								}
								ip.getPlayer().sendMessage(
										"§eSearching in elo range §a[" + (rating - range) + " -> " + (rating + range) + "]");
								i = 0;
							}
						} else {
							// Once maxRange is set, i keeps counting from 0, so the player is
							// dropped 5 seconds later, sent back to spawn with the join items, and
							// the task stops.
							if (i % 5 == 0) {
								ip.getPlayer().sendMessage("§cCouldn't find a game, removing you from the %clase% queue!"
										.replaceAll("%clase%", ip.getClase()));
								ip.setStatus(PlayerStatus.SPAWN);
								removeinQueue(ip.getPlayer());
								pl.GiveItemsJoin(ip.getPlayer());
								pl.getClases().updateInventariosRanked();
								cancel();
							}
						}
					} else {
						cancel();
						pl.getClases().updateInventariosRanked();
						return;
					}
				}
			};
			runnable.runTaskTimer(pl, 0L, 20L);

		} else {
			pl.getClases().updateInventariosUnRanked();
			// Queue order decides the pair; with fewer than two players nothing happens until a
			// later checkMatch call.
			if (Queue.size() >= 2) {
				Player p1 = Queue.get(0);
				Player p2 = Queue.get(1);
				if (p1 != null && p2 != null) {
					addinFigh(p1);
					addinFigh(p2);
					Match match = new Match(p1, p2, pl);
					pl.Matchs.put(p1.getUniqueId(), match);
					match.Start();
					pl.getClases().updateInventariosUnRanked();
					p1.sendMessage(("&eStarting duel against &a%player%").replaceAll("%player%", p2.getName())
							.replaceAll("&", "§"));
					p2.sendMessage(("&eStarting duel against &a%player%").replaceAll("%player%", p1.getName())
							.replaceAll("&", "§"));

				}
			}
		}
	}

	/**
	 * Returns the first player in the online collection, or null when nobody is online.
	 */
	private Player getFOP() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			return p;
		}
		return null;
	}

	/**
	 * Takes the player out of Figh only; Queue is left unchanged.
	 */
	public void removefromFigth(Player p) {
		Figh.remove(p);
	}

}
