/*
 * Stores one kit: inventory and armor arrays, the owning class name, a number, a display name and
 * a created flag. Equip loads the arrays onto a player, and getItemMatch builds an enchanted book
 * named after the kit.
 */
package net.Renmevia.PracticePVP.Variables;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class IKit {
	protected String Clase;
	protected String Name;
	protected int Numero;
	protected ItemStack[] Inv;
	protected ItemStack[] Armor;
	protected boolean created;

	public IKit(ItemStack[] inv, ItemStack[] armor, String clase, Integer numero, String name, boolean create) {
		this.Inv = inv;
		this.Armor = armor;
		this.Clase = clase;
		this.Numero = numero;
		this.Name = name;
		this.created = create;
	}

	/**
	 * setContents and setArmorContents replace every slot, so any items the player held are lost;
	 * the stored arrays are passed directly.
	 */
	public void Equip(Player p) {
		PlayerInventory pinv = p.getInventory();
		pinv.setContents(this.Inv);
		pinv.setArmorContents(this.Armor);
		p.updateInventory();
	}

	public ItemStack[] getArmor() {
		return Armor;
	}

	public ItemStack[] getInv() {
		return Inv;
	}


	public void setArmor(ItemStack[] armor) {
		this.Armor = armor;
	}


	public void setInv(ItemStack[] inv) {
		this.Inv = inv;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getName() {
		return Name;
	}

	public boolean isCreated() {
		return created;
	}

	public void setCreated(boolean created) {
		this.created = created;
	}

	/**
	 * The display name gets the §b color prefix before the kit name.
	 */
	public ItemStack getItemMatch() {
		ItemStack is = new ItemStack(Material.ENCHANTED_BOOK);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName("§b" + getName());
		is.setItemMeta(im);
		return is;
	}
}
