/*
 * Placeholder panel with empty, loading and error states, inflated from a layout resource. It
 * starts hidden. setType makes it visible and switches between the loading block and the
 * icon-and-text block, filling in a default icon and text for the empty and error states. A tap
 * anywhere on the inflated root calls the OnClickCallback, if one is set.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

public class EmptyLayout extends LinearLayout {

    public Context context;
    public TextView contentText;
    public ImageView iconView;
    public View rootView, contentView, loadingView;
    public OnClickCallback clickCallback;

    /**
     * These are the values setType accepts; any other value hides the panel.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;

    public interface OnClickCallback {
        void onClick();
    }

    public EmptyLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        // Inflated without a parent, so layout_ attributes on the resource's root are not applied;
        // addView then attaches it with this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
        rootView = view.findViewById(R.id.rl_root);
        contentView = view.findViewById(R.id.ll_content);
        iconView = view.findViewById(R.id.iv_img);
        contentText = view.findViewById(R.id.tv_content);
        loadingView = view.findViewById(R.id.ll_loading);
        addView(view);

        setVisibility(GONE);
        // The callback is looked up at click time, so it may be set before or after this point.
        rootView.setOnClickListener(v -> {
            if (null != clickCallback) {
                clickCallback.onClick();
            }
        });
    }

    public void setContent(int resId) {
        contentText.setText(resId);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * This overload takes an OnClickCallback; it only replaces the callback and leaves View's own
     * click listener unchanged.
     */
    public void setOnClickListener(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setType(int type) {
        setVisibility(VISIBLE);
        switch (type) {
            // The empty and error cases overwrite the icon and text, so setIcon and setContent
            // must be called after setType to change them; loading leaves them as they were.
            case TYPE_EMPTY:
                loadingView.setVisibility(GONE);
                contentView.setVisibility(VISIBLE);
                iconView.setImageResource(R.mipmap.ic_no_data);
                contentText.setText(R.string.no_data);
                break;
            case TYPE_LOADING:
                loadingView.setVisibility(VISIBLE);
                contentView.setVisibility(GONE);
                break;
            case TYPE_ERROR:
                loadingView.setVisibility(GONE);
                contentView.setVisibility(VISIBLE);
                iconView.setImageResource(R.mipmap.ic_network_error);
                contentText.setText(R.string.loading_error);
                break;

            default:
                setVisibility(GONE);
                break;
        }
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
