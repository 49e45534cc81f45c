// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only two colours exist here; Bukkit's ChatColor has all colours and formats.
	 */
	GRAY('7'), RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char alternate, String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++)
		{
			char code = Character.toLowerCase(chars[i + 1]);
			if (chars[i] == alternate && "0123456789abcdefklmnorx".indexOf(code) >= 0)
			{
				chars[i] = '\u00a7';
				chars[i + 1] = code;
			}
		}
		return new String(chars);
	}
}
