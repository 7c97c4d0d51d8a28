/*
 * Shows the font shop. It reads whether it was opened from the diary editor, sets the screen
 * title, and places a FontShopFragment in fl_content, passing the flag on under the same key. Only
 * the back button is handled, and it closes the screen.
 */
package com.lm.journal.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.fragment.FontShopFragment;

/**
 * 字体商店
 */

public class FontShopActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View   mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;

    /**
     * Defaults to false when the launching intent omits the extra.
     */
    public boolean mIsFromEdit;

    private void initContentFragment() {
        FragmentTransaction           transaction = getSupportFragmentManager().beginTransaction();
        Fragment                      fragment    = new FontShopFragment();
        Bundle                        bundle      = new Bundle();
        bundle.putBoolean("is_from_edit_diary", mIsFromEdit);
        fragment.setArguments(bundle);

        // replace removes any fragment already in fl_content, so the container holds one shop
        // fragment.
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    public void init() {
        // Must be read before initContentFragment, which copies it into the fragment's arguments.
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        mTitleNameTV.setText(R.string.font_shop);
        initContentFragment();
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_shop;
    }

}
