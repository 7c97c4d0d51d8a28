/*
 * Shows one image full screen in a PhotoView, closes on a tap, and turns off the transition
 * animation as it leaves.
 */
package com.lm.journal.an.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.util.ImageLoader;

/**
 * 大图预览页
 */
public class BigPicActivity extends BaseActivity {

    @BindView(R.id.photoView)
    public PhotoView mPhotoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_pic;
    }

    @Override
    public void init() {
        String imagePath = getIntent().getStringExtra("intent_image_path");
        // Paths starting with http go through loadImageSimple; anything else, including a missing
        // extra, uses loadImageWithCache.
        if (imagePath != null && imagePath.startsWith("http")) {
            ImageLoader.loadImageSimple(this, imagePath, mPhotoView);
        } else {
            ImageLoader.loadImageWithCache(this, imagePath, mPhotoView);
        }
    }

    /**
     * 监听photoView点击
     */
    @OnClick(R.id.photoView)
    public void onClick(View view) {
        if (view.getId() == R.id.photoView) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Passing 0 for both animations turns off the default transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
