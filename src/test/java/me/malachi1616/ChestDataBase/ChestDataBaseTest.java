/*
 * Tests ChestDataBase end to end by building a Server over a fresh folder, optionally writing
 * config.yml first, then joining players, typing command lines and calling the plug-in's public
 * methods, and checking both the world's blocks and the tables reached through plugin.sql.
 * TestPlayer keeps what it is sent, so type() hands back exactly what one line produced. Every
 * test that touches server or plugin must call start first, since join, type and at all read
 * server. The last tests call the static encoding and slot helpers directly with no server at all.
 */
package me.malachi1616.ChestDataBase;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plug-in as the stand-in server loads it: joins, typed commands and other plug-ins' calls.
class ChestDataBaseTest {
	/**
	 * JUnit gives each test its own empty folder, so a config.yml written by one test never
	 * reaches another.
	 */
	@TempDir
	File dir;
	Server server;
	ChestDataBase plugin;

	/**
	 * Keeps messages in a list, colour codes included, instead of printing them stripped as the
	 * base Player does.
	 */
	static class TestPlayer extends Player {
		List<String> sent = new ArrayList<>();

		TestPlayer(String name, World world) {
			super(name, world);
		}

		@Override
		public void sendMessage(String message) {
			sent.add(message);
		}
	}

	/**
	 * With null no file is written and the plug-in reads its bundled config.yml; a given text goes
	 * where the data folder plugins/ChestDataBase looks for it.
	 */
	void start(String config) throws Exception {
		if (config != null) {
			Path file = dir.toPath().resolve("plugins/ChestDataBase/config.yml");
			Files.createDirectories(file.getParent());
			Files.writeString(file, config);
		}
		// A new Server per call, so a second start in one test reloads the plug-in from whatever
		// the folder now holds.
		server = new Server(dir);
		plugin = (ChestDataBase) server.load();
	}

	TestPlayer join(String name) throws Exception {
		TestPlayer player = new TestPlayer(name, server.getWorld());
		server.join(player);
		return player;
	}

	/**
	 * Clears first so the list holds only this line's replies; it is the player's live list, so a
	 * later type() call empties an earlier result.
	 */
	List<String> type(TestPlayer player, String line) {
		player.sent.clear();
		server.dispatch(player, line);
		return player.sent;
	}

	/**
	 * The plug-in's replies come prefixed with DARK_PURPLE, here the section sign followed by '5'.
	 */
	static List<String> purple(String... lines) {
		List<String> r = new ArrayList<>();
		for (String line : lines) {
			r.add(ChatColor.DARK_PURPLE + line);
		}
		return r;
	}

	static List<String> values(DataRecord record) {
		List<String> r = new ArrayList<>();
		for (DataField field : record.fields) {
			r.add(field.name + "=" + field.value);
		}
		return r;
	}

	/**
	 * Unset positions come back as AIR because World creates blocks on demand.
	 */
	Material at(int x, int y, int z) {
		return server.getWorld().getBlockAt(x, y, z).getType();
	}

	@Test
	void enableReadsTheDefaultThenTheEditedConfigAndDisableLogs() throws Exception {
		List<String> logged = new ArrayList<>();
		// Logger named as the plug-in, which is what JavaPlugin.getLogger uses; added before start
		// so the enable messages are caught.
		Logger.getLogger("ChestDataBase").addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		start(null);
		Path config = dir.toPath().resolve("plugins/ChestDataBase/config.yml");
		ChestTable players = plugin.sql.getTable("Players");
		assertEquals(List.of(0, 64, 0, 1, 1), List.of(players.x, players.y, players.z, players.directionX, players.directionZ));
		assertEquals("Name", players.key);
		// fields[7] is the eighth field of the first chest: a 6-bit BIT field at position 5,
		// stored in slot 2.
		DataChestField bit6 = players.chests[0].fields[7];
		assertEquals(List.of("Bit6", ChestTable.BIT, 6, 5, "false", 2), List.of(bit6.name, bit6.type, bit6.bits, bit6.position, bit6.defaultValue, bit6.slots[0]));
		assertTrue(logged.contains("Field: Name(key) POTION_STRING 96bits"));
		server.stop();
		assertTrue(logged.contains("ChestDataBase Disabled."));

		// Edits the config.yml that the first start saved, then reloads; reading x back as 30
		// shows the file on disk wins over the bundled one.
		Files.writeString(config, Files.readString(config).replace("x: 0", "x: 30"));
		start(null);
		assertEquals(30, plugin.sql.getTable("Players").x);
	}

	@Test
	void joiningPlayersAreAddedOnceUnlessAutoAddIsOff() throws Exception {
		start(null);
		join("Steve");
		join("Steve");
		ChestTable players = plugin.sql.getTable("Players");
		// Two joins by Steve leave one record, so the next free index is 1.
		assertEquals(1, players.getNextIndex());
		// The record's chests at x 0 and 1, with bedrock expected at the three probed neighbours.
		assertEquals(List.of(Material.CHEST, Material.CHEST, Material.BEDROCK, Material.BEDROCK, Material.BEDROCK),
				List.of(at(0, 64, 0), at(1, 64, 0), at(-1, 64, 0), at(2, 64, 1), at(0, 64, -1)));
		plugin.disableAutoAddPlayers();
		join("Alex");
		assertEquals(1, players.getNextIndex());
		plugin.enableAutoAddPlayers();
		join("Alex");
		// Alex is stored lower-case and lands at index 1 once auto-add is back on.
		assertEquals(1, plugin.sql.select("Players", "Name", "alex").index);
	}

	@Test
	void selectSendsAllFieldsOrTheListedOnes() throws Exception {
		start(null);
		TestPlayer steve = join("Steve");
		assertEquals(purple("Name=steve", "Money=50", "Bit1=false", "Bit2=false", "Bit3=false", "Bit4=false", "Bit5=false", "Bit6=false"),
				type(steve, "/select * from Players where steve"));
		// Key "Steve" still finds "steve", and listed fields come back in the order asked, Money
		// before Name.
		assertEquals(purple("Money=50", "Name=steve"), type(steve, "/select Money,Name from Players where Steve"));
	}

	@Test
	void updateRewritesTheGivenFieldsAndEachFlagAlone() throws Exception {
		start(null);
		TestPlayer steve = join("Steve");
		// Assignments are joined with '&'; clearing Bit5 afterwards must leave Bit2 true although
		// both flags live in the same slot.
		type(steve, "/update Players Money=75&Bit2=true&Bit5=true where steve");
		type(steve, "/update Players Bit5=false where steve");
		assertEquals(purple("Name=steve", "Money=75", "Bit1=false", "Bit2=true", "Bit3=false", "Bit4=false", "Bit5=false", "Bit6=false"),
				type(steve, "/select * from Players where steve"));
	}

	@Test
	void deleteLeavesBedrockAndTheSlotIsReused() throws Exception {
		start(null);
		TestPlayer steve = join("Steve");
		type(steve, "/delete Players where steve");
		// Delete turns both chests of index 0 into bedrock, and a select for the deleted key sends
		// nothing.
		assertEquals(List.of(Material.BEDROCK, Material.BEDROCK), List.of(at(0, 64, 0), at(1, 64, 0)));
		assertEquals(List.of(), type(steve, "/select * from Players where steve"));
		join("Alex");
		// The freed index 0 is taken again by the next joiner and its chest comes back.
		assertEquals(0, plugin.sql.select("Players", "Name", "alex").index);
		assertEquals(Material.CHEST, at(0, 64, 0));
	}

	@Test
	void consoleIsRefusedAndAWrongFormGetsTheUsage() throws Exception {
		start(null);
		List<String> console = new ArrayList<>();
		// The console here is just a CommandSender lambda collecting messages; the refusal carries
		// no colour code.
		server.dispatch(console::add, "/select * from Players where steve");
		assertEquals(List.of("This command can only be run by a player."), console);
		TestPlayer steve = join("Steve");
		// Each malformed form makes the executor return false, and PluginCommand.execute then
		// sends the usage from plugin.yml.
		assertEquals(List.of("/select <fields|*> from <table> where <key>"), type(steve, "/select * Players where steve"));
		assertEquals(List.of("/select <fields|*> from <table> where <key>"), type(steve, "/select * in Players where steve"));
		assertEquals(List.of("/update <table> <field=value&...> where <key>"), type(steve, "/update Players Money=1 for steve"));
		assertEquals(List.of("/delete <table> where <key>"), type(steve, "/delete Players steve"));
	}

	@Test
	void otherPluginsRegisterTablesWithMoreChestsAndDefaults() throws Exception {
		start(null);
		plugin.sql.unregisterTable("Players");
		// Table at 0,64,10 with directionZ -1 and key Name; its one extra chest holds an 18-bit
		// coordinate in slots 0 to 2.
		ChestTable homes = new ChestTable(0, 64, 10, 1, -1, "Name");
		homes.newDataChest(new DataChest("Homes", new DataChestField[] {
				new DataChestField("Home", new int[] {0, 1, 2}, ChestTable.COORDINATE, "null", 18) }));
		plugin.sql.registerTable("Players", homes);
		// New records get Home "4,5,-6" unless given otherwise.
		plugin.newDefaultData(new DataField("Home", ChestTable.COORDINATE, "4,5,-6"));
		join("Alex");
		// The assertion expects the record's chest at z 8, below the table's z of 10.
		assertEquals(Material.CHEST, at(0, 64, 8));
		assertEquals(List.of("Name=alex", "Home=4,5,-6"), values(homes.getDataRecord(0)));
		assertTrue(homes.getDataRecord(1).isNull);

		// Turning the chest to air drops its items, so the next read gives Home=null while Name
		// stays alex.
		server.getWorld().getBlockAt(0, 64, 8).setType(Material.AIR);
		plugin.sql.select("Players", "Home", "alex");
		assertEquals(List.of("Name=alex", "Home=null"), values(homes.getDataRecord(0)));

		ChestTable places = new ChestTable(0, 80, 0, 1, 1, "Home");
		places.newDataChest(homes.chests[1]);
		plugin.sql.registerTable("Places", places);
		// A table keyed by a coordinate, reusing homes' chest layout; index -1 is passed to store
		// and the record lands at 0.
		places.storeDataRecord(new DataRecord(places, -1, new DataField[] {new DataField("Home", ChestTable.COORDINATE, "1,2,3")}), -1);
		// The select fails the test after five seconds rather than blocking the run.
		assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> plugin.sql.select("Places", "*", "1,2,3")).index);
		plugin.sql.unregisterTable("Players");
		// An unregistered name gives a table whose isNull is true, not a Java null.
		assertTrue(plugin.sql.getTable("Players").isNull);
	}

	/**
	 * One table at y 10 running along -x with a field of every type; A and B share slot 27 at bit
	 * positions 0 and 4.
	 */
	static final String THINGS = String.join("\n", "tables:", "  Things:", "    x: 0", "    y: 10", "    z: 0",
			"    directionX: -1", "    directionZ: 1", "    keyField: Id", "    chests:", "      Main:", "        fields:",
			"          Id: {slots: [0, 9], type: INTEGER, bits: 12, default: 0}",
			"          Label: {slots: [1, 10, 19, 28, 37, 46], type: POTION_STRING, bits: 96, default: ''}",
			"          Score: {slots: [2, 11, 20], type: INTEGER, bits: 18, default: 0}",
			"          Home: {slots: [3, 4, 5], type: COORDINATE, bits: 18, default: ''}",
			"          Spot: {slots: [6, 7, 8], type: COORDINATE, bits: 18, default: ''}",
			"          A: {slots: [27], type: BIT, bits: 6, position: 0, default: false}",
			"          B: {slots: [27], type: BIT, bits: 6, position: 4, default: false}", "");

	@Test
	void eachFieldTypeIsReadBack() throws Exception {
		start(THINGS);
		join("Steve");
		ChestTable things = plugin.sql.getTable("Things");
		things.storeDataRecord(new DataRecord(things, -1, new DataField[] {
				new DataField("Id", ChestTable.INTEGER, "7"), new DataField("Label", ChestTable.POTION_STRING, "Box_9") }), -1);
		plugin.sql.update("Things", "Score=-70&Home=12,-64,3&B=true", "7");
		// "Box_9" reads back lower-case, and Spot, never set, reads null.
		assertEquals(List.of("Id=7", "Label=box_9", "Score=-70", "Home=12,-64,3", "Spot=null", "A=false", "B=true"),
				values(plugin.sql.select("Things", "*", "7")));
		ItemStack[] stored = ((Chest) server.getWorld().getBlockAt(0, 10, 0).getState()).getInventory().getContents();
		// Pins the exact stacks written: slot 2 holds one item of id 38, slots 11, 20 and 27 hold
		// 2, 7 and 17 items.
		assertEquals(List.of(38, 1, 2, 7, 17), List.of(stored[2].getTypeId(), stored[2].getAmount(), stored[11].getAmount(), stored[20].getAmount(), stored[27].getAmount()));

		plugin.sql.update("Things", "A=true&B=false", "7");
		assertEquals(List.of("A=true", "B=false"), values(plugin.sql.select("Things", "A,B", "7")));
	}

	@Test
	void potionStringsKeepSixteenListedCharacters() {
		ItemStack[] stacks = FieldPotionString.encodeString("Hello World!12345678");
		assertEquals(6, stacks.length);
		// Twenty characters give six stacks; the space and '!' are dropped, letters lower-cased
		// and the text cut to 14 characters.
		assertEquals("helloworld1234", FieldPotionString.getString(stacks));
	}

	@Test
	void timersCountDownWithTheWorldsTime() throws Exception {
		start(null);
		TestPlayer steve = join("Steve");
		plugin.rechargeTimers.add(new RechargeTimer(steve, 100000, "heal"));
		plugin.rechargeTimers.add(new RechargeTimer(steve, 1, "jump"));
		plugin.rechargeTimers.add(new RechargeTimer(steve, 100000, "fly"));
		assertFalse(plugin.isTimerRecharged("Steve", "heal"));
		Thread.sleep(120);
		// World time runs 20 ticks a second, so 120 ms is 2 whole ticks and heal has at most 99998
		// left.
		assertTrue(plugin.timeLeft("Steve", "heal") <= 99998);
		assertTrue(plugin.isTimerRecharged("Steve", "jump"));
		// killTimer removes fly, which then counts as recharged, leaving one timer in the list.
		plugin.killTimer("Steve", "fly");
		assertTrue(plugin.isTimerRecharged("Steve", "fly"));
		assertEquals(1, plugin.rechargeTimers.size());
	}

	@Test
	void layoutAndValueHelpers() {
		// SLOTS(start, step, count): 2, then 2+9=11, then 11+9=20.
		assertArrayEquals(new int[] {2, 11, 20}, ChestTable.SLOTS(2, 9, 3));
		assertArrayEquals(new int[] {1, 10}, ChestTable.COL(1, 2));
		assertArrayEquals(new int[] {3, 4}, ChestTable.ROW(3, 2));
		assertArrayEquals(new int[] {5, 6, 7, 14, 15, 16, 23, 24, 25}, ChestTable.GRID(5));
		assertArrayEquals(new int[] {4, 5, 6}, ChestTable.RANGE(4, 6));
		assertArrayEquals(new int[] {1, 2, 3}, ChestTable.ADD(new int[] {1}, new int[] {2, 3}));
		// Each value becomes a 6-digit binary group: 5 is 000101 and 3 is 000011.
		assertEquals("000101000011", ChestTable.intArrayToLongBinaryString(new int[] {5, 3}, 6));
		// Reading 6-bit groups from 13 digits gives two values; the trailing digit is dropped.
		assertArrayEquals(new int[] {5, 3}, ChestTable.longBinaryStringToIntArray("0001010000111", 6));

		World world = new World();
		Block block = world.getBlockAt(0, 0, 0);
		block.setType(Material.CHEST);
		Chest chest = (Chest) block.getState();
		// Two stacks for three slots: slot 5 stays empty and reads back as an id-0 stack, read[2];
		// 5+7 gives the 12 counted below.
		ChestTable.setSlots(chest, new int[] {3, 4, 5}, new ItemStack[] {new ItemStack(1, 5), new ItemStack(1, 7)});
		ItemStack[] read = ChestTable.getSlots(chest, new int[] {3, 4, 5});
		assertEquals(12, ChestTable.countItemsInStackArray(read, 1));
		assertEquals(0, read[2].getTypeId());
		assertTrue(ChestTable.isEmpty(chest, new int[] {3, 5}));
		assertFalse(ChestTable.isEmpty(chest, new int[] {3, 4}));
		ChestTable.emptySlots(chest, new int[] {3});
		assertTrue(ChestTable.isEmpty(chest, new int[] {3}));
		// 5 minus 2 leaves 3; taking all 5 gives an id-0 stack.
		assertEquals(3, ChestTable.subtractAmmount(read[0], 2).getAmount());
		assertEquals(0, ChestTable.subtractAmmount(read[0], 5).getTypeId());
		assertTrue(ChestTable.isNull(ChestTable.getNulls(2)));
		// fillBlanks puts id-0 stacks where null was, so the array no longer counts as null.
		ItemStack[] filled = ChestTable.fillBlanks(new ItemStack[] {null, new ItemStack(1, 1)});
		assertFalse(ChestTable.isNull(filled));
		assertEquals(0, filled[0].getTypeId());

		assertEquals("1,-2,3", new Coordinate("1,-2,3").toString());
		assertSame(world.getBlockAt(1, -2, 3), new Coordinate("1,-2,3").getLocation(world).getBlock());
		Coordinate broken = new Coordinate("1,x,3");
		// A part that is not a number leaves an empty text and no location.
		assertEquals("", broken.toString());
		assertNull(broken.getLocation(world));
	}
}
