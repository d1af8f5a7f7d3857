// Stand-in for the Bukkit 1.8.8 API: the materials that the plug-in, its yml files and its tests use, with their 1.8 ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), CHEST(54), ANVIL(145), IRON_SWORD(267), DIAMOND_SWORD(276), BOWL(281), MUSHROOM_SOUP(282),
    IRON_CHESTPLATE(307), SIGN(323), REDSTONE(331), BOOK(340), COOKED_BEEF(364), ENDER_PEARL(368), POTION(373),
    SPECKLED_MELON(382), SKULL_ITEM(397), ENCHANTED_BOOK(403), NAME_TAG(421);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }
}
