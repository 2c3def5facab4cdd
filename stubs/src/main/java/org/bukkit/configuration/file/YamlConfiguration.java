/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to a YAML file through snakeyaml. */
public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> map) { super(map); }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> map = new Yaml().load(in);
            return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
        } catch (IOException e) {
            // A missing or unreadable file throws here, unlike Bukkit, which logs it and returns
            // an empty configuration.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(map, out);
        }
    }
}
