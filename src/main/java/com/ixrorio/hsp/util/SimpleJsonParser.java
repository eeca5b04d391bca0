package com.ixrorio.hsp.util;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON text to plain Java values (json-simple): objects become Maps, arrays Lists, whole numbers
 * Long, other numbers Double, true/false Boolean.
 */
public class SimpleJsonParser {

	public static Object json2Object(String json) throws ParseException {
		return new JSONParser().parse(json);
	}

	/**
	 * The text must be a JSON object.
	 */
	public static Map<String, Object> json2Map(String json) throws ParseException {
		return (Map<String, Object>) json2Object(json);
	}

	/**
	 * Like json2Map, with each value as its text (String.valueOf); JSON null stays null.
	 */
	public static Map<String, String> json2StringMap(String json) throws ParseException {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : json2Map(json).entrySet()) {
			result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
		}
		return result;
	}
}
