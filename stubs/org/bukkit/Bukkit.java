// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

public final class Bukkit
{
	public static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static World getWorld(String name)
	{
		// Only one world exists here; Bukkit searches all loaded worlds.
		return server.world.getName().equals(name) ? server.world : null;
	}

	public static void setDefaultGameMode(GameMode mode)
	{
		if (mode != server.defaultGameMode)
		{
			server.out.println("default game mode: " + mode);
		}
		server.defaultGameMode = mode;
	}
}
