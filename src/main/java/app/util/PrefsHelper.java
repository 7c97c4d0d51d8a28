/*
 * Static wrappers around one private SharedPreferences file that read and write the five value
 * types SharedPreferences supports, choosing the typed call from the runtime type of the value or
 * default. The typed getters catch type mismatches and fall back to a default. getUserId keeps a
 * process-wide user id cached, loading it from the file or, the first time, generating and storing
 * one. Every write goes through EditorCompat, which uses apply when reflection finds it and commit
 * otherwise.
 */
package app.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsHelper {
    public static final String PREFS_NAME = "lm_journal";

    public static final String KEY_USER_ID = "user_id";

    /**
     * In-memory copy of the stored user id, filled by getUserId; clearAll and remove leave it
     * unchanged.
     */
    public static String cachedUserId;

    public static final String KEY_CHOOSE_DIARY_SAVE = "is_choose_diary_save";


    public static void clearAll() {
        // Mode 0 is Context.MODE_PRIVATE; clear removes every key, the user id included.
        Editor editor = MyApp.getContext().getSharedPreferences(PREFS_NAME, 0).edit();
        editor.clear();
        EditorCompat.applyOrCommit(editor);
    }

    public static boolean contains(String key) {
        SharedPreferences prefs =
                MyApp.getContext().getSharedPreferences(PREFS_NAME, 0);
        return prefs.contains(key);
    }

    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences prefs =
                MyApp.getContext().getSharedPreferences(PREFS_NAME, 0);
        // The default's runtime type picks the getter; a null default or any other type returns
        // null without reading a value.
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    public static Map<String, ?> getAllValues() {
        SharedPreferences prefs =
                MyApp.getContext().getSharedPreferences(PREFS_NAME, 0);
        return prefs.getAll();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException, which is caught here so the default is returned.
            return (boolean) getValue(key, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public static int getInt(String key) {
        try {
            // 0 stands for both a missing key and a key holding another type.
            return (int) getValue(key, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static long getLong(String key) {
        try {
            return (long) getValue(key, 0L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static String getString(String key, String defaultValue) {
        try {
            return (String) getValue(key, defaultValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }

    public static String getUserId() {
        synchronized (PrefsHelper.class) {
            // The whole method holds the class lock, so only one caller can generate and store a
            // new id; later calls return the cached value.
            if (TextUtils.isEmpty(cachedUserId)) {
                synchronized (PrefsHelper.class) {
                    if (TextUtils.isEmpty(cachedUserId)) {
                        cachedUserId = getString(KEY_USER_ID, "");
                        if (TextUtils.isEmpty(cachedUserId)) {
                            cachedUserId = AppUtils.generateUid();
                            putValue(KEY_USER_ID, cachedUserId);
                        }
                    }
                }
            }
            return cachedUserId;
        }
    }

    public static void putValue(String key, Object value) {
        try {
            if (value == null) {
                // null is stored as an empty string, so getString later returns "" rather than its
                // default.
                value = "";
            }
            Editor editor = MyApp.getContext()
                    .getSharedPreferences(PREFS_NAME, 0).edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Other types are stored as their toString text, e.g. a Double 1.5 becomes the
                // string "1.5", which only getString reads back.
                editor.putString(key, value.toString());
            }
            EditorCompat.applyOrCommit(editor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = MyApp.getContext().getSharedPreferences(PREFS_NAME, 0).edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }


    public static class EditorCompat {

        /**
         * Looked up once when the class loads; null when Editor has no apply method.
         */
        public static final Method applyMethod = findApplyMethod();

        public static void applyOrCommit(Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply writes to disk in the background; if invoking it throws, control falls
                    // through to commit, which writes synchronously.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }


        public static Method findApplyMethod() {
            try {
                Class<Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
