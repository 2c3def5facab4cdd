package me.draridor.semihardcore;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Handler class for changing the lives of players.
 */

public class LifeChanges {

    /**
     * Shared by every instance; each construction replaces it, so the most recently created
     * LifeChanges decides which plugin all instances read from.
     */
    static SemiHardcore plugin;

    public LifeChanges(SemiHardcore instance) {

        plugin = instance;

    }

    /**
     * Returns the number of lives that a player currently has.
     *
     * @param player The player to find the number of lives for.
     * @return The number of lives the player has.
     */

    public int getLives(Player player) {

        // A player with no key under "lives" reads as 0, the same as a player who has run out. If
        // the "lives" section itself is absent, the lookup returns null and this line throws, so
        // callers check for the section first.
        return plugin.lives.getConfig().getConfigurationSection("lives").getInt(player.getUniqueId().toString());

    }

    /**
     * Returns true if the player has been marked as dead in deadPlayers.yml.
     *
     * @param player The player to find if they are dead.
     * @return Whether or not the player is dead.
     */

    public boolean isDead(Player player) {

        // A missing entry reads as false, so a player who was never marked counts as alive.
        return plugin.deadPlayers.getConfig().getBoolean("dead-players." + player.getUniqueId());

    }

    /**
     * This method sets the amount of lives that a player has. Negative values are ignored.
     *
     * @param player The player to set the lives for.
     * @param lives The number of lives for the player to be set to.
     */

    public void setLives(Player player, int lives) {

        // Stored lives never become negative through this method. A request for -1 leaves the old
        // value untouched, which is what keeps a death at 0 lives at 0.
        if (lives < 0) {

            return;

        }

        plugin.lives.getConfig().set("lives." + player.getUniqueId().toString(), lives);

        // Every change is written to disk immediately, so nothing needs saving at shutdown.
        plugin.lives.saveConfig();

    }

    /**
     * This method sets the amount of lives that a player has to zero, and also kills them.
     *
     * @param player The player to be marked dead.
     */

    public void setLivesZeroAndKill(Player player) {

        // Lives are zeroed before the kill so the death handler sees 0. Its decrement to -1 is
        // then ignored, and the player is marked dead.
        setLives(player, 0);

        player.setHealth(0.0d);

    }

    /**
     * Sets whether or not a player is dead.
     *
     * @param player The player to be marked dead.
     * @param dead Whether or not the player should be marked dead.
     */

    public void setDead(Player player, boolean dead) {

        plugin.deadPlayers.getConfig().set("dead-players." + player.getUniqueId(), dead);

        plugin.deadPlayers.saveConfig();

    }

    /**
     * Returns the number of lives for a player to have upon joining for the first time, as set in the
     * configuration file. This function uses the `starting-lives.min` and `starting-lives.max` values set
     * in the configuration file to provide a random number in this range to assign to the player.
     *
     * @return The calculated number of lives for a player to have.
     */

    public int getLivesForNewPlayer() {

        // This is an inclusive range. With min 2 and max 5, nextInt(4) yields 0 to 3, which gives
        // 2 to 5. It needs max >= min, which onEnable enforces; otherwise nextInt gets a bound of
        // zero or less and throws.
        return plugin.random.nextInt(plugin.getConfig().getInt("starting-lives.max")
                - plugin.getConfig().getInt("starting-lives.min") + 1)
                + plugin.getConfig().getInt("starting-lives.min");

    }

    /**
     * Revives a player, setting their lives to 1 and bringing them back in survival mode to their bed spawn
     * if they have one, or otherwise to the highest block at the spawn location of the world "world". If the
     * player still has lives, it will do nothing at all.
     *
     * @param player The player to be revived.
     */

    public void revivePlayer(Player player) {

        // Only players with 0 or fewer lives are revived; anyone else is left exactly as they are.
        if (getLives(player) > 0) {

            return;

        }

        // The stored state is updated before the player is moved, so the message at the end
        // reports 1 life.
        setLives(player, 1);

        setDead(player, false);

        // The bed spawn wins. Otherwise the player goes above the highest block at the spawn of
        // the world named "world": the 0.5 offsets centre them on the block, and the 1.0 puts them
        // standing on top of it.
        Location loc = player.getBedSpawnLocation() == null ? Bukkit.getWorld("world")
                .getHighestBlockAt(Bukkit.getWorld("world").getSpawnLocation()).getLocation().add(0.5, 1.0, 0.5)
                : player.getBedSpawnLocation();

        player.teleport(loc);

        // Restores full health and the vanilla maximum of 20 for both food and saturation.
        player.setHealth(player.getMaxHealth());

        player.setFoodLevel(20);

        player.setSaturation(20.0f);

        player.setGameMode(GameMode.SURVIVAL);

        try {

            // The catch targets an Error, not an Exception, so revival still completes instead of
            // abandoning the title and message below.
            player.playEffect(EntityEffect.TOTEM_RESURRECT);

        } catch (NoSuchFieldError e) {

            // Older versions have no totem effect
            plugin.getLogger().log(Level.INFO,
                    "Totem effect cannot be played due to the use of an old Minecraft version.");

        }

        sendTitle(player, color(messages().getString("revive-title")));

        player.sendMessage(color(messages().getString("revive-message").replace("%lives%", Integer.toString(getLives(player)))));

    }

    /**
     * Functions like the `starting-lives.max` value, except that this one acts as an absolute cap on each player's
     * lives. If a player currently has more lives than this when they join, die or respawn, their lives will
     * be automatically changed.
     *
     * @return The life limit stored in the configuration file.
     */

    public int getLivesLimit() {

        return plugin.getConfig().getInt("lives-limit");

    }

    /**
     * This method takes a player as a parameter, and if they have more lives than the upper limit that is set
     * in the config file, it changes their lives number to match the upper limit.
     *
     * @param player The player to be changed.
     * @return Whether or not the player's lives were changed. This returns false if the player
     * does not have more lives than the life limit, or if the life limit is 0 or less, which is the special value
     * of the life limit that means there is effectively no life limit.
     */

    public boolean respectLivesLimit(Player player) {

        // A value of 0 or less means there is no cap. onEnable disables the plugin for such a
        // value, so at startup this branch is not taken.
        if (plugin.getConfig().getInt("lives-limit") <= 0) {

            return false;

        }

        if (getLives(player) > plugin.getConfig().getInt("lives-limit")) {

            // For example, a limit of 5 with 8 stored lives gives 5; a player with 5 or fewer is
            // left as they are.
            setLives(player, plugin.getConfig().getInt("lives-limit"));

            return true;

        } else {

            return false;

        }

    }

    /**
     * Sends the player a message with the number of lives that they have, as configured in `messages.yml`. The
     * message will be different depending on whether the player has more than one life, exactly one life, or
     * no lives.
     *
     * @param player The player that the message should be sent to.
     */

    public void livesMessage(Player player) {

        // Zero and anything below it fall through to the "none" message.
        if (getLives(player) == 1) {

            player.sendMessage(color(messages().getString("lives-message.singular").replace("%lives%", Integer.toString(getLives(player)))));

        } else if (getLives(player) > 1) {

            player.sendMessage(color(messages().getString("lives-message.plural").replace("%lives%", Integer.toString(getLives(player)))));

        } else {

            player.sendMessage(color(messages().getString("lives-message.none").replace("%lives%", Integer.toString(getLives(player)))));

        }

    }

    /**
     * Very similar to the livesMessage method, except for sending the recipient a title followed
     * by the lives message, whenever they have received lives from another player.
     *
     * @param player The player that received the lives.
     * @param donor The player that gave the lives.
     */

    public void livesMessageAfterGenerosity(Player player, Player donor) {

        // The title comes before the chat message and is sent whatever the lives count.
        sendTitle(player, color(messages().getString("lives-title-after-donation")));

        if (getLives(player) == 1) {

            player.sendMessage(color(messages().getString("lives-message-after-donation.singular")
                    .replace("%lives%", Integer.toString(getLives(player)))
                    .replace("%donor%", donor.getName())));

        } else if (getLives(player) > 1) {

            player.sendMessage(color(messages().getString("lives-message-after-donation.plural")
                    .replace("%lives%", Integer.toString(getLives(player)))
                    .replace("%donor%", donor.getName())));

        } else {

            player.sendMessage(color(messages().getString("lives-message-after-donation.none")
                    .replace("%lives%", Integer.toString(getLives(player)))
                    .replace("%donor%", donor.getName())));

        }

    }

    /**
     * Very similar to the livesMessage method, except for confirming to the donor that their gift was
     * successful, and for showing the donor how many of their lives they have left. Uses colours configured
     * in the messages.yml file.
     *
     * @param player The player that gave the lives.
     * @param receiver The player that received the lives.
     */

    public void livesMessageAfterBeingGenerous(Player player, Player receiver) {

        if (getLives(player) == 1) {

            player.sendMessage(color(messages().getString("lives-message-after-being-generous.singular")
                    .replace("%lives%", Integer.toString(getLives(player)))
                    .replace("%receiver%", receiver.getName())));

        } else if (getLives(player) > 1) {

            player.sendMessage(color(messages().getString("lives-message-after-being-generous.plural")
                    .replace("%lives%", Integer.toString(getLives(player)))
                    .replace("%receiver%", receiver.getName())));

        } else {

            player.sendMessage(color(messages().getString("lives-message-after-being-generous.none")
                    .replace("%lives%", Integer.toString(getLives(player)))
                    .replace("%receiver%", receiver.getName())));

        }

    }

    /**
     * Sends a message similar to that sent on joining the server through the livesMessage method, except
     * that it is sent after the player's death. Also sends a title for the player if they have run out of
     * lives.
     *
     * @param player The player that died, and should receive the lives message.
     */

    public void livesMessageAfterDeath(Player player) {

        if (getLives(player) == 1) {

            player.sendMessage(color(messages().getString("lives-message-after-death.singular")
                    .replace("%lives%", Integer.toString(getLives(player)))));

        } else if (getLives(player) > 1) {

            player.sendMessage(color(messages().getString("lives-message-after-death.plural")
                    .replace("%lives%", Integer.toString(getLives(player)))));

        } else {

            player.sendMessage(color(messages().getString("lives-message-after-death.none")
                    .replace("%lives%", Integer.toString(getLives(player)))));

            // The title is shown only in the "none" case, when the player has just run out of
            // lives.
            sendTitle(player, color(messages().getString("lives-message-after-death.none-title")
                    .replace("%lives%", Integer.toString(getLives(player)))));

        }

    }

    /**
     * Sends a welcome message to the player when they get their starting lives. This displays either a
     * constant message or a message for random lives, depending on the configuration of
     * `starting-lives.min` and `starting-lives.max`.
     *
     * @param player The player that is new to the server.
     */

    public void welcomeMessage(Player player) {

        // The wording is chosen by comparing the configured bounds, not the player's lives.
        if (plugin.getConfig().getInt("starting-lives.min") == plugin.getConfig().getInt("starting-lives.max")) {

            player.sendMessage(color(messages().getString("welcome-message.constant")
                    .replace("%lives%", Integer.toString(plugin.getConfig().getInt("starting-lives.min")))));

        } else {

            // The range message includes the player's actual lives, so their lives must already be
            // stored before this is called.
            player.sendMessage(color(messages().getString("welcome-message.range")
                    .replace("%min%", Integer.toString(plugin.getConfig().getInt("starting-lives.min")))
                    .replace("%max%", Integer.toString(plugin.getConfig().getInt("starting-lives.max")))
                    .replace("%lives%", Integer.toString(getLives(player)))));

        }

    }

    /**
     * Sends a title to the player, unless the server runs version 1.8, 1.9 or 1.10.
     *
     * @param player The player that gets the title.
     * @param title The title to send to the player.
     */

    public void sendTitle(Player player, String title) {

        // The version string ends in "(MC: 1.21.8)", so the checks start at "MC: " to not match
        // such newer versions.
        if (Bukkit.getVersion().contains("MC: 1.8") || Bukkit.getVersion().contains("MC: 1.9")
                || Bukkit.getVersion().contains("MC: 1.10")) {

            return;

        }

        // Timings are in ticks, at 20 per second: a 0.5 s fade in, 3.5 s shown, and a 1 s fade
        // out. The subtitle is empty.
        player.sendTitle(title, "", 10, 70, 20);

    }

    /**
     * Translates colours in the strings that are read from the messages.yml file.
     *
     * @param message The message string to be coloured.
     * @return The coloured message string.
     */

    private String color(String message) {

        // '&' followed by a colour or format code becomes Minecraft's section-sign code; for
        // example, "&cHi" shows "Hi" in red.
        return ChatColor.translateAlternateColorCodes('&', message);

    }

    /**
     * Returns the messages.yml configuration file.
     *
     * @return The messages configuration.
     */

    private FileConfiguration messages() {

        return plugin.messages.getConfig();

    }

}
