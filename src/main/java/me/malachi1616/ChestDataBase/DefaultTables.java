/*
 * Supplies the starting fields of a player record: a name, money of defaultMoney and six flags set
 * to false. storeDataRecord matches them to schema fields by name, so only names with a matching
 * DataChestField are written.
 */
package me.malachi1616.ChestDataBase;

public class DefaultTables {
	public static int defaultMoney = 50;
	public static DataField[] getPlayerData(){
		DataField[] r = new DataField[]{
				new DataField("Name",ChestTable.POTION_STRING,"tempname"),
				new DataField("Money",ChestTable.INTEGER,defaultMoney + ""),
				new DataField("Bit1",ChestTable.BIT,"false"),
				new DataField("Bit2",ChestTable.BIT,"false"),
				new DataField("Bit3",ChestTable.BIT,"false"),
				new DataField("Bit4",ChestTable.BIT,"false"),
				new DataField("Bit5",ChestTable.BIT,"false"),
				new DataField("Bit6",ChestTable.BIT,"false"),
		};
		return r;
	}
}
