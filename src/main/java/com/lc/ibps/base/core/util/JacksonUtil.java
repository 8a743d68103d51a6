/*
 * Serializes objects to JSON with one shared ObjectMapper and turns serialization failures into an
 * unchecked BaseException.
 */
package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;

public class JacksonUtil {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String toJsonString(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new BaseException(e);
		}
	}
}
