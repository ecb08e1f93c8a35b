// Stand-in of the form platform's API.
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

public class EntityMetadataCache {

	private static final Map<String, MainEntityType> TYPES = new HashMap<>();

	public static void register(MainEntityType type) {
		TYPES.put(type.getName(), type);
	}

	public static MainEntityType getDataEntityType(String entityId) {
		return TYPES.get(entityId);
	}
}
