// Stand-in of the form platform's API.
package kd.bos.dataentity.serialization;

import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class SerializationUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String toJsonString(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static <T> T fromJsonString(String json, Class<T> type) {
		try {
			return MAPPER.readValue(json, type);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static <T> List<T> fromJsonStringToList(String json, Class<?> itemType) {
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, itemType));
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
