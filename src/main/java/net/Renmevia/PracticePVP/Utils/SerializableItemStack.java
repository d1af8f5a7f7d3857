/*
 * Wraps one ItemStack and turns it to text by saving it under the key item of a fresh YAML
 * configuration; fromString loads such text and reads that key back.
 */
package net.Renmevia.PracticePVP.Utils;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

// An ItemStack kept as text (KITSDATA.ITEM), in the YAML form that the API gives it.
public class SerializableItemStack {

    private final ItemStack item;

    public SerializableItemStack(ItemStack item) {
        this.item = item;
    }

    public static SerializableItemStack fromString(String text) throws InvalidConfigurationException {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.loadFromString(text);
        // Text without an item key gives a wrapper of null, and any other value stored there makes
        // the cast throw ClassCastException.
        return new SerializableItemStack((ItemStack) yaml.get("item"));
    }

    public ItemStack toItemStack() {
        return item;
    }

    @Override
    public String toString() {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("item", item);
        return yaml.saveToString();
    }
}
