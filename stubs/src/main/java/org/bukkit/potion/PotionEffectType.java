// Stand-in for the Bukkit 1.8.8 API: a kind of potion effect, by the 1.8 potion data value.
package org.bukkit.potion;

public final class PotionEffectType {
    private static final String[] BY_POTION_DATA = {null, "REGENERATION", "SPEED", "FIRE_RESISTANCE", "POISON", "HEAL",
        "NIGHT_VISION", null, "WEAKNESS", "INCREASE_DAMAGE", "SLOW", "JUMP", "HARM", "WATER_BREATHING", "INVISIBILITY", null};
    private static final PotionEffectType[] TYPES = new PotionEffectType[16];
    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Stand-in internal: the effect of a potion item's data value (its low four bits), or null. */
    public static synchronized PotionEffectType ofPotionData(int data) {
        int i = data & 15;
        if (TYPES[i] == null && BY_POTION_DATA[i] != null) {
            TYPES[i] = new PotionEffectType(BY_POTION_DATA[i]);
        }
        return TYPES[i];
    }
}
