// Stand-in for the game's server, not the real Bukkit API: an in-memory world of blocks.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<String, Block> blocks = new HashMap<>();
	private final long start = System.nanoTime();

	// A block is air until it is set, and keeps what it is set to.
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
	}

	// Ticks since the world started, 20 a second as in the game.
	public long getFullTime() {
		return (System.nanoTime() - start) / 50000000L;
	}
}
