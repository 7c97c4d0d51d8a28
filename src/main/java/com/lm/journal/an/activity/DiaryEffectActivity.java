/*
 * Hosts a MarketEffectFragment as an effect picker under a title bar and reports the user's choice
 * back to the caller. init fills in the title texts and then places the fragment, passing it an
 * "is_from_edit_diary" flag in its arguments. The back button finishes without setting a result.
 * The right title button returns result code 33 before finishing.
 */
package com.lm.journal.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.fragment.MarketEffectFragment;

public class DiaryEffectActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;

    @BindView(R.id.tv_title_name)
    public TextView mTitleBarNameTV;

    @BindView(R.id.tv_title_right)
    public TextView mTitleRightTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_effect;
    }

    /**
     * Reads and writes the bound title views, so it must run only after view binding has filled
     * these fields; otherwise they are still null.
     */
    @Override
    public void init() {
        mTitleBarNameTV.setText(R.string.please_select_effect);

        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(R.string.close_effect);
        // The single-argument setTextSize uses scaled-pixel units, so the 15 follows the user's
        // font-size setting.
        mTitleRightTV.setTextSize(15);

        initContentFragment();
    }

    private void initContentFragment() {
        Fragment fragment = new MarketEffectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_edit_diary", true);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment already sits in fl_content before adding this one;
        // commit only schedules the change, which runs later on the main thread.
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }


    @OnClick({R.id.rl_back, R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_right:
                setResult(33);
                finish();
                break;
        }
    }
}
