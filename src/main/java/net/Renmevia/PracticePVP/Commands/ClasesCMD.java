/*
 * Handles the /class admin command, dispatching on the first argument to create, edit, save, list
 * or set the default kit of classes kept in plugin.getClases().Main. Names are matched ignoring
 * case and resolved to the stored key before lookups. create and edit change only the in-memory
 * map; changes reach storage through save or setDefaultKit, which call SaveClase. A sender without
 * practice.class.admin, or one giving an unknown subcommand, gets no reply.
 */
package net.Renmevia.PracticePVP.Commands;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Variables.IClase;
import net.Renmevia.PracticePVP.Variables.IKit;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ClasesCMD implements CommandExecutor{ 
	private PracticePVP plugin;
	public ClasesCMD(PracticePVP pl)
	{
		this.plugin = pl;
	}
	
	@Override
	public boolean onCommand(CommandSender cs, Command command, String label, String[] args) 
	{
		if(args.length == 0)
		{
			cs.sendMessage(c("&e&l&m------[ &6PracticePvP &a2.0 &e&l&m]------"));
			cs.sendMessage(c("&2Commands:"));
			cs.sendMessage("");
			if(cs.hasPermission("practice.class.admin"))
			{
				cs.sendMessage(c("&e- &6/class create <name> &e- &aCreates a new Practice class"));
			}if(cs.hasPermission("practice.class.admin"))
			{
				cs.sendMessage(c("&e- &6/class edit <name> &e- &aEdit a Practice class"));
			}if(cs.hasPermission("practice.class.admin"))
			{
				cs.sendMessage(c("&e- &6/class save <name> &e- &aSave all setup class"));
			}if(cs.hasPermission("practice.class.admin"))
			{
				cs.sendMessage(c("&e- &6/class list &e- &aLists all class"));
			}if(cs.hasPermission("practice.class.admin"))
			{
				cs.sendMessage(c("&e- &6/class setDefaultKit <name> &e- &aSet's the default inventory for a class"));
			}
		}else
		{
			// Each branch returns the helper's result; a failed permission check falls through
			// silently to the final return true.
			if(args[0].equalsIgnoreCase("create"))
			{
				if(cs.hasPermission("practice.class.admin"))
				{
					return _create(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("setDefaultKit"))
			{
				if(cs.hasPermission("practice.class.admin"))
				{
					return _setDefaultKit(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("edit"))
			{
				if(cs.hasPermission("practice.class.admin"))
				{
					return _edit(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("save"))
			{
				if(cs.hasPermission("practice.class.admin"))
				{
					return _save(cs, args);
				}
			}else if(args[0].equalsIgnoreCase("list"))
			{
				if(cs.hasPermission("practice.class.admin"))
				{
					if(!_list(cs, args)){return false;}
				}
			}
		}
		
		return true;
	}
	
	private boolean _create( CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error!!!");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&c/class create <name>"));
			return true;
		}
		String clasename = args[1];
		if(ExisteClass(clasename))
		{
			p.sendMessage(c("&cThis class already exists with that name."));
			return true;
		}
		// The new class is only put in the map here, under the typed name; it is not written to
		// storage until /class save.
		IClase temclass = new IClase(clasename);
		plugin.getClases().Main.put(clasename, temclass);
		p.sendMessage(c("&eClass succesfully created."));
		p.sendMessage("");
		p.sendMessage(c("&c/Too few arguments."));
		p.sendMessage(c("&e/class edit "+clasename));
		return true;
	}
	
	private boolean _edit( CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error.");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&c/Too few arguments."));
			p.sendMessage(c("&e/class edit test"));
			return true;
		}
		String clasename = args[1];
		if(ExisteClass(clasename))
		{
			clasename = getClassName(clasename);
		}else
		{
			p.sendMessage(c("&cThis class not found with that name"));
			return true;
		}
		// The third argument picks the edit action. An unknown action falls through to return true
		// with no message.
		if(args.length<3)
		{
			p.sendMessage(c("&cToo few arguments."));
			p.sendMessage(c("&cIcon, KitEditor, Editable"));
		} else if(args[2].equalsIgnoreCase("Icon"))
		{
			if(args.length<4)
			{

				p.sendMessage(c("&cOnly accept ID or Name Material"));

			} else
			{
				// The icon argument has the form material or material:data. Example: '35:14' gives
				// Mat '35' and Data_ 14, while 'STONE' keeps Data_ at 0; any parts after the
				// second are ignored.
				String[] temp = args[3].split(":");
				String Mat = "STONE";
				int Data_ = 0;
				for(int x = 0;x<temp.length;x++)
				{
					if(x == 0)
					{
						Mat = temp[x];
					}
					if(x == 1)
					{
						try
						{
							// A non-numeric data part aborts before anything is changed.
							Data_ = Integer.valueOf(temp[x]);
						}catch(NumberFormatException e){
							p.sendMessage(c("&cOnly accept ID or Name Material"));
							return true;
						}
					}
				}
				// GetMat returns null for an unknown name, which is rejected here; it is called
				// again below to get the material itself.
				if(GetMat(Mat) == null)
				{
					p.sendMessage(c("&cOnly accept ID or Name Material"));
					return true;
				}
				IClase ic = getClass(clasename);
				ic.SetIcon(GetMat(Mat), Data_);
				// clasename was resolved to the stored key earlier, so this put replaces the
				// existing entry instead of adding a second one with different case.
				plugin.getClases().Main.put(clasename, ic);
				p.sendMessage(c("&eClass succesfully modified"));
				p.sendMessage("");
				p.sendMessage(c("&cToo few arguments."));
				p.sendMessage(c("&c/class save "+clasename));
			}
		}else if(args[2].equalsIgnoreCase("Kiteditor"))
		{
			IClase ic = getClass(clasename);
			// Opens a 54-slot chest titled from the EditorChest config item, with %clase% replaced
			// by the class name, and fills it from the class's stored kit-editor contents. This
			// method does not read back any edits made in it.
			Inventory inv = Bukkit.createInventory(null, 54, plugin.getConfiguration().ItemsInventory.get("EditorChest").getName().replaceAll("%clase%", getClassName(clasename)).replaceAll("&", "§"));
			inv.setContents( ic.getKiteditor());
			p.openInventory(inv);
		}else if(args[2].equalsIgnoreCase("Editable"))
		{
			if(args.length<4)
			{
				p.sendMessage(c("&cToo few arguments."));
				p.sendMessage(c("&cEditable true or false"));
			} else
			{
				boolean x = false;
				try
				{
					// Boolean.valueOf returns false for any text other than true, so other input
					// is rejected explicitly. The thrown exception lands in the catch below, which
					// prints the usage.
					if(!args[3].equalsIgnoreCase("true") && !args[3].equalsIgnoreCase("false")){throw new IllegalArgumentException(args[3]);}
					x = Boolean.valueOf(args[3]);
					IClase ic = getClass(clasename);
					ic.setEditable(x);
					plugin.getClases().Main.put(clasename, ic);
					p.sendMessage(c("&eClass succesfully modified"));
					p.sendMessage("");
					p.sendMessage(c("&cToo few arguments."));
					p.sendMessage(c("&c/class save "+clasename));
				}catch(Exception e){
					p.sendMessage(c("&cEditable true or false"));
				}
			}
		}
		return true;
	}
	
	private boolean _save( CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;
		if(args.length<2)
		{
			p.sendMessage(c("&c/Too few arguments."));
			p.sendMessage(c("&e/class save test"));
			return true;
		}
		String clasename = args[1];
		if(ExisteClass(clasename))
		{
			String nombre = getClassName(clasename);
			plugin.getClases().SaveClase(nombre);
			cs.sendMessage(c(" &eClass succesfully modified"));
			return true;
		}
		cs.sendMessage(c("&cThis class not found with that name"));
		return true;
	}
	
	private boolean _setDefaultKit( CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		if(args.length<2)
		{
			cs.sendMessage(c("&cToo few arguments."));
			cs.sendMessage(c("&c/class setDefaultKit <name>"));
			return true;
		}
		String clasename = args[1];
		if(ExisteClass(clasename))
		{
			String nombre = getClassName(clasename);
			Player p = (Player) cs;
			IClase ic = plugin.getClases().Main.get(nombre);
			// The default kit is built from the sender's current inventory and armor slots, named
			// 'Default <class> Kit', and saved at once.
			IKit dfk = new IKit(p.getInventory().getContents(),p.getInventory().getArmorContents(),nombre,0,"Default "+nombre+" Kit",true);
			ic.setDefaultKit(dfk);
			plugin.getClases().SaveClase(nombre);
			cs.sendMessage(c("&eClass succesfully modified"));
			return true;
		}
		cs.sendMessage(c("&cThis class not found with that name"));
		return true;
	}
	
	private boolean _list(CommandSender cs, String[] args)
	{
		if(!(cs instanceof Player)){cs.sendMessage("Error");return true;}
		Player p = (Player) cs;if(plugin.getClases().Main.isEmpty()){p.sendMessage(c("&cRight now dont have class defined"));return true;};
		p.sendMessage(c("&e&l&m------[ &6PracticePvP &a2.0 &e&l&m]------"));
		p.sendMessage(c("&2Class created:"));
		// Names come out in the map's own iteration order, not sorted as in /arena list.
		for(String s:plugin.getClases().Main.keySet())
		{
			p.sendMessage(c("&6- &e"+s));
		}
		p.sendMessage("");
		return true;
	}
	
	private boolean ExisteClass(String name)
	{
		for(String s : plugin.getClases().Main.keySet())
		{
			if(s.equalsIgnoreCase(name))
			{
				return true;
			}
		}
		return false;
	}
	private IClase getClass(String name)
	{
		for(String s : plugin.getClases().Main.keySet())
		{
			if(s.equalsIgnoreCase(name))
			{
				return plugin.getClases().Main.get(s);
			}
		}
		// For an unknown name this falls back to a new IClase that is not in the map; the callers
		// in this class reach it only after ExisteClass has succeeded.
		return new IClase(name);
	}
	private String getClassName(String name)
	{
		for(String s : plugin.getClases().Main.keySet())
		{
			if(s.equalsIgnoreCase(name))
			{
				return s;
			}
		}
		return name;
	}
	/**
	 * Tries the input as a numeric material ID first, with spaces removed; if it is not a number,
	 * the catch looks it up by upper-cased name. Example: ' 1 ' parses as 1 and 'stone' becomes
	 * STONE. An unknown name yields null.
	 */
	private Material GetMat(String s)
	{
		Material m = Material.AIR;
		try
		{
			m = Material.getMaterial(Integer.valueOf(s.replaceAll(" ", "")));
		}catch(Exception e){
			m = Material.getMaterial(s.toUpperCase());
		}
		return m;
	}
	/**
	 * Same ampersand-to-section-sign conversion as in ArenaCMD.
	 */
	private String c(String text)
	{
		return text.replaceAll("&", "§");
	}
}
