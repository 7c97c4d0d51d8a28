/*
 * Text view that works out how many characters fit in its visible height and can cut its text down
 * to that amount.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ReadView extends AppCompatTextView {
    public ReadView(Context context) {
        super(context);
    }


    public int getCharNum() {
        if (getLayout() != null) {
            return getLayout().getLineEnd(getLineNum());
        }
        return 0;
    }

    public int getCharNum(int n) {
        if (getLayout() != null) {
            return getLayout().getLineEnd(n);
        }
        return 0;
    }

    public int getLineNum() {
        Layout layout = getLayout();
        // Vertical offset of the top of the last line that fits: height 300, padding 10 and 10 and
        // line height 40 give 240.
        int line = getHeight() - getPaddingTop() - getPaddingBottom() - getLineHeight();
        if (layout != null) {
            return layout.getLineForVertical(line);
        }
        return 0;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    /**
     * Keeps text only up to the end of the last fitting line and returns how many characters were
     * cut. Before layout, getCharNum is 0, so all of the text is cut.
     */
    public int resize(){
        CharSequence text = getText();
        CharSequence charSequence = text.subSequence(0, getCharNum());
        setText(charSequence);
        return  text.length()-charSequence.length();
    }
    public ReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
