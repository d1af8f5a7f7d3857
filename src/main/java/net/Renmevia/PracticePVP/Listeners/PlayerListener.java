/*
 * Keeps a practice-duel server in order by reacting to Bukkit player events, using the per-player
 * IPlayer records held in plugin.getPlayers().Jugadores, which PlayerJoin creates and the other
 * handlers read. The PlayerStatus of each record (SPAWN, QUEUE, EDIT, DUEL, COOLDOWN, SPECTATE)
 * decides which clicks, items, moves, commands, food changes and hits are allowed. Hotbar items
 * open menus, and menu clicks set the class, queue mode, kit slot or duel request. Several
 * handlers change the status before teleporting the player, so that PlayerTeleport hands out or
 * clears items to match the new state.
 */
package net.Renmevia.PracticePVP.Listeners;

import java.util.Map;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Utils.EntityHider;
import net.Renmevia.PracticePVP.Variables.IClase;
import net.Renmevia.PracticePVP.Variables.IItemStack;
import net.Renmevia.PracticePVP.Variables.IKit;
import net.Renmevia.PracticePVP.Variables.IPlayer;
import net.Renmevia.PracticePVP.Variables.Match;
import net.Renmevia.PracticePVP.Variables.PlayerStatus;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Registered as a Bukkit listener. Every handler except PlayerJoin expects the player to already
 * have an entry in Jugadores. Only onFoodLevelChangeEvent checks for a missing entry.
 */
public class PlayerListener implements Listener {
	/**
	 * Shared plugin instance, used to reach the player, class, arena, configuration and Elo
	 * stores.
	 */
	private PracticePVP plugin;

	EntityHider eh;

	public PlayerListener(PracticePVP pl) {
		plugin = pl;
	}

	/**
	 * Sets up a joining player. It refreshes their Elo record, builds a fresh IPlayer and stores
	 * it under the Player key, which replaces any entry already there, and then sends them to the
	 * configured "Spawn" point.
	 */
	@EventHandler
	public void PlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		plugin.getEloScore().checkPlayer(p);
		IPlayer ip = new IPlayer(p, plugin);
		plugin.getPlayers().Jugadores.put(p, ip);
		p.teleport(plugin.getConfiguration().GetSpawn("Spawn"));
	}

	/**
	 * While an IPlayer has its rename flag set (set by the KitManager rename slots), the next chat
	 * line is used as the new name of the kit numbered by getKitEdit(), with a colour prefix
	 * added. The event is cancelled so the name is not broadcast as chat.
	 */
	@EventHandler
	public void PlayerEdit(AsyncPlayerChatEvent e) {

		Player p = e.getPlayer();
		IPlayer ip = this.plugin.getPlayers().Jugadores.get(p);
		if (ip.isRename()) {
			String KitName = e.getMessage();
			this.plugin.getPlayers().RenombrarKit(p, ip, "§b" +KitName,
					ip.getKits().get(ip.getKitEdit()));
			// The %name% placeholder is filled with replace rather than replaceAll. Player-typed
			// text containing '$' or '\' would otherwise be read as regex replacement syntax. The
			// final '&' to '§' pass also applies to the typed name.
			String kitrename = ("&6Custom %clase% kit %number% &arenamed to: &6%name%");
			kitrename = kitrename
					.replaceAll("%number%", ip.getKitEdit() + "")
					.replaceAll("%clase%", ip.getClase())
					.replace("%name%", KitName).replaceAll("&", "§");
			p.sendMessage(kitrename);
			// Clearing the flag right away means only one chat message is taken as the name.
			ip.setRename(false);
			e.setCancelled(true);
		}

	}
	
	/**
	 * Handles every right-click action. Soup healing is the one case that falls to the final else.
	 * Every other case runs through an ordered chain where the first matching branch wins:
	 * queue-leave item, spectator-leave item, join/menu item, editor blocks, then potion, pearl
	 * and kit-book rules.
	 */
	@EventHandler
	public void PlayerInteract(PlayerInteractEvent e){
		Player p = e.getPlayer();
		double health = ((Damageable) p).getHealth();
		double maxhealth = ((Damageable) p).getMaxHealth();
		IPlayer ip = this.plugin.getPlayers().Jugadores.get(p);
		// Soup healing only applies while fighting; everything else is handled here
		if ((ip.getStatus() != PlayerStatus.DUEL) && (ip.getStatus() != PlayerStatus.COOLDOWN)
				|| (e.getAction() != Action.RIGHT_CLICK_BLOCK)
				&& (e.getAction() != Action.RIGHT_CLICK_AIR)
				|| (p.getItemInHand().getType() != Material.MUSHROOM_SOUP)
				|| (health == 20.0D) || (health + 1.0D > 20.0D)) {
			// A queue item is matched against the player's current class. Leaving is only done
			// when the status is QUEUE, so the item does nothing in other states.
			if(e.hasItem() && plugin.getConfiguration().isItemQueue(e.getItem(),ip.getClase()) && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)){
				IClase ic;
				String Mode = "";
				// The ranked flag set when the player joined the queue picks both the class table
				// to leave and the mode word shown in the message.
				if(ip.isRanked()){
					ic = plugin.getClases().Ranked.get(ip.getClase());
					Mode ="Ranked";
				}else{
					ic = plugin.getClases().UnRanked.get(ip.getClase());
					Mode ="Un Ranked";
				}
				if(ic != null){
					if(ip.getStatus() == PlayerStatus.QUEUE){
						// The status is set to SPAWN before the join items are given and the queue
						// menus are refreshed, so the refreshed ranked or unranked inventories no
						// longer count this player.
						ip.setStatus(PlayerStatus.SPAWN);
						ic.removeinQueue(p);
						p.sendMessage("&eRemoved from the %mode% &a%clase% &equeue.".replaceAll("%mode%", Mode).replaceAll("%clase%", ip.getClase()).replaceAll("&", "§"));
						plugin.GiveItemsJoin(p);
						if(ip.isRanked()){
							plugin.getClases().updateInventariosRanked();
						}else{
							plugin.getClases().updateInventariosUnRanked();
						}
					}
				}
			}
			//SPECTATOR STUFF
			else if(e.hasItem() && ip.getStatus() == PlayerStatus.SPECTATE && plugin.getConfiguration().isItemSpectate(e.getItem(),ip.getSpectate()) && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)){
					// Leaving spectator mode resets the game mode and flight, and sets SPAWN
					// before teleporting, so PlayerTeleport also hands out the join items. The
					// player is then removed from the spectated player's spectator list.
					p.sendMessage("&cYou left spectator mode.".replaceAll("%player%", ip.getClase()).replaceAll("&", "§"));
					p.setGameMode(GameMode.SURVIVAL);
					p.setFlying(false);
					p.setAllowFlight(false);
					ip.setStatus(PlayerStatus.SPAWN);
					p.teleport(plugin.getConfiguration().GetSpawn("Spawn"));
					plugin.GiveItemsJoin(p);
					plugin.getPlayers().Jugadores.get(ip.getSpectate()).remSpectator(p);
				}
			else if(e.hasItem() && plugin.getConfiguration().isItemJoin(e.getItem()) && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)){
				// Cancelled first so the join item's own use never happens. The PuedeUsar gate can
				// then stop the action silently.
				e.setCancelled(true);
				if(!plugin.PuedeUsar(p)){
					return;
				}
				ItemStack is = e.getItem();
				if(plugin.getConfiguration().isItemRanked(is)){
					// Ranked queues are locked until enough unranked games have been played. With
					// DuelsRequired 10 and 7 unranked games, the player is told both numbers and
					// no menu opens.
					if(plugin.getEloScore().getUnRanked(p) < plugin.getConfiguration().DuelsRequired) {
					String NeedUnranked = "&cYou can't enter a ranked queue until you have played %DuelsRequired% unranked games. &eYou have played %Unranked%";
					p.sendMessage(NeedUnranked.replaceAll("%DuelsRequired%", plugin.getConfiguration().DuelsRequired+"").replaceAll("%Unranked%", plugin.getEloScore().getUnRanked(p)+"").replaceAll("&", "§"));
						return;
					}
				}
				// The configured inventory name tied to the clicked item picks the menu. If
				// nothing is found under that name, no menu opens.
				Inventory inv = plugin.getClases().getInv(plugin.getConfiguration().GetInventoryName(is));
				if(inv != null){
					p.openInventory(inv);
				}
			}
			else if(ip.getStatus() == PlayerStatus.EDIT){
				if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
					if(e.getClickedBlock().getState() instanceof Sign){
						// The status is set to SPAWN before the teleport, so PlayerTeleport gives
						// the join items rather than clearing the inventory.
						ip.setStatus(PlayerStatus.SPAWN);
						ip.setRename(false);
						p.teleport(plugin.getConfiguration().GetSpawn("Spawn"));
					}else if(e.getClickedBlock().getState() instanceof Chest){
						Inventory defaultChest = Bukkit.createInventory(null, 54, ip.getClase());
						defaultChest.setContents(plugin.getClases().Main.get(ip.getClase()).getKiteditor());
						p.openInventory(defaultChest);
					}else if(e.getClickedBlock().getState().getType() == Material.ANVIL){
						// Builds the 36-slot kit manager from the configured template, then lays
						// out four rows of buttons for kits 1 to 5. The slot numbers here must
						// match the slots read by the switch in PlayerClickInventory.
						Inventory KitManager = Bukkit.createInventory(null, 36, plugin.getConfiguration().ItemsInventory.get("KitManager").getName().replaceAll("%clase%", ip.getClase()));
						KitManager.setContents(plugin.getConfiguration().ItemsInventory.get("KitManager").getContents());
						Map<Integer,IKit> Kits = ip.getKits();
						for(int x = 1; x <= 5; x++){
							IItemStack temp = plugin.getConfiguration().InventoryItems.get("KitSave");

							ItemStack is = temp.getItemStack().clone();
							ItemMeta im = is.getItemMeta();
							String Name = "Custom "+ip.getClase()+" kit "+(x);
							if(Kits.containsKey(x)){
								Name = Kits.get(x).getName();
							}
							im.setDisplayName(im.getDisplayName().replace("%name%", Name));
							is.setItemMeta(im);
							
							// Save buttons go in slots 0, 2, 4, 6 and 8 (for x=3, 3*2-2=4). The
							// x==1 branch gives the same slot 0 as the general formula.
							if(x == 1)
								KitManager.setItem(x-1, is);
							else
								KitManager.setItem((x*2)-2, is);
						}

						for(int x = 1; x <= 5; x++){
							IItemStack temp = plugin.getConfiguration().InventoryItems.get("KitEquip");
							
							ItemStack is = temp.getItemStack().clone();
							ItemMeta im = is.getItemMeta();
							String Name = ip.getClase()+" kit "+(x);
							// Equip, rename and delete buttons are shown only for kits that exist
							// and report isCreated(). A kit that was never saved leaves its slot
							// empty.
							if(Kits.containsKey(x) && Kits.get(x).isCreated()){
								Name = Kits.get(x).getName();
							}else{
								continue;
							}
							im.setDisplayName(im.getDisplayName().replace("%name%", Name));
							is.setItemMeta(im);
							
							// Equip row: x=1 gives 9, and x=2..5 give 2x+7, so the slots are 11,
							// 13, 15 and 17.
							if(x == 1)
								KitManager.setItem(x+8, is);
							else
								KitManager.setItem((x*2)+7, is);
						}

						for(int x = 1; x <= 5; x++){
							IItemStack temp = plugin.getConfiguration().InventoryItems.get("KitRename");
							
							ItemStack is = temp.getItemStack().clone();
							ItemMeta im = is.getItemMeta();
							String Name = ip.getClase()+" kit "+(x);
							if(Kits.containsKey(x) && Kits.get(x).isCreated()){
								Name = Kits.get(x).getName();
							}else{
								continue;
							}
							im.setDisplayName(im.getDisplayName().replace("%name%", Name));
							is.setItemMeta(im);
							
							// Rename row: slots 18, 20, 22, 24 and 26 (2x+16 for x greater than
							// 1).
							if(x == 1)
								KitManager.setItem(x+17, is);
							else
								KitManager.setItem((x*2)+16, is);
						}

						for(int x = 1; x <= 5; x++){
							IItemStack temp = plugin.getConfiguration().InventoryItems.get("KitDelete");
							ItemStack is = temp.getItemStack().clone();
							ItemMeta im = is.getItemMeta();
							String Name = ip.getClase()+" kit "+(x);
							if(Kits.containsKey(x) && Kits.get(x).isCreated()){
								Name = Kits.get(x).getName();
							}else{
								continue;
							}
							im.setDisplayName(im.getDisplayName().replace("%name%", Name));
							is.setItemMeta(im);
							
							// Delete row: slots 27, 29, 31, 33 and 35 (2x+25 for x greater than
							// 1).
							if(x == 1)
								KitManager.setItem(x+26, is);
							else
								KitManager.setItem((x*2)+25, is);
						}

						p.openInventory(KitManager);
					}
					// Every right-click on a block while editing is cancelled, so signs, chests
					// and anvils never carry out their normal use.
					e.setCancelled(true);


				}

			}else	if ((e.getItem() != null) && (e.getItem().getType() == Material.POTION) && (ip.getStatus() != PlayerStatus.DUEL) && (ip.getStatus() != PlayerStatus.COOLDOWN)){
				e.setCancelled(true);
			}
			else if ((e.getItem() != null) && (e.getItem().getType() == Material.ENDER_PEARL) && (ip.getStatus() != PlayerStatus.DUEL)){
				e.setCancelled(true);

			}else if ((e.getItem() != null) && (e.getItem().getType() == Material.ENCHANTED_BOOK) && (ip.getStatus() == PlayerStatus.DUEL || ip.getStatus() == PlayerStatus.COOLDOWN)){
				e.setCancelled(true);

				IKit defaultKit = plugin.getClases().Main.get(ip.getClase()).getDefaultKit();
				if(!plugin.getClases().Main.get(ip.getClase()).getDefaultKit().getItemMatch().equals(e.getItem())) 
				{
					for(IKit kit : ip.getKits().values()) {
						if(e.getItem().equals(kit.getItemMatch())) {
							kit.Equip(p);
							String givekit2 = ("&fGiving you &b%kit% kit");
							// Avoids printing "kit" twice when the kit's own name already contains
							// the word.
							if(kit.getName().contains("kit"))
								givekit2 = ("&fGiving you &b%kit%");
							p.sendMessage(givekit2.replace("%kit%", kit.getName()).replaceAll("&", "§"));
						}
					}
					return;
				}
				defaultKit.Equip(p);
				p.sendMessage(("&fGiving you &e%kit%".replaceAll("%kit%", defaultKit.getName()).replaceAll("&", "§")));
			}
		}else{
			e.setCancelled(true);
			// Soup heals 7 points, capped at the maximum. For example, 15 of 20 goes to 20 and 10
			// goes to 17. The held stack is then replaced with one bowl.
			p.setHealth(health + 7.0D > maxhealth ? maxhealth : health + 7.0D);
			p.getInventory().setItemInHand(new ItemStack(Material.BOWL, 1));
		}
	}
	
	
	
	/**
	 * Sends an inventory click to a branch chosen by the open inventory's title. Each title is
	 * compared to a configured title with %clase% replaced by the player's current class. The
	 * trailing checks after the chain run for all clicks that have not already returned.
	 */
	@EventHandler
	public void PlayerClickInventory(InventoryClickEvent e){
		// Clicks outside any inventory window have no clicked inventory. They are ignored before
		// any lookups.
		if(e.getClickedInventory() == null){
			return;
		}
		Inventory inv = e.getInventory();
		Player p = (Player) e.getWhoClicked();
		IPlayer ip = plugin.getPlayers().Jugadores.get(p);
		if(inv.getName().equals(plugin.getConfiguration().ItemsInventory.get("Edit-Kits").getName().replaceAll("%clase%", ip.getClase())))
		{
			e.setCancelled(true);
			// Only clicks inside the menu itself count. Clicks in the player's own inventory below
			// it stay cancelled and do nothing.
			if(e.getClickedInventory().getName().equals(plugin.getConfiguration().ItemsInventory.get("Edit-Kits").getName().replaceAll("%clase%", ip.getClase())))
			{
				IItemStack iis = plugin.getConfiguration().InventoryItems.get("Edit-Kits");
				String TitleItem = iis.getItemStack().getItemMeta().getDisplayName();
				ItemStack ItemClick = inv.getItem(e.getSlot());
				if(ItemClick != null && ItemClick.hasItemMeta())
				{
					String ItemClickName = ItemClick.getItemMeta().getDisplayName();
					for(String classname : plugin.getClases().Main.keySet()){
						// Class keys use underscores while item titles show spaces, so the
						// template is filled with the spaced form before the contains test.
						String nTitleItem = TitleItem.replace("%clase%", classname.replaceAll("_", " "));
						if(ItemClickName.contains(nTitleItem)){

							ip.setClase(classname);

							// EDIT is set before teleporting to the "Editor" point, so
							// PlayerTeleport empties the inventory and armor on arrival.
							ip.setStatus(PlayerStatus.EDIT);
							p.teleport(plugin.getConfiguration().GetSpawn("Editor"));
							p.sendMessage("&fNow editing kit %clase%".replaceAll("%clase%", ip.getClase()).replaceAll("&", "§"));
							return;
						}
					}
				}
			}
		}else if(inv.getName().equals(plugin.getConfiguration().ItemsInventory.get("Un-Ranked").getName().replaceAll("%clase%", ip.getClase()))){
			e.setCancelled(true);
			// Any match entry stored under this player's UUID is dropped as soon as they use a
			// queue menu.
			plugin.Matchs.remove(p.getUniqueId());
			Inventory InvClick = e.getClickedInventory();
			if((InvClick != null) && (InvClick.getName().equals(plugin.getConfiguration().ItemsInventory.get("Un-Ranked").getName().replaceAll("%clase%", ip.getClase()))) && (InvClick.getItem(e.getSlot()) != null) && (InvClick.getItem(e.getSlot()).getType() != Material.AIR)){
				// getClase maps the clicked item's display name back to a class key. If no class
				// matches, ic is null and nothing happens.
				String ClaseName = this.getClase("Un-Ranked", InvClick.getItem(e.getSlot()));
				IClase ic = plugin.getClases().UnRanked.get(ClaseName);
				if(ic != null){
					// A player already in a queue cannot join another one. They get an error
					// message and their state does not change.
					if (ip.getStatus() == PlayerStatus.QUEUE) {
						p.sendMessage("§cError");
					} else {
						ip.setClase(ClaseName);
						ip.setStatus(PlayerStatus.QUEUE);
						ip.setRanked(false);
						p.closeInventory();
						String msgjoin = "&eAdded to the &a%clase% &e%mode%, please wait for another player.";
						msgjoin = msgjoin.replaceAll("%clase%", ip.getClase()+"");
						msgjoin = msgjoin.replaceAll("%mode%", "Un Ranked").replaceAll("%elo%", plugin.getEloScore().getEloClase(p, ip.getClase())+"");
						msgjoin = msgjoin.replaceAll("&", "§");
						p.sendMessage(msgjoin);
						
						this.plugin.GiveItemsQuee(p);
						// Queue items are given before checkMatch, so a match found at once starts
						// from the queued state.
						ic.checkMatch(plugin, ip);
					}
				}
			}
			
		}
		else if(inv.getName().equals(plugin.getConfiguration().ItemsInventory.get("Ranked").getName().replaceAll("%clase%", ip.getClase())))
		{
			e.setCancelled(true);
			plugin.Matchs.remove(p.getUniqueId());
			Inventory InvClick = e.getClickedInventory();
			if((InvClick != null) && (InvClick.getName().equals(plugin.getConfiguration().ItemsInventory.get("Ranked").getName().replaceAll("%clase%", ip.getClase()))) && (InvClick.getItem(e.getSlot()) != null) && (InvClick.getItem(e.getSlot()).getType() != Material.AIR)){
				String ClaseName = this.getClase("Ranked", InvClick.getItem(e.getSlot()));
				IClase ic = plugin.getClases().Ranked.get(ClaseName);
				if(ic != null){
					if (ip.getStatus() == PlayerStatus.QUEUE) {
						p.sendMessage("§cError");
					} else {
						ip.setClase(ClaseName);
						ip.setStatus(PlayerStatus.QUEUE);
						ip.setRanked(true);
						p.closeInventory();
						String msgjoin = "&eYou joined &a%clase% &e%mode% queue with &a%elo% elo.";
						msgjoin = msgjoin.replaceAll("%clase%", ip.getClase()+"");
						// The ranked join message also shows the player's Elo for the chosen
						// class.
						msgjoin = msgjoin.replaceAll("%mode%", "Ranked").replaceAll("%elo%", plugin.getEloScore().getEloClase(p,ip.getClase())+"");
						msgjoin = msgjoin.replaceAll("&", "§");
						p.sendMessage(msgjoin);
						this.plugin.GiveItemsQuee(p);
						ic.checkMatch(plugin, ip);
					}
				}
			}
			
		}else if(inv.getName().equals(plugin.getConfiguration().ItemsInventory.get("EditDefaultKit").getName().replaceAll("%clase%", ip.getClase()))){
			// Editor inventories stay freely editable
		}else if(inv.getName().equals(plugin.getConfiguration().ItemsInventory.get("EditorChest").getName().replaceAll("%clase%", ip.getClase()))){
			// Editor inventories stay freely editable
		}else if(inv.getName().equals(plugin.getConfiguration().ItemsInventory.get("KitManager").getName().replaceAll("%clase%", ip.getClase()))){
			e.setCancelled(true);
			Inventory InvClick = e.getClickedInventory();
			if((InvClick != null) && (InvClick.getName().equals(plugin.getConfiguration().ItemsInventory.get("KitManager").getName().replaceAll("%clase%", ip.getClase()))) && (InvClick.getItem(e.getSlot()) != null) && (InvClick.getItem(e.getSlot()).getType() != Material.AIR))
			{
				// Slot numbers match the layout built in PlayerInteract: 0-8 save, 9-17 equip,
				// 18-26 rename, 27-35 delete, using even steps.
				switch(e.getSlot()){
				//SAVE
				case 0: 
					String Name = "§eCustom "+ip.getClase()+" kit "+(1);
					p.closeInventory();
					// A save stores the player's current inventory as kit n through GuardarKit
					// with the flag true, under a default "Custom <class> kit n" name.
					plugin.getPlayers().GuardarKit(p, 1, ip.getClase(), Name, true);
					p.sendMessage("&aSaved kit: &6Custom %clase% kit %number%".replaceAll("%clase%", ip.getClase()).replaceAll("%number%", "1").replaceAll("&", "§"));
					break;
				case 2: 
					Name = "§eCustom "+ip.getClase()+" kit "+(2);
					p.closeInventory();
					plugin.getPlayers().GuardarKit(p, 2, ip.getClase(), Name, true);
					p.sendMessage("&aSaved kit: &6Custom %clase% kit %number%".replaceAll("%clase%", ip.getClase()).replaceAll("%number%", "2").replaceAll("&", "§"));
					break;
				case 4: 
					Name = "§eCustom "+ip.getClase()+" kit "+(3);
					p.closeInventory();
					plugin.getPlayers().GuardarKit(p, 3, ip.getClase(), Name, true);
					p.sendMessage("&aSaved kit: &6Custom %clase% kit %number%".replaceAll("%clase%", ip.getClase()).replaceAll("%number%", "3").replaceAll("&", "§"));
					break;
				case 6: 
					Name = "§eCustom "+ip.getClase()+" kit "+(4);
					p.closeInventory();
					plugin.getPlayers().GuardarKit(p, 4, ip.getClase(), Name, true);
					p.sendMessage("&aSaved kit: &6Custom %clase% kit %number%".replaceAll("%clase%", ip.getClase()).replaceAll("%number%", "4").replaceAll("&", "§"));
					break;
				case 8: 
					Name = "§eCustom "+ip.getClase()+" kit "+(5);
					p.closeInventory();
					plugin.getPlayers().GuardarKit(p, 5, ip.getClase(), Name, true);
					p.sendMessage("&aSaved kit: &6Custom %clase% kit %number%".replaceAll("%clase%", ip.getClase()).replaceAll("%number%", "5").replaceAll("&", "§"));
					break;
					//EQUIP
				case 9: 
					ip.getKits().get(1).Equip(p);
					p.closeInventory();
					p.sendMessage("&aLoaded kit: &6%kit%".replace("%kit%", ip.getKits().get(1).getName()).replaceAll("&", "§"));
					break;
				case 11: 
					ip.getKits().get(2).Equip(p);
					p.closeInventory();
					p.sendMessage("&aLoaded kit: &6%kit%".replace("%kit%", ip.getKits().get(2).getName()).replaceAll("&", "§"));
					break;
				case 13: 
					ip.getKits().get(3).Equip(p);
					p.closeInventory();
					p.sendMessage("&aLoaded kit: &6%kit%".replace("%kit%", ip.getKits().get(3).getName()).replaceAll("&", "§"));
					break;
				case 15: 
					ip.getKits().get(4).Equip(p);
					p.closeInventory();
					p.sendMessage("&aLoaded kit: &6%kit%".replace("%kit%", ip.getKits().get(4).getName()).replaceAll("&", "§"));
					break;
				case 17: 
					ip.getKits().get(5).Equip(p);
					p.closeInventory();
					p.sendMessage("&aLoaded kit: &6%kit%".replace("%kit%", ip.getKits().get(5).getName()).replaceAll("&", "§"));
					break;
					//RENAME
				case 18: 	
					p.sendMessage("&aType a new name for &6%kit%&a:".replace("%kit%", ip.getKits().get(1).getName()).replaceAll("&", "§"));
					p.closeInventory();
					// Renaming is finished in PlayerEdit. The next chat line becomes the name of
					// the kit number set here.
					ip.setRename(true);
					ip.setKitEdit(1);
					break;
				case 20: 
					p.sendMessage("&aType a new name for &6%kit%&a:".replace("%kit%", ip.getKits().get(2).getName()).replaceAll("&", "§"));
					p.closeInventory();
					ip.setRename(true);
					ip.setKitEdit(2);
					break;
				case 22: 
					p.sendMessage("&aType a new name for &6%kit%&a:".replace("%kit%", ip.getKits().get(3).getName()).replaceAll("&", "§"));
					p.closeInventory();
					ip.setRename(true);
					ip.setKitEdit(3);
					break;
				case 24: 
					p.sendMessage("&aType a new name for &6%kit%&a:".replace("%kit%", ip.getKits().get(4).getName()).replaceAll("&", "§"));
					p.closeInventory();
					ip.setRename(true);
					ip.setKitEdit(4);
					break;
				case 26: 
					p.sendMessage("&aType a new name for &6%kit%&a:".replace("%kit%", ip.getKits().get(5).getName()).replaceAll("&", "§"));
					p.closeInventory();
					ip.setRename(true);
					ip.setKitEdit(5);
					break;
				//DELETE
				case 27: 
					p.closeInventory();
					 Name = "§eCustom "+ip.getClase()+" kit "+(1);
					// Deleting reuses GuardarKit with the flag false and the default name for that
					// kit number.
					plugin.getPlayers().GuardarKit(p, 1, ip.getClase(), Name, false);
					p.sendMessage("&cDeleted kit: &6%kit%".replace("%kit%", ip.getKits().get(1).getName()).replaceAll("&", "§"));
					break;
				case 29: 
					p.closeInventory();
					 Name = "§eCustom "+ip.getClase()+" kit "+(2);
					plugin.getPlayers().GuardarKit(p, 2, ip.getClase(), Name, false);
					p.sendMessage("&cDeleted kit: &6%kit%".replace("%kit%", ip.getKits().get(2).getName()).replaceAll("&", "§"));
					break;
				case 31: 
					p.closeInventory();
					 Name = "§eCustom "+ip.getClase()+" kit "+(3);
					plugin.getPlayers().GuardarKit(p, 3, ip.getClase(), Name, false);
					p.sendMessage("&cDeleted kit: &6%kit%".replace("%kit%", ip.getKits().get(3).getName()).replaceAll("&", "§"));
					break;
				case 33: 
					p.closeInventory();
					 Name = "§eCustom "+ip.getClase()+" kit "+(4);
					plugin.getPlayers().GuardarKit(p, 4, ip.getClase(), Name, false);
					p.sendMessage("&cDeleted kit: &6%kit%".replace("%kit%", ip.getKits().get(4).getName()).replaceAll("&", "§"));
					break;
				case 35: 
					p.closeInventory();
					 Name = "§eCustom "+ip.getClase()+" kit "+(5);
					plugin.getPlayers().GuardarKit(p, 5, ip.getClase(), Name, false);
					p.sendMessage("&cDeleted kit: &6%kit%".replace("%kit%", ip.getKits().get(5).getName()).replaceAll("&", "§"));
					break;
				}
				
				
			}
		}else if(inv.getName().equals(plugin.getConfiguration().ItemsInventory.get("Duel").getName().replaceAll("%clase%", ip.getClase()))){
			e.setCancelled(true);
			Inventory InvClick = e.getClickedInventory();
			if((InvClick != null) && (InvClick.getName().equals(plugin.getConfiguration().ItemsInventory.get("Duel").getName().replaceAll("%clase%", ip.getClase()))) && (InvClick.getItem(e.getSlot()) != null) && (InvClick.getItem(e.getSlot()).getType() != Material.AIR)){
				if(!plugin.PuedeUsar(p)){
					return;
				}
				// Duel requests use the unranked class table and target ip.getP2(), the player set
				// as the duel partner elsewhere.
				String ClaseName = this.getClase("Duel", InvClick.getItem(e.getSlot()));
				IClase ic = plugin.getClases().UnRanked.get(ClaseName);
				if(ic != null){
					if (ip.getStatus() == PlayerStatus.QUEUE) {
						p.sendMessage("§cError");
					} else {
						ip.setClase(ClaseName);
						ip.setStatus(PlayerStatus.QUEUE);
						ip.setRanked(false);
						p.closeInventory();
						// The request is stored in plugin.request under the requesting player, and
						// their inventory is cleared while they wait.
						Match match = new Match(ip.getPlayer(), ip.getP2(), plugin);
						p.sendMessage("&eDuel request sent to &2%player% &ewith &2%clase%".replaceAll("%player%", ip.getP2().getName()).replaceAll("%clase%", ip.getClase()).replaceAll("&", "§"));
						plugin.SendRequest(p, ip.getP2());
						p.getInventory().clear();
						plugin.request.put(p, match);
						// Request expires after about 10 seconds if not accepted
						new BukkitRunnable(){
							int cooldown = 0;
							public void run(){
								if(!plugin.request.containsKey(p)){
									plugin.getArenas().Arenas.get(match.getArena().getName()).setLibre(true);
									cancel();
									return;
								}
								if(cooldown > 10){
									cancel();
									plugin.request.remove(p);
									plugin.getPlayers().Jugadores.get(p).setStatus(PlayerStatus.SPAWN);
									plugin.GiveItemsJoin(p);
									p.sendMessage(("§cDuel request not accepted."));
									plugin.getPlayers().Jugadores.get(p).getP2().sendMessage(("§cTime out to accept this duel."));
									plugin.getArenas().Arenas.get(match.getArena().getName()).setLibre(true);
								}else{
									cooldown++;
								}
							}
						}.runTaskTimer(plugin, 0L, 20L);
					}
				}
			}
			
		}else if(plugin.Chismoso.contains(p.getName())){
			e.setCancelled(true);
				}else if((ip.getStatus() == PlayerStatus.SPECTATE) && (!p.hasPermission("practice.spectate.bypass"))){
					e.setCancelled(true);
				}


			// In the editor, clicking a named potion in a non-player inventory fills every empty
			// or air slot of the player's inventory. Each copy is a clone of that potion whose
			// meta is replaced by a plain potion's meta, so its display name is not carried over.
			if ((ip.getStatus() == PlayerStatus.EDIT) && (e.getClickedInventory() != null)
					&& (e.getClickedInventory().getType() != InventoryType.PLAYER)
					&& (e.getClickedInventory().getItem(e.getSlot()) != null)
					&& (e.getClickedInventory().getItem(e.getSlot()).hasItemMeta())
					&& (e.getClickedInventory().getItem(e.getSlot()).getItemMeta().hasDisplayName())
					&& (e.getClickedInventory().getItem(e.getSlot()).getType() == Material.POTION)) {
				e.setCancelled(true);

				for (int x = 0; x < p.getInventory().getSize(); x++) {
					if ((p.getInventory().getItem(x) == null)
							|| (p.getInventory().getItem(x).getType() == Material.AIR)) {
						ItemStack is = new ItemStack(Material.POTION, 1);
						ItemMeta im = is.getItemMeta();

						is = e.getClickedInventory().getItem(e.getSlot()).clone();
						is.setItemMeta(im);
						p.getInventory().setItem(x, is);
					}
				}


			}
			// A join item can't be moved from the slot it is configured for. Both the slot number
			// and the item itself must match.
			for(IItemStack iis : plugin.getConfiguration().ItemsJoin.values()){
				if((e.getClickedInventory() != null) && (iis.getSlot() == e.getSlot()) && (plugin.getConfiguration().isItemJoin(e.getClickedInventory().getItem(e.getSlot())))){
					e.setCancelled(true);
					return;
				}
			}
			// Queue items for the player's current class are locked wherever they are clicked.
			if((e.getClickedInventory() != null) && (plugin.getConfiguration().isItemQueue(e.getClickedInventory().getItem(e.getSlot()), ip.getClase()))){
				e.setCancelled(true);
			}
		}
	
	/**
	 * Clears the Chismoso mark for the closing player. It also saves the closed inventory's
	 * contents as a class's editor contents whenever its title matches that class's EditorChest
	 * title.
	 */
	@EventHandler
	public void PlayerCloseInventory(InventoryCloseEvent e){
		plugin.Chismoso.remove(e.getPlayer().getName());
		for(String Clasename : plugin.getClases().Main.keySet())
		{
			Inventory inv = e.getInventory();
			String EditorChest = plugin.getConfiguration().ItemsInventory.get("EditorChest").getName().replaceAll("%clase%", Clasename).replaceAll("&", "§");
			if(inv.getName().equals(EditorChest)){
				IClase ic = plugin.getClases().Main.get(Clasename);
				ic.setKiteditor(inv.getContents());
			}
		}
	}

	/**
	 * Refreshes items when a player arrives somewhere: join items in SPAWN, an emptied inventory
	 * and armor in EDIT. It also pulls pearl landings back and brings spectators along.
	 */
	@EventHandler
	public void PlayerTeleport(PlayerTeleportEvent e)
	{
		Player p = e.getPlayer();
		IPlayer ip = plugin.getPlayers().Jugadores.get(p);
		if(ip.getStatus() == PlayerStatus.SPAWN){
			plugin.GiveItemsJoin(p);
		}else if(ip.getStatus() == PlayerStatus.EDIT){
			p.getInventory().clear();
			p.getInventory().setBoots(null);
			p.getInventory().setLeggings(null);
			p.getInventory().setChestplate(null);
			p.getInventory().setHelmet(null);
			p.updateInventory();
		}
		// A pearl destination is snapped to a whole block one step back toward the thrower on X
		// and Z. For example, from X 10.5 to block X 20 it becomes 19, and to block X 5 it becomes
		// 6. Y is left unchanged.
		if(e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL){
			Location t = e.getTo().clone();
			Location f = e.getFrom().clone();
			
			if(t.getBlockX() > f.getX())
				t.setX(t.getBlockX()-1);
			else
				t.setX(t.getBlockX()+1);
			
			if(t.getBlockZ() > f.getZ())
				t.setZ(t.getBlockZ()-1);
			else
				t.setZ(t.getBlockZ()+1);
			
			e.setTo(t);
		}
		// Spectators follow to the final destination, after any pearl adjustment made by setTo
		// above.
		for(Player px : ip.getSpectators()){
			px.teleport(e.getTo());
		}
		
	}
	
	/**
	 * Finds which class a menu item stands for. It returns the first class key whose filled-in
	 * title for the given menu type equals the item's display name exactly, or null when none does
	 * or the item has no name.
	 */
	public String getClase(String Type, ItemStack is){
		
		for(String ClaseName : plugin.getClases().Main.keySet())
		{
			String template = plugin.getConfiguration().InventoryItems.get(Type).getItemStack().getItemMeta().getDisplayName();
			template = template.replaceAll("%clase%", ClaseName);
			if(is.hasItemMeta() && is.getItemMeta().hasDisplayName() && is.getItemMeta().getDisplayName().equals(template))
				return ClaseName;
		}
		return null;
	}
	

	/**
	 * During COOLDOWN, any change to X or Z is undone by returning the player to the start point.
	 * Pure Y changes or turning in place still pass.
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		IPlayer ip = plugin.getPlayers().Jugadores.get(p);
		if ((e.getFrom().getX() != e.getTo().getX() || e.getFrom().getZ() != e.getTo().getZ()) && (ip.getStatus() == PlayerStatus.COOLDOWN)) {
			e.setTo(e.getFrom());
		}
	}
	
	/**
	 * When the configuration's denymove flag is set, a player dying in DUEL or COOLDOWN drops
	 * nothing, and their match is ended with them as the one who died.
	 */
	@EventHandler
	public void onPlayeDeath(PlayerDeathEvent e)
	{
		if (plugin.getConfiguration().denymove) {
			Player p = e.getEntity();
			IPlayer ip = plugin.getPlayers().Jugadores.get(p);
			if ((ip.getStatus() == PlayerStatus.DUEL) || (ip.getStatus() == PlayerStatus.COOLDOWN)) {
				e.getDrops().clear();
				if (plugin.getMacth(p) != null) {
					plugin.getMacth(p).EndMacth(p);
				}
			}
		}
	}
	
	/**
	 * Players in SPAWN respawn at the configured spawn with join items. Spectators are moved to
	 * the respawn location in every case.
	 */
	@EventHandler
	public void PlayerRespawn(PlayerRespawnEvent e){
		Player p = e.getPlayer();
		IPlayer ip = plugin.getPlayers().Jugadores.get(p);
		if(ip.getStatus() == PlayerStatus.SPAWN){
			plugin.GiveItemsJoin(p);
			e.setRespawnLocation(plugin.getConfiguration().GetSpawn("Spawn"));
		}
		for(Player px : ip.getSpectators()){
			px.teleport(e.getRespawnLocation());
		}
	}
	
	/**
	 * A quit and a kick both go through the same plugin cleanup.
	 */
	@EventHandler
	public void PlayerDisconect(PlayerQuitEvent e)
	{
		Player p = e.getPlayer();
		plugin.PlayerLeave(p);
	}
	
	@EventHandler
	public void PlayerKick(PlayerKickEvent e)
	{
		Player p = e.getPlayer();
		plugin.PlayerLeave(p);
	}

	

	/**
	 * Only allows damage to players, and only between players who share a match. Match lookup is
	 * keyed by UUID in plugin.Matchs. Non-player targets, self-damage and hits with no player
	 * source (including projectiles from non-players) are all cancelled.
	 */
	@EventHandler
	public void PlayerDamage(EntityDamageByEntityEvent e) {
		Player Atacado;
		Player Damager;
		if (!(e.getEntity() instanceof Player)) {
			e.setCancelled(true);
			return;
		} else {
			Atacado = (Player) e.getEntity();
			Damager = null;
		}
		if ((e.getDamager() instanceof Projectile)) {
			if ((((Projectile) e.getDamager()).getShooter() instanceof Player))
				Damager = (Player) ((Projectile) e.getDamager()).getShooter();
		} else if ((e.getDamager() instanceof Player)) {
			Damager = (Player) e.getDamager();
		}
		// Damage is only allowed between the two players of the same match
		if ((Damager != null) && (Atacado != Damager)){
			// The victim's match is checked first. If the attacker is not in it, the attacker's
			// own match is checked, so either side's entry is enough to allow the hit.
			Match m = plugin.Matchs.get(Atacado.getUniqueId());
			if (m != null){
				if ((m.getP1().getPlayer() == Damager) || (m.getP2().getPlayer() == Damager))
					e.setCancelled(false);
				else{
					m = plugin.Matchs.get(Damager.getUniqueId());
					if(m == null){
						e.setCancelled(true); 
						return;
					}
					if ((m.getP1().getPlayer() == Atacado) || (m.getP2().getPlayer() == Atacado))
						e.setCancelled(false);
					else
						e.setCancelled(true);
				}
			}else{
				m = plugin.Matchs.get(Damager.getUniqueId());
				if(m == null){
					e.setCancelled(true); 
					return;
				}
				if ((m.getP1().getPlayer() == Atacado) || (m.getP2().getPlayer() == Atacado))
					e.setCancelled(false);
				else
					e.setCancelled(true);
			}
		}
		else{
			e.setCancelled(true);
		}
			
	}
	
	/**
	 * Hunger only changes during DUEL. Players without a record are skipped.
	 */
	@EventHandler
	public void onFoodLevelChangeEvent(FoodLevelChangeEvent e){
		if(e.getEntity() instanceof Player){
			Player p = (Player)e.getEntity();
			IPlayer ip = plugin.getPlayers().Jugadores.get(p);
			if(ip != null){
				if(ip.getStatus() != PlayerStatus.DUEL){
					e.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * Outside SPAWN, a command is allowed only if its first word matches the configured allow list
	 * exactly, leading slash included. For example, "/spawn now" is checked as "/spawn". Holders
	 * of the bypass permission are never blocked.
	 */
	@EventHandler
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent e){
		IPlayer ip = plugin.getPlayers().Jugadores.get(e.getPlayer());
			if(ip.getStatus() != PlayerStatus.SPAWN){
				String[] cdm = e.getMessage().split(" ");
				if(e.getPlayer().hasPermission("practice.cmd.bypass")){
					e.setCancelled(false);
				}
				else if(!plugin.getConfiguration().allowcmdonlduel.contains(cdm[0]))
					e.setCancelled(true);
			}
		}
	
	/**
	 * Turns '&' colour codes into Minecraft's '§' section-sign codes.
	 */
	private String c(String x)
	{
		return x.replaceAll("&", "§");
	}
}
