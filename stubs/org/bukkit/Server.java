// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

public class Server
{
	public final PrintStream out;
	public final World world = new World("world");
	public final List<Player> players = new ArrayList<>();
	public PluginManager pluginManager;
	public Messenger messenger;
	public GameMode defaultGameMode;
	private final Logger logger = Logger.getAnonymousLogger();

	public Server(PrintStream out)
	{
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
	}

	public Logger getLogger()
	{
		return logger;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public Messenger getMessenger()
	{
		return messenger;
	}

	/**
	 * Returns a mutable copied List, where Bukkit returns an unmodifiable Collection view of the
	 * online players.
	 */
	public List<Player> getOnlinePlayers()
	{
		return new ArrayList<>(players);
	}
}
