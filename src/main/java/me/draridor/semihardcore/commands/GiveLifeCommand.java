/*
 * Lets a player give one of their own lives to another online player, and completes the first
 * argument with online player names. onCommand rejects senders that are not players. It then runs
 * checks in a fixed order: the target must be online, must not be the sender, the sender must have
 * enough lives, the target must be alive and the target must be under the limit. Only when every
 * check passes does it add a life to the target, take one from the sender, play effects and
 * message each side. Error replies are config keys resolved by error().
 */
package me.draridor.semihardcore.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.draridor.semihardcore.LifeChanges;
import me.draridor.semihardcore.SemiHardcore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class GiveLifeCommand implements TabExecutor {
    /**
     * Static and reassigned by every constructor call, so the reference is shared across all
     * instances.
     */
    static SemiHardcore plugin;
    static LifeChanges lifeChanges;
    public GiveLifeCommand(SemiHardcore instance, LifeChanges lcInstance) {plugin = instance; lifeChanges = lcInstance;}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// The command spends the sender's own lives, so a console sender has nothing to give.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "The console does not have lives!");
			return true;
		}
		Player psender = (Player) sender;
		
		if (args.length == 0) {
			error(psender, "givelife-command-errors.unspecified-player");
			return true;
		}
		else {
			List<String> players = new ArrayList<String>();
			Bukkit.getOnlinePlayers().forEach(player -> {players.add(player.getName());});
			if (args.length > 0) {
				if (players.contains(args[0])) {
					Player player = Bukkit.getPlayer(args[0]);
					if (player == psender) {
						error(psender, "givelife-command-errors.self-reference");
						return true;
					}
					else if (lifeChanges.getLives(psender) < 1) {
						error(psender, "givelife-command-errors.no-lives-left");
						return true;
					}
					else if (lifeChanges.getLives(psender) == 1) {
						error(psender, "givelife-command-errors.one-life-left");
						return true;
					}
					else if (lifeChanges.getLives(player) == 0) {
						error(psender, "givelife-command-errors.cannot-revive");
						return true;
					}
					else if (lifeChanges.getLivesLimit() > 0 && lifeChanges.getLives(player) >= lifeChanges.getLivesLimit()) {
						error(psender, "givelife-command-errors.lives-limit-hit");
						return true;
					}
					else {
						// The target is credited before the sender is debited, and both writes
						// happen only after every check above has passed.
						lifeChanges.setLives(player, lifeChanges.getLives(player) + 1); 
						lifeChanges.setLives(psender, lifeChanges.getLives(psender) - 1);
						// The effect is cosmetic: if the running server lacks the enum constant,
						// the NoSuchFieldError is logged at INFO and the transfer still completes.
						try {
							psender.playEffect(EntityEffect.TOTEM_RESURRECT);
						}
						catch (NoSuchFieldError e) {
							plugin.getLogger().log(Level.INFO, "Totem effect cannot be played due to the use of an old Minecraft version.");
						}
						try {
							// Spawns 100 particles at the target's position, spread up to 1 block
							// on each axis; a missing class or constant on the server is caught
							// and logged the same way.
							player.spawnParticle(Particle.VILLAGER_HAPPY, player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 100, 1, 1, 1);
						}
						catch (NoClassDefFoundError | NoSuchFieldError e) {
							plugin.getLogger().log(Level.INFO, "Particles cannot be spawned due to the use of an old Minecraft version.");
						}
						// Each side gets its own message, and the other player is passed along
						// with it.
						lifeChanges.livesMessageAfterGenerosity(player, psender);
						lifeChanges.livesMessageAfterBeingGenerous(psender, player);
						return true;
					}

				}
				else {
					error(psender, "givelife-command-errors.not-found");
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
                if (a.toLowerCase().startsWith(args[0].toLowerCase())) {
                    result.add(a);
                }
            }
            return result;
        }
        
        return new ArrayList<String>();
    } 
    
    /**
     * Looks up the given key in the messages config, translates '&' colour codes and sends the
     * result to the sender.
     */
    private void error(Player psender, String message) {
    	psender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString(message)));
    	
    }
    
}
