// Stand-in for the game's server, not the real Bukkit API: one world, the plug-in that plugin.yml
// on the class path names, players joining and typing commands. main() reads lines from standard
// input: "join NAME", "NAME /command ..." (what the player is sent is printed), "/command ..." from
// the console, and "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private JavaPlugin plugin;

	// The server's folder, which holds plugins/.
	public Server(File folder) {
		this.folder = folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld() {
		return world;
	}

	// Loads the plug-in from plugin.yml's main, with its data folder under plugins/ and the
	// commands that plugin.yml lists, and enables it.
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		Map<String, Map<String, Object>> listed = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : listed.entrySet()) {
			commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name), commands);
		plugin.onEnable();
		return plugin;
	}

	public void join(Player player) throws ReflectiveOperationException {
		players.put(player.getName(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	// Runs a typed line such as "/select * from Players where steve" for the sender.
	public boolean dispatch(CommandSender sender, String line) {
		// The first character is dropped whatever it is, unlike Bukkit's dispatchCommand, which
		// takes the line without its slash.
		String[] words = line.substring(1).trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server(new File("."));
		server.load();
		CommandSender console = System.out::println;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			line = line.trim();
			try {
				if (line.startsWith("join ")) {
					server.join(new Player(line.substring(5).trim(), server.world));
				} else if (line.startsWith("/")) {
					server.dispatch(console, line);
				} else if (line.contains(" /")) {
					String name = line.substring(0, line.indexOf(' '));
					Player player = server.players.get(name);
					if (player == null) {
						System.out.println(name + " is not online.");
					} else {
						server.dispatch(player, line.substring(name.length()).trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}
}
