package com.ixrorio.nomad.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Turns beans into JSON: each public no-argument getter (getX / isX) gives the property x.
 */
public class JSONSerialize {

	/**
	 * One JSON object per bean, in array order; a null bean gives JSON null.
	 */
	public static JSONArray marshallArray(Object[] beans) throws JSONException, IllegalAccessException, InvocationTargetException {
		JSONArray array = new JSONArray();
		for (Object bean : beans) {
			array.put(bean == null ? JSONObject.NULL : marshall(bean));
		}
		return array;
	}

	private static JSONObject marshall(Object bean) throws JSONException, IllegalAccessException, InvocationTargetException {
		JSONObject json = new JSONObject();
		for (Method method : bean.getClass().getMethods()) {
			String name = method.getName();
			int prefix = name.startsWith("get") ? 3 : (name.startsWith("is") ? 2 : 0);
			if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length != 0
					|| Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
				continue;
			}
			String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
			Object value = method.invoke(bean);
			json.put(property, value == null ? JSONObject.NULL : value);
		}
		return json;
	}
}
