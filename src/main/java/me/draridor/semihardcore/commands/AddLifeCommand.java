/*
 * Handles a command that raises one online player's lives by one, and suggests online player names
 * while the first argument is typed. onCommand checks for an argument and looks the name up among
 * online players. It refuses players at zero lives; otherwise it sets the new count, calls the
 * lives limit check and sends messages to both the player and the sender. Every reply text comes
 * from the plugin's messages config with '&' colour codes translated.
 */
package me.draridor.semihardcore.commands;

import java.util.ArrayList;
import java.util.List;

import me.draridor.semihardcore.LifeChanges;
import me.draridor.semihardcore.SemiHardcore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class AddLifeCommand implements TabExecutor {
    /**
     * Static, so each constructor call overwrites the plugin and LifeChanges references shared by
     * every instance.
     */
    static SemiHardcore plugin;
    static LifeChanges lifeChanges;
    public AddLifeCommand(SemiHardcore instance, LifeChanges lcInstance) {plugin = instance; lifeChanges = lcInstance;}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (args.length == 0) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString("addlife-command-messages.unspecified-player")));
			return true;
		}
		else {
			List<String> players = new ArrayList<String>();
			// Membership is tested by exact, case-sensitive name equality, so "draridor" does not
			// match "Draridor" here, even though tab completion ignores case.
			Bukkit.getOnlinePlayers().forEach(player -> {players.add(player.getName());});
			if (args.length > 0) {
				if (players.contains(args[0])) {
					// A player at zero lives is treated as out, so this command only adds to
					// players who still have at least one.
					if (lifeChanges.getLives(Bukkit.getPlayer(args[0])) == 0) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString("addlife-command-messages.cannot-revive")));
						return true;
					}
					else {
						lifeChanges.setLives(Bukkit.getPlayer(args[0]), lifeChanges.getLives(Bukkit.getPlayer(args[0])) + 1); 
						// The returned flag chooses the lives-limit-hit reply over the success
						// reply; %player% is filled with the name exactly as typed.
						boolean reverted = lifeChanges.respectLivesLimit(Bukkit.getPlayer(args[0]));
						lifeChanges.livesMessage(Bukkit.getPlayer(args[0]));
						
						sender.sendMessage(reverted ?
							    ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString("addlife-command-messages.lives-limit-hit").replace("%player%", args[0])) :
							    ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString("addlife-command-messages.success").replace("%player%", args[0])));
						return true;
					}

				}
				else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString("addlife-command-messages.not-found")));
					return true;
				}
			}
			else return true;


		}
	}
	
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            List<String> initialList = new ArrayList<String>();
            List<String> result = new ArrayList<String>();
            Bukkit.getOnlinePlayers().forEach(player -> {initialList.add(player.getName());});
            for (String a : initialList) {
                // Keeps online names that start with the typed text, ignoring case, so "dr" keeps
                // "Draridor"; any other argument position gets an empty list.
                if (a.toLowerCase().startsWith(args[0].toLowerCase())) {
                    result.add(a);
                }
            }
            return result;
        }
        
        return new ArrayList<String>();
    }

	
}
