/*
 * Turns SQL-like player commands into calls on the plugin's ChSQL object. onCommand rejects
 * non-players, then matches the command name, the exact argument count and the keyword positions
 * before it passes table, field and key strings to select, update or delete. Returning false on a
 * malformed command lets Bukkit show the command's usage text, and true means it was handled.
 */
package me.malachi1616.ChestDataBase;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

//CLASS FOR ALL PLUGIN COMMANDS
public class CDBCommandExecutor implements CommandExecutor {

	private ChestDataBase plugin;

	public CDBCommandExecutor(ChestDataBase plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		// Only a Player can receive the result lines, so any other sender gets a fixed message and
		// true, which suppresses the usage text.
		Player p = null;
		if (sender instanceof Player) {
			p = (Player) sender;
		}
		if (p == null) {
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
		//SELECT
		if (cmd.getName().equalsIgnoreCase("select")) {
			// Expects "select <fields> from <table> where <key>", for example "select Name,Money
			// from Players where Steve", which gives args[0]="Name,Money", args[2]="Players" and
			// args[4]="Steve".
			if (args.length == 5) {
				if (!args[1].equalsIgnoreCase("from")
						|| !args[3].equalsIgnoreCase("where")) {
					return false;
				}
				String fields = args[0];
				String table = args[2];
				String key = args[4];
				DataRecord dr = this.plugin.sql.select(table, fields, key);
				// "*" prints every field the record holds, in its stored order.
				if (fields.equals("*")) {
					for (DataField df : dr.fields) {
						p.sendMessage(ChatColor.DARK_PURPLE + df.name + "="
							+ df.value);
					}
					return true;
				}
				// A comma list is printed in the order the player typed it, one name=value line
				// per field.
				for (String field : fields.split(",")) {
					p.sendMessage(ChatColor.DARK_PURPLE + field + "="
						+ dr.getValue(field));
				}
				return true;
			}
			return false;
		}
		//UPDATE
		if (cmd.getName().equalsIgnoreCase("update")) {
			// Expects "update <table> <pairs> where <key>"; the pairs stay in one argument, like
			// "Money=80&Rank=2", and ChSQL.update splits them.
			if (args.length == 4) {
				if (!args[2].equalsIgnoreCase("where")) {
					return false;
				}
				String table = args[0];
				String fieldData = args[1];
				String key = args[3];
				this.plugin.sql.update(table, fieldData, key);
				return true;
			}
			return false;
		}
		//DELETE
		if (cmd.getName().equalsIgnoreCase("delete")) {
			// Expects "delete <table> where <key>", so there are exactly three arguments.
			if (args.length == 3) {
				if (!args[1].equalsIgnoreCase("where")) {
					return false;
				}
				String table = args[0];
				String key = args[2];
				this.plugin.sql.delete(table, key);
				return true;
			}
			return false;
		}
		return false;
	}
}
