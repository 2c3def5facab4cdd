/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/** Nested maps, read and written by dotted paths such as "lives.<uuid>". */
public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        return section == null ? null : section.get(path.substring(dot + 1));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** 0 when absent or not a number. */
    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

    /** false when absent or not a boolean. */
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    /** Sets a value, creating the sections on the way. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            map.put(path, value);
            return;
        }
        if (getConfigurationSection(path.substring(0, dot)) == null) map.put(path.substring(0, dot), new LinkedHashMap<String, Object>());
        getConfigurationSection(path.substring(0, dot)).set(path.substring(dot + 1), value);
    }
}
