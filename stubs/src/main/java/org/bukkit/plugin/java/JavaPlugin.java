// Stand-in for the game's server, not the real Bukkit API: the base of a plug-in, given its name,
// data folder and commands by the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private Server server;
	private String name;
	private File dataFolder;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String command) {
		return commands.get(command);
	}

	// config.yml from the data folder when it is there, else the bundled one, which is also the
	// defaults.
	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			try {
				config = new FileConfiguration(file.exists() ? new FileInputStream(file) : bundledConfig(), bundledConfig());
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	private InputStream bundledConfig() {
		return getClass().getResourceAsStream("/config.yml");
	}

	public void saveConfig() {
		getConfig().save(new File(dataFolder, "config.yml"));
	}
}
