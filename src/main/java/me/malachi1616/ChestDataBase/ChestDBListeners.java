/*
 * On each player join with autoAddPlayers on, stores the player's world on the plugin and adds a
 * Players record if none has that name. The new record starts from defaultPlayerData, gets Name
 * set, and is stored at the table's next index.
 */
package me.malachi1616.ChestDataBase;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

//SIMPLE LISTENERS CLASS
public class ChestDBListeners implements Listener {
	
	//SIMPLE VARIABLES
	ChestDataBase plugin;
	int defaultMoney = 50;
	
	//CONTRUCTOR
	public ChestDBListeners(ChestDataBase p) {
		this.plugin = p;
	}
	//LISTENS FOR PLAYERJOINEVENT
	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event) {
		
		if (plugin.autoAddPlayers) {
			Player p = event.getPlayer();
			// The last player to join sets the shared world field.
			plugin.world = p.getWorld();
			DataRecord pd = plugin.sql.select("Players", "Name", p.getName());
			// The comparison is case-insensitive, so "steve" counts as already present for
			// "Steve".
			if (!pd.getValue("Name").equalsIgnoreCase(p.getName())) {
				ChestTable tab = plugin.sql.getTable("Players");
				if (!tab.isNull) {
					// Only for a table that getTable actually found, judged by isNull.
					int nextIndex = tab.getNextIndex();
					DataRecord ndr = new DataRecord(tab, nextIndex, plugin.defaultPlayerData);
					ndr.set("Name", p.getName());
					tab.storeDataRecord(ndr, nextIndex);
				}
			}
		}
	}
}
