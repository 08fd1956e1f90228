package org.dorvofen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One setting of a configuration: a scalar (boolean, int, int64, float, string), a GROUP of named
 * settings, or an ARRAY of scalars or LIST of values, both unnamed and in order.
 */
public class Setting {

	public enum Type {
		GROUP, ARRAY, LIST, BOOLEAN, INT, INT64, FLOAT, STRING
	}

	private final String name;
	private final Type type;
	private final Object value;
	private final Map<String, Setting> members;
	private final List<Setting> elements;
	private Setting parent;

	/** An empty GROUP, ARRAY or LIST. */
	public Setting(String name, Type type) {
		if (!isContainer(type)) {
			throw new IllegalArgumentException("not a container type: " + type);
		}
		this.name = name;
		this.type = type;
		this.value = null;
		this.members = type == Type.GROUP ? new LinkedHashMap<String, Setting>() : null;
		this.elements = type == Type.GROUP ? null : new ArrayList<Setting>();
	}

	private Setting(String name, Object scalar) {
		this.name = name;
		this.type = typeOf(scalar);
		this.value = scalar;
		this.members = null;
		this.elements = null;
	}

	private static boolean isContainer(Type type) {
		return type == Type.GROUP || type == Type.ARRAY || type == Type.LIST;
	}

	private static Type typeOf(Object scalar) {
		if (scalar instanceof Boolean) {
			return Type.BOOLEAN;
		} else if (scalar instanceof Integer || scalar instanceof Short || scalar instanceof Byte) {
			return Type.INT;
		} else if (scalar instanceof Long) {
			return Type.INT64;
		} else if (scalar instanceof Double || scalar instanceof Float) {
			return Type.FLOAT;
		} else if (scalar instanceof String) {
			return Type.STRING;
		}
		throw new IllegalArgumentException("unsupported value: " + (scalar == null ? "null" : scalar.getClass().getName()));
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public Setting getParent() {
		return parent;
	}

	/**
	 * A scalar's value; for a GROUP the map of its members by name, for an ARRAY or LIST the list
	 * of its elements' values.
	 */
	public Object getValue() {
		if (type == Type.GROUP) {
			return Collections.unmodifiableMap(members);
		}
		if (elements != null) {
			List<Object> values = new ArrayList<Object>(elements.size());
			for (Setting element : elements) {
				values.add(element.getValue());
			}
			return values;
		}
		return value;
	}

	/** The members of a GROUP by name (empty for any other type). */
	public Map<String, Setting> getSettings() {
		return members == null ? Collections.<String, Setting>emptyMap() : Collections.unmodifiableMap(members);
	}

	/** The elements of an ARRAY or LIST (empty for any other type). */
	public List<Setting> getElements() {
		return elements == null ? Collections.<Setting>emptyList() : Collections.unmodifiableList(elements);
	}

	/** Appends an unnamed element to this ARRAY or LIST; a Setting is appended as it is. */
	public <T> Setting add(T value) {
		if (elements == null) {
			throw new IllegalStateException("setting " + name + " of type " + type + " holds no unnamed elements");
		}
		Setting child = value instanceof Setting ? (Setting) value : new Setting(null, value);
		if (type == Type.ARRAY && isContainer(child.type)) {
			throw new IllegalArgumentException("an array holds scalars only");
		}
		child.parent = this;
		elements.add(child);
		return child;
	}

	/** Appends an unnamed ARRAY of values to this LIST. */
	public <T> Setting add(T[] values) {
		return add(arrayOf(null, values));
	}

	/** Adds a named member to this GROUP; a Setting is added as it is, under name. */
	public <T> Setting add(String name, T value) {
		if (members == null) {
			if (type == Type.LIST || type == Type.ARRAY) {
				return add(value);
			}
			throw new IllegalStateException("setting " + this.name + " of type " + type + " holds no members");
		}
		Setting child;
		if (value instanceof Setting) {
			Setting given = (Setting) value;
			child = given.name != null && given.name.equals(name) ? given : given.renamed(name);
		} else {
			child = new Setting(name, value);
		}
		if (members.containsKey(name)) {
			throw new IllegalArgumentException("duplicate setting: " + name);
		}
		child.parent = this;
		members.put(name, child);
		return child;
	}

	/** Adds a named ARRAY of values to this GROUP. */
	public <T> Setting add(String name, T[] values) {
		return add(name, arrayOf(name, values));
	}

	private static <T> Setting arrayOf(String name, T[] values) {
		Setting array = new Setting(name, Type.ARRAY);
		for (T v : values) {
			array.add(v);
		}
		return array;
	}

	private Setting renamed(String newName) {
		Setting copy = isContainer(type) ? new Setting(newName, type) : new Setting(newName, value);
		if (members != null) {
			for (Setting member : members.values()) {
				copy.add(member.name, member.renamed(member.name));
			}
		}
		if (elements != null) {
			for (Setting element : elements) {
				copy.add(element.renamed(element.name));
			}
		}
		return copy;
	}

	/** The member of this GROUP called name, or null. */
	public Setting lookup(String name) {
		return members == null ? null : members.get(name);
	}

	/**
	 * Follows a dotted path from this setting: each part is a member name, or "[n]" for the n-th
	 * element of an ARRAY or LIST. Null when any part is missing.
	 */
	public Setting lookupPath(String path) {
		Setting current = this;
		for (String part : path.split("\\.")) {
			if (current == null) {
				return null;
			}
			if (part.startsWith("[") && part.endsWith("]")) {
				int index;
				try {
					index = Integer.parseInt(part.substring(1, part.length() - 1).trim());
				} catch (NumberFormatException e) {
					return null;
				}
				List<Setting> list = current.elements;
				current = list != null && index >= 0 && index < list.size() ? list.get(index) : null;
			} else {
				current = current.lookup(part);
			}
		}
		return current;
	}

	@Override
	public String toString() {
		return (name == null ? "" : name + " = ") + getValue();
	}
}
