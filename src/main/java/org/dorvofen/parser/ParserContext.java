/*
 * Routes the parser's values and lookups either to the root Config or to the setting chosen by
 * setCurrent, so nested settings can be filled while parsing. While current is null, everything
 * goes to the Config; otherwise adds and lookups are relative to current.
 */
package org.dorvofen.parser;

import org.dorvofen.Config;
import org.dorvofen.Setting;
import org.dorvofen.Setting.Type;

public class ParserContext  {
	
	private final Config config;
	private Setting current;
	
	public ParserContext(Config config) {
		this.config=config;
	}
	
	public Config getConfig() {
		return config;
	}
	
	public void setCurrent(Setting current) {
		this.current=current;
	}
	
	public <T> Setting add(String name,T value) {
		if (current==null) {
			return config.add(name, value);	
		} else {
			// Inside a LIST the name is ignored and the value is added by position.
			if (current.getType()==Type.LIST) {
				return current.add(value);	
			} else {
				return current.add(name,value);
			}
		}
	}
	
	public <T> Setting add(String name,T[] values) {
		if (current==null) {
			return config.add(name, values);	
		} else {
			if (current.getType()==Type.LIST) {
				return current.add(values);	
			} else {
				return current.add(name,values);
			}
		}
	}
	
	public Setting findPath(String path) {
		if (current==null) {
			return config.lookupPath(path);
		} else {
			return current.lookupPath(path);
		}
	}
	
	public Setting find(String name) {
		if (current==null) {
			return config.lookup(name);
		} else {
			return current.lookup(name);
		}
	}
}
