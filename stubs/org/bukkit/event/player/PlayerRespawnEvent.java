// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent
{
	public Location respawnLocation;

	public PlayerRespawnEvent(Player player, Location respawnLocation)
	{
		super(player);
		this.respawnLocation = respawnLocation;
	}

	/**
	 * Accepts null, unlike Bukkit, which rejects a null location.
	 */
	public void setRespawnLocation(Location respawnLocation)
	{
		this.respawnLocation = respawnLocation;
	}
}
