package app.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.network.converter.JsonRequestBody;
import okhttp3.RequestBody;

/**
 * Request bodies for the API and JSONObject reads with a default value.
 */
public class JsonUtil {

    public static final Gson GSON = new Gson();

    /**
     * The API takes a JSON object whose "data" field is the parameters serialized as a JSON
     * string; the header interceptors sign that string. The server knows the user only by "uid",
     * so the current user's id is added where the caller left it out.
     */
    public static RequestBody buildRequestBody(Map<String, ?> params) {
        Map<String, Object> data = new HashMap<>(params);
        data.putIfAbsent("uid", UserManager.getUserId());
        Map<String, Object> body = new HashMap<>();
        body.put("data", GSON.toJson(data));
        return JsonRequestBody.create(GSON.toJson(body));
    }

    /**
     * 请求签名：MD5(timestamp + nonce + data)，小写十六进制
     */
    public static String signPrimary(String timeStamp, String nonce, String data) {
        return Md5Utils.md5String(timeStamp + nonce + (data == null ? "" : data));
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        return object.optString(key, defaultValue);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        return object.optInt(key, defaultValue);
    }

    public static double getDouble(JSONObject object, String key, double defaultValue) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        return object.optDouble(key, defaultValue);
    }

    /**
     * For maps parsed by Gson, where numbers are Double (or a numeric String).
     */
    public static double getDouble(Map<String, Object> map, String key, double defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        return object.optBoolean(key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        JSONArray array = object.optJSONArray(key);
        return array == null ? defaultValue : array;
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        JSONObject value = object.optJSONObject(key);
        return value == null ? defaultValue : value;
    }
}
