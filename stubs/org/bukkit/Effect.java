// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

public enum Effect
{
	/**
	 * Bukkit's Effect has many more constants.
	 */
	MOBSPAWNER_FLAMES
}
