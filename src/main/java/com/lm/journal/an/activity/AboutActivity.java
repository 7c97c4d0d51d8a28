package com.lm.journal.an.activity;

import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.AppUtils;

/**
 * 版本信息: app name and installed version. The title bar's back (rl_back) is wired by
 * BaseActivity.initTitle.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void init() {
        TextView titleNameTV = findViewById(R.id.tv_title_name);
        TextView appNameTV = findViewById(R.id.tv_app_name);
        TextView versionTV = findViewById(R.id.tv_version);
        titleNameTV.setText(R.string.about_version);
        appNameTV.setText(R.string.app_name);
        versionTV.setText(AppUtils.getVersionName());
    }
}
