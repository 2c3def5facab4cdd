/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldLoadEvent {
    private final World world;

    public WorldLoadEvent(World world) { this.world = world; }

    public World getWorld() { return world; }
}
