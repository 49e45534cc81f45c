// Stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read into nested sections, addressed by dotted paths. */
public class FileConfiguration
{
	private final File file;
	private final Map<String, Object> root = new LinkedHashMap<>();

	public FileConfiguration(File file)
	{
		this.file = file;
		if (file.exists())
		{
			try (Reader in = new FileReader(file, StandardCharsets.UTF_8))
			{
				Map<String, Object> loaded = new Yaml().load(in);
				if (loaded != null)
				{
					root.putAll(loaded);
				}
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!(section.get(keys[i]) instanceof Map))
			{
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		// A null value is stored as a key holding null here, whereas Bukkit's set removes the path
		// when given null.
		section.put(keys[keys.length - 1], value);
	}

	private Object get(String path)
	{
		Object value = root;
		for (String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	public int getInt(String path)
	{
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path)
	{
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	/**
	 * Writes back to the file the config was read from. Bukkit's FileConfiguration has no such
	 * no-argument save and takes the target file instead.
	 */
	public void save()
	{
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file, StandardCharsets.UTF_8))
		{
			new Yaml(options).dump(root, out);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
