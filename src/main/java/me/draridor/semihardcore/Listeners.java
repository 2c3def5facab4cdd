package me.draridor.semihardcore;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.world.WorldLoadEvent;

/**
 * The listener class of this plugin.
 */

public class Listeners implements Listener {

    /**
     * These are static, so every Listeners shares them, and constructing another one replaces
     * them.
     */
    static SemiHardcore plugin;
    static LifeChanges lifeChanges;

    public Listeners (SemiHardcore instance, LifeChanges lcInstance) {

        plugin = instance;
        lifeChanges = lcInstance;

    }

    /**
     * Deals with player joining. Sets the player's game mode and lives depending on their stored lives
     * and whether they are marked dead, and sends them the matching message.
     */

    @EventHandler
    public void onJoin (PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // This check comes first because getLives reads from this section and fails when it is
        // absent. A lives.yml that has never stored anyone lands here.
        if (plugin.lives.getConfig().getConfigurationSection("lives") == null) {

            // No lives stored yet, should receive random amount of lives between starting-lives.min and starting-lives.max

            player.setGameMode(GameMode.SURVIVAL);

            lifeChanges.setLives(player, lifeChanges.getLivesForNewPlayer());

            lifeChanges.setDead(player, false);

            // This runs after the starting lives are stored, so a roll above lives-limit is cut
            // down; a roll of 7 with a limit of 5 stores 5.
            lifeChanges.respectLivesLimit(player);

            lifeChanges.welcomeMessage(player);

            return;

        }

        if (lifeChanges.getLives(player) > 0) {

            // Has lives left

            player.setGameMode(GameMode.SURVIVAL);

            lifeChanges.respectLivesLimit(player);

            lifeChanges.livesMessage(player);

            return;

        }

        // The 0 and the dead flag are rewritten so the stored state matches the spectator mode set
        // below.
        if (lifeChanges.getLives(player) <= 0 && lifeChanges.isDead(player)) {

            // Lives have run out and the player is marked dead

            lifeChanges.setLives(player, 0);

            lifeChanges.setDead(player, true);

            player.setGameMode(GameMode.SPECTATOR);

            lifeChanges.respectLivesLimit(player);

            lifeChanges.livesMessage(player);

            return;

        }

        // A player with no entry also lands here, because a missing key reads as 0 lives and not
        // dead.
        if (lifeChanges.getLives(player) <= 0 && !lifeChanges.isDead(player)) {

            // No lives but not marked dead, the player gets starting lives

            player.setGameMode(GameMode.SURVIVAL);

            lifeChanges.setLives(player, lifeChanges.getLivesForNewPlayer());

            lifeChanges.setDead(player, false);

            lifeChanges.respectLivesLimit(player);

            lifeChanges.welcomeMessage(player);

            return;

        }

        if (plugin.lives.getConfig().getConfigurationSection("lives")
                .get(player.getUniqueId().toString()) == null) {

            // No lives.yml entry for this player

            player.setGameMode(GameMode.SURVIVAL);

            lifeChanges.setLives(player, lifeChanges.getLivesForNewPlayer());

            lifeChanges.setDead(player, false);

            lifeChanges.respectLivesLimit(player);

            lifeChanges.welcomeMessage(player);

        }

    }

    /**
     * Removes one life from a player whenever they die, marks them as dead if their lives have run out,
     * and sends the necessary messages via the livesMessageAfterDeath method.
     */

    @EventHandler
    public void onDeath (PlayerDeathEvent event) {

        Player player = event.getEntity();

        // setLives ignores negatives, so a death at 0 lives stays at 0 rather than -1. For
        // example, 3 lives become 2, while 1 becomes 0 and the player is marked dead.
        lifeChanges.setLives(player, lifeChanges.getLives(player) - 1);

        if (lifeChanges.getLives(player) <= 0) {

            lifeChanges.setLives(player, 0);

            lifeChanges.setDead(player, true);

            lifeChanges.livesMessageAfterDeath(player);

        } else {

            lifeChanges.setDead(player, false);

            lifeChanges.livesMessageAfterDeath(player);

        }

        plugin.lives.saveConfig();

        // The limit is applied after the decrement, so with a limit of 5 and 8 lives, a death
        // leaves 5, not 7.
        lifeChanges.respectLivesLimit(player);

    }

    /**
     * Sets the game mode of the player to spectator if they have no lives left, or to survival otherwise.
     */

    @EventHandler
    public void onRespawn (PlayerRespawnEvent event) {

        Player player = event.getPlayer();

        if (lifeChanges.getLives(player) > 0) {

            player.setGameMode(GameMode.SURVIVAL);

        } else if (lifeChanges.getLives(player) <= 0) {

            // Anyone at 0 or fewer lives is marked dead here and made a spectator, even if they
            // were not marked before.
            lifeChanges.setLives(player, 0);

            lifeChanges.setDead(player, true);

            player.setGameMode(GameMode.SPECTATOR);

        } else if (plugin.lives.getConfig().getConfigurationSection("lives")
                .get(player.getUniqueId().toString()) == null) {

            // No lives.yml entry for this player

            lifeChanges.setLives(player, lifeChanges.getLivesForNewPlayer());

            lifeChanges.setDead(player, false);

        }

        lifeChanges.respectLivesLimit(player);

    }

    /**
     * Applies the hardcore-hearts and force-hard-difficulty settings to worlds that get loaded.
     */

    @EventHandler
    public void onNewWorld (WorldLoadEvent event) {

        // This covers worlds loaded after startup; onEnable handles the worlds that are already
        // loaded. As there, servers without HONEY_BLOCK are too old for hardcore hearts.
        if (Arrays.stream(Material.values())
                .map(Enum::name)
                .collect(Collectors.toList()).contains("HONEY_BLOCK")) {

            event.getWorld().setHardcore(plugin.getConfig().getBoolean("hardcore-hearts"));

        }

        if (plugin.getConfig().getBoolean("force-hard-difficulty")) {

            event.getWorld().setDifficulty(Difficulty.HARD);

        }

    }

}
