/*
 * Records a player, their world, the world's full time at creation, a length and a name, all set
 * in the constructor.
 */
package me.malachi1616.ChestDataBase;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class RechargeTimer {
	public String name;
	public World world;
	public Player player;
	public long time;
	public long length;
	
	public RechargeTimer(Player p, long l, String n){
		player = p;
		world = p.getWorld();
		time = world.getFullTime();
		length = l;
		name = n;
	}
}
