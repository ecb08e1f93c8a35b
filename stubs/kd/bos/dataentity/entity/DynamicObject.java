// Stand-in of the form platform's API.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {

	private final Map<String, Object> values = new HashMap<>();

	public Object get(String name) {
		return values.get(name);
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public String getString(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	/**
	 * The key is always the "id" value in this stub, while the platform's object reads whichever
	 * property its entity type marks as the primary key.
	 */
	public Object getPkValue() {
		return values.get("id");
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
