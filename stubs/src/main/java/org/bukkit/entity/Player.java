/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;

/** An online player; each change the plug-in makes to him is printed. */
public class Player implements CommandSender {
    private final String name;
    private Location location, bed;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() { return name; }

    /** The offline-mode UUID, so the same name always has the same lives. */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    public void setGameMode(GameMode mode) { show("game mode", mode); }

    @Override
    public void sendMessage(String message) { show("message", message); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { show("title", title + " | " + subtitle); }

    public double getMaxHealth() { return 20; }

    /** At 0 the player dies, and the server fires PlayerDeathEvent. */
    public void setHealth(double health) {
        show("health", health);
        if (health <= 0) Bukkit.getServer().getPluginManager().callEvent(new PlayerDeathEvent(this));
    }

    public void setFoodLevel(int food) { show("food", food); }

    public void setSaturation(float saturation) { show("saturation", saturation); }

    public boolean teleport(Location to) {
        location = to;
        show("teleport", to);
        return true;
    }

    public Location getLocation() { return location; }

    public Location getBedSpawnLocation() { return bed; }

    public void setBedSpawnLocation(Location bed) { this.bed = bed; }

    public void playEffect(EntityEffect effect) { show("effect", effect); }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ) {
        show("particles", count + " " + particle + " at " + x + ", " + y + ", " + z);
    }

    private void show(String what, Object value) { Bukkit.getServer().print(name + " " + what + ": " + value); }
}
