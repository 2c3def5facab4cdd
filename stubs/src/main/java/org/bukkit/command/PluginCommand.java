/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit.command;

import java.util.List;

/** A command that plugin.yml declares, run by the executor that the plug-in sets. */
public class PluginCommand extends Command {
    private TabExecutor executor, completer;

    public void setExecutor(TabExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabExecutor completer) { this.completer = completer; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer.onTabComplete(sender, this, alias, args);
    }
}
