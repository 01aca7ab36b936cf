/*
 * Holds an x, y, z integer triple with an isNull flag and converts to and from the comma-separated
 * text ChestTable stores for COORDINATE fields. A null coordinate prints as an empty string and
 * gives a null Location.
 */
package me.malachi1616.ChestDataBase;

import org.bukkit.Location;
import org.bukkit.World;

public class Coordinate {
	public int x = 0;
	public int y = 0;
	public int z = 0;
	public boolean isNull = true;
	
	public Coordinate(){}
	
	public Coordinate(int cx, int cy, int cz){
		x = cx;
		y = cy;
		z = cz;
		isNull = false;
	}
	
	/**
	 * Parses "x,y,z"; any failure leaves isNull true, though axes parsed before the failure keep
	 * their values.
	 */
	public Coordinate(String d){
		try{
			String[] data = d.split(",");
			x = Integer.parseInt(data[0]);
			y = Integer.parseInt(data[1]);
			z = Integer.parseInt(data[2]);
			isNull = false;
		}catch(Exception e){
			
		}
	}
	
	public Location getLocation(World w){
		if(isNull){
			return null;
		}else{
			return new Location(w,x,y,z);
		}
	}
	
	@Override
	public String toString(){
		if(isNull){
			return "";
		}else{
			return x + "," + y + "," + z;
		}
	}
}
