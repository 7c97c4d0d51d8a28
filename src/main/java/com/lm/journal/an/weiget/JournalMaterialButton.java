/*
 * MaterialButton that applies the app font through FontHelper after normal construction.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import app.util.FontHelper;

public class JournalMaterialButton extends MaterialButton {
    public JournalMaterialButton(@NonNull Context context) {
        this(context, null);
    }

    public JournalMaterialButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passing materialButtonStyle as the default style attribute keeps the theme's Material
        // button styling for buttons inflated from XML.
        this(context, attrs, com.google.android.material.R.attr.materialButtonStyle);
    }

    public JournalMaterialButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontHelper.applyFont(this);
    }
}
