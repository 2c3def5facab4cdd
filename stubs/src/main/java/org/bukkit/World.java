/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit;

import org.bukkit.block.Block;

/** A flat world: its top blocks stand at y 63. */
public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public void setHardcore(boolean hardcore) { Bukkit.getServer().print(name + " hardcore: " + hardcore); }

    public void setDifficulty(Difficulty difficulty) { Bukkit.getServer().print(name + " difficulty: " + difficulty); }

    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

    public Block getHighestBlockAt(Location location) {
        return new Block(new Location(this, Math.floor(location.getX()), 63, Math.floor(location.getZ())));
    }
}
