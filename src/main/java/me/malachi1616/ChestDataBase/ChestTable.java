/*
 * Stores records as item stacks inside chests in a world: records step 3*directionX blocks along
 * x, and each record has one double chest per schema chest, stepping along z. The chests array is
 * the schema. Each DataChestField's type picks an encoding: FieldPotionString for text,
 * FieldInteger for numbers and coordinates, and one shared stack for bit flags. storeDataRecord
 * builds and fills the chests, getDataRecord and readDataChest decode them into DataField strings,
 * and deleteDataRecord turns them into bedrock. The static helpers build slot index lists and
 * convert between ints, binary strings and stacks.
 */
package me.malachi1616.ChestDataBase;

import java.util.Vector;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

public class ChestTable {
	/**
	 * Names are indexed by the type constants POTION_STRING to BIT; TRANSLATE_STACK and
	 * TRANSLATE_BLOCK have no entry.
	 */
	public static String[] TYPES = new String[]{"POTION_STRING", "INTEGER","COORDINATE","BIT"};
	public static final int POTION_STRING = 0;
	public static final int INTEGER = 1;
	public static final int COORDINATE = 2;
	public static final int BIT = 3;
	public static final int TRANSLATE_STACK = 4;
	public static final int TRANSLATE_BLOCK = 5;
	
	/**
	 * Supplies the world that getChestBlockByIndex reads, so it must be set before any method that
	 * locates blocks.
	 */
	ChestDataBase plugin;
	
	public String name;
	public String key;
	public int x;
	public int y;
	public int z;
	/**
	 * These are the signs of the step along x between records and along z between a record's
	 * chests; with directionX 1, record 2 sits at x+6.
	 */
	public int directionX;
	public int directionZ;
	public boolean isNull = true;
	
	/**
	 * Schema: chest i of every record holds chests[i].fields, in this order.
	 */
	public DataChest[] chests;
	
	public ChestTable(){}
	
	public ChestTable(int xcoord, int ycoord, int zcoord, int dx, int dz, String k){
		x = xcoord;
		y = ycoord;
		z = zcoord;
		directionX = dx;
		directionZ = dz;
		
		// Default schema: one chest named Data with a Name text field in the six slots of column 0
		// (0, 9, 18, 27, 36, 45), sized for 16 characters of 6 bits.
		chests = new DataChest[]{
			new DataChest("Data",new DataChestField[]{
				new DataChestField("Name",COL(0,6),POTION_STRING,"defaultName",FieldPotionString.maxChars * 6)
			})
		};
		for(int i = 0; i < chests.length; i++){
			chests[i].index = i;
		}
		
		key = k;
		isNull = false;
	}
	
	/**
	 * Appends a chest to the schema; in storage it lands 2 * (old chests.length) * directionZ
	 * blocks along z from each record's base.
	 */
	public void newDataChest(DataChest dataChest){
		DataChest[] dc = new DataChest[chests.length + 1];
		for(int i = 0; i < chests.length; i++){
			dc[i] = chests[i];
		}
		dc[dc.length-1] = dataChest;
		chests = dc;
	}
	
	public Block getChestBlockByIndex(int num){
		// Base block of record num, moving 3*directionX blocks per index with y and z fixed; e.g.
		// num 2 with directionX -1 is x-6.
		return plugin.world.getBlockAt(x + (num * 3 * directionX), y, z);
	}
	
	/**
	 * Returns the first index, scanning up from 0, whose base block is not a chest; a deleted
	 * record makes this return its index, and records past it are not counted.
	 */
	public int getNextIndex(){
		int r = 0;
		boolean search = true;
		while(search){
			Block b = getChestBlockByIndex(r);
			if(b.getType() == Material.CHEST){r++;}else{search = false;}
		}
		return r;
	}
	
	/**
	 * Chest 0 is read first, then the rest in schema order, so fields come out grouped by chest.
	 */
	public DataRecord getDataRecord(int index){
		DataRecord r = new DataRecord();
		Vector<DataField> dataFields = new Vector<DataField>();
		// A missing first chest gives the null record; a missing later chest leaves its fields out.
		if(readDataChest(index, 0, "*", dataFields)){
			for(int i = 1; i < chests.length; i++){
				readDataChest(index, i, "*", dataFields);
			}
			r = new DataRecord(this, index, dataFields.toArray(new DataField[0]));
		}
		return r;
	}
	
	/**
	 * Adds the fields named in fl ("*" for all) of chest i of the record at index to dataFields;
	 * false when that chest is missing.
	 */
	public boolean readDataChest(int index, int i, String fl, Vector<DataField> dataFields){
		DataChest dc = chests[i];
		// Names in fl are split on commas and matched ignoring case; "*" selects every field, so
		// "name,money" picks only those two.
		String[] fieldList = fl.split(",");
		// Chest i of the record sits 2*i*directionZ blocks along z from the record's base block.
		Block b = getChestBlockByIndex(index).getLocation().add(0, 0, 2 * i * directionZ).getBlock();
		if (b.getType() == Material.CHEST) {
			Chest c = (Chest) b.getState();
			for (int w = 0; w < dc.fields.length; w++) {
				boolean getField = false;
				for (String field : fieldList) {
					if (dc.fields[w].name.equalsIgnoreCase(field)) {
						getField = true;
						break;
					}
				}
				if (fl.equals("*")) {
					getField = true;
				}
				if (getField) {
					String fieldString = "";
					DataChestField dcf = dc.fields[w];
					if (dcf.type == POTION_STRING) {
						fieldString = FieldPotionString.getString(getSlots(c, dcf.slots));
					}
					if (dcf.type == INTEGER) {
						fieldString = FieldInteger.getInt(getSlots(c, dcf.slots)) + "";
					}
					if (dcf.type == COORDINATE) {
						// A coordinate is null when any of its slots holds item id 352, the marker
						// getNulls writes; otherwise slots[0..2] start three 3-slot columns for x,
						// y and z.
						if (isNull(getSlots(c, dcf.slots))) {
							fieldString = "null";
						} else {
							try {
								Coordinate tempCoord = new Coordinate(FieldInteger.getInt(getSlots(c, COL(dcf.slots[0], 3))), FieldInteger.getInt(getSlots(c, COL(dcf.slots[1], 3))), FieldInteger.getInt(getSlots(c, COL(dcf.slots[2], 3))));
								fieldString = tempCoord.toString();
							} catch (Exception e) {
								fieldString = "null";
							}
						}
					}
					if (dcf.type == BIT) {
						try {
							// The field's stacks are read as one integer and widened to dcf.bits
							// digits, and the flag is the digit at position counted from the
							// right: value 5 with bits 6 is 000101, so positions 0 and 2 read
							// true. An empty slot has amount 0, which makes getInt throw, and the
							// catch reports false.
							char[] cArray = intArrayToLongBinaryString(new int[] { FieldInteger.getInt(getSlots(c, dcf.slots)) }, dcf.bits).toCharArray();
							int place = cArray.length - (dcf.position + 1);
							if (cArray[place] == '1') {
								fieldString = "true";
							} else {
								fieldString = "false";
							}
						} catch (Exception e) {
							fieldString = "false";
						}
					}
					dataFields.add(new DataField(dcf.name, dcf.type, fieldString));
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * A negative requestedIndex appends at getNextIndex(); any other index overwrites that
	 * record's blocks.
	 */
	public void storeDataRecord(DataRecord dr,int requestedIndex){
		int index = requestedIndex;
		if(index < 0){index = getNextIndex();}
		Location l = getChestBlockByIndex(index).getLocation();
		
		// Each schema chest becomes a fresh double chest: both blocks are emptied, set to chest
		// and ringed with bedrock, and the fields are written through b1's state.
		for(int i = 0; i < chests.length; i++){
			Block b1 = l.getBlock();
			Block b2 = b1.getLocation().add(1, 0, 0).getBlock();
			
			clearChest(b1);
			b1.setType(Material.CHEST);
			b1.getState().update();
			clearChest(b2);
			b2.setType(Material.CHEST);
			b2.getState().update();
			
			surroundChest(b1);
			
			Chest c = (Chest) b1.getState(); // creates new chest
			
			for(DataChestField dcf : chests[i].fields){
				
				// A field takes the record's value, else a non-empty default, else the text null;
				// an INTEGER field needs a value that Integer.parseInt accepts.
				String v = "null";
				if(dr.hasField(dcf.name)){
					v = dr.getValue(dcf.name);
				}else if(!dcf.defaultValue.equals("")){
					v = dcf.defaultValue;
				}
				
				if(dcf.type == POTION_STRING){
					setSlots(c,dcf.slots,FieldPotionString.encodeString(v));
				}
				
				if(dcf.type == INTEGER){
					setSlots(c,dcf.slots,FieldInteger.encodeInt(Integer.parseInt(v),dcf.bits));
				}
				
				if(dcf.type == COORDINATE){
					Coordinate coord = new Coordinate();
					String[] xyz = v.split(",");
					// Only a three-part x,y,z value is parsed; anything else, or the text null,
					// writes nine null-marker stacks over dcf.slots.
					if(xyz.length == 3){coord = new Coordinate(v);}
						if(coord.isNull || v.equalsIgnoreCase("null")){
							setSlots(c,dcf.slots,getNulls(9));
						}else{
							// Each axis goes into its own 3-slot column as three 6-bit stacks (18
							// bits).
							setSlots(c,COL(dcf.slots[0],3),FieldInteger.encodeInt(coord.x));
							setSlots(c,COL(dcf.slots[1],3),FieldInteger.encodeInt(coord.y));
							setSlots(c,COL(dcf.slots[2],3),FieldInteger.encodeInt(coord.z));
						}
				}
				
				if(dcf.type == BIT){
					// A BIT field shares its one slot with other flags, so the slot's current
					// value is read and only one digit is changed.
					ItemStack[] stacks = getSlots(c,new int[]{dcf.slots[0]});
					char[] chars;
					// Stack amount is value+1; an empty slot reads as amount 0 and counts as all
					// flags off.
					if(stacks[0].getAmount() > 1){
						chars = intArrayToLongBinaryString(new int[]{stacks[0].getAmount()-1}, 6).toCharArray();
					}else{
						chars = "000000".toCharArray();
					}
					
					// E.g. amount 5 holds 000100; setting position 0 true gives 000101, stored
					// back as amount 6. A value other than true or false leaves the digit as it
					// was.
					int place = (chars.length - (dcf.position + 1));
					if(v.equalsIgnoreCase("true")){chars[place] = '1';}
					if(v.equalsIgnoreCase("false")){chars[place] = '0';}
					String newChars = new String(chars);
					
					setSlots(c,new int[]{dcf.slots[0]},FieldInteger.encodeInt(Integer.parseInt(newChars,2),6));
				}
				
			}
			c.update();
			// Steps 2*directionZ along z to the next chest.
			l = b1.getLocation().add(0, 0, 2*directionZ);
		}
	}
	
	/**
	 * Empties both blocks of every schema chest of the record and turns them to bedrock, so
	 * getNextIndex stops at or before this index.
	 */
	public void deleteDataRecord(int index){
		Location l = getChestBlockByIndex(index).getLocation();
		
		for(int i = 0; i < chests.length; i++){
			Block b1 = l.getBlock();
			Block b2 = b1.getLocation().add(1, 0, 0).getBlock();
			
			clearChest(b1);
			clearChest(b2);
			
			l = b1.getLocation().add(0, 0, 2*directionZ);
		}
	}
	
	// rings the double chest (b and the block at +x) with bedrock
	public void surroundChest(Block b){
		// The offsets go round the border of the 4x3 area around the chest pair, leaving out the
		// chest blocks at (0,0) and (1,0).
		int[] xs = new int[]{-1,0,1,2,2,2,1,0,-1,-1};
		int[] zs = new int[]{-1,-1,-1,-1,0,1,1,1,1,0};
		
		for(int i = 0; i < 10; i++){
			Block temp = b.getLocation().add(xs[i], 0, zs[i]).getBlock();
			temp.setType(Material.BEDROCK);
			temp.getState().update();
		}
	}
	
	/**
	 * Empties the inventory only when the block is a chest, then always leaves bedrock.
	 */
	public void clearChest(Block b){
		if(b.getType() == Material.CHEST){
			Chest c = (Chest) b.getState();
			c.getInventory().clear();
		}
		b.setType(Material.BEDROCK);
		b.getState().update();
	}
	
	/**
	 * Returns the stacks at the given slot indexes in order, giving an empty slot as a type 0,
	 * amount 0 placeholder so callers can read amounts. Entries past the inventory size stay null,
	 * and every index must lie within the inventory.
	 */
	public static ItemStack[] getSlots(Chest c,int[] slots){
		ItemStack[] stacks = c.getInventory().getContents();
		ItemStack[] tempStacks = new ItemStack[slots.length];
		int size = slots.length;
		if(size > c.getInventory().getSize()){size = c.getInventory().getSize();}
		for(int i = 0; i < size; i++){
			if(stacks[slots[i]] != null){
				tempStacks[i] = stacks[slots[i]];
			}else{
				tempStacks[i] = new ItemStack(0,0);
			}
		}
		return tempStacks;
	}
	
	/**
	 * Writes newStacks[i] to slots[i] for the shorter of the two lengths, updating the chest state
	 * after each item.
	 */
	public static void setSlots(Chest c, int[] slots, ItemStack[] newStacks){
		int size = slots.length;
		if(newStacks.length < size){size = newStacks.length;}
		for(int i = 0; i < size; i++){
			c.getInventory().setItem(slots[i], newStacks[i]);
			c.update();
		}
	}
	
	public static void emptySlots(Chest c, int[] slots){
		for(int i = 0; i < slots.length; i++){
			c.getInventory().setItem(slots[i], new ItemStack(0,0));
			c.update();
		}
	}
	
	/**
	 * True when at least one listed slot is empty, not only when all are.
	 */
	public static boolean isEmpty(Chest c,int[] slots){
		ItemStack[] stacks = c.getInventory().getContents();
		boolean r = false;
		for(int i = 0; i < slots.length; i++){
			if(stacks[slots[i]] == null){r = true;}
		}
		return r;
	}
	
	/**
	 * Returns a copy reduced by sub, or an empty placeholder once sub reaches the amount; e.g.
	 * amount 3 minus 5 gives the placeholder.
	 */
	public static ItemStack subtractAmmount(ItemStack is,int sub){
		ItemStack r = is.clone();
		int amount = r.getAmount();
		if(amount <= sub){
			r = new ItemStack(0,0);
		}else{
			r.setAmount(r.getAmount()-sub);
		}
		return r;
	}
	
	/**
	 * Sums the amounts of non-null stacks whose type id is c.
	 */
	public static int countItemsInStackArray(ItemStack[] items, int c){
		int num = 0;
		for(ItemStack s : items){
			if(s != null){
				if(s.getTypeId() == c){
					num = num + s.getAmount();
				}
			}
		}
		return num;
	}
	
	/**
	 * True when any stack has type id 352, the marker getNulls writes for a null coordinate.
	 */
	public static boolean isNull(ItemStack[] items){
		boolean r = false;
		if(countItemsInStackArray(items,352) > 0){r = true;}
		return r;
	}
	
	public static ItemStack[] fillBlanks(ItemStack[] items){
		ItemStack[] r = new ItemStack[items.length];
		for(int i = 0; i < items.length; i++){
			if(items[i] == null){
				r[i] = new ItemStack(0,0);
			}else{
				r[i] = items[i];
			}
		}
		return r;
	}
	
	/**
	 * Concatenates each value in binary, left-padded with zeros to bits digits: [5, 3] with 6
	 * gives 000101000011. A value needing more digits than bits is written at full length, and a
	 * negative value as 32 digits.
	 */
	public static String intArrayToLongBinaryString(int[] ints, int bits){
		String r = "";
		for(int value:ints){
			r += String.format("%" + bits + "s", Integer.toBinaryString(value));
			r = r.replace(' ', '0');
		}
		return r;
	}
	
	/**
	 * Cuts bin into bits-wide chunks read as binary, dropping any leftover tail; 000101000011 with
	 * 6 gives [5, 3].
	 */
	public static int[] longBinaryStringToIntArray(String bin, int bits){
		int[] r = new int[bin.length()/bits];
		for(int i = 0; i < r.length; i++){
			r[i] = Integer.parseInt(bin.substring(i*bits, (i+1)*bits),2);
		}
		return r;
	}
	
	/**
	 * Returns n stacks of type id 352, amount 1: the null marker that isNull looks for.
	 */
	public static ItemStack[] getNulls(int n){
		ItemStack[] r = new ItemStack[n];
		for(int i = 0; i < n; i++){
			r[i] = new ItemStack(352,1);
		}
		return r;
	}
	
	/**
	 * Gives start, start+interval, and so on for size entries, over the 9-wide chest grid where
	 * slot 0 is the top-left.
	 */
	public static int[] SLOTS(int start, int interval, int size){
		int[] r = new int[size];
		for(int i = 0; i < size; i++){
			r[i] = start + (i * interval);
		}
		return r;
	}
	
	/**
	 * Walks down a column: COL(2, 3) is 2, 11, 20.
	 */
	public static int[] COL(int col, int size){
		return SLOTS(col,9,size);
	}
	
	/**
	 * Walks along a row: ROW(9, 3) is 9, 10, 11.
	 */
	public static int[] ROW(int row, int size){
		return SLOTS(row,1,size);
	}
	
	/**
	 * Returns the 3x3 block whose top-left slot is grid.
	 */
	public static int[] GRID(int grid){
		return new int[]{grid,grid+1,grid+2,grid+9,grid+10,grid+11,grid+18,grid+19,grid+20};
	}
	
	/**
	 * Inclusive range: RANGE(3, 5) is 3, 4, 5.
	 */
	public static int[] RANGE(int start, int end){
		int[] r = new int[end-start+1];
		for(int i = 0; i < r.length; i++){
			r[i] = i + start;
		}
		return r;
	}
	
	public static int[] ADD(int[] a, int[] b){
		int[] r = new int[a.length + b.length];
		for(int i = 0; i < a.length; i++){
			r[i] = a[i];
		}
		for(int i = 0; i < b.length; i++){
			r[i+a.length] = b[i];
		}
		return r;
	}
	
}
