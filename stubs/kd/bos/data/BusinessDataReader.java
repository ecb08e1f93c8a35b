// Stand-in of the form platform's API.
package kd.bos.data;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataReader {

	private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

	public static void store(String entityName, DynamicObject record) {
		STORE.computeIfAbsent(entityName, k -> new HashMap<>()).put(record.getPkValue(), record);
	}

	/** The stored record with that key; the stand-in hands back the whole record whatever fields are asked. */
	public static DynamicObject loadSingle(Object pk, String entityName, String fields) {
		return STORE.getOrDefault(entityName, Map.of()).get(pk);
	}
}
