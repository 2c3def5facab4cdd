/*
 * Sets an online player's lives to an exact non-negative number, and completes the player name and
 * a short list of suggested counts. onCommand checks the argument count and the name, and requires
 * a count that parses as an int of at least zero. It then picks a case from the old and new
 * counts. Dropping to zero calls setLivesZeroAndKill, raising from zero is refused, and any other
 * change sets the value, checks the limit and reports. Reply texts are config keys read through
 * configMsg and coloured by color.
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

public class SetLivesCommand implements TabExecutor {
    /**
     * Static, so it is overwritten by each constructor call.
     */
    static SemiHardcore plugin;
    static LifeChanges lifeChanges;
    public SetLivesCommand(SemiHardcore instance, LifeChanges lcInstance) {plugin = instance; lifeChanges = lcInstance;}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			sender.sendMessage(color(configMsg("setlives-command-messages.unspecified-player"))); return true;
		}
		else {
			List<String> players = new ArrayList<String>();
			Bukkit.getOnlinePlayers().forEach(player -> {players.add(player.getName());});
			// With only a name given, a known player gets the unspecified-lives reply and an
			// unknown name gets not-found.
			if (args.length == 1) {
				if (players.contains(args[0])) {
					sender.sendMessage(color(configMsg("setlives-command-messages.unspecified-lives")));
					return true;
				}
				else {
					sender.sendMessage(color(configMsg("setlives-command-messages.not-found")));
					return true;
				}
			}
			else if (args.length > 1) {
				if (players.contains(args[0])) {
					if (!isInt(args[1])) {
						sender.sendMessage(color(configMsg("setlives-command-messages.invalid-lives"))); return true;
					}
					else if (Integer.parseInt(args[1]) < 0) {
						sender.sendMessage(color(configMsg("setlives-command-messages.invalid-lives"))); return true;
					}
					else {
						int livesPreviously = lifeChanges.getLives(Bukkit.getPlayer(args[0]));
						int livesAfterwards = Integer.parseInt(args[1]);
						// For example, going from 3 to 0 takes this branch and the sender gets no
						// reply from this method; going from 0 to 0 does not, and falls through to
						// the general branch below.
						if (livesPreviously != 0 && livesAfterwards == 0) {
							lifeChanges.setLivesZeroAndKill(Bukkit.getPlayer(args[0]));
							return true;
						}
						else {
							// Going from 0 to 2 is refused, because a player at zero lives cannot
							// be brought back by this command.
							if (livesPreviously == 0 && livesAfterwards != 0) {
								sender.sendMessage(color(configMsg("setlives-command-messages.cannot-revive"))); return true;
							}
							else {
								lifeChanges.setLives(Bukkit.getPlayer(args[0]), livesAfterwards);
								boolean reverted = lifeChanges.respectLivesLimit(Bukkit.getPlayer(args[0]));
								lifeChanges.livesMessage(Bukkit.getPlayer(args[0]));
								
								// %lives% shows the requested value exactly as typed and %limit%
								// shows the current limit, so with a limit of 5 and input "8" the
								// message names both 8 and 5.
								sender.sendMessage(reverted ? 
										color(configMsg("setlives-command-messages.limited-success").replace("%player%", args[0]).replace("%lives%", args[1]).replace("%limit%", Integer.toString(lifeChanges.getLivesLimit()))) :
									    color(configMsg("setlives-command-messages.success").replace("%player%", args[0]).replace("%lives%", args[1])));
								return true;
							}
						}
					}
				}
				else {
					sender.sendMessage(color(configMsg("setlives-command-messages.not-found")));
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
        else if (args.length == 2) {
            List<String> initialList = new ArrayList<String>();
            List<String> result = new ArrayList<String>();
            // Offers 1 through 5 as counts, since the loop stops before 6.
            for (int i=1;i<6;i++) {
                initialList.add(Integer.toString(i));
            }
            for (String a : initialList) {
                // Prefix match ignoring case, so an empty second argument returns all five and "3"
                // returns only "3".
                if (a.toLowerCase().startsWith(args[1].toLowerCase())) {
                    result.add(a);
                }
            }
            return result;
        }
        
        return new ArrayList<String>();
    }
    
    private String color(String message) {
    	return ChatColor.translateAlternateColorCodes('&', message);
    }
    
    private String configMsg(String id) {
    	return plugin.messages.getConfig().getString(id);
    }
    
    /**
     * Returns true when Integer.parseInt succeeds; any thrown exception, for example on "abc" or
     * "3.5", gives false.
     */
    private boolean isInt(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } 
        catch (Exception e) {
            return false;
        }
    }

	
}
