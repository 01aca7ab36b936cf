// Stand-in for the game's server, not the real Bukkit API: a stack of items by numeric id.
package org.bukkit.inventory;

public class ItemStack {
	private final int typeId;
	private int amount;
	private short durability;

	public ItemStack(int typeId, int amount) {
		this.typeId = typeId;
		this.amount = amount;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	@Override
	public ItemStack clone() {
		ItemStack r = new ItemStack(typeId, amount);
		r.durability = durability;
		return r;
	}
}
