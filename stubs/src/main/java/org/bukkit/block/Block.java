// Stand-in for the game's server, not the real Bukkit API: a block that keeps its type and, while
// it is a chest, its inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	// A chest holds the 54 slots of a double chest; its items go when it stops being a chest.
	public void setType(Material type) {
		this.type = type;
		if (type != Material.CHEST) {
			inventory = null;
		} else if (inventory == null) {
			inventory = new Inventory(54);
		}
	}

	public BlockState getState() {
		return type == Material.CHEST ? new Chest(inventory) : new BlockState();
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
