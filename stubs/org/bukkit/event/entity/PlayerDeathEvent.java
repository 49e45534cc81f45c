// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends PlayerEvent
{
	public final List<ItemStack> drops;
	public int droppedExp;
	public String deathMessage;

	public PlayerDeathEvent(Player entity, List<ItemStack> drops, int droppedExp, String deathMessage)
	{
		super(entity);
		this.drops = drops;
		this.droppedExp = droppedExp;
		this.deathMessage = deathMessage;
	}

	public Player getEntity()
	{
		return getPlayer();
	}

	public List<ItemStack> getDrops()
	{
		return drops;
	}

	public void setDroppedExp(int droppedExp)
	{
		this.droppedExp = droppedExp;
	}

	public void setDeathMessage(String deathMessage)
	{
		this.deathMessage = deathMessage;
	}
}
