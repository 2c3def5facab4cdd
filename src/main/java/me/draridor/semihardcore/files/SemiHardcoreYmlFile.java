package me.draridor.semihardcore.files;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.draridor.semihardcore.SemiHardcore;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plugin's data folder, written from the jar's resource of the same name the
 * first time.
 */

public class SemiHardcoreYmlFile {

    private final SemiHardcore plugin;

    private final File file;

    private final FileConfiguration config;

    public SemiHardcoreYmlFile(SemiHardcore instance, String name) {

        plugin = instance;

        file = new File(plugin.getDataFolder(), name);

        if (!file.exists()) {

            plugin.saveResource(name, false);

        }

        config = YamlConfiguration.loadConfiguration(file);

    }

    /**
     * Returns the contents of this file.
     *
     * @return The configuration read from this file.
     */

    public FileConfiguration getConfig() {

        return config;

    }

    /**
     * Writes the configuration back to this file.
     */

    public void saveConfig() {

        try {

            config.save(file);

        } catch (IOException e) {

            plugin.getLogger().log(Level.SEVERE, "Could not save " + file.getName(), e);

        }

    }

}
