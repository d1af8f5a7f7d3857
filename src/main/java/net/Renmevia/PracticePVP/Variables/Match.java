/*
 * Runs one duel between two players. The constructor looks up both player records and takes a
 * random arena. Start teleports them, resets their state and gear, and begins a countdown on a
 * repeating sync task. EndMacth is then called with the player whose side ends the match: it
 * updates scores, stores inventories and sends the other player back to spawn after a delay. It
 * also frees the arena. The scheduler task id kept in ID is shared by iniciar and EndMacth, so an
 * ended match also stops a countdown still running.
 */
package net.Renmevia.PracticePVP.Variables;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Utils.EntityHider;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffect;

public class Match {
	protected IPlayer P1;
	protected IPlayer P2;
	protected IArena Arena;
	protected PracticePVP plugin;
	/**
	 * ID holds the repeating countdown task id so it can be cancelled. timer counts down the
	 * remaining seconds of the countdown.
	 */
	protected int ID,timer,timer2;
	protected boolean comenzo;
	protected EntityHider eh;
	/**
	 * Both players must already be in the Jugadores map; the arena is marked taken with
	 * setLibre(false), and EndMacth sets it back to true.
	 */
	public Match(Player player1, Player player2, PracticePVP pvp){
		this.plugin = pvp;

		this.P1 = plugin.getPlayers().Jugadores.get(player1);
		this.P2 = plugin.getPlayers().Jugadores.get(player2);
		 
		this.Arena = plugin.getArenas().getRandomArena();
		plugin.getArenas().Arenas.get(Arena.Name).setLibre(false);
		
	}
	public void Start(){
		Bukkit.getServer().getConsoleSender().sendMessage("Arena:"+this.getArena().Name+" p1:"+this.P1.getPlayer().getName()+" p2:"+this.P2.getPlayer().getName());
		this.P1.getPlayer().teleport(this.Arena.Pos1,PlayerTeleportEvent.TeleportCause.PLUGIN);
		this.P2.getPlayer().teleport(this.Arena.Pos2,PlayerTeleportEvent.TeleportCause.PLUGIN);
		
		this.giveKits(this.P1);
		this.giveKits(this.P2);
		
		this.iniciar();
		
	}
	/**
	 * Clears the inventory and all armour slots first, so only kit items remain. Slot 0 gets the
	 * class default kit. Each created kit numbered kitn goes one slot later, so kit 1 lands in
	 * slot 2.
	 */
	public void giveKits(IPlayer ip){
		ip.getPlayer().getInventory().clear();
		ip.getPlayer().getInventory().setBoots(null);
		ip.getPlayer().getInventory().setLeggings(null);
		ip.getPlayer().getInventory().setChestplate(null);
		ip.getPlayer().getInventory().setHelmet(null);
		ip.getPlayer().updateInventory();
		
		ip.getPlayer().getInventory().setItem(0, plugin.getClases().Main.get(ip.Clase).getDefaultKit().getItemMatch());
		for(int kitn:ip.getKits().keySet()){
			IKit kit = ip.getKits().get(kitn);
			if(kit.isCreated()){
				ip.getPlayer().getInventory().setItem(kitn+1,kit.getItemMatch());
			}
		}
		// Effects, health, food, game mode and flight are reset so no state from before the match
		// carries into the duel.
		for (PotionEffect pe : ip.getPlayer().getActivePotionEffects()) 
		{
			ip.getPlayer().removePotionEffect(pe.getType());
		}
		ip.getPlayer().setMaxHealth(20);
		ip.getPlayer().setHealth(20);
		ip.getPlayer().setFoodLevel(20);
		ip.getPlayer().setGameMode(GameMode.SURVIVAL);
		ip.getPlayer().setAllowFlight(false);
		ip.getPlayer().setFlying(false);
		
	}
	private void iniciar(){
		this.timer = 5;
		comenzo = false;
			// Runs every 20 ticks (one second) after a first 20-tick delay. With timer 5, players
			// see 5, 4, 3, 2 and 1. On the sixth run they are set to DUEL and the task cancels
			// itself.
			ID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
				
				@Override
				public void run(){
					// Status stays COOLDOWN for every countdown tick, and DUEL is set only once
					// timer reaches 0.
					if(timer > 0){
						P1.setStatus(PlayerStatus.COOLDOWN);
						P1.getPlayer().playSound(P1.getPlayer().getLocation(), Sound.NOTE_PIANO, 10, 2);
						P2.setStatus(PlayerStatus.COOLDOWN);
						P2.getPlayer().playSound(P2.getPlayer().getLocation(), Sound.NOTE_PIANO, 10, 2);
						

						String matchcooldown = "&aStarting in &e%time% &aseconds!";
						// replaceAll fills in the seconds left and turns "&" into the "§"
						// colour-code character.
						P1.getPlayer().sendMessage(matchcooldown.replaceAll("%time%", timer+"").replaceAll("&", "§"));
						P1.getPlayer().playSound(P1.getPlayer().getLocation(), Sound.NOTE_PIANO, 10, 1);
						
						P2.getPlayer().sendMessage(matchcooldown.replaceAll("%time%", timer+"").replaceAll("&", "§"));
						P2.getPlayer().playSound(P2.getPlayer().getLocation(), Sound.NOTE_PIANO, 10, 1);
						
						timer--;

					}else{
						// If either player went offline during the countdown, the task is
						// cancelled without setting DUEL.
						if(P1.getPlayer().isOnline() && P2.getPlayer().isOnline()){
							String MatchStart = "&aDuel starting now!";
							P1.setStatus(PlayerStatus.DUEL);
							P2.setStatus(PlayerStatus.DUEL);
							P1.getPlayer().sendMessage(MatchStart.replaceAll("&","§"));
							P2.getPlayer().sendMessage(MatchStart.replaceAll("&","§"));
	
							plugin.getServer().getScheduler().cancelTask(ID);
						}else{
							plugin.getServer().getScheduler().cancelTask(ID);
						}
					}
				}
				
			}, 20L, 20L);
	}
	
	public IPlayer getP1() {
		return P1;
	}
	public IPlayer getP2() {
		return P2;
	}
	public IArena getArena(){
		return this.Arena;
	}
	/**
	 * Cancelling ID here stops the countdown if the match ends before the duel starts.
	 */
	public void EndMacth(Player p){
		plugin.Matchs.remove(p.getUniqueId());
		plugin.getServer().getScheduler().cancelTask(ID);
		
		IPlayer ip = plugin.getPlayers().Jugadores.get(p);
		ip.setStatus(PlayerStatus.SPAWN);
		if(ip.isRanked()){
			plugin.getClases().Ranked.get(ip.getClase()).removefromFigth(p);
		}else{
			plugin.getClases().UnRanked.get(ip.getClase()).removefromFigth(p);
		}
		
		P1.getPlayer().setFireTicks(0);
		P2.getPlayer().setFireTicks(0);
		
		// Score updates run only for players still online, while removal from the class fight list
		// happens either way.
		if(P1.Ranked){
			if(P1.getPlayer().isOnline()){
				plugin.getEloScore().updateRanked(P1.getPlayer());
			}
			plugin.getClases().Ranked.get(P1.getClase()).removefromFigth(P1.getPlayer());
		}else{
			if(P1.getPlayer().isOnline()){
				plugin.getEloScore().updateUnRanked(P1.getPlayer());
			}
			plugin.getClases().UnRanked.get(P1.getClase()).removefromFigth(P1.getPlayer());
		}
		
		if(P2.Ranked){
			if(P2.getPlayer().isOnline()){
				plugin.getEloScore().updateRanked(P2.getPlayer());
			}
			plugin.getClases().Ranked.get(P2.getClase()).removefromFigth(P2.getPlayer());
		}else{
			if(P2.getPlayer().isOnline()){
				plugin.getEloScore().updateUnRanked(P2.getPlayer());
			}
			plugin.getClases().UnRanked.get(P2.getClase()).removefromFigth(P2.getPlayer());
		}
		
		
		// The player who is not p receives msgEndMatch and, when ranked, TranferEloScore from p.
		// That player also gets the delayed teleport; the boolean passed to storeInv is true for
		// p's side.
		if(p == P1.getPlayer()){
			plugin.msgEndMatch(P2.getPlayer(), p);
			//Transfer the points for elo
			if(P2.isRanked()){
				plugin.getEloScore().TranferEloScore(P2.getPlayer(), p);
			}
			//Put their inventory in the correct inventory
			
			plugin.storeInv(P1.getPlayer(), true);
			plugin.storeInv(P2.getPlayer(), false);
				// Any exception from setStatus is ignored, so the remaining end-of-match steps
				// still run.
				try {
					P1.setStatus(PlayerStatus.SPAWN);
				} catch (Exception e) {}
				try {
					P2.setStatus(PlayerStatus.SPAWN);
				} catch (Exception e) {}
			
			DelayTeleport(P2.getPlayer());
			plugin.Matchs.remove(P1.getPlayer().getUniqueId());
			//Free up the arena
			plugin.getArenas().Arenas.get(this.Arena.Name).setLibre(true);
		}else{
			plugin.msgEndMatch(P1.getPlayer(), p);
			//Transfer the points for elo
			if(P1.isRanked()){
				plugin.getEloScore().TranferEloScore(P1.getPlayer(), p);
			}
			
			plugin.storeInv(P1.getPlayer(), false);
			plugin.storeInv(P2.getPlayer(), true);
			
			//Remove both players from the match list
			plugin.Matchs.remove(P2.getPlayer().getUniqueId());
			plugin.Matchs.remove(P1.getPlayer().getUniqueId());
			
				try {
					P1.setStatus(PlayerStatus.SPAWN);
				} catch (Exception e) {}
				try {
					P2.setStatus(PlayerStatus.SPAWN);
				} catch (Exception e) {}
			
			DelayTeleport(P1.getPlayer());
			plugin.Matchs.remove(P1.getPlayer().getUniqueId());
			plugin.getArenas().Arenas.get(this.Arena.Name).setLibre(true);
		}
		
		// removefromMatch takes both players out of the fight lists, then the ranked or unranked
		// class inventories are refreshed based on P1's ranked flag.
		plugin.getArenas().Arenas.get(this.Arena.Name).setLibre(true);
		removefromMatch();
		
		if(P1.isRanked()){
			plugin.getClases().updateInventariosRanked();
		}else{
			plugin.getClases().updateInventariosUnRanked();
		}

	}
	/**
	 * The spawn teleport waits 100 ticks (five seconds). Effects, health, food, mode and flight
	 * are reset at once, and the target's match entry is removed at once too.
	 */
	private void DelayTeleport(final Player target){
		Bukkit.getScheduler().scheduleSyncDelayedTask( plugin, new Runnable() {

		     @Override

		     public void run() {   	
					target.teleport(plugin.getConfiguration().GetSpawn("Spawn"),PlayerTeleportEvent.TeleportCause.COMMAND);
		     }

		}, 100L);
		
		for (PotionEffect pe : target.getActivePotionEffects()) 
		{
			target.removePotionEffect(pe.getType());
		}
		
		target.setMaxHealth(20);
		target.setHealth(20);
		target.setFoodLevel(20);
		target.setGameMode(GameMode.SURVIVAL);
		target.setAllowFlight(false);
		target.setFlying(false);
		plugin.Matchs.remove(target.getUniqueId());
	}
	/**
	 * Each player goes to the Ranked or UnRanked class map according to their own ranked flag,
	 * keyed by their class.
	 */
	private void removefromMatch(){
		
		//removing from the fight
		if(P1.isRanked()){
			plugin.getClases().Ranked.get(P1.getClase()).removefromFigth(P1.getPlayer());
		}else{
			plugin.getClases().UnRanked.get(P1.getClase()).removefromFigth(P1.getPlayer());
		}
		
		if(P2.isRanked()){
			plugin.getClases().Ranked.get(P2.getClase()).removefromFigth(P2.getPlayer());
		}else{
			plugin.getClases().UnRanked.get(P2.getClase()).removefromFigth(P2.getPlayer());
		}
	}

}
