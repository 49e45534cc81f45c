// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.inventory;

public class ItemStack
{
	public final int id;
	private int amount = 1;

	public ItemStack(int id)
	{
		this.id = id;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	@Override
	public String toString()
	{
		return id + "x" + amount;
	}
}
