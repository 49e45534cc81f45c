// Stand-in for a Bukkit server, which cannot be had here: it loads the plug-in by plugin.yml,
// enables it, routes typed commands to it and fires the events of typed lines, printing what
// players, the console and the log would see. It does the host's part and no more.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

public class StandInServer
{
	private final Server server;
	private final File folder;
	private final Location spawn;
	private final CommandSender console;
	private final Set<String> labels = new HashSet<>();
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
			new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8), new File("."));
	}

	/** Runs a server in the folder, reading lines until "stop" or the end of the input. */
	public static void run(BufferedReader in, PrintStream out, File folder) throws Exception
	{
		StandInServer host = new StandInServer(out, folder);
		host.enable();
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
		{
			try
			{
				host.handle(line.trim().split("\\s+"));
			}
			catch (RuntimeException e)
			{
				host.server.getLogger().severe("Could not run '" + line.trim() + "': " + e + " at " + e.getStackTrace()[0]);
			}
		}
		host.plugin.onDisable();
	}

	private StandInServer(PrintStream out, File folder)
	{
		this.folder = folder;
		server = new Server(out);
		Bukkit.server = server;
		spawn = new Location(server.world, 0, 64, 0, 0, 0);
		console = message -> out.println("console <- " + message);
	}

	/** Reads plugin.yml, creates its main class with fresh listeners and channels, and enables it. */
	@SuppressWarnings("unchecked")
	private void enable() throws Exception
	{
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml"))
		{
			description = new Yaml().load(in);
		}
		labels.clear();
		for (Map.Entry<String, Map<String, Object>> command : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet())
		{
			labels.add(command.getKey().toLowerCase());
			for (Object alias : (List<Object>) command.getValue().getOrDefault("aliases", List.of()))
			{
				labels.add(alias.toString().toLowerCase());
			}
		}
		server.pluginManager = new PluginManager();
		server.messenger = new Messenger();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin.onEnable();
	}

	private void handle(String[] words) throws Exception
	{
		switch (words[0])
		{
			case "join" -> join(words);
			case "move" -> move(words);
			// The death is instant: no damage events fire before it, as they would during a real
			// fight.
			case "kill" -> kill(player(words[1]), words.length > 2 ? player(words[2]) : null);
			case "respawn" -> respawn(player(words[1]));
			case "damage" -> report(new EntityDamageEvent(player(words[1]), EntityDamageEvent.DamageCause.valueOf(words[2])), words[2] + " damage");
			case "pickup" -> report(new PlayerPickupItemEvent(player(words[1])), "pickup");
			case "drop" -> report(new PlayerDropItemEvent(player(words[1])), "drop");
			case "break" -> report(new BlockBreakEvent(player(words[1])), "break");
			case "quit" -> quit(player(words[1]));
			case "info" -> info(player(words[1]));
			case "reload" ->
			{
				plugin.onDisable();
				enable();
			}
			default -> command(words[0].equals("console") ? console : player(words[0]), words);
		}
	}

	private Player player(String name)
	{
		for (Player player : server.players)
		{
			if (player.name.equals(name))
			{
				return player;
			}
		}
		throw new IllegalArgumentException("no player " + name + " online");
	}

	private void broadcast(String message)
	{
		if (message != null)
		{
			server.out.println("[broadcast] " + message);
		}
	}

	private void command(CommandSender sender, String[] words)
	{
		String label = words[1].substring(1).toLowerCase();
		if (!words[1].startsWith("/") || !labels.contains(label))
		{
			sender.sendMessage("Unknown command.");
			return;
		}
		// The boolean that onCommand returns is ignored here. A Bukkit server sends the command's
		// usage text when it returns false.
		plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 2, words.length));
	}

	private void join(String[] words)
	{
		boolean op = words.length > 2 && words[2].equals("op");
		// Every player, new or returning, starts at the fixed 0 64 0 spawn with an empty
		// inventory. A real server restores a returning player's saved position and items.
		Player player = new Player(words[1], op, spawn);
		for (int i = op ? 3 : 2; i < words.length; i++)
		{
			player.permissions.add(words[i].toLowerCase());
		}
		server.players.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, player.name + " joined the game");
		server.pluginManager.callEvent(event);
		broadcast(event.message);
	}

	private void quit(Player player)
	{
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.name + " left the game");
		server.pluginManager.callEvent(event);
		server.players.remove(player);
		broadcast(event.message);
	}

	private void move(String[] words)
	{
		Player player = player(words[1]);
		if (words.length > 4)
		{
			float yaw = words.length > 6 ? Float.parseFloat(words[5]) : player.location.getYaw();
			float pitch = words.length > 6 ? Float.parseFloat(words[6]) : player.location.getPitch();
			player.location = new Location(server.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), yaw, pitch);
		}
		server.pluginManager.callEvent(new PlayerMoveEvent(player));
	}

	/** The inventory drops and the level is given up as experience, as a death does. */
	private void kill(Player victim, Player killer)
	{
		victim.killer = killer;
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : victim.inventory.slots)
		{
			if (item != null)
			{
				drops.add(item);
			}
		}
		Arrays.fill(victim.inventory.slots, null);
		PlayerDeathEvent event = new PlayerDeathEvent(victim, drops, Math.min(victim.level * 7, 100),
			victim.name + (killer == null ? " died" : " was slain by " + killer.name));
		server.pluginManager.callEvent(event);
		victim.level = 0;
		server.out.println(victim.name + " died; drops " + event.drops + ", experience " + event.droppedExp);
		broadcast(event.deathMessage);
	}

	private void respawn(Player player)
	{
		// Respawns always start from the fixed 0 64 0 unless a handler changes it, rather than
		// from the bed or world spawn a real server would use.
		PlayerRespawnEvent event = new PlayerRespawnEvent(player, spawn);
		server.pluginManager.callEvent(event);
		player.teleport(event.respawnLocation);
	}

	private void report(PlayerEvent event, String what)
	{
		server.pluginManager.callEvent(event);
		server.out.println(what + " by " + event.getPlayer().name + ": " + (event.cancelled ? "cancelled" : "allowed"));
	}

	private void info(Player player)
	{
		StringBuilder items = new StringBuilder();
		for (int slot = 0; slot < player.inventory.slots.length; slot++)
		{
			if (player.inventory.slots[slot] != null)
			{
				items.append(' ').append(slot).append('=').append(player.inventory.slots[slot]);
			}
		}
		server.out.println(player.name + " at " + player.location + ", food " + player.foodLevel + ", level " + player.level + ", inventory" + items);
	}
}
