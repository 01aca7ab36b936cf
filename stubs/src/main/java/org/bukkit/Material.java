// Stand-in for the game's server, not the real Bukkit API: the block types this plug-in uses.
package org.bukkit;

public enum Material {
	AIR, CHEST, BEDROCK
}
