// Stand-in for the Bukkit 1.8.8 API: a configuration kept as a YAML file; ItemStacks are saved tagged "==: org.bukkit.inventory.ItemStack".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration extends ConfigurationSection {
    private static final String ITEM_TAG = "org.bukkit.inventory.ItemStack";

    public FileConfiguration() {
        super(new LinkedHashMap<String, Object>());
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object root;
        try {
            root = fromYaml(new Yaml().load(contents));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (root != null && !(root instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        map = root == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) root;
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toYaml(map));
    }

    /**
     * Only ItemStack gets the tagged map here; Bukkit does this for every registered
     * ConfigurationSerializable.
     */
    private static Object toYaml(Object o) {
        if (o instanceof ItemStack) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("==", ITEM_TAG);
            item.putAll(((ItemStack) o).serialize());
            o = item;
        }
        if (o instanceof Object[]) {
            o = Arrays.asList((Object[]) o);
        }
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                m.put(String.valueOf(e.getKey()), toYaml(e.getValue()));
            }
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object e : (List<?>) o) {
                l.add(toYaml(e));
            }
            return l;
        }
        return o;
    }

    private static Object fromYaml(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                m.put(String.valueOf(e.getKey()), fromYaml(e.getValue()));
            }
            // The == key is always removed, so a map tagged with any other class stays a plain
            // map; Bukkit would deserialize that class instead.
            return ITEM_TAG.equals(m.remove("==")) ? ItemStack.deserialize(m) : m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object e : (List<?>) o) {
                l.add(fromYaml(e));
            }
            return l;
        }
        return o;
    }
}
