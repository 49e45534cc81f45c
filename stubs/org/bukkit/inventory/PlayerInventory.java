// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.inventory;

/** Slots 0-35 hold items, 36-39 the boots, leggings, chestplate and helmet. */
public class PlayerInventory
{
	public final ItemStack[] slots = new ItemStack[40];

	public void setItem(int slot, ItemStack item)
	{
		slots[slot] = item == null || item.id == 0 ? null : item;
	}

	public ItemStack getItem(int slot)
	{
		return slots[slot];
	}

	public void setBoots(ItemStack item)
	{
		setItem(36, item);
	}

	public void setLeggings(ItemStack item)
	{
		setItem(37, item);
	}

	public void setChestplate(ItemStack item)
	{
		setItem(38, item);
	}

	public void setHelmet(ItemStack item)
	{
		setItem(39, item);
	}
}
