/*
 * Main class of a Bukkit PvP practice plugin. onEnable builds the config, arena, class, inventory,
 * player and ELO managers, with the first three reading YAML files in the data folder, then wires
 * the command executors and listeners. It then registers each online player and sends them to
 * spawn with lobby items. Public maps shared with other classes hold matches, inventory snapshots
 * and requests. The helpers reset a player's hotbar for lobby, queue or spectating, tear down a
 * leaving player's queue, match and spectators, and keep death-screen inventory snapshots for two
 * minutes behind clickable chat links.
 */
package net.Renmevia.PracticePVP;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Renmevia.PracticePVP.Commands.AcceptCMD;
import net.Renmevia.PracticePVP.Commands.ArenaCMD;
import net.Renmevia.PracticePVP.Commands.ClasesCMD;
import net.Renmevia.PracticePVP.Commands.DuelCMD;
import net.Renmevia.PracticePVP.Commands.ELOCMD;
import net.Renmevia.PracticePVP.Commands.InventoryCMD;
import net.Renmevia.PracticePVP.Commands.PracticeCMD;
import net.Renmevia.PracticePVP.Commands.StatsCMD;
import net.Renmevia.PracticePVP.Commands.TopCMD;
import net.Renmevia.PracticePVP.Listeners.EntityHiderListener;
import net.Renmevia.PracticePVP.Listeners.PlayerListener;
import net.Renmevia.PracticePVP.Managers.Arenas;
import net.Renmevia.PracticePVP.Managers.Clases;
import net.Renmevia.PracticePVP.Managers.Config;
import net.Renmevia.PracticePVP.Managers.EloScore;
import net.Renmevia.PracticePVP.Managers.EnderPearlManager;
import net.Renmevia.PracticePVP.Managers.InventoryManager;
import net.Renmevia.PracticePVP.Managers.Players;
import net.Renmevia.PracticePVP.Utils.EnchantGlow;
import net.Renmevia.PracticePVP.Utils.EntityHider;
import net.Renmevia.PracticePVP.Utils.JsonBuilder;
import net.Renmevia.PracticePVP.Variables.IClase;
import net.Renmevia.PracticePVP.Variables.IItemStack;
import net.Renmevia.PracticePVP.Variables.IPlayer;
import net.Renmevia.PracticePVP.Variables.Match;
import net.Renmevia.PracticePVP.Variables.PlayerStatus;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PracticePVP extends JavaPlugin implements Listener{

	/**
	 * Resolved against the plugin data folder and handed to the Config, Arenas and Clases
	 * constructors in onEnable.
	 */
	private final File externalArenasFile = new File(getDataFolder(), "Arenas.yml");
	private final File externalClasesFile = new File(getDataFolder(), "Clases.yml");
	private final File externalConfigFile = new File(getDataFolder(), "config.yml");
	
	private Arenas arenas;
	private Clases clases;
	private Players Players;
	private Config config;
	private EloScore eloScore;
	private InventoryManager im;
	
	/**
	 * Keyed by UUID, but getMacth finds a player's match by scanning all values, not by key.
	 */
	public Map<UUID,Match> Matchs = new HashMap<UUID,Match>();
	/**
	 * Snapshots keyed by player name, written by storeInv and dropped two minutes later; the
	 * /inventory links built in msgEndMatch refer to these names.
	 */
	public Map<String,Inventory> Inventarios = new HashMap<String,Inventory>();
	public List<String> Chismoso = new ArrayList<String>();
	public Map<Player,Match> request = new HashMap<Player,Match>();
	/**
	 * Set to this at the start of onEnable; PlayerLeave and the scheduled tasks use it as the
	 * plugin reference.
	 */
	private PracticePVP plugin;
	/**
	 * Per-player deadline in epoch milliseconds before which PuedeUsar refuses the player.
	 */
	private Map<Player, Long> InteractDelay = new HashMap<Player, Long>();
	protected EntityHider eh;
	
	@Override
	public void onEnable(){
	  // Any exception from the glow setup is caught, so the plugin still enables without it.
	  try{
		  EnchantGlow.getGlow();
	  }catch(Exception e){
		  
	  }
	  plugin = this;
	  // Config is built first because the online-player loop below needs its spawn and join items.
	  config = new Config(this,externalConfigFile);
	  arenas = new Arenas(this,externalArenasFile);
	  clases = new Clases(this,externalClasesFile);
	  im = new InventoryManager(this);
	  Players = new Players(this);
	  eloScore = new EloScore(this);
	  
	  getCommand("practice").setExecutor(new PracticeCMD(this));
	  getCommand("class").setExecutor(new ClasesCMD(this));
	  getCommand("arena").setExecutor(new ArenaCMD(this));
	  getCommand("inventory").setExecutor(new InventoryCMD(this));
	  getCommand("duel").setExecutor(new DuelCMD(this));
	  getCommand("accept").setExecutor(new AcceptCMD(this));
	  getCommand("stats").setExecutor(new StatsCMD(this));
	  getCommand("elo").setExecutor(new ELOCMD(this));
	  getCommand("top").setExecutor(new TopCMD(this));
	  

	  Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
	  Bukkit.getPluginManager().registerEvents(new EntityHiderListener(this), this);
	  Bukkit.getPluginManager().registerEvents(new EnderPearlManager(this), this);
	  
	  // Players already online when the plugin enables, as after a reload, get the same setup a
	  // joining player would.
	  for(Player p: Bukkit.getOnlinePlayers()){
		  IPlayer ip = new IPlayer(p,this);
		  getPlayers().Jugadores.put(p, ip);
		  GiveItemsJoin(p);
		  p.teleport(this.getConfiguration().GetSpawn("Spawn"));
	  }
	  Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&'," &e&m---------------------------------"));
	  Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&'," &7Plugin Practice Activado"));
	  Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&'," &7By PluginAuthor"));
	  Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&'," &e&m---------------------------------"));
	}

	/**
	 * Makes every online pair of players visible to each other again, so nobody stays hidden once
	 * the plugin stops.
	 */
	public void onDisable(){
		for(Player p: Bukkit.getOnlinePlayers()){
			for(Player j: Bukkit.getOnlinePlayers()){
				j.showPlayer(p);
				p.showPlayer(j);
			}
		}
	}
	
	public Arenas getArenas(){ return arenas; }
	
	/**
	 * A new instance each call, formatting to one decimal place, for example 12.34 becomes "12.3".
	 */
	public DecimalFormat getDecimalFormat(){
		return new DecimalFormat("0.0");
	}
	
	/**
	 * Reads Bukkit's own config.yml, swapping & for the § colour sign; a missing path yields a
	 * yellow notice naming the path instead of null.
	 */
	public String getString(String path){
	    if(getConfig().contains(path))
	    {
	      return getConfig().getString(path).replace("&", "§");
	    }
	    return ChatColor.translateAlternateColorCodes('&', "&eWe couldn't find the string located in &6" + path + "&e.");
	}
	
	public Clases getClases(){ return clases; }
	
	public Players getPlayers(){ return Players; }
	
	public EntityHider hider(){ return eh; }
	
	public Config getConfiguration(){ return config; }
	
	public EloScore getEloScore(){ return eloScore; }
	
	/**
	 * Colours the name by whether the spawn is set, for example a set "Spawn" gives "§aSpawn" and
	 * an unset one "§cSpawn".
	 */
	public String ExisteSpawn(String name){
		String x = "";
		Location loc = this.getConfiguration().GetSpawn(name);
		if(loc != null){
			x = "§a"+name;
		}else{
			x = "§c"+name;
		}
		return x;
	}
	
	/**
	 * Wipes contents and armour, then puts the three lobby items at their configured slots; the
	 * keys "Edit-Kits", "Un-Ranked" and "Ranked" must exist in ItemsJoin. updateInventory pushes
	 * the change to the client.
	 */
	public void GiveItemsJoin(Player p){
		p.getInventory().clear();
		p.getInventory().setBoots(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setHelmet(null);
		IItemStack iis = this.getConfiguration().ItemsJoin.get("Edit-Kits");
		p.getInventory().setItem(iis.getSlot(), iis.getItemStack());
		
		iis = this.getConfiguration().ItemsJoin.get("Un-Ranked");
		p.getInventory().setItem(iis.getSlot(), iis.getItemStack());
		
		iis = this.getConfiguration().ItemsJoin.get("Ranked");
		p.getInventory().setItem(iis.getSlot(), iis.getItemStack());
		
	    p.updateInventory();
	}
	
	public void GiveItemsQuee(Player p){
		p.getInventory().clear();
		p.getInventory().setBoots(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setHelmet(null);
		IItemStack iis = this.getConfiguration().ItemsJoin.get("Leave-Queue");
		IPlayer ip = this.getPlayers().Jugadores.get(p);
		// Cloned so filling in the class name does not alter the shared configured item; for
		// example "Leave %clase%" with class "Archer" becomes "Leave Archer".
		ItemStack is = iis.getItemStack().clone();
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(is.getItemMeta().getDisplayName().replaceAll("%clase%", ip.getClase()));
		is.setItemMeta(im);
		p.getInventory().setItem(iis.getSlot(), is);
		
	    p.updateInventory();
	}

	/**
	 * Requires the player to be registered in Jugadores with a spectate target set, since that
	 * target's name fills %player% in the item and the message.
	 */
	public void GiveItemsSpectate(Player p){
		p.getInventory().clear();
		p.getInventory().setBoots(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setHelmet(null);
		IItemStack iis = this.getConfiguration().ItemsJoin.get("Leave-spectate");
		IPlayer ip = this.getPlayers().Jugadores.get(p);
		ItemStack is = iis.getItemStack().clone();
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(is.getItemMeta().getDisplayName().replaceAll("%player%", ip.getSpectate().getName()));
		is.setItemMeta(im);
		p.getInventory().setItem(iis.getSlot(), is);
		
	    p.updateInventory();
	    // Creative mode with flight lets the spectator move freely around the match.
	    p.setGameMode(GameMode.CREATIVE);
	    p.setAllowFlight(true);
		p.setFlying(true);
	    p.sendMessage("&eNow spectating &6%player%&e. Right click the orange dye to leave spectator mode.".replaceAll("%player%", ip.getSpectate().getName()).replaceAll("&", "§"));
	}
	
	/**
	 * Compares Player references and returns the first match with p as either side, or null.
	 */
	public Match getMacth(Player p){
		for(Match m: Matchs.values()){
			if(m.getP1().getPlayer() == p || m.getP2().getPlayer() == p){
				return m;
			}
		}
		return null;
	}
	
	/**
	 * Spectators are released first, then a queued player leaves the class queue and a player in
	 * COOLDOWN or DUEL has their match ended. The class is looked up in the Ranked or UnRanked map
	 * by the player's ranked flag; if it is not found, neither queue nor match is touched.
	 */
	public void PlayerLeave(final Player p){
		IPlayer ip = this.getPlayers().Jugadores.get(p);
		for(Player spectator: ip.getSpectators()){
			spectator.sendMessage("&cYou left spectator mode.".replaceAll("%player%", ip.getClase()).replaceAll("&", "§"));
			spectator.setGameMode(GameMode.SURVIVAL);
			spectator.setFlying(false);
			spectator.setAllowFlight(false);
			this.plugin.getPlayers().Jugadores.get(spectator).setStatus(PlayerStatus.SPAWN);
			spectator.teleport(this.plugin.getConfiguration().GetSpawn("Spawn"));
			this.plugin.GiveItemsJoin(spectator);
			this.plugin.getPlayers().Jugadores.get(spectator).remSpectator(p);
		}
		
		IClase ic = null;
		if(ip.isRanked()){
			ic = this.getClases().Ranked.get(ip.getClase());
		}else{
			ic = this.getClases().UnRanked.get(ip.getClase());
		}
		if(ic != null){
			if(ip.getStatus() == PlayerStatus.QUEUE){
				ip.setStatus(PlayerStatus.SPAWN);
				ic.removeinQueue(p);
			}else if(ip.getStatus() == PlayerStatus.COOLDOWN || ip.getStatus() == PlayerStatus.DUEL){
				Match m = this.getMacth(p);
				if(m != null){
					m.EndMacth(p);
				}
			}
		}
		
		// The IPlayer record is removed 40 ticks (about two seconds) later, so code running during
		// that window can still look it up.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
			public void run() {
				PracticePVP.this.Players.Jugadores.remove(p);
			}
		},40);
	}
	
	/**
	 * Copies the player's inventory into a 54-slot chest titled with their name, moving the main
	 * rows 9 to 35 into slots 0 to 26 (slot 9 lands in 0) and the hotbar into 27 to 35 (slot 0
	 * lands in 27). Armour goes to 36 to 39 and health, food and potion items to 48 to 50.
	 */
	public void storeInv(final Player ply,boolean dead){
		Inventory inv = Bukkit.createInventory(null, 54, ply.getName());
		PlayerInventory pinv = ply.getInventory();
		// Main inventory rows go first, the hotbar is placed below them
		for (int i = 9; i <= 35; i++) {
			inv.setItem(i - 9, pinv.getContents()[i]);
		}
		for (int i = 0; i <= 8; i++) {
			inv.setItem(i + 27, pinv.getContents()[i]);
		}
		inv.setItem(36, pinv.getHelmet());
		inv.setItem(37, pinv.getChestplate());
		inv.setItem(38, pinv.getLeggings());
		inv.setItem(39, pinv.getBoots());
		
		inv.setItem(48, this.getConfiguration().getPlayerHealth(ply,dead));
		inv.setItem(49, this.getConfiguration().getPlayerFood(ply));
		inv.setItem(50, this.getConfiguration().getPlayerPotion(ply));
		
		// Replaces any earlier snapshot; the two-argument remove later only deletes this exact
		// inventory, so a newer snapshot stored meanwhile survives. 20*60*2 is 2400 ticks, two
		// minutes at 20 ticks per second.
		Inventarios.put(ply.getName(), inv);
		new BukkitRunnable() {
			@Override
			public void run() {
				Inventarios.remove(ply.getName(), inv);
			}
		}.runTaskLater(this, 20*60*2);
	}

	/**
	 * The clickable line is built by splitting the format on spaces and only tokens holding a
	 * placeholder are kept. The %death% and %killer% tokens get hover text and a click that runs
	 * /inventory with that name. Here all three tokens qualify, giving "§6Inventories (Click to
	 * view): §eloser, §ewinner. ".
	 */
	public void msgEndMatch(final Player winner,final Player loser){
	    String ClickInfo = "&aClick to view inventory %player%";
	    String PlayerDeadth = "%death% was slain by %killer%";
	    String winermsg = "&6Winner: &e%player%";
	    String ViewInvFormat = "%text% &e%death%, &e%killer%.";
	    String ViewInvText = "&6Inventories (Click to view):";
	    JsonBuilder ViewInvlmsg = new JsonBuilder("");
		for(String s: ViewInvFormat.split(" ")){
			if(s.contains("%death%")){
				ViewInvlmsg.withText(s.replaceAll("%death%", loser.getName()).replaceAll("&", "§")+" ").withHoverEvent(JsonBuilder.HoverAction.SHOW_TEXT, ClickInfo.replaceAll("&", "§").replaceAll("%player%", loser.getName())).withClickEvent(JsonBuilder.ClickAction.RUN_COMMAND, "/inventory "+loser.getName());
			}else if(s.contains("%killer%")){
				ViewInvlmsg.withText(s.replaceAll("%killer%", winner.getName()).replaceAll("&", "§")+" ").withHoverEvent(JsonBuilder.HoverAction.SHOW_TEXT, ClickInfo.replaceAll("&", "§").replaceAll("%player%", winner.getName())).withClickEvent(JsonBuilder.ClickAction.RUN_COMMAND, "/inventory "+winner.getName());
			}else if(s.contains("%text%")){
				ViewInvlmsg.withText(s.replaceAll("%text%", ViewInvText).replaceAll("&", "§")+" ");
			}
		}
		winner.sendMessage(PlayerDeadth.replaceAll("%death%", loser.getName()).replaceAll("%killer%", winner.getName()).replaceAll("&", "§"));
		winner.sendMessage(winermsg.replaceAll("%player%", winner.getName()).replaceAll("&", "§"));
		ViewInvlmsg.sendJson(winner);
		loser.sendMessage(PlayerDeadth.replaceAll("%death%", loser.getName()).replaceAll("%killer%", winner.getName()).replaceAll("&", "§"));
		loser.sendMessage(winermsg.replaceAll("%player%", winner.getName()).replaceAll("&", "§"));
		ViewInvlmsg.sendJson(loser);
		// Checked five ticks later, so the winner only gets the logout notice if the loser is by
		// then offline.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
			public void run() {
				if(!loser.isOnline()){
					winner.sendMessage("&e%player% was killed for logging out.".replaceAll("%player%", loser.getName()).replaceAll("&", "§"));
				}
			}
		},5);
	}

	/**
	 * p2 gets a message whose click runs /accept with p's name, and the text names p's current
	 * class.
	 */
	public void SendRequest(Player p,Player p2){
		  String ClickInfoRequest = "&a/accept %player% (Requests expire in 10 seconds)";
		  ClickInfoRequest = ClickInfoRequest.replaceAll("%player%", p.getName()).replaceAll("&", "§");
		  String RequestText = "&a%player% &ehas requested to duel you with &2%clase%&e! Click &ethis message to accept.";
		  RequestText = RequestText.replaceAll("%clase%", this.getPlayers().Jugadores.get(p).getClase()).replaceAll("%player%", p.getName()).replaceAll("&", "§");
          JsonBuilder builder = new JsonBuilder("");
          builder.withText(RequestText).withHoverEvent(JsonBuilder.HoverAction.SHOW_TEXT, ClickInfoRequest).withClickEvent(JsonBuilder.ClickAction.RUN_COMMAND, "/accept "+p.getName());
          builder.sendJson(p2);
	}
	
	/**
	 * Case-insensitive linear scan of online players; returns null when no one matches.
	 */
	public Player getp(String name){
		for(Player p: Bukkit.getOnlinePlayers()){
			if(p.getName().equalsIgnoreCase(name)){
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Throttles interactions: the first call, or any call after the deadline, sets a new deadline
	 * InteractDelay seconds ahead and allows it. With a delay of 1, a click at 0 ms is allowed and
	 * sets 1000 ms. One at 500 ms is refused without moving the deadline, and one at 1001 ms is
	 * allowed; the comparison is strict, so 1000 ms exactly is refused.
	 */
	public boolean PuedeUsar(Player p){
		if(!InteractDelay.containsKey(p)){
			InteractDelay.put(p, (System.currentTimeMillis() + (getConfiguration().InteractDelay*1000)));
			return true;
		}else{
			if(System.currentTimeMillis() > InteractDelay.get(p)){
				InteractDelay.put(p, (System.currentTimeMillis() + (getConfiguration().InteractDelay*1000)));
				return true;
			}else{
				p.sendMessage("§cDon't spam click things");
				return false;
			}
		}
	}

	public InventoryManager getIm(){
		return im;
	}
}
