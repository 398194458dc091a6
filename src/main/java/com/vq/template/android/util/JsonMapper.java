/*
 * Converts objects to org.json values and back by reflection over their public fields, including
 * inherited ones, as getFields returns them. toJson writes each field that mapped accepts, and the
 * collection form does that for each element into a JSONArray. fromJson builds an instance with
 * the no-argument constructor and sets only fields of the String, number, boolean and Date types
 * it knows. Reflection and JSON failures come out as RuntimeException.
 */
package com.vq.template.android.util;

import com.vq.template.android.db.Exclude;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;

/**
 * Maps public fields to JSON keys of the same name. Static fields and fields marked @Exclude are
 * left out; dates are epoch millis. A key that is missing or null keeps the field's default.
 */
public class JsonMapper {

	public static JSONObject toJson(Object object) {
		JSONObject json = new JSONObject();
		try {
			for (Field field : object.getClass().getFields()) {
				if (!mapped(field))
					continue;
				Object value = field.get(object);
				// Stored as millis, so fromJson's new Date(getLong) gives back the same instant.
				if (value instanceof Date)
					value = ((Date) value).getTime();
				// JSONObject.put with a null value removes the key, so null fields are absent and
				// fromJson leaves them at their defaults.
				json.put(field.getName(), value);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	public static JSONArray toJson(Collection<?> objects) {
		JSONArray json = new JSONArray();
		for (Object object : objects)
			json.put(toJson(object));
		return json;
	}

	public static <T> T fromJson(Class<T> type, JSONObject json) {
		try {
			T object = type.newInstance();
			for (Field field : type.getFields()) {
				String name = field.getName();
				if (!mapped(field) || !json.has(name) || json.isNull(name))
					continue;
				Class<?> fieldType = field.getType();
				// Fields of any other type, such as lists or nested objects, are left unset; a
				// JSON number 1.5 read into a float field becomes 1.5f.
				if (fieldType == String.class)
					field.set(object, json.getString(name));
				else if (fieldType == Integer.class || fieldType == int.class)
					field.set(object, json.getInt(name));
				else if (fieldType == Long.class || fieldType == long.class)
					field.set(object, json.getLong(name));
				else if (fieldType == Double.class || fieldType == double.class)
					field.set(object, json.getDouble(name));
				else if (fieldType == Float.class || fieldType == float.class)
					field.set(object, (float) json.getDouble(name));
				else if (fieldType == Boolean.class || fieldType == boolean.class)
					field.set(object, json.getBoolean(name));
				else if (fieldType == Date.class)
					field.set(object, new Date(json.getLong(name)));
			}
			return object;
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean mapped(Field field) {
		return !Modifier.isStatic(field.getModifiers()) && field.getAnnotation(Exclude.class) == null;
	}
}
