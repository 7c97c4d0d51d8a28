/*
 * TextView that turns bold text on or off through FontHelper from an XML flag and removes the
 * font's extra top and bottom padding.
 */
package com.lm.journal.an.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.FontHelper;

@SuppressLint("AppCompatCustomView")
public class JournalTextView extends TextView {
    public JournalTextView(Context context) {
        this(context, null);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JournalTextView);
        // Styleable index 0 is read as a boolean that defaults to false.
        FontHelper.setBold(typedArray.getBoolean(0, false), this);
        typedArray.recycle();
        // Without font padding, the text box matches the line metrics, so the text sits closer to
        // the view's top and bottom edges.
        setIncludeFontPadding(false);
    }

    public JournalTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JournalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public JournalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }
}
