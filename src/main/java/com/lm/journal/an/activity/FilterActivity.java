/*
 * Lets the user preview colour filters on one picture and save the result. The picture path
 * arrives in the pic extra, and showImage sizes both image views to fit the screen. The horizontal
 * filter list passes the chosen code to FilterFactory. setGpuImageFilter renders the filter on a
 * worker thread from a bitmap decoded once and kept in mOriginBitmap. Saving writes what the
 * preview currently shows to a WEBP file and returns its path under the same extra, and onDestroy
 * recycles the kept bitmap under the lock the worker holds.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.PicFilterAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.PicFilterBean;

import app.dialog.LoadingDialogHelper;
import filter.preset.FilterFactory;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.FileUtils;
import app.util.TaskExecutor;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * des:图片滤镜
 */
public class FilterActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    public ImageView mPicBgIV;
    @BindView(R.id.iv_pic)
    public ImageView mPicIV;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Full-size decode of mPic, created on the first filter and reused for later ones; recycled in
     * onDestroy.
     */
    public Bitmap mOriginBitmap;
    public String mPic;

    public List<PicFilterBean> mListFilter = new ArrayList<>();
    public PicFilterAdapter mAdapter;
    /**
     * Last entry tapped in the list. It stays null until the user taps one, and saveImg treats
     * null as nothing to save.
     */
    public PicFilterBean mCurrentFilterBean;
    /**
     * Time of the last accepted save tap, used by the two-second guard in saveImg.
     */
    public long mLastClickDoneTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    public void init() {

        mPic = getIntent().getStringExtra("pic");
        // Without a path there is nothing to show, so the screen closes at once.
        if(TextUtils.isEmpty(mPic)){
            finish();
            return;
        }

        initFilterData();
        initRecyclerView();
        showImage();
    }

    private void initFilterData() {

        // Entries are added in display order, not by filter code. The code stored by setFilter is
        // what FilterFactory receives, and this first entry uses -1 for the unfiltered picture.
        PicFilterBean originBean = new PicFilterBean();
        originBean.setName(getString(R.string.origin_image));
        originBean.setImg(R.mipmap.ic_filter_origin);
        originBean.setFilter(-1);
        mListFilter.add(originBean);

        PicFilterBean one = new PicFilterBean();
        one.setName(getString(R.string.solar_system));
        one.setImg(R.mipmap.ic_filter_one);
        one.setFilter(1);
        mListFilter.add(one);

        PicFilterBean two = new PicFilterBean();
        two.setName(getString(R.string.delicious_food));
        two.setImg(R.mipmap.ic_filter_two);
        two.setFilter(2);
        mListFilter.add(two);

        PicFilterBean seven = new PicFilterBean();
        seven.setName(getString(R.string.black_and_white));
        seven.setImg(R.mipmap.ic_filter_seven);
        seven.setFilter(7);
        mListFilter.add(seven);

        PicFilterBean eight = new PicFilterBean();
        eight.setName(getString(R.string.retro));
        eight.setImg(R.mipmap.ic_filter_eight);
        eight.setFilter(8);
        mListFilter.add(eight);

        PicFilterBean four = new PicFilterBean();
        four.setName(getString(R.string.indoor));
        four.setImg(R.mipmap.ic_filter_four);
        four.setFilter(4);
        mListFilter.add(four);

        PicFilterBean three = new PicFilterBean();
        three.setName(getString(R.string.fresh));
        three.setImg(R.mipmap.ic_filter_three);
        three.setFilter(3);
        mListFilter.add(three);
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PicFilterAdapter(this, mListFilter);
        // Each tap builds a new filter from the entry's code; a null filter shows the untouched
        // picture again.
        mAdapter.setOnItemClickListener(position -> {
            mCurrentFilterBean = mListFilter.get(position);
            setGpuImageFilter(FilterFactory.createFilter(mCurrentFilterBean.getFilter()));
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    private void saveImg() {
        long clickTime = System.currentTimeMillis();
        // Taps less than 2000 ms after the last accepted one are ignored. For example, with the
        // last save at t=10000, a tap at t=11500 returns here.
        if (clickTime - mLastClickDoneTime < 2000) {
            return;
        }
        mLastClickDoneTime = System.currentTimeMillis();
        // With no filter chosen, or a code that yields no filter, there is nothing new to save, so
        // the screen closes without setting a result.
        if (mCurrentFilterBean == null || FilterFactory.createFilter(mCurrentFilterBean.getFilter()) == null) {
            finish();
            return;
        }
        Bitmap bitmap = null;
        try {

            // Copies what mPicIV draws, so the file holds the preview at its on-screen size, not
            // the full-resolution source. Because the bitmap is a copy, the drawing cache can be
            // turned off right after.
            mPicIV.setDrawingCacheEnabled(true);
            mPicIV.buildDrawingCache();
            bitmap = Bitmap.createBitmap(mPicIV.getDrawingCache());
            mPicIV.setDrawingCacheEnabled(false);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = sdf.format(new Date(System.currentTimeMillis()));

            // Named by the current time to the second plus .webp, inside the diary picture
            // directory.
            String filePath = FileUtils.getDiaryPictureDir() + date + ".webp";

            File file = new File(filePath);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
            out.flush();
            out.close();

            Intent intent = getIntent();
            intent.putExtra("pic", filePath);
            // The path travels in the pic extra with result code 0, so callers must read the extra
            // rather than test for RESULT_OK.
            setResult(0, intent);
            finish();

            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            // A failure while capturing or writing is only printed, and the screen stays open.
            e.printStackTrace();
        }
    }

    private void setGpuImageFilter(GPUImageFilter gpuFilter) {

        // A null filter means the original picture: the file is reloaded into the view, with no
        // decoding and no worker.
        if(gpuFilter == null){
            ImageLoader.loadImageWithCache(this, mPic, mPicIV);
            return;
        }

        // The source is decoded only once. If decoding fails, the plain file is shown instead of a
        // filtered one.
        if(mOriginBitmap == null){
            mOriginBitmap = BitmapFactory.decodeFile(mPic);

            if(mOriginBitmap == null){
                ImageLoader.loadImageWithCache(this, mPic, mPicIV);
                return;
            }
        }
        AlertDialog dialog = LoadingDialogHelper.showLoading(this);
        // Filtering runs off the main thread and returns WEBP bytes at quality 100. Display and
        // dismissing the loading dialog happen back on the main thread through MyApp.post, unless
        // the screen is gone by then. The source is held while filtering, so onDestroy recycles
        // it only after that, and a source already recycled is not filtered.
        Bitmap origin = mOriginBitmap;
        TaskExecutor.execute(() -> {
            byte[] data;
            synchronized (origin) {
                if (origin.isRecycled()) return;
                GPUImage mGPUImage = new GPUImage(this);
                mGPUImage.setImage(origin);
                mGPUImage.setFilter(gpuFilter);

                ByteArrayOutputStream filteredOS = new ByteArrayOutputStream();
                mGPUImage.getBitmapWithFilterApplied().compress(
                        Bitmap.CompressFormat.WEBP, 100, filteredOS);
                data = filteredOS.toByteArray();
                // Releases the image held by GPUImage once the filtered bytes have been taken.
                mGPUImage.deleteImage();
            }

            MyApp.post(() -> {
                if (isDestroyed()) return;
                dialog.dismiss();
                Glide.with(FilterActivity.this).load(data)
                        .dontAnimate()
                        .into(mPicIV);
            });

        });

    }

    private void showImage() {
        Glide.with(this)
                .load(mPic)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {

                        int w = drawable.getIntrinsicWidth();
                        int h = drawable.getIntrinsicHeight();

                        ViewGroup.LayoutParams params = mPicIV.getLayoutParams();
                        params.width = w;
                        params.height = h;

                        // 屏幕的宽高
                        int screenWidth = ScreenUtils.getScreenWidth();
                        // The height limit leaves 175 dp for the controls and the width limit
                        // leaves 20 dp of margin; both steps keep the aspect ratio.
                        int maxHeight = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(175f);

                        // A 1000x3000 image with maxHeight 1800 becomes 600x1800. A 2000x1000
                        // image passes this check and, with maxWidth 1020, becomes 1020x510 in the
                        // width step.
                        if(h > maxHeight){
                            params.height = maxHeight;
                            params.width = (int) (maxHeight/(h*1.0f/w));
                        }

                        int maxWidth = screenWidth - DensityUtils.dp2px(20f);
                        int width = params.width;
                        if(width > maxWidth){
                            params.width = maxWidth;
                            params.height = (int) (params.height / (width*1.0f/maxWidth));
                        }

                        mPicIV.setLayoutParams(params);
                        mPicIV.setImageDrawable(drawable);

                        // The background view gets the same size and drawable, so it sits exactly
                        // behind the preview.
                        mPicBgIV.setLayoutParams(params);
                        mPicBgIV.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                        // Only the preview is cleared; the background keeps its drawable.
                        mPicIV.setImageDrawable(null);
                    }
                });
    }

    /**
     * Bound to both buttons through the binding class; close leaves without setting a result.
     */
    @OnClick({R.id.ll_close, R.id.ll_done})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.ll_done:
                saveImg();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != mOriginBitmap && !mOriginBitmap.isRecycled()){
            // Recycling waits on the bitmap's lock, so a filter run already in progress finishes
            // first, and a later run sees isRecycled and stops.
            synchronized (mOriginBitmap) {
                mOriginBitmap.recycle();
            }
            mOriginBitmap = null;
        }
    }
}
