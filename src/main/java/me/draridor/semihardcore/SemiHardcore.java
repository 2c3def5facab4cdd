/*
 * Entry point of the plugin. On enable it writes the default config and stops on a hardcore
 * server. It then creates the shared random source, the three YAML stores and the LifeChanges
 * helper, applies the difficulty and hardcore-heart settings to already loaded worlds, and checks
 * the config values. A failed check logs a severe message, disables the plugin and returns before
 * any listener or command is registered. LifeChanges and Listeners reach the stores and the random
 * source through the public fields, so these are set before anything that uses them.
 */
package me.draridor.semihardcore;

import java.util.Arrays;
import java.util.Random;
import java.util.logging.Level;
import java.util.stream.Collectors;

import me.draridor.semihardcore.commands.AddLifeCommand;
import me.draridor.semihardcore.commands.GiveLifeCommand;
import me.draridor.semihardcore.commands.LivesCommand;
import me.draridor.semihardcore.commands.ReviveCommand;
import me.draridor.semihardcore.commands.SetLivesCommand;
import me.draridor.semihardcore.files.SemiHardcoreYmlFile;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of this plugin.
 */

public class SemiHardcore extends JavaPlugin {

    /**
     * Used by LifeChanges.getLivesForNewPlayer to pick starting lives between starting-lives.min
     * and starting-lives.max.
     */
    public Random random;

    /**
     * LifeChanges reads and writes lives under "lives.<uuid>", and Listeners checks whether that
     * section exists yet.
     */
    public SemiHardcoreYmlFile lives;
    /**
     * Holds "dead-players.<uuid>" booleans, which tell a player without lives who is marked dead
     * apart from one who should get starting lives again.
     */
    public SemiHardcoreYmlFile deadPlayers;
    public SemiHardcoreYmlFile messages;

    /**
     * This one instance is shared by the listener and every command object registered below.
     */
    public LifeChanges lifeChanges;

    @Override
    public void onEnable() {

        saveDefaultConfig();

        if (getServer().isHardcore()) {

            error("Found that hardcore mode is enabled on this server. SemiHardcore does not work correctly in " +
                    "hardcore mode, so this plugin is being disabled. " +
                    "Set \"hardcore\" to false in server.properties to use this plugin.");

            // Disabling the plugin does not end this method, so the return is needed to skip the
            // rest of the setup.
            return;

        }

        random = new Random();

        lives = new SemiHardcoreYmlFile(this, "lives.yml");

        deadPlayers = new SemiHardcoreYmlFile(this, "deadPlayers.yml");

        messages = new SemiHardcoreYmlFile(this, "messages.yml");

        lifeChanges = new LifeChanges(this);

        // World settings are applied here, before the config checks below, so they take effect
        // even when a later check disables the plugin.
        makeWorldsHard();

        // Servers without HONEY_BLOCK are too old for hardcore hearts
        if (Arrays.stream(Material.values())
                .map(Enum::name)
                .collect(Collectors.toList()).contains("HONEY_BLOCK")) {

            // Both branches call the method, so loaded worlds are also switched back to normal
            // hearts when the setting is false.
            if (getConfig().getBoolean("hardcore-hearts")) {

                makeWorldsHardcoreHearts(true);

            } else {

                makeWorldsHardcoreHearts(false);

            }

        } else {

            getLogger().log(Level.WARNING, "This server is running Bukkit version " + Bukkit.getVersion()
                    + " and as such hardcore hearts cannot be enabled, even if enabled in the config.");

        }

        if (!isInt(getConfig().get("starting-lives.min").toString()) || !isInt(getConfig().get("starting-lives.max").toString())) {

            error("Found that starting-lives.min or starting-lives.max has been set to a value that is not a number. " +
                    "This plugin is being disabled.");

            return;

        }

        // The && binds tighter than the ||, so this fires when min and max are both 1, or when the
        // limit is 1; it only prints and does not disable.
        if (getConfig().getInt("starting-lives.min") == 1 && getConfig().getInt("starting-lives.max") == 1
                || getConfig().getInt("lives-limit") == 1) {

            Bukkit.getConsoleSender().sendMessage("Why the heck would you set the starting lives or the life limit to 1? You can do that without this plugin, by turning on hardcore!");

        }

        if (getConfig().getInt("starting-lives.min") < 1 || getConfig().getInt("starting-lives.max") < 1) {

            error("Found that starting-lives.min or starting-lives.max has been set to 0 or less. " +
                    "Players can't have less than one life, so this plugin is being disabled.");

            return;

        }

        // Rejecting min greater than max keeps the bound in getLivesForNewPlayer positive: with
        // min 2 and max 5 it calls nextInt(4) and adds 2, giving 2 to 5.
        if (getConfig().getInt("starting-lives.min") > getConfig().getInt("starting-lives.max")) {

            error("Found that starting-lives.min is greater than starting-lives.max. " +
                    "The minimum value can't be greater than the maximum value, so this plugin is being disabled.");

            return;

        }

        if (!isBoolean(getConfig().get("hardcore-hearts").toString())) {
            // This checks that they have not set the value for hardcore-hearts to any inappropriate type
            error("Found that hardcore-hearts has been set to a value that is not true or false. " +
                    "This plugin is being disabled.");

            return;

        }

        if (!isBoolean(getConfig().get("force-hard-difficulty").toString())) {

            error("Found that force-hard-difficulty has been set to a value that is not true or false. " +
                    "This plugin is being disabled.");

            return;

        }

        if (!isInt(getConfig().get("lives-limit").toString())) {

            error("Found that lives-limit has been set to a value that is not a number. " +
                    "This plugin is being disabled.");

            return;

        }

        // Values of 1 or more pass, so the limit is always active after a successful start.
        if (getConfig().getInt("lives-limit") < 1) {

            error("Found that lives-limit has been set to a value that is less than 1. " +
                    "This plugin is being disabled.");

            return;

        }

        getLogger().log(Level.INFO, "SemiHardcore settings:");

        getLogger().log(Level.INFO, "Min lives: " + getConfig().getInt("starting-lives.min")
                + ", max lives: " + getConfig().getInt("starting-lives.max"));

        getLogger().log(Level.INFO, "Hardcore hearts: " + getConfig().getBoolean("hardcore-hearts"));

        getLogger().log(Level.INFO, "Forces hard difficulty: " + getConfig().getBoolean("force-hard-difficulty"));

        getLogger().log(Level.INFO, "Upper limit of lives: " + getConfig().getInt("lives-limit"));

        // Reached only when every check passed, so a disabled plugin never has handlers or
        // executors in place.
        getServer().getPluginManager().registerEvents(new Listeners(this, lifeChanges), this);

        // Executor and tab completer are separate objects for each command, but all of them share
        // the same lifeChanges.
        getCommand("lives").setExecutor(new LivesCommand(lifeChanges));
        getCommand("lives").setTabCompleter(new LivesCommand(lifeChanges));

        getCommand("setlives").setExecutor(new SetLivesCommand(this, lifeChanges));
        getCommand("setlives").setTabCompleter(new SetLivesCommand(this, lifeChanges));

        getCommand("addlife").setExecutor(new AddLifeCommand(this, lifeChanges));
        getCommand("addlife").setTabCompleter(new AddLifeCommand(this, lifeChanges));

        getCommand("givelife").setExecutor(new GiveLifeCommand(this, lifeChanges));
        getCommand("givelife").setTabCompleter(new GiveLifeCommand(this, lifeChanges));

        getCommand("revive").setExecutor(new ReviveCommand(this, lifeChanges));
        getCommand("revive").setTabCompleter(new ReviveCommand(this, lifeChanges));

    }

    @Override
    public void onDisable() {

        // No saving is needed here, because the plugin always writes to the config immediately

    }

    /**
     * Sets the hardcore value of every loaded world.
     *
     * @param hasHardcoreHearts Whether the worlds should show hardcore hearts.
     */

    public void makeWorldsHardcoreHearts(boolean hasHardcoreHearts) {

        // Affects only worlds loaded at this point; Listeners.onNewWorld applies the setting to
        // worlds loaded later.
        Bukkit.getWorlds().forEach(world -> world.setHardcore(hasHardcoreHearts));

    }

    /**
     * Makes all loaded worlds on the server hard difficulty, if force-hard-difficulty is enabled.
     */

    public void makeWorldsHard() {

        if (!getConfig().getBoolean("force-hard-difficulty")) {

            return;

        }

        Bukkit.getWorlds().forEach(world -> world.setDifficulty(Difficulty.HARD));

    }

    /**
     * Logs an error and disables the plugin.
     *
     * @param message The error message to log.
     */

    private void error(String message) {

        getLogger().log(Level.SEVERE, message);

        // Callers still have to return after this, as onEnable does after each call.
        getServer().getPluginManager().disablePlugin(this);

    }

    /**
     * Checks whether a string can be parsed as an integer.
     *
     * @param input The string to check.
     * @return Whether the string is an integer.
     */

    private boolean isInt(String input) {

        try {

            // Accepts an optional sign, so "-3" passes and is rejected later by the range checks,
            // while "3.5" or "" fail here.
            Integer.parseInt(input);

            return true;

        } catch (Exception ignored) {

            return false;

        }

    }

    /**
     * Checks whether a string is "true" or "false", ignoring case.
     *
     * @param input The string to check.
     * @return Whether the string is a boolean value.
     */

    private boolean isBoolean(String input) {

        // The argument comes from toString of the raw config value, so a YAML boolean gives "true"
        // or "false", and a quoted string such as "TRUE" also passes.
        if (input.equalsIgnoreCase("true") || input.equalsIgnoreCase("false")) {

            return true;

        }

        return false;
    }

}
