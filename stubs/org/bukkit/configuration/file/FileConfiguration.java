// Paper API stand-in: YAML read with dotted paths; a section is one too.
package org.bukkit.configuration.file;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class FileConfiguration {
    private final Map<?, ?> values;

    public FileConfiguration(Map<?, ?> values) { this.values = values == null ? Map.of() : values; }

    public Object get(String path) {
        Object value = values;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return value;
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) { return get(path) != null ? get(path).toString() : def; }

    public int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean bool ? bool : def; }

    public FileConfiguration getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new FileConfiguration(map) : null;
    }

    /**
     * The deep flag is ignored and only top-level keys come back, unlike Bukkit, where true also
     * lists nested dotted paths.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.keySet().forEach(key -> keys.add(String.valueOf(key)));
        return keys;
    }
}
