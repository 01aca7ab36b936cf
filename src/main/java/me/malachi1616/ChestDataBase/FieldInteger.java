/*
 * Encodes an integer as item stacks: the magnitude is cut into 6-bit chunks, each stored as stack
 * amount chunk+1, and type id 38 on the first stack marks a negative number (3 otherwise). getInt
 * reverses this; e.g. -70 with 18 bits becomes amounts 1, 2, 7, with the first stack of type 38.
 */
package me.malachi1616.ChestDataBase;

import org.bukkit.inventory.ItemStack;

public final class FieldInteger {
	public static int getInt(ItemStack[] stacks){
		int mod = 1;
		if(stacks[0].getTypeId() == 38){mod = -1;}
		int[] amounts = new int[stacks.length];
		for(int i = 0; i < amounts.length; i++){
			amounts[i] = stacks[i].getAmount()-1;
		}
		int r = Integer.parseInt(ChestTable.intArrayToLongBinaryString(amounts,6),2);
		return r*mod;
	}
	
	/**
	 * Bits should be a multiple of 6, since longBinaryStringToIntArray drops any leftover tail.
	 */
	public static ItemStack[] encodeInt(int num,int bits){
		String bin = ChestTable.intArrayToLongBinaryString(new int[]{Math.abs(num)},bits);
		int[] amounts = ChestTable.longBinaryStringToIntArray(bin, 6);
		ItemStack[] r = new ItemStack[amounts.length];
		for(int i = 0; i < amounts.length; i++){
			int typeId = 3;
			if((num < 0) && (i == 0)){typeId = 38;}
			r[i] = new ItemStack(typeId,amounts[i]+1);
		}
		return r;
	}
	
	/**
	 * Uses 18 bits, or three stacks, the size of one coordinate axis column.
	 */
	public static ItemStack[] encodeInt(int num){
		return encodeInt(num,18);
	}
}
