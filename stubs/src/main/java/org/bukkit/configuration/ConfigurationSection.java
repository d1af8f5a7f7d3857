// Stand-in for the Bukkit 1.8.8 API: a tree of values read and written by dotted paths, keys in file order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected Map<String, Object> map;

    protected ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    /**
     * deep is ignored and the live key set of this level is returned; Bukkit returns a new set,
     * with all nested paths when deep is true.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }

    public Object get(String path) {
        Object o = map;
        for (String key : path.split("\\.")) {
            if (!(o instanceof Map)) {
                return null;
            }
            o = ((Map<?, ?>) o).get(key);
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(m.get(keys[i]) instanceof Map)) {
                m.put(keys[i], new LinkedHashMap<String, Object>());
            }
            m = (Map<String, Object>) m.get(keys[i]);
        }
        if (value == null) {
            m.remove(keys[keys.length - 1]);
        } else {
            m.put(keys[keys.length - 1], value);
        }
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null ? def : v.toString();
    }

    public int getInt(String path, int def) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public double getDouble(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String path, boolean def) {
        Object v = get(path);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object v = get(path);
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                // Every element is kept via String.valueOf, nulls as "null"; Bukkit keeps only
                // strings and primitive wrappers.
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof Map ? new ConfigurationSection((Map<String, Object>) v) : null;
    }
}
