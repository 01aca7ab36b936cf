/*
 * One chest of the record schema: a name, its place in ChestTable.chests, and its fields numbered
 * by array position.
 */
package me.malachi1616.ChestDataBase;

public class DataChest {
	public String name;
	public int index;
	public DataChestField[] fields;
	
	public DataChest(String n, DataChestField[] f){
		name = n;
		fields = f;
		for(int i=0;i<f.length;i++){
			f[i].index = i;
		}
	}
}
