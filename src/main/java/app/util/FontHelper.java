package app.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Applies the app typeface (regular or bold) and the downloaded diary fonts to text views.
 * Diary fonts are the files <download dir><fontName>.ttf; "默认字体" is the app typeface.
 */
public class FontHelper {

    public static final String DEFAULT_FONT_NAME = "默认字体";

    /**
     * Loaded diary fonts by name, so each file is read once.
     */
    public static final Map<String, Typeface> FONT_CACHE = new HashMap<>();

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * App typeface, keeping the view's current bold/italic style.
     */
    public static void applyFont(TextView textView) {
        Typeface current = textView.getTypeface();
        textView.setTypeface(getTypeface(), current == null ? Typeface.NORMAL : current.getStyle());
    }

    /**
     * Bold (selected) or regular app typeface.
     */
    public static void setBold(boolean bold, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public static void applyFont(String fontName, TextView... textViews) {
        Typeface typeface = getFontTypeface(fontName);
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * The downloaded font, or the app typeface for the default font, an empty name or a font
     * that is not (or no longer) on disk.
     */
    public static Typeface getFontTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName) || DEFAULT_FONT_NAME.equals(fontName)) {
            return getTypeface();
        }
        Typeface typeface = FONT_CACHE.get(fontName);
        if (typeface != null) {
            return typeface;
        }
        File file = new File(FileUtils.getDownloadDir() + fontName + ".ttf");
        if (!FileUtils.isFileNonEmpty(file.getPath())) {
            return getTypeface();
        }
        try {
            typeface = Typeface.createFromFile(file);
            FONT_CACHE.put(fontName, typeface);
            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
            return getTypeface();
        }
    }
}
