/*
 * Sets up the plugin: builds ChSQL tables from config, registers the three commands and the join
 * listener, and keeps per-player recharge timers. onEnable reads each entry under "tables" for its
 * origin, direction, key field and chests. Each field of a chest gives slots, type, bits, position
 * and a default, and becomes a DataChestField grouped into a DataChest. Any exception while
 * loading config is printed, and the commands and listener are still registered. timeLeft removes
 * expired timers when it meets them.
 */
package me.malachi1616.ChestDataBase;

import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

//MAIN CLASS
public class ChestDataBase extends JavaPlugin {
	
	//SQL
	public ChSQL sql;
	
	//CONFIG/SETTINGS
	public boolean autoAddPlayers = true;
	/**
	 * newDefaultData extends this array, and new player records copy from it.
	 */
	public DataField[] defaultPlayerData = DefaultTables.getPlayerData();
	/**
	 * Timers are matched by timer name plus player name.
	 */
	public Vector<RechargeTimer> rechargeTimers = new Vector<RechargeTimer>();
	FileConfiguration config;
	
	//BUKKIT API
	Logger log;
	Server s;
	PluginManager pm;
	CDBCommandExecutor ex;
	
	//OTHER
	World world;

	//ENABLE
	public void onEnable() {
		//LOG INITIALIZE
		this.log = getLogger();
		this.log.info("ChestDataBase Enabled.");

		this.s = getServer();
		this.pm = this.s.getPluginManager();
		//TABLES INITIALIZE
		this.sql = new ChSQL(this);
		//SPECS INITIALIZE
		try {
			FileConfiguration config = getConfig();
			// Copies default values into the config and saves it, so the file holds them when the
			// server next starts.
			config.options().copyDefaults(true);
			saveConfig();
			// If "tables" is missing, getKeys throws on null, and the catch below handles it, so
			// no tables are registered.
			ConfigurationSection tables = config.getConfigurationSection("tables");
			for (String table : tables.getKeys(false)) {
				this.log.info("Loading Table Specs: " + table);
				
				int x = config.getInt("tables." + table + ".x");
				int y = config.getInt("tables." + table + ".y");
				int z = config.getInt("tables." + table + ".z");
				int directionX = config.getInt("tables." + table + ".directionX");
				int directionZ = config.getInt("tables." + table + ".directionZ");
				String keyField = config.getString("tables." + table + ".keyField");
				
				this.log.info("X:" + x + " Y:" + y + " Z:" + z + " DirectionX:" + directionX + " DirectionZ:" + directionZ);
				
				ChestTable ct = new ChestTable(x, y, z, directionX, directionZ, keyField);
				
				ConfigurationSection chests = config.getConfigurationSection("tables." + table + ".chests");
				
				Set<String> chestKeys = chests.getKeys(false);
				// The array is sized to the chest count and filled in the order getKeys returns
				// the keys.
				ct.chests = new DataChest[chestKeys.size()];
				
				int chestIndex = 0;
				
				for (String chest : chestKeys) {
					this.log.info("Loading Data Chest Specs: " + chest);
					
					ConfigurationSection fields = config.getConfigurationSection("tables." + table + ".chests." + chest + ".fields");
					
					Set<String> fieldKeys = fields.getKeys(false);
					DataChestField[] dataChestFields = new DataChestField[fieldKeys.size()];

					int fieldIndex = 0;

					for (String field : fieldKeys) {
						// The integer list becomes an int array in config order.
						int[] slots = new int[fields.getIntegerList(field + ".slots").size()];
						int slotIndex = 0;
						for (int slot : fields.getIntegerList(field + ".slots")) {
							slots[slotIndex] = slot;
							slotIndex++;
						}
						String type = fields.getString(field + ".type");
						// An unrecognised type string such as "TEXT" stays POTION_STRING.
						int dataType = ChestTable.POTION_STRING;
						if (type.equals("POTION_STRING")) {
							dataType = ChestTable.POTION_STRING;
						} else if (type.equals("INTEGER")) {
							dataType = ChestTable.INTEGER;
						} else if (type.equals("COORDINATE")) {
							dataType = ChestTable.COORDINATE;
						} else if (type.equals("BIT")) {
							dataType = ChestTable.BIT;
						}
						// Missing bits or position read as 0.
						int bits = fields.getInt(field + ".bits");
						int position = fields.getInt(field + ".position");
						
						String defaultValue = fields.getString(field + ".default");
						// An empty default becomes the text "null". A missing default makes equals
						// throw, which ends loading.
						if (defaultValue.equals("")) {
							defaultValue = "null";
						}
						
						String keyyn = "";
						// The "(key)" marker only affects the log line.
						if (field.equals(keyField)) {
							keyyn = "(key)";
						}
						
						this.log.info("Field: " + field + keyyn + " " + type + " " + bits + "bits");
						dataChestFields[fieldIndex] = new DataChestField(field, slots, dataType, defaultValue, bits, position);
						
						fieldIndex++;
					}
					
					ct.chests[chestIndex] = new DataChest(chest, dataChestFields);
					chestIndex++;
				}
				// Registered under its config key, which is the name that commands use.
				this.sql.registerTable(table, ct);
			}
			saveConfig();			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		//COMMANDS
		this.ex = new CDBCommandExecutor(this);
		getCommand("select").setExecutor(this.ex);
		getCommand("update").setExecutor(this.ex);
		getCommand("delete").setExecutor(this.ex);
		//LISTENERS
		this.pm.registerEvents(new ChestDBListeners(this), this);
	}

	//DISABLE
	public void onDisable() {
		this.log.info("ChestDataBase Disabled.");
	}
	
	//OTHER KEY METHODS
	public void newDefaultData(DataField dataField) {
		// Builds an array one longer. With 3 defaults the new field goes in slot 3. Only players
		// added after the call receive it.
		DataField[] df = new DataField[this.defaultPlayerData.length + 1];
		for (int i = 0; i < this.defaultPlayerData.length; i++) {
			df[i] = this.defaultPlayerData[i];
		}
		df[df.length - 1] = dataField;
		this.defaultPlayerData = df;
	}
	
	public void disableAutoAddPlayers() {
		this.autoAddPlayers = false;
	}
	
	public void enableAutoAddPlayers() {
		this.autoAddPlayers = true;
	}
	
	public boolean isTimerRecharged(String pname, String tname) {
		boolean r = true;
		// A missing timer counts as recharged, because timeLeft returns 0.
		if (timeLeft(pname, tname) > 0L) {
			r = false;
		}
		return r;
	}
	
	public long timeLeft(String pname, String tname) {
		long r = 0L;
		for (int i = 0; i < this.rechargeTimers.size(); i++) {
			RechargeTimer rt = this.rechargeTimers.get(i);
			if ((rt.name.equals(tname)) && (rt.player.getName().equals(pname))) {
				// Remaining ticks are start plus length minus world time. For example, 1000 + 600
				// - 1300 = 300. Negative values clamp to 0.
				r = rt.time + rt.length - rt.world.getFullTime();
				if (r < 0L) {
					r = 0L;
				}
				if (r == 0L) {
					// Expired timers are removed, and i-- revisits the element shifted into this
					// slot. With several matches, the last one sets the result.
					this.rechargeTimers.remove(i);
					i--;
				}
			}
		}
		return r;
	}
	
	public void killTimer(String pname, String tname) {
		// Removes every timer that matches, not just the first.
		for (int i = 0; i < this.rechargeTimers.size(); i++) {
			RechargeTimer rt = this.rechargeTimers.get(i);
			if ((rt.name.equals(tname)) && (rt.player.getName().equals(pname))) {
				this.rechargeTimers.remove(i);
				i--;
			}
		}
	}
}
