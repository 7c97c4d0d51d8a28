package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史。One history per search place, kept in PrefsHelper as one ';'-separated string with the
 * newest word first.
 */
public class SearchHistory {

    public static final String KEY_PREFIX = "search_history_";
    public static final String SEPARATOR = ";";
    /**
     * Older words beyond this count are dropped.
     */
    public static final int MAX_COUNT = 10;

    public enum HistoryType {
        SHOP, STICKER, TEMPLATE, BACKGROUND, FONT
    }

    /**
     * The stored history, or "" when there is none.
     */
    public static String getHistory(HistoryType type) {
        return PrefsHelper.getString(KEY_PREFIX + type.name(), "");
    }

    /**
     * Puts word at the front, removing an earlier copy of it, stores the result and returns it.
     * For example adding "cat" to "dog;cat" gives "cat;dog".
     */
    public static String addToHistory(HistoryType type, String word) {
        List<String> words = new ArrayList<>();
        String history = getHistory(type);
        if (!TextUtils.isEmpty(history)) {
            words.addAll(Arrays.asList(history.split(SEPARATOR)));
        }
        words.remove(word);
        words.add(0, word);
        while (words.size() > MAX_COUNT) {
            words.remove(words.size() - 1);
        }
        String joined = TextUtils.join(SEPARATOR, words);
        PrefsHelper.putValue(KEY_PREFIX + type.name(), joined);
        return joined;
    }

    public static void clearHistory(HistoryType type) {
        PrefsHelper.remove(KEY_PREFIX + type.name());
    }
}
