/* Stand-in for the Bukkit API and a Minecraft server, written for this project: not the real server. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A server with the world "world", run from console lines: join NAME, quit NAME, die NAME,
 * respawn NAME, loadworld NAME, /COMMAND ARGS (the console), NAME /COMMAND ARGS (that player),
 * complete [NAME] /COMMAND ARGS (what the tab completer offers), stop.
 */
public class Server {
    final Map<String, World> worlds = new LinkedHashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    final CommandSender console = message -> print("CONSOLE message: " + message);
    private final File folder;
    final Properties properties = new Properties();
    private final PluginManager pluginManager = new PluginManager();
    /** Every line printed so far. */
    public final List<String> output = new ArrayList<>();

    /** A server in this folder, with its server.properties if there is one. */
    public Server(File folder) throws IOException {
        this.folder = folder;
        File file = new File(folder, "server.properties");
        if (file.exists()) {
            try (Reader in = new FileReader(file)) {
                properties.load(in);
            }
        }
        Bukkit.setServer(this);
        worlds.put("world", new World("world"));
    }

    /** Starts in the current folder, loads each jar in plugins/ and reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) server.load(jar);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop");) server.console(line);
        server.stop();
    }

    public boolean isHardcore() { return Boolean.parseBoolean(properties.getProperty("hardcore")); }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Loads the plug-in in a jar or class folder and enables it. */
    public void load(File source) throws Exception {
        pluginManager.enablePlugin(JavaPlugin.load(source, new File(folder, "plugins")));
    }

    public void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    /** Runs one console line; an error in it is printed. */
    public void console(String line) {
        print("> " + line);
        String[] words = line.split(" ");
        try {
            switch (words[0]) {
                case "join" -> {
                    Player player = new Player(words[1], worlds.get("world").getSpawnLocation());
                    players.put(words[1], player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> players.remove(words[1]);
                case "die" -> players.get(words[1]).setHealth(0);
                case "respawn" -> pluginManager.callEvent(new PlayerRespawnEvent(players.get(words[1])));
                case "loadworld" -> {
                    worlds.put(words[1], new World(words[1]));
                    pluginManager.callEvent(new WorldLoadEvent(worlds.get(words[1])));
                }
                case "complete" -> {
                    String[] typed = line.substring(line.indexOf('/') + 1).split(" ", -1);
                    CommandSender sender = words[1].startsWith("/") ? console : players.get(words[1]);
                    print("offers: " + command(typed[0]).tabComplete(sender, typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
                }
                default -> {
                    String[] typed = line.substring(line.indexOf('/') + 1).split(" ");
                    CommandSender sender = line.startsWith("/") ? console : players.get(words[0]);
                    command(typed[0]).execute(sender, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            print("error: " + e);
        }
    }

    /** Disables the plug-ins. */
    public void stop() {
        new ArrayList<>(pluginManager.getPlugins()).forEach(pluginManager::disablePlugin);
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.getCommand(label) != null) return plugin.getCommand(label);
        }
        throw new IllegalArgumentException("Unknown command: " + label);
    }
}
