/*
 * Shows a fixed palette of text colors as swatches, marks the swatch whose resolved color equals
 * the current text color, and reports taps to a listener. Rows hold color resource ids, while the
 * current color and the comparison use resolved ARGB values. The caller sets the current color
 * through setCurrentTextColor, which rebinds every row. The click listener must be set before any
 * swatch can be tapped.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.diary.ColorView;

public class TextColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;

    public TextColorAdapter(Context context) {
        mContext = context;
    }

    /**
     * Color resource ids, one row per entry in this order; getItemCount returns this length, so
     * adding an id adds a swatch.
     */
    public int[] mTextColors = {R.color.text_color_array1, R.color.text_color_array2,
            R.color.text_color_array3, R.color.text_color_array4, R.color.text_color_array5,
            R.color.text_color_array6, R.color.text_color_array7, R.color.text_color_array8,
            R.color.text_color_array9, R.color.text_color_array10, R.color.text_color_array11,
            R.color.text_color_array12, R.color.text_color_array13, R.color.text_color_array14,
            R.color.text_color_array15, R.color.text_color_array16, R.color.text_color_array17, R.color.text_color_array18, R.color.text_color_array19,
            R.color.text_color_array20, R.color.text_color_array21, R.color.text_color_array22,R.color.text_color_array23,
            R.color.text_color_array24, R.color.text_color_array25, R.color.text_color_array26,R.color.text_color_array27};

    /**
     * Compared with ContextCompat.getColor of each resource id, so it must hold a resolved ARGB
     * value, not a resource id, for any swatch to show as selected.
     */
    public int mTextColor;

    public void setCurrentTextColor(int color) {
        mTextColor = color;
        // Rebinds all rows so that both the previously selected swatch and the newly selected one
        // update.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTextColors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.color.setColor(mTextColors[position]);

        // Resolves the resource id to ARGB before comparing; if no palette entry matches
        // mTextColor, every swatch is left unselected.
        if (mTextColor == ContextCompat.getColor(mContext, mTextColors[position])) {
            viewHolder.color.setSelected(true);
        } else {
            // Recycled rows may carry a selected state from an earlier bind, so it is reset
            // explicitly here.
            viewHolder.color.setSelected(false);
        }

        viewHolder.color.setOnClickListener(v -> {
            // Passes the resource id, not the resolved color, so the receiver must resolve it
            // before passing it back to setCurrentTextColor.
            mOnColorClickListener.onColorClick(mTextColors[position]);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_text_color, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.color)
        public ColorView color;
        @BindView(R.id.selected)
        public ImageView selected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public interface OnColorClickListener {
        void onColorClick(int color);
    }

    public OnColorClickListener mOnColorClickListener;

    public void setOnColorClickListener(OnColorClickListener cl) {
        mOnColorClickListener = cl;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
