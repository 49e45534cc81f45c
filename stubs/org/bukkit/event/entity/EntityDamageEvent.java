// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class EntityDamageEvent extends PlayerEvent
{
	public enum DamageCause
	{
		ENTITY_ATTACK, FALL
	}

	private final DamageCause cause;

	public EntityDamageEvent(Player entity, DamageCause cause)
	{
		super(entity);
		this.cause = cause;
	}

	/**
	 * Only players here; Bukkit's getEntity returns any Entity.
	 */
	public Player getEntity()
	{
		return getPlayer();
	}

	public DamageCause getCause()
	{
		return cause;
	}
}
