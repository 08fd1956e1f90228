package org.dorvofen;

import java.util.Map;

/**
 * A whole configuration: the root GROUP of its top-level settings.
 */
public class Config {
	private final Setting root = new Setting(null, Setting.Type.GROUP);

	public Setting getRoot() {
		return root;
	}

	/** The top-level settings by name, in the order of the input. */
	public Map<String, Setting> getSettings() {
		return root.getSettings();
	}

	public <T> Setting add(String name, T value) {
		return root.add(name, value);
	}

	public <T> Setting add(String name, T[] values) {
		return root.add(name, values);
	}

	public Setting lookup(String name) {
		return root.lookup(name);
	}

	public Setting lookupPath(String path) {
		return root.lookupPath(path);
	}
}
