/*
 * A decoded field value kept as text with its type and owning record; it counts as non-null only
 * with a non-empty name and a type of 0 or more.
 */
package me.malachi1616.ChestDataBase;

public class DataField {
	public DataRecord dataRecord;
	public String name;
	public int type;
	public String value;
	public boolean isNull = true;
	
	public DataField(){}
	
	public DataField(String n, int t, String v){
		name = n;
		type = t;
		value = v;
		if(n.length() > 0 && t > -1){
			isNull = false;
		}
	}
}
