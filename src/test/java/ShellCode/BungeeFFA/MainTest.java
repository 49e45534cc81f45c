/*
 * Drives the plug-in end to end through StandInServer.run. Each test types lines such as joins,
 * moves, kills and commands, captures everything printed, strips the colour codes, and asserts on
 * that text or on the saved config.yml. Runs inside one test share one temporary folder, so a
 * config written or edited by one run is what the next run loads. Runs in different tests start
 * from an empty folder. The edit and config helpers change a saved setting between runs, and count
 * checks how often a line appears.
 */
package ShellCode.BungeeFFA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each test types lines into the stand-in server, which loads the plug-in by plugin.yml. */
class MainTest
{
	/**
	 * Inventory text as the info line prints it: slot=id x amount, with slots 36-39 holding the
	 * armour. The member and VIP kits differ in items and in the slot-8 amount, 8 against 16.
	 */
	static final String MEMBER_KIT = "inventory 0=267x1 1=346x1 2=261x1 8=262x8 36=309x1 37=308x1 38=307x1 39=306x1";
	static final String VIP_KIT = "inventory 0=276x1 1=346x1 2=261x1 3=259x1 8=262x16 36=313x1 37=312x1 38=311x1 39=310x1";

	/**
	 * JUnit gives each test a fresh folder, so the default config is written anew at the first run
	 * of every test.
	 */
	@TempDir
	File dir;

	/** What the run printed, with the colour codes taken out. */
	String run(String... lines) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The input ends after the last line, so the server disables the plug-in then, and every
		// output ends with the plug-in's shutdown lines.
		StandInServer.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, StandardCharsets.UTF_8), dir);
		// Drops each section sign together with the character after it, so a coloured "§cNo
		// permission" compares as "No permission".
		return out.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
	}

	Path config()
	{
		return dir.toPath().resolve("plugins/BungeeFFA/config.yml");
	}

	void edit(String from, String to) throws Exception
	{
		String text = Files.readString(config());
		// Fails when the text to replace is absent, rather than leaving the file unchanged without
		// notice.
		assertTrue(text.contains(from));
		Files.writeString(config(), text.replace(from, to));
	}

	static int count(String text, String part)
	{
		// part is a regular expression, and the -1 limit keeps trailing empty pieces: "x ab ab"
		// split on "ab" gives three pieces, so the count is 2.
		return text.split(part, -1).length - 1;
	}

	@Test
	void enableWritesDefaultsAndReloadNotifiesOpsAndKicks() throws Exception
	{
		// Alice is op and Carl holds the bypass node. Reload disables and re-enables the plug-in,
		// and the end of input disables it once more.
		String out = run("join Alice op", "join Bob", "join Carl shell.kickbypass", "reload");
		assertTrue(out.startsWith("[INFO] ------------------\n[INFO] - DevTeam -  FFA -\n[INFO] - PLUGIN ENABLED -\n[INFO] ------------------\n"));
		assertTrue(out.endsWith("[INFO] ------------------\n[INFO] - DevTeam -  FFA -\n[INFO] - PLUGIN STOPPED -\n[INFO] ------------------\n"));
		// Bukkit.getServer() still holds the server of the run that just finished.
		assertTrue(Bukkit.getServer().getMessenger().outgoingChannels.contains("BungeeCord"));
		String config = Files.readString(config());
		assertTrue(config.startsWith("KickOnReload: true\n") && config.contains("  9amount: 16\nLoader: true\n"), config);
		// The notice reaches Alice exactly once, although the plug-in is disabled twice in this
		// run.
		assertEquals(1, count(out, "Alice <- ------------------>  SHELL FFA  <-----------------\n"));
		assertEquals(1, count(out, "Alice <- ------------------> IS ENABLED <-----------------\n"));
		// Only Bob, who has neither op nor the bypass node, is kicked.
		assertTrue(out.contains("Bob kicked: [SH3LL]\n\n Server is reloading!"));
		assertFalse(out.contains("Alice kicked") || out.contains("Carl kicked"));
	}

	@Test
	void setspawnSavesTheExactLocation() throws Exception
	{
		// The six-number move sets x, y, z, yaw 90 and pitch 45, so the save must keep all six
		// values and the world name.
		String out = run("join Alice op", "move Alice 1.5 70 -2 90 45", "Alice /sp");
		// The game-mode line is printed only when the default mode changes, and here it comes just
		// before the save message.
		assertTrue(out.contains("default game mode: ADVENTURE\nAlice <- [ BUNGEE FFA ] Spawn saved! \n"));
		assertTrue(Files.readString(config()).contains("SpawnPoint:\n  w: world\n  x: 1.5\n  y: 70.0\n  z: -2.0\n  ya: 90.0\n  pi: 45.0\n"));
	}

	@Test
	void kitsFillArmourAndSlots() throws Exception
	{
		// Vic holds the command node but not shell.vip. Joining gives him no kit, yet each command
		// still hands out its kit, and food reads 25 afterwards.
		String out = run("join Vic shell.cmd.vip", "Vic /vip", "info Vic", "Vic /member", "info Vic");
		assertTrue(out.contains("Vic <- [ BUNGEE FFA ] Kit Changed! \nVic at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + VIP_KIT + "\n"));
		assertTrue(out.contains("Vic <- [ BUNGEE FFA ] Kit Changed! \nVic at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + MEMBER_KIT + "\n"));
		// Setting config item '9' to id 0 must remove the 8=262x16 entry, because an id of 0
		// leaves the slot empty. The second run loads this edited file.
		edit("'9': 262\n      9amount: 16", "'9': 0\n      9amount: 16");
		out = run("join Vic shell.cmd.vip shell.vip", "Vic /vip", "info Vic");
		// A SEVERE line would mean a handler or a command threw while handling the zero id.
		assertFalse(out.contains("SEVERE"), out);
		assertTrue(out.contains("Kit Changed! \nVic at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + VIP_KIT.replace(" 8=262x16", "") + "\n"));
	}

	@Test
	void fixTeleportsInPlace() throws Exception
	{
		// /fix teleports the player to the spot they already stand on, so the printed target
		// equals the spot from the move.
		String out = run("join Alice op", "move Alice 3 65 4", "Alice /fix");
		assertTrue(out.contains("Alice teleported to world 3.0 65.0 4.0 0.0 0.0\nAlice <- [ BUNGEE FFA ] Here you go! \n"));
	}

	@Test
	void statsShowKillsDeathsAndMaxKillstreak() throws Exception
	{
		// kill names the victim first and then the killer, so Alice kills Bob twice here. Bob
		// reads his own stats through the /records label.
		String out = run("join Alice op", "join Bob shell.cmd.stats", "kill Bob Alice", "kill Bob Alice", "Bob /records", "Alice /stats");
		assertTrue(out.contains("Bob <- == BUNGEE FFA ==\nBob <- => Showing Bob's stats\nBob <- => Kills 0\nBob <- => Deaths 2\n"
			+ "Bob <- => Max Killstreak 0\nBob <- == BUNGEE FFA ==\n"));
		// Two kills in a row show a max killstreak of 1 here. In maxKillstreakOnlyRises, three
		// kills in a row show 2.
		assertTrue(out.contains("Alice <- => Showing Alice's stats\nAlice <- => Kills 2\nAlice <- => Deaths 0\nAlice <- => Max Killstreak 1\n"));
	}

	@Test
	void shellffaListsCommandsOrCredits() throws Exception
	{
		// The three labels go to three senders: the op gets the command list, a plain player gets
		// the credits line, and the console gets an error.
		String out = run("join Alice op", "join Bob", "Alice /shellffa", "Bob /ffa", "console /bungeeffa");
		assertTrue(out.contains("Alice <- == COMMANDS AND OTHER ==\nAlice <- => /sp,/setspawn to set spawntp location\n"));
		assertTrue(out.contains("Bob <- FFA » Plugin made by DevTeam Plugin link: http://plugin.example/ffa\n"));
		assertTrue(out.contains("console <- Error! Please visit http://plugin.example/ffa for help!\n"));
	}

	@Test
	void joinTeleportsAndGivesKitQuitAnnounces() throws Exception
	{
		// Alice joins before any spawn is saved, so she stays at the default location. Vic joins
		// after /sp and is teleported to 5 70 5 before the join broadcast.
		String out = run("join Alice op", "info Alice", "move Alice 5 70 5", "Alice /sp", "join Vic shell.vip", "info Vic", "quit Vic");
		assertTrue(out.contains("[broadcast] >> Alice Joined\nAlice at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + MEMBER_KIT + "\n"));
		assertTrue(out.contains("Vic teleported to world 5.0 70.0 5.0 0.0 0.0\n[broadcast] >> Vic Joined\n"));
		assertTrue(out.contains("Vic at world 5.0 70.0 5.0 0.0 0.0, food 25, level 0, " + VIP_KIT + "\n[broadcast] << Vic Left\n"));
	}

	@Test
	void deathDropsNothingAndMessagesBothPlayers() throws Exception
	{
		// Vic kills Alice, then Alice kills Vic. Vic's VIP kit must not drop, no experience falls,
		// and the server's own death message is not broadcast.
		String out = run("join Alice op", "Alice /sp", "join Vic shell.vip", "kill Alice Vic", "kill Vic Alice");
		assertTrue(out.contains("Vic <- [+] You've been killed by Alice\n"));
		assertTrue(out.contains("Alice <- [+] You killed Vic\n"));
		assertTrue(out.contains("Vic died; drops [], experience 0\n"));
		assertFalse(out.contains("[broadcast] Vic was slain"));
	}

	@Test
	void killCountsStatsAndRaisesKillerLevel() throws Exception
	{
		String out = run("join Alice op", "join Bob", "kill Bob Alice", "info Alice");
		// Killer and victim both see the flames at 0 64 0, where both of them stand.
		assertTrue(out.contains("Alice sees MOBSPAWNER_FLAMES at world 0.0 64.0 0.0 0.0 0.0\n"));
		assertTrue(out.contains("Bob sees MOBSPAWNER_FLAMES at world 0.0 64.0 0.0 0.0 0.0\n"));
		assertTrue(out.contains("food 25, level 1,"));
		String config = Files.readString(config());
		// Stats are saved under a per-player key in the Stats section: one kill for Alice and one
		// death for Bob.
		assertTrue(config.contains("Stats:\n  ") && config.contains(":\n    deaths: 1\n") && config.contains(":\n    kills: 1\n"), config);
	}

	@Test
	void respawnAtSpawnWithKit() throws Exception
	{
		// With no spawn saved, the respawn still lands at 0 64 0 and is followed by the VIP kit.
		String first = run("join Vic shell.vip", "kill Vic", "respawn Vic", "info Vic");
		assertTrue(first.contains("Vic teleported to world 0.0 64.0 0.0 0.0 0.0\nVic at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + VIP_KIT + "\n"));
		// Vic is moved away before respawning, so the 5 70 5 teleport can only come from the saved
		// spawn.
		String out = run("join Alice op", "move Alice 5 70 5", "Alice /sp", "join Vic shell.vip", "kill Vic", "move Vic 1 1 1", "respawn Vic", "info Vic");
		assertTrue(out.contains("Vic teleported to world 5.0 70.0 5.0 0.0 0.0\nVic at world 5.0 70.0 5.0 0.0 0.0, food 25, level 0, " + VIP_KIT + "\n"));
	}

	@Test
	void arenaProtectionCancelsWithoutNodes() throws Exception
	{
		// Bob holds no nodes, Carl holds the three item and block nodes, and Alice is op.
		String out = run("join Bob", "join Carl shell.item.pickup shell.item.drop shell.block.break", "join Alice op",
			"damage Bob FALL", "damage Bob ENTITY_ATTACK", "pickup Bob", "drop Bob", "break Bob", "pickup Carl", "drop Carl", "break Carl", "break Alice");
		// The flames line falls between drop and break because it is printed while the break event
		// is handled, before that event's result line.
		assertTrue(out.contains("FALL damage by Bob: cancelled\nENTITY_ATTACK damage by Bob: allowed\npickup by Bob: cancelled\ndrop by Bob: cancelled\n"
			+ "Bob sees MOBSPAWNER_FLAMES at world 0.0 64.0 0.0 0.0 0.0\nbreak by Bob: cancelled\n"
			+ "pickup by Carl: allowed\ndrop by Carl: allowed\nbreak by Carl: allowed\nbreak by Alice: allowed\n"));
	}

	@Test
	void moveHoldsFoodLevelAtTwenty() throws Exception
	{
		// Info shows food 25 after a join; a single move event brings it down to 20.
		assertTrue(run("join Bob", "move Bob", "info Bob").contains("food 20"));
	}

	@Test
	void commandsRefuseWithoutPermissionAndFromTheConsole() throws Exception
	{
		// Five guarded commands are tried by a player without nodes and again by the console.
		// /unknown is not a plugin.yml label, so the server itself answers it.
		String out = run("join Bob", "Bob /sp", "Bob /vip", "Bob /member", "Bob /fix", "Bob /stats",
			"console /sp", "console /vip", "console /member", "console /fix", "console /stats", "Bob /unknown");
		// The brackets are escaped because count takes a regular expression.
		assertEquals(5, count(out, "Bob <- \\[ BUNGEE FFA \\] No permission\n"));
		assertEquals(5, count(out, "console <- You can use that only in game\n"));
		assertTrue(out.contains("Bob <- Unknown command.\n"));
		assertFalse(Files.readString(config()).contains("SpawnPoint"));
	}

	@Test
	void setspawnWithAnArgumentIsASyntaxError() throws Exception
	{
		// Any argument after /setspawn is refused, and nothing is saved.
		String out = run("join Alice op", "Alice /setspawn here");
		assertTrue(out.contains("Alice <- [ BUNGEE FFA ] Syntax error: /Setspawn\n"));
		assertFalse(Files.readString(config()).contains("SpawnPoint"));
	}

	@Test
	void spawnFlagsGateOnlyShellNoneHolders() throws Exception
	{
		// With the default flags, a shell.none holder is sent to the saved spawn on join.
		assertTrue(run("join Alice op", "move Alice 5 70 5", "Alice /sp", "join Nora shell.none").contains("Nora teleported to world 5.0"));
		// With both flags off, Nora (shell.none) goes to the saved spawn neither on join nor on
		// respawn, and respawns at 0 64 0. Vic still goes there twice, on join and on respawn.
		// Alice goes there once, on join, since she is never killed.
		edit("SpawnDeathTP: true\nSpawnJoinTP: true", "SpawnDeathTP: false\nSpawnJoinTP: false");
		String out = run("join Nora shell.none", "join Vic shell.vip", "join Alice op", "kill Nora", "kill Vic", "respawn Nora", "respawn Vic");
		assertFalse(out.contains("Nora teleported to world 5.0"));
		assertTrue(out.contains("Nora teleported to world 0.0 64.0 0.0"));
		assertEquals(2, count(out, "Vic teleported to world 5.0 70.0 5.0"));
		assertEquals(1, count(out, "Alice teleported to world 5.0 70.0 5.0"));
	}

	@Test
	void kitIsChosenByPermission() throws Exception
	{
		// The /sp before quitting saves 0 64 0 as the spawn, so every later join prints that
		// location. Holding shell.none with shell.vip gives the member kit, op also gets the
		// member kit, and no node at all gives an empty inventory.
		String out = run("join Alice op", "Alice /sp", "quit Alice", "join Alice op", "join Nora shell.none", "join Vic shell.vip",
			"join Both shell.none shell.vip", "join Plain", "info Alice", "info Nora", "info Vic", "info Both", "info Plain");
		assertTrue(out.contains("Alice at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + MEMBER_KIT + "\n"));
		assertTrue(out.contains("Nora at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + MEMBER_KIT + "\n"));
		assertTrue(out.contains("Vic at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + VIP_KIT + "\n"));
		assertTrue(out.contains("Both at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, " + MEMBER_KIT + "\n"));
		assertTrue(out.contains("Plain at world 0.0 64.0 0.0 0.0 0.0, food 25, level 0, inventory\n"));
	}

	@Test
	void editedConfigIsKeptOnTheNextStart() throws Exception
	{
		// This empty run only writes the default config, so that the four flags can be edited
		// before the real run.
		run();
		edit("CustomJoinMessage: true", "CustomJoinMessage: false");
		edit("DisabledDeathMessage: true", "DisabledDeathMessage: false");
		edit("KillMessage: true", "KillMessage: false");
		edit("DisableHungerLoss: true", "DisableHungerLoss: false");
		String out = run("join Alice op", "join Bob", "move Bob", "kill Bob Alice", "info Bob", "quit Bob");
		// With the four flags off, the server's own join and death messages go out and no kill
		// message is sent. Food stays at 25 after a move, and no quit message of either form
		// appears.
		assertTrue(out.contains("[broadcast] Bob joined the game\n"));
		assertTrue(out.contains("[broadcast] Bob was slain by Alice\n"));
		assertFalse(out.contains("killed"));
		assertTrue(out.contains("food 25"));
		assertFalse(out.contains("Bob left") || out.contains("Bob Left"));
		// The edited value survives the plug-in's own config saves during that run.
		assertTrue(Files.readString(config()).contains("CustomJoinMessage: false"));
	}

	@Test
	void deathWithoutAKillerCountsNothing() throws Exception
	{
		// A death with no killer plays no effect, raises no level and writes no Stats section.
		String out = run("join Alice op", "kill Alice", "info Alice");
		assertFalse(out.contains("MOBSPAWNER_FLAMES"));
		assertTrue(out.contains("level 0"));
		assertFalse(Files.readString(config()).contains("\nStats:"));
	}

	@Test
	void maxKillstreakOnlyRises() throws Exception
	{
		// Alice's record is 3 kills, one death, then 1 more kill, and the expected max is 2.
		String out = run("join Alice op", "join Bob", "kill Bob Alice", "kill Bob Alice", "kill Bob Alice", "kill Alice Bob", "kill Bob Alice", "Alice /stats");
		assertTrue(out.contains("Alice <- => Kills 4\nAlice <- => Deaths 1\nAlice <- => Max Killstreak 2\n"));
	}
}
