// Stand-in for the game's server, not the real Bukkit API: a block's state, here a live view of
// the block, so an update has nothing to write back.
package org.bukkit.block;

public class BlockState {
	public boolean update() {
		return true;
	}
}
