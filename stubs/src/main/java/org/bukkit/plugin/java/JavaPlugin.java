/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads a plug-in jar or folder through its plugin.yml, then gives the plug-in its data folder,
 * config, logger and declared commands.
 */
public abstract class JavaPlugin {
    private URLClassLoader loader;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private FileConfiguration config;

    public void onEnable() {}

    public void onDisable() {}

    /** Reads plugin.yml in a jar or class folder and creates its main class, with plugins/<name> as its data folder. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(File source, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.loader = loader;
        plugin.dataFolder = new File(pluginsFolder, name);
        ((Map<String, Object>) description.get("commands")).keySet().forEach(command -> plugin.commands.put(command, new PluginCommand()));
        plugin.logger.setUseParentHandlers(false);
        plugin.logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) { Bukkit.getServer().print("[" + name + "] " + record.getLevel() + ": " + record.getMessage()); }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        return plugin;
    }

    /** config.yml in the data folder. */
    public FileConfiguration getConfig() {
        // Unlike Bukkit, this stub does not set the jar's own config.yml as defaults, so keys
        // missing from the file have no fallback.
        if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    /** Writes the jar's config.yml into the data folder, only if none is there. */
    public void saveDefaultConfig() { saveResource("config.yml", false); }

    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        // This stub skips an existing file silently, where Bukkit logs a warning.
        if (file.exists() && !replace) return;
        dataFolder.mkdirs();
        try (InputStream in = loader.findResource(path).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File getDataFolder() { return dataFolder; }

    public Logger getLogger() { return logger; }

    public Server getServer() { return Bukkit.getServer(); }

    /** The command that plugin.yml declares, else null. */
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
