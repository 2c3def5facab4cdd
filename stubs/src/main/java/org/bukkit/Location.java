/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit;

public class Location {
    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    /**
     * Gives "world x, y, z", unlike Bukkit's Location{world=...} text.
     */
    @Override
    public String toString() {
        return world.getName() + " " + x + ", " + y + ", " + z;
    }
}
