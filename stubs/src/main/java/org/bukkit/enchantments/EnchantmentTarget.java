// Stand-in for the Bukkit 1.8.8 API: the kinds of item an enchantment applies to.
package org.bukkit.enchantments;

public enum EnchantmentTarget {
    ALL
}
