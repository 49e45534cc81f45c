// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private record Handler(Listener listener, Method method)
	{
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
			{
				handlers.add(new Handler(listener, method));
			}
		}
	}

	/** Hands the event to every handler of its type; one that throws is logged, and the others still run. */
	public void callEvent(Object event)
	{
		// Handlers run in registration order; Bukkit sorts them by EventPriority.
		for (Handler handler : handlers)
		{
			if (handler.method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handler.method.invoke(handler.listener, event);
				}
				catch (InvocationTargetException | IllegalAccessException e)
				{
					Bukkit.getServer().getLogger().severe("Could not pass " + event.getClass().getSimpleName() + " to "
						+ handler.listener.getClass().getSimpleName() + "." + handler.method.getName() + ": " + e.getCause());
				}
			}
		}
	}
}
