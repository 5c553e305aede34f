package org.elmelin.framework.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.exception.CommonSetuErrorCode;
import org.elmelin.framework.exception.JsonDataErrorException;

import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jackson with one shared mapper. Failures are thrown as JsonDataErrorException: code -2 when
 * writing, -3 when reading.
 */
public class JsonHelper {

	private static final ObjectMapper objectMapper = new ObjectMapper();

	private static final ObjectMapper nonNullMapper = new ObjectMapper().setSerializationInclusion(Include.NON_NULL);

	public static ObjectMapper getObjectMapper() {
		return objectMapper;
	}

	public static String toJsonString(Object object) {
		try {
			return objectMapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new JsonDataErrorException();
		}
	}

	/**
	 * Null properties and map entries with a null value are left out.
	 */
	public static String toJsonStringNonNUll(Object object) {
		try {
			return nonNullMapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new JsonDataErrorException();
		}
	}

	/**
	 * A JSON object gives a Map, an array a List (of maps for an array of objects).
	 */
	public static Object JsonNodeToMap(String json) {
		return read(json, objectMapper.getTypeFactory().constructType(Object.class));
	}

	public static <T> List<T> parseJson2ListPack(String json, Class<T> clazz) {
		return read(json, objectMapper.getTypeFactory().constructCollectionType(List.class, clazz));
	}

	/**
	 * An array of objects gives a list of maps.
	 */
	@SuppressWarnings("rawtypes")
	public static List parseJson2ListPack(String json) {
		return read(json, objectMapper.getTypeFactory().constructType(List.class));
	}

	public static <T> Map<String, T> parseJson2Map(String json, Class<T> clazz) {
		return read(json, objectMapper.getTypeFactory().constructMapType(HashMap.class, String.class, clazz));
	}

	private static <T> T read(String json, JavaType type) {
		try {
			return objectMapper.readValue(json, type);
		} catch (JsonProcessingException e) {
			throw new JsonDataErrorException(CommonSetuErrorCode.SETU_JSON_TRANSFER_ERROR);
		}
	}
}
