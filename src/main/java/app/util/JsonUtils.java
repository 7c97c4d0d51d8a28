/*
 * Wraps one shared Gson that also writes null fields. Every parse method logs any exception and
 * returns null, so a failed parse and a JSON null look the same to callers. fromAssetJson opens an
 * asset as a UTF-8 JsonReader, parses it through fromJsonReader and closes the reader in a finally
 * block.
 */
package app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

public final class JsonUtils {

	/**
	 * serializeNulls makes toJson write null fields as "key": null instead of leaving them out.
	 */
	public static Gson GSON = new GsonBuilder().serializeNulls().create();

	public static <T> T fromJsonElement(JsonElement json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			Logger.logError("json can not convert to " + clazz.getName()+e);
		}
		return null;
	}

	public static <T> T fromJsonElementType(JsonElement json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (Exception e) {
			Logger.logError("json can not convert to " + type.getClass().getName()+e);
		}
		return null;
	}

	public static <T> T fromJsonReader(JsonReader reader, Type type) {
		try {
			return GSON.fromJson(reader, type);
		} catch (Exception e) {
			Logger.logError("json can not convert to " + type.getClass().getName()+e);
		}
		return null;
	}

	public static <T> T fromJsonString(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			Logger.logError("json can not convert to " + clazz.getName()+e);
		}
		return null;
	}

	public static <T> T fromJsonStringType(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (Exception e) {
			Logger.logError("json can not convert to " + type.getClass().getName()+e);
		}
		return null;
	}

	public static <T> T fromAssetJson(Context context, String fileName, Type type) {
		// If the asset cannot be opened, reader is null; the Gson call in fromJsonReader then
		// throws inside its catch, so the result is null and the finally block skips close.
		JsonReader reader = openAssetReader(context, fileName);
		try {
			return fromJsonReader(reader, type);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.logError(e.getMessage()+e);
				}
			}
		}
	}

	/**
	 * The result is whatever Gson builds for type, so type must describe a List, for example one
	 * taken from a TypeToken, for the returned value to hold elements of T.
	 */
	public static <T> List<T> fromJsonList(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (Exception e) {
			Logger.logError("json can not convert to " + type.getClass().getName()+e);
		}
		return null;
	}

	public static JsonReader openAssetReader(Context context, String fileName) {
		JsonReader reader = null;
		try {
			// The charset is fixed to UTF-8, so assets are read the same way whatever the device's
			// default encoding is.
			reader = new JsonReader(new InputStreamReader(context.getAssets().open(fileName), Charset.forName("UTF-8")));
		} catch (Exception e) {
			Logger.logError(e.getMessage()+e);
		}
		return reader;
	}

	public static <T> String toJson(T t) {
		return GSON.toJson(t);
	}

	public static <T> String listToJson(List<T> list) {
		return GSON.toJson(list);
	}

	public static String mapToJson(Map<String, ?> map) {
		return GSON.toJson(map);
	}
}
