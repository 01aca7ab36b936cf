// Stand-in for the game's server, not the real Bukkit API: who types a command.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
