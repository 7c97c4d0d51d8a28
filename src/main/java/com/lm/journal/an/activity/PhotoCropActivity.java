/*
 * Crops a picture given by the "pic" extra. Glide loads it into mPicIV, sized to fit the screen,
 * while an ImageCropView overlay of the same size supplies a mask whose shape follows the chosen
 * scale type. With the scale list shown, tapping a ratio sets the overlay type; without it, the
 * type comes from the "scale_type" extra or defaults to "diary_bg". On done, the displayed image
 * is snapshotted on the UI thread. A background task then draws the snapshot under the mask with
 * DST_IN, saves the result as a .webp file in the cache directory and hands it to ImageCompressor
 * with a PhotoCropCallback.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.PhotoCropScaleAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.weiget.ImageCropView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ui.callback.PhotoCropCallback;
import app.dialog.LoadingDialogHelper;
import app.util.AppUtils;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.ImageCompressor;
import app.util.ScreenUtils;
import app.util.TaskExecutor;
import app.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description: 图片裁剪
 */
public class PhotoCropActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    public ImageView mPicIV;
    @BindView(R.id.ll_bottom_layout)
    public LinearLayout mBottomLayoutLL;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.cutImageView)
    public ImageCropView mCutImageView;
    @BindView(R.id.v_center_point)
    public View mCenterPointV;

    public PhotoCropScaleAdapter mAdapter;
    public String mPic;
    /**
     * Taken from the "is_show_scale" extra, true by default; it decides both whether the ratio
     * list appears and how much height the image may use.
     */
    public boolean mIsShowScaleUI = true;
    public String mScaleType;
    /**
     * Time of the last crop accepted by the background task; a done tap within 2000 ms of it is
     * dropped.
     */
    public long mLastClickDoneTime;

    private void initRecyclerView() {
        if (!mIsShowScaleUI) {
            mRecyclerView.setVisibility(View.GONE);
            // Without the ratio list, the bottom bar shrinks to 80 dp.
            mBottomLayoutLL.getLayoutParams().height = DensityUtils.dp2px(80.0F);
            return;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAdapter = new PhotoCropScaleAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a ratio passes its name to the overlay as the new scale type.
        mAdapter.setOnItemClickListener(scaleBean -> {
            mCutImageView.setScaleType(scaleBean.name);
        });
    }

    private void showImage() {
        Glide.with(this)
                .load(mPic)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The drawable's intrinsic size is the starting layout size before any
                        // clamping.
                        int w = resource.getIntrinsicWidth();
                        int h = resource.getIntrinsicHeight();

                        ViewGroup.LayoutParams layoutParams = mPicIV.getLayoutParams();
                        layoutParams.width = w;
                        layoutParams.height = h;

                        int screenW = ScreenUtils.getScreenWidth();
                        int screenHeight = ScreenUtils.getScreenHeight();
                        // The height allowed is the screen height minus 175 dp with the ratio
                        // list, or minus 100 dp without it.
                        int screenH = screenHeight - DensityUtils.dp2px(175.0F);
                        if (!mIsShowScaleUI) {
                            screenH = screenHeight - DensityUtils.dp2px(100.0F);
                        }
                        // A too-tall image is clamped to that height with its width scaled to keep
                        // the ratio: 1000x2000 with 1500 allowed gives ratio 2.0 and width 750.
                        if (h > screenH) {
                            layoutParams.height = screenH;
                            //宽高比不变，调整宽度
                            layoutParams.width = (int) (screenH / (h * 1.0f / w));
                        }
                        // Then the width is clamped to the screen width minus 20 dp: width 1500
                        // with 1000 allowed gives factor 1.5, so a height of 1000 becomes
                        // (int)666.67 = 666.
                        screenW = screenW - DensityUtils.dp2px(20.0F);
                        int width = layoutParams.width;
                        if (width > screenW) {
                            layoutParams.width = screenW;
                            //宽高比不变，调整高度
                            layoutParams.height = (int) (layoutParams.height / (width * 1.0f / screenW));
                        }
                        mPicIV.setLayoutParams(layoutParams);
                        // The overlay gets the same size, so its mask lines up with the displayed
                        // image.
                        mCutImageView.setViewSize(layoutParams.width, layoutParams.height);
                        mPicIV.setImageDrawable(resource);

                        // Runs in a later UI-thread pass after the new layout params are applied;
                        // the marker's top becomes the overlay's center line.
                        mCenterPointV.post(() -> {
                            mCutImageView.setCenterPointY(mCenterPointV.getTop());
                            // With the ratio list shown, the overlay always starts at "free",
                            // replacing any type set in init; without it, the extra is used, or
                            // "diary_bg" when the extra is empty.
                            if (mIsShowScaleUI) {
                                //默认自由比例
                                mCutImageView.setScaleType("free");
                            } else {
                                if (!TextUtils.isEmpty(mScaleType)) {
                                    mCutImageView.setScaleType(mScaleType);
                                } else {
                                    mCutImageView.setScaleType("diary_bg");
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Clears the image when Glide releases the loaded drawable.
                        mPicIV.setImageDrawable(null);
                    }
                });
    }

    public Bitmap getViewBitmap(View view) {
        // Draws the view at its current size into a new ARGB_8888 bitmap; the view must have a
        // non-zero size, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @OnClick({R.id.ll_close, R.id.ll_done})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                // AppUtils.isThrottleElapsed gates both buttons against rapid repeated taps.
                if (AppUtils.isThrottleElapsed())
                    finish();
                break;
            case R.id.ll_done:
                if (AppUtils.isThrottleElapsed())
                    saveImgCut();
                break;
        }
    }

    private void saveImgCut() {
        // The loading dialog is shown first, and each path below dismisses it.
        AlertDialog dialog = LoadingDialogHelper.showCancelableLoadingRes(this, R.string.clipping);
        final Bitmap img;
        try {
            // The snapshot is taken here on the UI thread, since views are drawn there; the
            // background task only uses the resulting bitmap.
            mPicIV.setDrawingCacheEnabled(true);
            mPicIV.buildDrawingCache();
            img = getViewBitmap(mPicIV);
            mPicIV.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.crop_fail);
            dialog.dismiss();
            return;
        }
        TaskExecutor.execute(() -> {
            try {
                // Second guard: within 2000 ms of the previous accepted crop, the task only
                // dismisses the dialog.
                if (mLastClickDoneTime > 0 && (System.currentTimeMillis() - mLastClickDoneTime) < 2000) {
                    MyApp.post(() -> dialog.dismiss());
                    return;
                }
                mLastClickDoneTime = System.currentTimeMillis();
                // A null mask means the overlay gives no crop shape; the user is told to crop
                // normally and nothing is saved.
                Bitmap mask = mCutImageView.getBitmap();

                if (mask != null) {
                    //使用bitmap的mask
                    Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas mCanvas = new Canvas(resultBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // Shifts the image so the overlay's center point lands at the mask's center:
                    // with center x 300, view width 400 and image left 20, x = -300 + 200 + 20 =
                    // -80, which moves the image 80 px left.
                    mCanvas.drawBitmap(img, -mCutImageView.getCenterPoint().x + mCutImageView.getViewWidth() / 2 + mPicIV.getLeft(),
                            -mCutImageView.getCenterPoint().y + mCutImageView.getViewHeight() / 2 + mPicIV.getTop(), null);
                    // DST_IN keeps the already drawn image only where the mask is opaque, scaled
                    // by the mask's alpha.
                    mCanvas.drawBitmap(mask, 0, 0, paint);
                    paint.setXfermode(null);
                    // The file is named by the current time down to the second, with a .webp
                    // extension.
                    File file = new File(FileUtils.getCacheDir() + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp");
                    BitmapUtils.saveBitmap(resultBitmap, file);
                    ImageCompressor.with(this)
                            .load(file)
                            .into(new PhotoCropCallback(this));
                } else {
                    ToastUtils.showToast(R.string.please_cut_normal_image);
                }
                // This runs on the worker thread, so dismissing the dialog is posted to the main
                // thread.
                MyApp.post(() -> dialog.dismiss());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(R.string.crop_fail);
                MyApp.post(() -> dialog.dismiss());
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_crop;
    }

    @Override
    public void init() {
        // Without a "pic" extra the screen closes immediately and nothing else is set up.
        mPic = getIntent().getStringExtra("pic");
        mIsShowScaleUI = getIntent().getBooleanExtra("is_show_scale", true);
        mScaleType = getIntent().getStringExtra("scale_type");
        if (TextUtils.isEmpty(mPic)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mScaleType)) {
            mCutImageView.setScaleType(mScaleType);
        }
        initRecyclerView();
        showImage();
    }

}
