/*
 * End-to-end tests: each test starts the stub Server in its own subfolder of a JUnit temporary
 * folder, loads the compiled plug-in, types console lines at it and checks the printed lines and
 * the YAML files the plug-in saves. start sets the server and data fields that every other helper
 * reads, so it must run first, and a later start in the same test moves all helpers to the new
 * server. run returns only the lines its own input produced.
 */
package me.draridor.semihardcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plug-in, run as a server runs it: the stand-in server of stubs/ loads the
 * plug-in from target/classes in a fresh folder and is driven by its console lines.
 */
class SemiHardcoreTest {

    @TempDir
    File folder;

    /**
     * Counts starts within one test, so a second start gets a fresh folder and does not see the
     * first server's files.
     */
    private int servers;

    /**
     * The latest server; its constructor also makes it the one that the static Bukkit calls reach.
     */
    private Server server;

    /**
     * The plug-in's data folder under the latest server, where lives, dead and yml read the saved
     * files.
     */
    private File data;

    /** Starts a server with this config.yml (null: the plug-in's own) and server.properties (null: none). */
    private void start(String config, String properties) throws Exception {
        File dir = new File(folder, "server" + servers++);
        data = new File(dir, "plugins/SemiHardcore");
        data.mkdirs();
        // Written before the plug-in loads, so it reads these settings when enabled.
        if (config != null) Files.writeString(new File(data, "config.yml").toPath(), config);
        // The Server constructor reads server.properties, so the file must exist before the next
        // line.
        if (properties != null) Files.writeString(new File(dir, "server.properties").toPath(), properties);
        server = new Server(dir);
        // A relative path, so the compiled classes must sit under target/classes in the working
        // directory.
        server.load(new File("target/classes"));
    }

    /**
     * Takes Objects so a test can put text such as abc or maybe where a number or boolean belongs.
     */
    private static String config(Object min, Object max, Object hearts, Object hard, Object limit) {
        return "starting-lives:\n  min: " + min + "\n  max: " + max + "\nhardcore-hearts: " + hearts
                + "\nforce-hard-difficulty: " + hard + "\nlives-limit: " + limit + "\n";
    }

    /** Runs console lines and returns what they printed. */
    private List<String> run(String... lines) {
        // Earlier output is skipped; the result starts with the "> " echo that console prints for
        // each line.
        int from = server.output.size();
        for (String line : lines) server.console(line);
        // Copied because subList is a view over a list that later commands keep growing.
        return List.copyOf(server.output.subList(from, server.output.size()));
    }

    /** Checks that each fragment stands in one of the lines. */
    private static void assertPrinted(List<String> lines, String... fragments) {
        for (String fragment : fragments) {
            // A fragment may match inside any line, in any order, and several fragments may match
            // the same line.
            assertTrue(lines.stream().anyMatch(line -> line.contains(fragment)), "no \"" + fragment + "\" in " + lines);
        }
    }

    private int lives(String name) {
        // Reads lives.yml from disk, so it sees only what the plug-in has saved; the player must
        // be online or getPlayer gives null, and a missing entry reads as 0.
        return yml("lives.yml").getInt("lives." + Bukkit.getPlayer(name).getUniqueId());
    }

    private boolean dead(String name) {
        return yml("deadPlayers.yml").getBoolean("dead-players." + Bukkit.getPlayer(name).getUniqueId());
    }

    private YamlConfiguration yml(String name) {
        return YamlConfiguration.loadConfiguration(new File(data, name));
    }

    private String gameMode(String name) {
        // The newest game-mode line wins, since the mode may change several times; with no such
        // line, get(-1) throws.
        List<String> modes = server.output.stream().filter(line -> line.startsWith(name + " game mode: ")).toList();
        // 12 is the length of " game mode: ", so for "Steve game mode: SPECTATOR" substring(17)
        // gives SPECTATOR.
        return modes.get(modes.size() - 1).substring(name.length() + 12);
    }

    @Test
    void enableWritesTheFilesSetsTheWorldsAndRegistersTheCommands() throws Exception {
        start(null, null);
        for (String file : new String[] {"config.yml", "messages.yml", "lives.yml", "deadPlayers.yml"}) {
            assertTrue(new File(data, file).isFile(), file);
        }
        // These lines come from the stub World's setDifficulty and setHardcore; 2, 5 and 10 are
        // the plug-in's own config.yml values.
        assertPrinted(server.output, "world difficulty: HARD", "world hardcore: true",
                "INFO: Min lives: 2, max lives: 5", "INFO: Upper limit of lives: 10");
        for (String command : new String[] {"/lives", "/setlives", "/addlife", "/givelife", "/revive"}) {
            // A reply proves each command has an executor; an unknown command would print an error
            // line instead.
            assertPrinted(run(command), "CONSOLE message: ");
        }
    }

    @Test
    void refusesToRunOnAHardcoreServerOrWithABadSetting() throws Exception {
        // Map.of fixes no order, so each case must pass on its own.
        Map<String, String> refusals = Map.of(
                config("abc", 5, true, true, 10), "starting-lives.min or starting-lives.max has been set to a value that is not a number",
                config(0, 5, true, true, 10), "starting-lives.min or starting-lives.max has been set to 0 or less",
                config(3, 2, true, true, 10), "starting-lives.min is greater than starting-lives.max",
                config(2, 5, "maybe", true, 10), "hardcore-hearts has been set to a value that is not true or false",
                config(2, 5, true, "maybe", 10), "force-hard-difficulty has been set to a value that is not true or false",
                config(2, 5, true, true, "ten"), "lives-limit has been set to a value that is not a number",
                config(2, 5, true, true, 0), "lives-limit has been set to a value that is less than 1");
        refusals.forEach((config, error) -> {
            try {
                // start throws checked exceptions, which the lambda cannot pass on.
                start(config, null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertPrinted(server.output, "SEVERE: Found that " + error);
            // Only the echo comes back, so nothing in the plug-in reacted to the join; the config
            // is the failure message.
            assertEquals(List.of("> join Steve"), run("join Steve"), config);
            assertPrinted(run("/lives"), "error: java.lang.IllegalArgumentException: Unknown command: lives");
        });
        start(null, "hardcore=true\n");
        assertPrinted(server.output, "SEVERE: Found that hardcore mode is enabled on this server");
        assertEquals(List.of("> join Steve"), run("join Steve"));
        assertFalse(new File(data, "lives.yml").exists());
        // A lives limit of 1 only warns: the plug-in still runs and greets the joining player.
        start(config(2, 5, true, true, 1), null);
        assertPrinted(server.output, "CONSOLE message: Why the heck would you set the starting lives or the life limit to 1?");
        assertPrinted(run("join Steve"), "Steve message: ");
    }

    @Test
    void joinGivesStartingLivesKeepsThemAndKeepsTheDeadSpectators() throws Exception {
        start(null, null);
        List<String> joined = run("join Steve");
        int lives = lives("Steve");
        // The default range is 2 to 5, so only the bounds are checked.
        assertTrue(lives >= 2 && lives <= 5, "lives " + lives);
        assertPrinted(joined, "Steve game mode: SURVIVAL", "Everyone starts with 2 to 5 lives, and you got \u00a7e" + lives);
        // Rejoining keeps the saved count rather than giving a new one.
        assertPrinted(run("quit Steve", "join Steve"), "Steve message: \u00a7aYou have \u00a7e" + lives + " \u00a7alives.");
        assertEquals(lives, lives("Steve"));
        run("/setlives Steve 0", "quit Steve", "join Steve");
        assertEquals("SPECTATOR", gameMode("Steve"));
        assertEquals(0, lives("Steve"));
        assertTrue(dead("Steve"));
        // With min and max both 5 and a limit of 3, the welcome names 5 but the saved count is
        // capped at 3.
        start(config(5, 5, true, true, 3), null);
        assertPrinted(run("join Alex"), "Welcome! You start with \u00a7e5 \u00a7alives.");
        assertEquals(3, lives("Alex"));
    }

    @Test
    void deathTakesALifeAndTheLastMarksThePlayerDead() throws Exception {
        start(null, null);
        run("join Steve", "/setlives Steve 3");
        assertPrinted(run("die Steve"), "Steve message: \u00a7cYou died! You have \u00a7e2 \u00a7clives left.");
        assertEquals(2, lives("Steve"));
        assertFalse(dead("Steve"));
        run("/setlives Steve 1");
        assertPrinted(run("die Steve"), "You died and have no lives left.", "Steve title: \u00a74Out of lives");
        assertEquals(0, lives("Steve"));
        assertTrue(dead("Steve"));
        // The version in server.properties changes what the stub's Bukkit.getVersion reports; the
        // title must appear under either version.
        start(null, "version=1.21.8\n");
        run("join Steve", "/setlives Steve 1");
        assertPrinted(run("die Steve"), "Steve title: \u00a74Out of lives");
    }

    @Test
    void respawnIsSurvivalWithLivesAndSpectatorWithout() throws Exception {
        start(null, null);
        run("join Steve", "/setlives Steve 3", "die Steve");
        assertPrinted(run("respawn Steve"), "Steve game mode: SURVIVAL");
        run("/setlives Steve 0");
        assertPrinted(run("respawn Steve"), "Steve game mode: SPECTATOR");
    }

    @Test
    void aWorldLoadedLaterGetsTheSettings() throws Exception {
        start(null, null);
        assertPrinted(run("loadworld nether"), "nether hardcore: true", "nether difficulty: HARD");
        start(config(2, 5, false, false, 10), null);
        assertPrinted(server.output, "world hardcore: false");
        List<String> loaded = run("loadworld nether");
        assertPrinted(loaded, "nether hardcore: false");
        // Searches all output of this second server, so with force-hard-difficulty false no world,
        // at enable or on load, may get hard difficulty.
        assertFalse(server.output.stream().anyMatch(line -> line.endsWith("difficulty: HARD")), loaded::toString);
    }

    @Test
    void livesTellsAPlayerHisCountAndTheConsoleItHasNone() throws Exception {
        start(null, null);
        run("join Steve", "/setlives Steve 1");
        // A line starting with a player name runs the command as that player.
        assertPrinted(run("Steve /lives"), "Steve message: \u00a7eYou have \u00a7c1 \u00a7elife left.");
        assertPrinted(run("/lives"), "CONSOLE message: \u00a7cThe console does not have lives!");
    }

    @Test
    void setLivesSetsCapsKillsAndRefusesBadInput() throws Exception {
        start(null, null);
        run("join Steve");
        assertPrinted(run("/setlives Steve 4"), "CONSOLE message: \u00a7aSet the lives of Steve to 4.", "Steve message: \u00a7aYou have \u00a7e4");
        assertEquals(4, lives("Steve"));
        // 12 is over the default limit of 10, so the count is set to 10.
        assertPrinted(run("/setlives Steve 12"), "Steve cannot have 12 lives, so they were set to the limit of 10.");
        assertEquals(10, lives("Steve"));
        // Setting 0 lives kills the online player, who gets the same message as a death on the
        // last life.
        assertPrinted(run("/setlives Steve 0"), "Steve health: 0.0", "You died and have no lives left.");
        assertEquals(0, lives("Steve"));
        assertTrue(dead("Steve"));
        assertPrinted(run("/setlives Steve 2"), "That player has no lives left. Use /revive");
        assertEquals(0, lives("Steve"));
        assertEquals(2, run("/setlives Steve abc", "/setlives Steve -1").stream().filter(line -> line.contains("The lives must be a whole number")).count());
        assertPrinted(run("/setlives Steve"), "Specify a number of lives");
        assertPrinted(run("/setlives Nobody 3"), "That player is not online.");
        assertPrinted(run("/setlives"), "Specify a player: /setlives");
    }

    @Test
    void addLifeAddsOneUpToTheLimit() throws Exception {
        start(null, null);
        run("join Steve", "/setlives Steve 3");
        assertPrinted(run("/addlife Steve"), "CONSOLE message: \u00a7aGave Steve one more life.", "Steve message: \u00a7aYou have \u00a7e4");
        assertEquals(4, lives("Steve"));
        run("/setlives Steve 10");
        // At the limit of 10 the command refuses and leaves the count unchanged.
        assertPrinted(run("/addlife Steve"), "Steve is already at the life limit.");
        assertEquals(10, lives("Steve"));
        run("/setlives Steve 0");
        assertPrinted(run("/addlife Steve"), "That player has no lives left. Use /revive");
        assertEquals(0, lives("Steve"));
        assertPrinted(run("/addlife Nobody"), "That player is not online.");
        assertPrinted(run("/addlife"), "Specify a player: /addlife");
    }

    @Test
    void giveLifeMovesOneLifeAndRefusesInItsOrder() throws Exception {
        start(null, null);
        run("join Steve", "join Alex", "/setlives Steve 3", "/setlives Alex 2");
        // Steve at 3 gives Alex at 2 one life, leaving 2 and 3.
        assertPrinted(run("Steve /givelife Alex"), "Steve effect: TOTEM_RESURRECT", "Alex particles: 100 VILLAGER_HAPPY",
                "Alex title: \u00a7aYou got a life!", "Alex message: \u00a7aSteve gave you a life. You now have \u00a7e3",
                "Steve message: \u00a7aYou gave a life to Alex. You have \u00a7e2");
        assertEquals(2, lives("Steve"));
        assertEquals(3, lives("Alex"));
        assertPrinted(run("/givelife Alex"), "The console does not have lives!");
        assertPrinted(run("Steve /givelife"), "Steve message: \u00a7cSpecify a player: /givelife");
        // Names match with case, so alex does not find Alex.
        assertPrinted(run("Steve /givelife alex"), "Steve message: \u00a7cThat player is not online.");
        run("/setlives Alex 10");
        assertPrinted(run("Steve /givelife Alex"), "That player is already at the life limit.");
        run("/setlives Alex 0");
        assertPrinted(run("Steve /givelife Alex"), "That player has no lives left.");
        run("/setlives Steve 1");
        assertPrinted(run("Steve /givelife Steve"), "You cannot give a life to yourself.");
        // Alex is still at 0, so the giver's last-life check comes before the dead-target check.
        assertPrinted(run("Steve /givelife Alex"), "You cannot give away your last life.");
        run("/setlives Steve 0");
        // Likewise a giver with 0 lives is refused before the dead target is noticed.
        assertPrinted(run("Steve /givelife Alex"), "You have no lives to give.");
        assertEquals(0, lives("Steve"));
        assertEquals(0, lives("Alex"));
    }

    @Test
    void reviveBringsBackAPlayerOutOfLives() throws Exception {
        start(null, null);
        run("join Steve", "/setlives Steve 0", "respawn Steve");
        // 0.5, 64.0, 0.5 is the centre of the block above the stub world's top block under spawn,
        // at 0, 63, 0.
        assertPrinted(run("/revive Steve"), "Steve teleport: world 0.5, 64.0, 0.5", "Steve health: 20.0", "Steve food: 20",
                "Steve game mode: SURVIVAL", "Steve effect: TOTEM_RESURRECT", "Steve title: \u00a7aRevived!",
                "Steve message: \u00a7aYou have been revived with \u00a7e1", "CONSOLE message: \u00a7aRevived Steve.");
        assertEquals(1, lives("Steve"));
        assertFalse(dead("Steve"));
        assertPrinted(run("/revive Steve"), "Steve still has lives.");
        assertPrinted(run("/revive Nobody"), "That player is not online.");
        assertPrinted(run("/revive"), "Specify a player: /revive");
        Bukkit.getPlayer("Steve").setBedSpawnLocation(new Location(Bukkit.getWorld("world"), 10, 70, -5));
        // With a bed spawn set, the revive teleports to it exactly, without the half-block offset.
        assertPrinted(run("die Steve", "/revive Steve"), "Steve teleport: world 10.0, 70.0, -5.0");
    }

    @Test
    void tabCompletionOffersOnlineNamesAndCounts() throws Exception {
        start(null, null);
        run("join Steve", "join Alex");
        for (String command : new String[] {"setlives", "addlife", "givelife", "revive"}) {
            // subList(1, 2) skips the echo; st matches Steve but not Alex, regardless of case.
            assertEquals(List.of("offers: [Steve]"), run("complete /" + command + " st").subList(1, 2));
        }
        // The trailing space leaves an empty second argument, since the complete line splits with
        // a limit of -1.
        assertPrinted(run("complete Steve /setlives Steve "), "offers: [1, 2, 3, 4, 5]");
        assertPrinted(run("complete Steve /lives "), "offers: []");
    }

}
