/*
 * Shows a bottom-anchored popup with one to three choices from a string list and a cancel button,
 * and reports the tapped choice through ItemClickListener. Both constructors call init(), which
 * inflates the layout, sets texts and visibility according to the list size, and wires the clicks.
 * Every tap, cancel included, dismisses the popup. An optional title shows the recycle retention
 * text.
 */
package com.lm.journal.an.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.AnimationUtils2;
import app.util.UserManager;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CommonChoosePopUp extends BasePopupWindow {
    public Activity mActivity;
    public ItemClickListener iItemClick;
    public List<String> data;
    public boolean isShowTitle;

    public CommonChoosePopUp(@NonNull Activity activity, List<String> data) {
        super(activity);
        mActivity = activity;
        this.data = data;
        init();
    }

    /**
     * isShowTitle must be assigned before init() runs, because init() reads it only once, to
     * decide whether the title shows.
     */
    public CommonChoosePopUp(@NonNull Activity activity, List<String> data, boolean isShowTitle) {
        super(activity);
        mActivity = activity;
        this.data = data;
        this.isShowTitle = isShowTitle;
        init();
    }

    private void init() {
        View v = View.inflate(mActivity, R.layout.dialog_modify_head, null);
        setContentView(v);
        setPopupGravity(Gravity.BOTTOM);

        TextView item1 = (TextView) findViewById(R.id.item1);
        TextView item2 = (TextView) findViewById(R.id.item2);

        View line2 = findViewById(R.id.line2);
        // data must hold at least one entry; an empty list throws at get(0).
        item1.setText(data.get(0));
        if (data.size() > 1)
            item2.setText(data.get(1));
        // With one entry the second row and its divider are hidden. With two, both rows keep the
        // layout's visibility. With three or more, item3 is also shown, and entries after index 1
        // are never read.
        if (data.size() == 1) {
            item2.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        if (data.size() > 2) {
            showItem3();
        }

        // VIP users keep recycled items for 60 days, others for 30
        TextView title = (TextView) findViewById(R.id.title);
        if (UserManager.isVip())
            title.setText(String.format(mActivity.getString(R.string.recycler_desc), 60));
        else
            title.setText(String.format(mActivity.getString(R.string.recycler_desc), 30));

        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.getPaint().setFakeBoldText(true);
        cancel.setOnClickListener(v1 -> dismiss());

        // The handlers read iItemClick when the tap happens, so setClickListener may be called
        // after construction; with no listener set, a tap only dismisses.
        item1.setOnClickListener(v12 -> {
            if (iItemClick != null)
                iItemClick.onFirstItemClick();
            dismiss();
        });
        item2.setOnClickListener(v12 -> {
            if (iItemClick != null)
                iItemClick.onSecondItemClick();
            dismiss();
        });

        // Only this step makes the title and its divider visible; otherwise they keep the layout's
        // visibility, even though the title text above is set in both cases.
        if (isShowTitle) {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            findViewById(R.id.title_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the third row and its divider visible and wires its click; its text is not set here,
     * so it shows whatever the layout gives it.
     */
    private void showItem3() {
        TextView item3 = (TextView) findViewById(R.id.item3);
        item3.setVisibility(View.VISIBLE);
        item3.setOnClickListener(v -> {
            if (iItemClick != null)
                iItemClick.onThirdItemClick();
            dismiss();
        });
        View item3Line = findViewById(R.id.item3_line);
        item3Line.setVisibility(View.VISIBLE);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.bottomShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.bottomDismissAnimation();
    }

    public void setClickListener(ItemClickListener iItemClick) {
        this.iItemClick = iItemClick;
    }

    /**
     * Opens the popup, which plays the bottom show animation and later the matching dismiss
     * animation from the two overrides above.
     */
    public void show() {
        showPopupWindow();
    }

    /**
     * onThirdItemClick can only fire when the list had more than two entries, since only then is
     * item3 shown and wired.
     */
    public interface ItemClickListener {
        void onFirstItemClick();

        void onSecondItemClick();

        void onThirdItemClick();
    }
}
