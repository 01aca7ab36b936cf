// Stand-in for the game's server, not the real Bukkit API: a configuration's options.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private final FileConfiguration config;

	FileConfigurationOptions(FileConfiguration config) {
		this.config = config;
	}

	// With true, the defaults that the file lacks are added to it.
	public FileConfigurationOptions copyDefaults(boolean value) {
		if (value) {
			config.copyDefaults();
		}
		return this;
	}
}
