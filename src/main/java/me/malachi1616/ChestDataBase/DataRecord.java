/*
 * One record read from, or to be written into, a ChestTable, with every field value kept as text.
 * Lookups ignore case and scan all fields, so with duplicate names set changes every match while
 * getValue and getField return the last one. A missing name gives an empty string from getValue
 * and a null-flagged DataField from getField.
 */
package me.malachi1616.ChestDataBase;

public class DataRecord {
	public ChestTable table;
	public int index;
	public DataField[] fields;
	public boolean isNull = true;
	
	public DataRecord(){}
	
	public DataRecord(ChestTable t, int in, DataField[] f){
		table = t;
		index = in;
		fields = f;
		for(DataField df : f){
			df.dataRecord = this;
		}
		isNull = false;
	}
	
	public void set(String f,String v){
		for(DataField df : fields){
			if(df.name.equalsIgnoreCase(f)){
				df.value = v;
			}
		}
	}

	public String getValue(String f){
		String r = "";
		for(DataField df : fields){
			if(df.name.equalsIgnoreCase(f)){
				r = df.value;
			}
		}
		return r;
	}
	
	public DataField getField(String f){
		DataField r = new DataField();
		for(DataField df : fields){
			if(df.name.equalsIgnoreCase(f)){
				r = df;
			}
		}
		return r;
	}
	
	public boolean hasField(String f){
		boolean r = false;
		for(DataField df : fields){
			if(df.name.equalsIgnoreCase(f)){
				r = true;
			}
		}
		return r;
	}
}
