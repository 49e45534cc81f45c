// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender
{
	public final String name;
	public final boolean op;
	public final Set<String> permissions = new HashSet<>();
	public final PlayerInventory inventory = new PlayerInventory();
	public Location location;
	public int foodLevel = 20;
	public int level;
	public Player killer;

	public Player(String name, boolean op, Location location)
	{
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName()
	{
		return name;
	}

	public String getDisplayName()
	{
		return name;
	}

	public UUID getUniqueId()
	{
		// This is always the offline-mode UUID derived from the name. An online-mode Bukkit server
		// gives the account's own UUID.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOp()
	{
		return op;
	}

	public boolean hasPermission(String node)
	{
		return op || permissions.contains(node.toLowerCase());
	}

	public void sendMessage(String message)
	{
		Bukkit.getServer().out.println(name + " <- " + message);
	}

	public Location getLocation()
	{
		return location;
	}

	public void teleport(Location to)
	{
		if (to.getWorld() == null)
		{
			throw new IllegalArgumentException("cannot teleport " + name + ": the location has no world");
		}
		location = to;
		Bukkit.getServer().out.println(name + " teleported to " + to);
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public int getFoodLevel()
	{
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel)
	{
		this.foodLevel = foodLevel;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public Player getKiller()
	{
		return killer;
	}

	public void kickPlayer(String message)
	{
		Bukkit.getServer().players.remove(this);
		Bukkit.getServer().out.println(name + " kicked: " + message);
	}

	public void playEffect(Location at, Effect effect, int data)
	{
		// Only prints a line and ignores data, unlike Bukkit, which sends the effect to this
		// player's client.
		Bukkit.getServer().out.println(name + " sees " + effect + " at " + at);
	}
}
