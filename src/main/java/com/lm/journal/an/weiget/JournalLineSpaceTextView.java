/*
 * TextView that applies the app font through FontHelper and adds extra line spacing read from XML.
 * Every constructor reaches the four-argument one, which reads the attribute after the superclass
 * has set up the view.
 */
package com.lm.journal.an.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.util.FontHelper;

/**
 * 可设置行间距的TextView
 */
@SuppressLint("AppCompatCustomView")
public class JournalLineSpaceTextView extends TextView {
    public JournalLineSpaceTextView(Context context) {
        this(context, null);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        FontHelper.applyFont(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JournalLineSpaceTextView);
        // The value is read in pixels and truncated to int. Without the
        // attribute it is 10dp.
        int space = (int) typedArray.getDimension(0, DensityUtils.dp2px(context, 10));
        typedArray.recycle();
        // The value is added to each line's height in pixels, while the multiplier of 1.0 leaves
        // the font's own line height unscaled.
        setLineSpacing(space, 1.0f);
    }

    public JournalLineSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JournalLineSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public JournalLineSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument TextView constructor is only available from API 21.
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }
}
