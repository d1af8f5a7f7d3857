// Stand-in for the Bukkit 1.8.8 API: a stack of items (type, data, amount and meta).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public void setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? new ItemMeta() : itemMeta.clone();
    }

    public boolean hasItemMeta() {
        return !meta.equals(new ItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.durability = durability;
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) {
            return false;
        }
        ItemStack is = (ItemStack) o;
        return type == is.type && durability == is.durability && amount == is.amount && meta.equals(is.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, durability, amount, meta);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type.name());
        if (durability != 0) {
            m.put("damage", durability);
        }
        if (amount != 1) {
            m.put("amount", amount);
        }
        // The meta map here holds only name, lore and enchantments; Bukkit writes the meta as a
        // tagged ItemMeta with a meta-type entry as well.
        if (hasItemMeta()) {
            Map<String, Object> mm = new LinkedHashMap<>();
            if (meta.hasDisplayName()) {
                mm.put("display-name", meta.getDisplayName());
            }
            if (meta.hasLore()) {
                mm.put("lore", meta.getLore());
            }
            Map<String, Integer> enchants = new LinkedHashMap<>();
            for (Map.Entry<Enchantment, Integer> e : meta.getEnchants().entrySet()) {
                enchants.put(e.getKey().getName(), e.getValue());
            }
            if (!enchants.isEmpty()) {
                mm.put("enchants", enchants);
            }
            m.put("meta", mm);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> m) {
        ItemStack is = new ItemStack(Material.getMaterial((String) m.get("type")));
        if (m.get("damage") != null) {
            is.durability = ((Number) m.get("damage")).shortValue();
        }
        if (m.get("amount") != null) {
            is.amount = ((Number) m.get("amount")).intValue();
        }
        Map<String, Object> mm = (Map<String, Object>) m.get("meta");
        if (mm != null) {
            is.meta.setDisplayName((String) mm.get("display-name"));
            is.meta.setLore((List<String>) mm.get("lore"));
            Map<String, Object> enchants = (Map<String, Object>) mm.get("enchants");
            for (Map.Entry<String, Object> e : enchants == null ? new LinkedHashMap<String, Object>().entrySet() : enchants.entrySet()) {
                Enchantment ench = Enchantment.getByName(e.getKey());
                if (ench != null) {
                    is.meta.addEnchant(ench, ((Number) e.getValue()).intValue(), true);
                }
            }
        }
        return is;
    }
}
