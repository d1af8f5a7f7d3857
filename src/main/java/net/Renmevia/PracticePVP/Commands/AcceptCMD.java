/*
 * Handles /accept <player>. When the named player has a pending duel request aimed at the sender,
 * both requests are dropped and both players are queued unranked. A new Match is then stored and
 * started, provided the sender is at spawn and the challenger has no match. Requests live in
 * plugin.request keyed by the challenger, and matches live in plugin.Matchs keyed by UUID.
 */
package net.Renmevia.PracticePVP.Commands;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Variables.IPlayer;
import net.Renmevia.PracticePVP.Variables.Match;
import net.Renmevia.PracticePVP.Variables.PlayerStatus;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AcceptCMD implements CommandExecutor{ 
	private PracticePVP plugin;
	public AcceptCMD(PracticePVP pl)
	{
		this.plugin = pl;
	}
	
	@Override
	public boolean onCommand(CommandSender cs, Command command, String label, String[] args) 
	{
		if(cs instanceof Player)
		{
			Player p = (Player)cs;
			if(args.length == 1)
			{
				String PlayerName = args[0];
				Player p2 = Bukkit.getPlayer(PlayerName);
				// A request that exists but is addressed to someone else is ignored silently; only
				// a missing key gets the error message.
				if(plugin.request.containsKey(p2))
				{
					if(plugin.request.get(p2).getP2().getPlayer() == p)
					{
						IPlayer ip = plugin.getPlayers().Jugadores.get(p);
						IPlayer ip2 = plugin.getPlayers().Jugadores.get(p2);
						if(ip.getStatus() == PlayerStatus.SPAWN && plugin.getMacth(p2) == null)
						{
							plugin.request.remove(p2);
							plugin.request.remove(p);
							// The acceptor takes over the challenger's class, so both players
							// fight with the same class.
							ip.setClase(ip2.getClase());
							ip.setStatus(PlayerStatus.QUEUE);
							ip.setRanked(false);
							ip2.setStatus(PlayerStatus.QUEUE);
							ip2.setRanked(false);
							String msgstartduel = "&eStarting duel against &a%player%".replaceAll("&", "§");
							ip.getPlayer().sendMessage(msgstartduel.replaceAll("%player%", ip2.getPlayer().getName()));
							ip2.getPlayer().sendMessage(msgstartduel.replaceAll("%player%", ip.getPlayer().getName()));
							Match m = new Match(ip2.getPlayer(),p,plugin);
							// Old entries for both UUIDs are cleared, but the new match is stored
							// only under the acceptor's UUID.
							plugin.Matchs.remove(p.getUniqueId());
							plugin.Matchs.remove(p2.getUniqueId());
							plugin.Matchs.put(p.getUniqueId(), m);
							m.Start();
						}else
						{
							p.sendMessage("§cEither you or that player is not in spawn!");
						}
					}
				}else
				{
					p.sendMessage("§cYou don't have a duel request from that player.");
				}
			}else
			{
				p.sendMessage("&cToo few arguments.".replaceAll("&", "§"));
				p.sendMessage("&c/accept <player>".replaceAll("&", "§"));
			}
		}
		// Non-player senders get no reply; returning true keeps Bukkit from printing the command's
		// usage text.
		return true;
	}
}
