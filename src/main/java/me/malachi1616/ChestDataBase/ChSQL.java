/*
 * Holds the registered ChestTable objects in memory and runs select, update and delete on a record
 * found by table name and key value. select finds the table case-insensitively, gets the record
 * index from getRecordIndex, then reads each chest of the table into DataFields. update and delete
 * both call select with "*" and act only when the returned key value equals the requested one.
 * getRecordIndex steps through chest positions from 0 until the key matches or a block is not a
 * chest.
 */
package me.malachi1616.ChestDataBase;

import java.util.Vector;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;

//THIS CLASS DEFINES ALL SQL COMMANDS
public class ChSQL {
	
	//SIMPLE VARIABLES
	ChestDataBase plugin;
	/**
	 * Lookups by name are case-insensitive, except in unregisterTable, which uses exact equals.
	 */
	Vector<ChestTable> tables;
	
	//CONSTRUCTOR
	public ChSQL(ChestDataBase p) {
		this.plugin = p;
		this.tables = new Vector<ChestTable>();
	}
	//SELECT
	//RETURNS A DATARECORD FOUND BY TABLE NAME AND KEY VALUE
	public DataRecord select(String table, String fl, String keyValue) {
		// Stays 0 when no table matches or none of its chests has the key field.
		int index = 0;
		boolean refreshColumn = false;
		boolean newColumn = false;
		ChestTable tab = null;
		for (int i = 0; i < this.tables.size(); i++) {
			ChestTable t = this.tables.get(i);
			if (t.name.equalsIgnoreCase(table)) {
				// Every chest is searched for the key field, and if several chests hold it, the
				// last one found sets the index.
				for (DataChest dc : t.chests) {
					for (DataChestField dcf : dc.fields) {
						if (dcf.name.equalsIgnoreCase(t.key)) {
							tab = t;
							index = getRecordIndex(t, dc, dcf, keyValue);
						}
					}
				}
				// Only the first table with a matching name is searched.
				break;
			}
		}
		DataRecord r = new DataRecord();
		Vector<DataField> dataFields = new Vector<DataField>();
		if (tab != null) {
			for (int i = 0; i < tab.chests.length; i++) {
				// If the first chest's read returns false, newColumn is set, so refreshColumn can
				// never be set afterwards. If a later chest returns false while the first returned
				// true, refreshColumn is set.
				if (tab.readDataChest(index, i, fl, dataFields)) {
					continue;
				}
				if (i == 0) {
					newColumn = true;
				}
				if (!newColumn) {
					refreshColumn = true;
				}
			}
			// DataRecord takes an array, so the gathered vector is copied in read order.
			DataField[] dfArray = new DataField[dataFields.size()];
			for (int df = 0; df < dataFields.size(); df++) {
				dfArray[df] = dataFields.get(df);
			}
			r = new DataRecord(tab, index, dfArray);
		}
		// refreshColumn can only be true when a table was found. The record at the same index is
		// read again and written back.
		if (refreshColumn) {
			tab.storeDataRecord(tab.getDataRecord(index), index);
		}
		// When no table matches, the record is the one from the no-argument constructor.
		return r;
	}
	//UPDATE
	//UPDATES BLOCKS USING A TABLE NAME AND KEY
	public void update(String table, String fieldList, String keyValue) {

		for (int i = 0; i < this.tables.size(); i++) {
			ChestTable tab = this.tables.get(i);
			if (tab.name.equalsIgnoreCase(table)) {
				DataRecord dr = select(table, "*", keyValue);
				// Only an existing record is changed. If the key is not found, nothing is written.
				if (dr.getValue(tab.key).equalsIgnoreCase(keyValue)) {
					// For "Name=Steve&Money=80", Name becomes Steve and Money becomes 80. "Money"
					// or "Money=" splits to one part and is skipped. "a=b=c" sets a to b.
					for (String f : fieldList.split("&")) {
						String[] kv = f.split("=");
						if (kv.length > 1) {
							dr.set(kv[0], kv[1]);
						}
					}
					// Writes back at the index that select found.
					tab.storeDataRecord(dr, dr.index);
				}
				break;
			}
		}
	}
	//DELETE
	//DELETES BLOCK DATA USING TABLE NAME AND KEY
	public void delete(String table, String keyValue) {
		for (int i = 0; i < this.tables.size(); i++) {
			ChestTable tab = this.tables.get(i);
			if (tab.name.equalsIgnoreCase(table)) {
				DataRecord dr = select(table, "*", keyValue);
				if (dr.getValue(tab.key).equalsIgnoreCase(keyValue)) {
					tab.deleteDataRecord(dr.index);
				}
				break;
			}
		}
	}
	//OTHER KEY METHODS
	//REGISTERS A TABLE IN THE DATABASE
	public void registerTable(String n, ChestTable table) {
		// Overwrites the table's name and plugin. Registering the same name twice adds a second
		// entry.
		table.name = n;
		table.plugin = this.plugin;
		this.tables.add(table);
	}
	//UNREGISTERS A TABLE ON THE DATABASE
	public void unregisterTable(String n) {
		for (int i = 0; i < this.tables.size(); i++) {
			if (this.tables.get(i).name.equals(n)) {
				this.tables.remove(i);
			}
		}
	}
	//RETURN A TABLE FROM THE DATABASE
	public ChestTable getTable(String n) {
		// Returns a fresh ChestTable rather than null when no name matches. If several names
		// match, the last one wins.
		ChestTable r = new ChestTable();
		for (ChestTable t : this.tables) {
			if (t.name.equalsIgnoreCase(n)) {
				r = t;
			}
		}
		return r;
	}
	//RETURNS THE RECORD INDEX BASED ON CHEST, FIELD, AND VALUE
	public int getRecordIndex(ChestTable ct, DataChest dc, DataChestField dcf, String value) {
		int count = 0;
		boolean search = true;
		// Stops on a key match or at the first position whose block is not a chest. For a key that
		// is absent, that first non-chest position is the count returned.
		while (search) {
			Block b = ct.getChestBlockByIndex(count);
			if (b.getType() == Material.CHEST) {
				Chest c = (Chest) b.getState();
				// POTION_STRING keys compare case-insensitively as decoded text.
				if (dcf.type == ChestTable.POTION_STRING) {
					if (FieldPotionString.getString(ChestTable.getSlots(c, dcf.slots)).toLowerCase().equals(value.toLowerCase())) {
						search = false;
					} else {
						count++;
					}
				}
				if (dcf.type == ChestTable.INTEGER) {
					// INTEGER keys compare as exact decimal text, so "007" never matches 7.
					if ((FieldInteger.getInt(ChestTable.getSlots(c, dcf.slots)) + "").equals(value)) {
						search = false;
					} else {
						count++;
					}
				}
				// Types above INTEGER need a full record read at each position before the named
				// field is compared.
				if (dcf.type > ChestTable.INTEGER) {
					if (ct.getDataRecord(count).getValue(dcf.name).equalsIgnoreCase(value)) {
						search = false;
					} else {
						count++;
					}
				}
			} else {
				search = false;
			}
		}
		return count;
	}
}
