// Stand-in for the game's server, not the real Bukkit API: a colour is its colour code in a message.
package org.bukkit;

public enum ChatColor {
	DARK_PURPLE('5');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
