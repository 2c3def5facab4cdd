/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
