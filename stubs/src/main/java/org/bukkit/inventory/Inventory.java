// Stand-in for the game's server, not the real Bukkit API: a chest's slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] items;

	public Inventory(int size) {
		items = new ItemStack[size];
	}

	// A copy of the slots, null where a slot is empty.
	public ItemStack[] getContents() {
		return items.clone();
	}

	public int getSize() {
		return items.length;
	}

	// A stack of id 0 empties the slot.
	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getTypeId() == 0 ? null : item;
	}

	public void clear() {
		Arrays.fill(items, null);
	}
}
