// Stand-in for the game's server, not the real Bukkit API: a section of a YAML configuration,
// read by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	// Follows the path down the nested sections; null when nothing is there.
	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	// This section's own keys in file order; the keys of sections below are not served.
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	// A number or a boolean comes back as its text.
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> r = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Only numbers are kept, unlike Bukkit, which also parses numeric strings.
				if (item instanceof Number) {
					r.add(((Number) item).intValue());
				}
			}
		}
		return r;
	}
}
