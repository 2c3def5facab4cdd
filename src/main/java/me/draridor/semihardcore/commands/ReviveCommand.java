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
import org.bukkit.entity.Player;

/**
 * Brings back an online player who has no lives left.
 */
public class ReviveCommand implements TabExecutor {
    static SemiHardcore plugin;
    static LifeChanges lifeChanges;
    public ReviveCommand(SemiHardcore instance, LifeChanges lcInstance) {plugin = instance; lifeChanges = lcInstance;}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(message("revive-command-messages.unspecified-player"));
			return true;
		}
		// The name must match an online player exactly, including case.
		List<String> players = new ArrayList<String>();
		Bukkit.getOnlinePlayers().forEach(player -> {players.add(player.getName());});
		if (!players.contains(args[0])) {
			sender.sendMessage(message("revive-command-messages.not-found"));
			return true;
		}
		Player player = Bukkit.getPlayer(args[0]);
		// revivePlayer would do nothing for a player who still has lives.
		if (lifeChanges.getLives(player) > 0) {
			sender.sendMessage(message("revive-command-messages.has-lives").replace("%player%", args[0]));
			return true;
		}
		lifeChanges.revivePlayer(player);
		sender.sendMessage(message("revive-command-messages.success").replace("%player%", args[0]));
		return true;
	}

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // The same completion as /addlife: online names by case-insensitive prefix.
        return new AddLifeCommand(plugin, lifeChanges).onTabComplete(sender, cmd, label, args);
    }

    private String message(String id) {
    	return ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString(id));
    }

}
