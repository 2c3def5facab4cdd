/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Static access to the one running server. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    static void setServer(Server running) { server = running; }

    public static String getVersion() { return "stand-in (MC: " + server.properties.getProperty("version", "1.20.4") + ")"; }

    public static List<World> getWorlds() { return new ArrayList<>(server.worlds.values()); }

    public static World getWorld(String name) { return server.worlds.get(name); }

    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }

    public static Player getPlayer(String name) { return server.players.get(name); }

    public static CommandSender getConsoleSender() { return server.console; }
}
