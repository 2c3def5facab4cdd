/*
 * Answers /lives: a player gets their life count through LifeChanges.livesMessage, the console
 * gets a refusal, and tab completion offers nothing.
 */
package me.draridor.semihardcore.commands;

import java.util.ArrayList;
import java.util.List;

import me.draridor.semihardcore.LifeChanges;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * Tells the sending player how many lives he has.
 */
public class LivesCommand implements TabExecutor {
    /**
     * Static, so every instance shares the LifeChanges that the latest constructor call set.
     */
    static LifeChanges lifeChanges;
    public LivesCommand(LifeChanges lcInstance) {lifeChanges = lcInstance;}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "The console does not have lives!");
			return true;
		}
		// The cast holds because any sender that is not a Player returned above.
		lifeChanges.livesMessage((Player) sender);
		return true;
	}

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // The command takes no argument.
        return new ArrayList<String>();
    }

}
