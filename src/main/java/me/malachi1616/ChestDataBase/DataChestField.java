/*
 * Schema entry for one field: the chest slots that hold it, its ChestTable type, a default used
 * when a record lacks it, a bit width, and for BIT fields the flag's digit counted from the right.
 */
package me.malachi1616.ChestDataBase;

public class DataChestField {
	public String name;
	public int index;
	public int[] slots;
	public int type;
	public int bits;
	public int position;
	public String defaultValue;
	
	public DataChestField(String n,int[] s, int t, String d, int b){
		name = n;
		slots = s;
		type = t;
		defaultValue = d;
		bits = b;
	}
	public DataChestField(String n,int[] s, int t, String d, int b,int p){
		name = n;
		slots = s;
		type = t;
		defaultValue = d;
		bits = b;
		position = p;
	}
}
