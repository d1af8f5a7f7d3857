/*
 * Handles the /arena admin command. With no arguments it prints a help list; otherwise it
 * dispatches on the first argument to a helper that creates, positions, enables, disables, lists
 * or teleports to arenas. Each helper works on the shared plugin.getArenas().Arenas map, matching
 * names case-insensitively with ExisteArena and then resolving the stored key with getArenaName.
 * Position and enable changes are applied in memory and also written through the arena store. A
 * sender without the admin permission, or one giving an unknown subcommand, gets no reply.
 */
package net.Renmevia.PracticePVP.Commands;

import java.util.Map;
import java.util.TreeMap;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Variables.IArena;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArenaCMD implements CommandExecutor{ 
	private PracticePVP plugin;
	public ArenaCMD(PracticePVP pl)
	{
		this.plugin = pl;
	}
	
	@Override
	public boolean onCommand(CommandSender cs, Command command, String label, String[] args) 
	{
		// The header lines go to everyone; each help entry is gated by its own permission check.
		if(args.length == 0)
		{
			cs.sendMessage(c("&e&l&m------[ &6PracticePvP &a2.0 &e&l&m]------"));
			cs.sendMessage(c("&2Commands:"));
			cs.sendMessage("");
			if(cs.hasPermission("Practice.arena.admin"))
			{
				cs.sendMessage(c(" &e- &6/arena create <name> &e- &aCreate a new Practice Arena"));
			}if(cs.hasPermission("practice.arena.admin"))
			{
				cs.sendMessage(c(" &e- &6/arena setspawn1 <name> &e- &aSet the spawnpoin1 for a Practice Arena"));
			}if(cs.hasPermission("practice.arena.admin"))
			{
				cs.sendMessage(c(" &e- &6/arena setspawn2 <name> &e- &aSet the spawnpoin2 for a Practice Arena"));
			}if(cs.hasPermission("practice.arena.admin"))
			{
				cs.sendMessage(c(" &e- &6/arena setteleport <name> &e-  &aSet the spawnpoin teleport for a Practice Arena"));
			}if(cs.hasPermission("practice.arena.admin"))
			{
				cs.sendMessage(c(" &e- &6/arena enable <name> &e- &aActive the Practice Arena"));
			}if(cs.hasPermission("practice.arena.admin"))
			{
				cs.sendMessage(c(" &e- &6/arena list &e- &aList all setup Practice Arena"));
			}if(cs.hasPermission("practice.arena.admin"))
			{
				cs.sendMessage(c(" &e- &6/arena tp <Arena> - &aTeleport to Practice Arena"));
			}
		}else
		{
			// Each branch returns the helper's result. A failed permission check falls through to
			// the final return true without any message.
			if(args[0].equalsIgnoreCase("create"))
			{
				if(cs.hasPermission("practice.arena.admin"))
				{
					return _create(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("setspawn1"))
			{
				if(cs.hasPermission("practice.arena.admin"))
				{
					return _setpos1(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("setspawn2"))
			{
				if(cs.hasPermission("practice.arena.admin"))
				{
					return _setpos2(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("setteleport"))
			{
				if(cs.hasPermission("practice.arena.admin"))
				{
					return _setSpectate(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("enable"))
			{
				if(cs.hasPermission("practice.arena.admin"))
				{
					return _enable(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("disable"))
			{
				if(cs.hasPermission("practice.arena.admin"))
				{
					return _disable(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("tp"))
			{
				if(cs.hasPermission("practice.arena.admin"))
				{
					return _tp(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("list"))
			{
				if(cs.hasPermission("practice.arena.admin"))
				{
					if(!_list(cs, args)){return false;}
				}
			}
		}
		
		return true;
	}
	
	private boolean _create( CommandSender cs, String[] args)
	{
		// Console senders are rejected with a bare error message, because every helper here works
		// with the player's location or replies to the player.
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&c/clase create <arena_name>"));
			return true;
		}
		String ArenaName = args[1];
		// Duplicates are checked ignoring case, so an existing 'Duel' blocks creating 'duel'.
		if(ExisteArena(ArenaName))
		{
			p.sendMessage(c("&cThis arena already exists with that name"));
			return true;
		}
		IArena tempArena = new IArena(ArenaName);
		// The arena is stored under the name exactly as typed and saved at once with no positions
		// set; _enable refuses it until all three positions exist.
		plugin.getArenas().Arenas.put(ArenaName, tempArena);
		plugin.getArenas().SaveArena(tempArena);
		p.sendMessage(c("&eArena succesfully created"));
		return true;
	}
	
	private boolean _setpos1(CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&c/arena setpos1 <arena_name>"));
			return true;
		}
		String ArenaName = args[1];
		if(ExisteArena(ArenaName))
		{
			// The in-memory arena is found by its stored key, while AddSpawn receives the name as
			// the player typed it. The saved location is the player's current position, including
			// facing.
			plugin.getArenas().Arenas.get(getArenaName(ArenaName)).setPos1(p.getLocation());
			plugin.getArenas().AddSpawn(ArenaName, "Pos1", p.getLocation());
			p.sendMessage(c("&ePos1 succesfully set"));
			return true;
		}
		p.sendMessage(c("&cThis arena not found with that name"));
		return true;
	}
	
	private boolean _setpos2(CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&c/arena setpos2 <arena_name>"));
			return true;
		}
		String ArenaName = args[1];
		if(ExisteArena(ArenaName))
		{
			// Same pattern as _setpos1, writing the second spawn under the Pos2 key.
			plugin.getArenas().Arenas.get(getArenaName(ArenaName)).setPos2(p.getLocation());
			plugin.getArenas().AddSpawn(ArenaName, "Pos2", p.getLocation());
			p.sendMessage(c("&ePos2 succesfully set"));
			return true;
		}
		p.sendMessage(c("&cThis arena not found with that name"));
		return true;
	}
	
	private boolean _setSpectate(CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&c/arena setteleport <arena_name>"));
			return true;
		}
		String ArenaName = args[1];
		if(ExisteArena(ArenaName))
		{
			// This spectate position is also the destination used by /arena tp.
			plugin.getArenas().Arenas.get(getArenaName(ArenaName)).setPosSpect(p.getLocation());
			plugin.getArenas().AddSpawn(ArenaName, "PosSpect", p.getLocation());
			p.sendMessage(c("&eTeleport succesfully set"));
			return true;
		}
		p.sendMessage(c("&cThis arena not found with that name"));
		return true;
	}
	
	private boolean _enable(CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&c/arena enable <arena_name>"));
			return true;
		}
		String ArenaName = args[1];
		if(ExisteArena(ArenaName))
		{
			IArena a = plugin.getArenas().Arenas.get(getArenaName(ArenaName));
			// Enabling requires Pos1, Pos2 and PosSpect. If any of them is null, the arena stays
			// as it was and nothing is saved.
			if(a.getPos1() == null || a.getPos2() == null || a.getPosSpect() == null)
			{
				p.sendMessage(c("&cAll spawnpoints not defined"));
			}else
			{
				plugin.getArenas().Arenas.get(getArenaName(ArenaName)).setEnabled(true);
				plugin.getArenas().SaveArena(plugin.getArenas().Arenas.get(getArenaName(ArenaName)));
				p.sendMessage(c("&eArena succesfully activated"));
			}
			return true;
		}
		p.sendMessage(c("&cThis arena not found with that name"));
		return true;
	}
	
	private boolean _disable(CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&c/arena disable <arena_name>"));
			return true;
		}
		String ArenaName = args[1];
		if(ExisteArena(ArenaName))
		{
			// Disabling needs no positions and is saved immediately.
			plugin.getArenas().Arenas.get(getArenaName(ArenaName)).setEnabled(false);
			plugin.getArenas().SaveArena(plugin.getArenas().Arenas.get(getArenaName(ArenaName)));
			p.sendMessage(c("&eArena succesfully desactivated"));
			return true;
		}
		p.sendMessage(c("&cThis arena not found with that name"));
		return true;
	}
	
	private boolean _tp(CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&c/arena tp <arena_name>"));
			return true;
		}
		String ArenaName = args[1];
		if(ExisteArena(ArenaName))
		{
			// A missing spectate point is reported instead of attempting a teleport.
			if(plugin.getArenas().Arenas.get(getArenaName(ArenaName)).getPosSpect() == null)
			{
				p.sendMessage(c("&cTeleport not defined"));
				return true;
			}
			p.teleport(plugin.getArenas().Arenas.get(getArenaName(ArenaName)).getPosSpect());
			return true;
		}
		p.sendMessage(c("&cThis arena not found with that name"));
		return true;
	}
	
	private boolean _list(CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;if(plugin.getArenas().Arenas.isEmpty()){p.sendMessage(c("&cRight now dont have arenas defined"));return true;};
		p.sendMessage(c("&e&l&m------[ &6PracticePvP &a2.0 &e&l&m]------"));
		p.sendMessage(c("&2Arenas created:"));
		p.sendMessage("");
		p.sendMessage(c("    &aName  §cAvailable"));
		// Copying into a TreeMap sorts names by natural String order, which is case-sensitive:
		// arenas 'b', 'A' and 'c' list as A, b, c.
		Map<String, IArena> treeMap = new TreeMap<String, IArena>(plugin.getArenas().Arenas);
		int duels = 0;
		for(String s : treeMap.keySet())
		{
			// Enabled arenas get a green dot when isLibre is true and a red dot otherwise, and
			// each red one counts as a running duel. Disabled arenas show a red name with no dot.
			// Example: A enabled and free, b enabled and busy, c disabled gives duels = 1.
			if(plugin.getArenas().Arenas.get(s).isEnabled())
			{
				String status = c("&c•");
				if(plugin.getArenas().Arenas.get(s).isLibre())
				{
					status = c("&a•");
				}else
				{
					duels++;
				}
				// The arena name passes through c, so any ampersand inside a name also becomes a
				// format code.
				p.sendMessage(c("&e         -&a "+s+" "+status));
			}else
			{
				p.sendMessage(c("&e         -&c "+s));
			}
		}
		p.sendMessage(c("&eCurrent Duels&7: §c"+duels));
		p.sendMessage("");
		return true;
	}
	
	/**
	 * Linear, case-insensitive scan over the arena keys, used as the existence check before every
	 * lookup.
	 */
	private boolean ExisteArena(String ArenaName)
	{
		for(String s : plugin.getArenas().Arenas.keySet())
		{
			if(s.equalsIgnoreCase(ArenaName))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the stored key that matches ignoring case, so Arenas.get finds the arena even when
	 * the player typed a different case. If nothing matches, the input is returned unchanged.
	 */
	private String getArenaName(String ArenaName)
	{
		for(String s : plugin.getArenas().Arenas.keySet())
		{
			if(s.equalsIgnoreCase(ArenaName))
			{
				return s;
			}
		}
		return ArenaName;
	}
	
	/**
	 * Turns ampersand colour codes into the section-sign codes used in Minecraft chat; & has no
	 * special meaning in the regex, so every ampersand is replaced.
	 */
	private String c(String text)
	{
		return text.replaceAll("&", "§");
	}
}
