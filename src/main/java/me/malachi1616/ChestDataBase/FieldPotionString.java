/*
 * Packs text of up to 16 characters into six stacks of type id 373 by storing bits in their
 * durability values. Each character becomes its 6-bit index in a 38-symbol table of space, a–z,
 * 0–9 and underscore. The 96 bits are cut into six 16-bit durabilities, and getString reverses
 * these steps and strips spaces.
 */
package me.malachi1616.ChestDataBase;

import org.bukkit.inventory.ItemStack;

public final class FieldPotionString {
	private static char[] charArray = new char[]{
		' ','a','b','c',
		'd','e','f','g',
		'h','i','j','k',
		'l','m','n','o',
		'p','q','r','s',
		't','u','v','w',
		'x','y','z','0',
		'1','2','3','4',
		'5','6','7','8',
		'9','_'
	};
	public static int maxChars = 16;
	
	public static String getString(ItemStack[] items){
		String r = "";
		
		int[] potions = new int[items.length];
		for(int i = 0; i < potions.length; i++){
			int temp = items[i].getDurability();
			// Durability is a short, so values above 32767 come back negative and are shifted up
			// by 65536 to restore the 16-bit pattern.
			if(temp < 0){temp = temp + (2*32768);}
			potions[i] = temp;
		}
		
		String bin = ChestTable.intArrayToLongBinaryString(potions, 16);
		int[] chars = ChestTable.longBinaryStringToIntArray(bin, 6);
		
		for(int charIndex : chars){
			r = r + charArray[charIndex];
		}
		
		// The padding and any inner spaces are removed, so "a b" reads back as ab.
		return r.replace(" ","");
	}
	
	public static ItemStack[] encodeString(String s){
		char[] str = new char[maxChars];
		// The text is lowercased, then cut or space-padded to 16 characters; a character not in
		// the table keeps index 0, a space.
		char[] sArray = s.toLowerCase().toCharArray();
		for(int i = 0; i < str.length; i++){
			if(i < sArray.length){
				str[i] = sArray[i];
			}else{
				str[i] = ' ';
			}
		}
		int[] chars = new int[str.length];
		for(int i = 0; i < str.length; i++){
			for(int w = 0; w < charArray.length; w++){
				if(charArray[w] == str[i]){
					chars[i] = w;
					break;
				}
			}
		}
		
		String bin = ChestTable.intArrayToLongBinaryString(chars, 6);
		// E.g. ab gives indexes 1, 2, then spaces, whose first 16 bits 0000010000100000 make
		// durability 1056.
		int[] potions= ChestTable.longBinaryStringToIntArray(bin, 16);
		
		ItemStack[] r = new ItemStack[potions.length];
		for(int i = 0; i < potions.length; i++){
			r[i] = new ItemStack(373,1);
			r[i].setDurability((short) potions[i]);
		}
		
		return r;
	}
}
