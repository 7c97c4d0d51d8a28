/*
 * Wraps one shared Gson instance, built with serializeNulls so null fields are written as JSON
 * null, for converting between JSON and objects. Every fromJson variant catches any exception,
 * logs it and returns null, so callers get null for bad input as well as for input that parses to
 * nothing. Asset files are read through a UTF-8 JsonReader from getJsonReaderFromAssets, which
 * fromJsonByAssets closes once parsing ends.
 */
package com.lm.journal.an.utils;

import android.content.Context;
import android.content.res.AssetManager;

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
import app.util.Logger;

public final class GsonUtil {

    private static Gson gson = new GsonBuilder().serializeNulls().create();

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        T arar = null;
        try {
            arar = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            Logger.logError("json can not convert to " + classOfT.getName() + e);
        }
        return arar;
    }

    /**
     * Takes a Type so generic targets, such as a TypeToken's type, keep their type arguments,
     * which a Class argument cannot carry.
     */
    public static <T> T fromJson(JsonElement json, Type type) {
        T arar = null;
        try {
            arar = gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.logError("json can not convert to " + type.getClass().getName() + e);
        }
        return arar;
    }
    
    
    public static <T> T fromJson(JsonReader reader, Type type) {
        T arar = null;
        try {
            arar = gson.fromJson(reader, type);
        } catch (Exception e) {
            Logger.logError("json can not convert to " + type.getClass().getName() + e);
        }
        return arar;
    }

    //(2) 把JSON串转换成JavaBean
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T arar = null;
        try {
            arar = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            Logger.logError("json can not convert to " + classOfT.getName() + e);
        }
        return arar;
    }

    public static <T> T fromJson(String json, Type type) {
        T arar = null;
        try {
            arar = gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.logError("json can not convert to " + type.getClass().getName() + e);
        }
        return arar;
    }

    /**
     * The reader is null when the asset cannot be opened; the finally block closes it only if one
     * was opened, which also closes the asset stream, and a close failure is logged, not thrown.
     */
    public static <T> T fromJsonByAssets(Context context, String fileName, Type type) {
        JsonReader jsonReader = getJsonReaderFromAssets(context, fileName);
        try {
            return fromJson(jsonReader, type);
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    Logger.logError(e.getMessage() + e);
                }
            }
        }
    }

    /**
     * type alone decides what Gson builds, so it must describe a List such as List<Foo>.
     */
    public static <T> List<T> fromJsonToList(String json, Type type) {
        List<T> arar = null;
        try {
            arar = gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.logError("json can not convert to " + type.getClass().getName() + e);
        }
        return arar;
    }

    public static JsonReader getJsonReaderFromAssets(Context context, String fileName) {
        JsonReader reader = null;
        try {
            //打开文件
            AssetManager manager = context.getAssets();
            // Text is decoded as UTF-8 regardless of the platform default; any failure, including
            // a missing asset, is logged and null returned.
            reader = new JsonReader(new InputStreamReader(manager.open(fileName), Charset.forName("UTF-8")));
        } catch (Exception e) {
            Logger.logError(e.getMessage() + e);
        }
        return reader;
    }

    /**
     * Null fields stay in the output because of serializeNulls; the List and Map overloads call
     * the same Gson method.
     */
    public static <T> String toJson(T arar) {
        String json = gson.toJson(arar);
        return json;
    }

    public static <T> String toJson(List<T> arar) {
        String json = gson.toJson(arar);
        return json;
    }

    public static String toJson(Map<String, ?> arar) {
        String json = gson.toJson(arar);
        return json;
    }
}
