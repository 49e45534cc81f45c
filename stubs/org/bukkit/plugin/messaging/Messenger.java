// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger
{
	public final Set<String> outgoingChannels = new HashSet<>();

	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel)
	{
		outgoingChannels.add(channel);
	}
}
