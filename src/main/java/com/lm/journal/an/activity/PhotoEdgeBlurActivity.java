/*
 * Lets the user add a blurred border around a photo and saves the result as a new image. The photo
 * path arrives as the "pic" intent extra. initView shows the sharp picture and a blurred copy, and
 * a seek bar enlarges the blurred layer and its container while a label tracks the value. Done
 * either returns the original path when the value is zero, or captures the container as a bitmap,
 * writes it to a WebP file and returns that path in the same "pic" extra. Close finishes without
 * setting a result, and the hardware back key is swallowed, so these two buttons are the only way
 * out.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.TextAboveSeekBarLayout;

import app.util.DensityUtils;
import app.util.FileUtils;
import com.lm.journal.an.utils.GlideUtil;
import app.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 照片边缘虚化
 */

public class PhotoEdgeBlurActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_layout)
    public RelativeLayout mImgLayout;
    @BindView(R.id.image)
    public ImageView mImage;
    @BindView(R.id.edge)
    public ImageView mEdge;
    @BindView(R.id.seekBar)
    public SeekBar mSeekBar;
    @BindView(R.id.ll_close)
    public LinearLayout llClose;
    @BindView(R.id.ll_done)
    public LinearLayout llDone;
    @BindView(R.id.ll_edge_fog)
    public LinearLayout mEdgeFogLL;


    /**
     * Source image path read from the launching intent; returned unchanged when the blur amount is
     * zero.
     */
    public String mPic;

    public Context mContext;

    @BindView(R.id.text_above_SeekBar_Layout)
    public TextAboveSeekBarLayout textAboveSeekBarLayout;

    /**
     * Label showing the current seek-bar value; created in code and positioned by hand on each
     * progress change.
     */
    public TextView text;

    public int mWidth;
    /**
     * Bottom edge used when laying out the label: the fog panel's height minus 40dp.
     */
    public int mHeight;

    @Override
    public void init() {
        // Set before initView because the image loading calls there use it.
        mContext = this;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_edgeblur;
    }

    private void initView() {
        mPic = getIntent().getStringExtra("pic");
        GlideUtil.showImage(mContext, mPic, mImage);
        // The blurred copy goes into mEdge, the layer that the seek bar scales.
        GlideUtil.showImageBlur(mContext, mPic, 10, mEdge);

        text = new JournalTextView(this);
        text.setTextColor(ContextCompat.getColor(this, R.color.item_desc));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textAboveSeekBarLayout.addView(text, layoutParams);
        // Places the label by direct layout, before any progress has been reported.
        text.layout(0, DensityUtils.dp2px(5.0F), ScreenUtils.getScreenWidth(), DensityUtils.dp2px(40.0F));

        text.setText("0");
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mWidth = mSeekBar.getWidth();
                mHeight = mEdgeFogLL.getHeight() - DensityUtils.dp2px(40.0F);
                // Moves the label to the right in proportion to progress, e.g. a seek bar 1000 px
                // wide at progress 50 gives a left offset of 500 px.
                int padding = mWidth * progress / 100;
                // Scale grows by 0.00009 per step, e.g. progress 50 gives 1.0045.
                float scale = (float) (1 + (progress * 0.00009));

                mEdge.setScaleX(scale);
                mEdge.setScaleY(scale);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgLayout.getLayoutParams();

                // The container is resized to the scaled edge size, rounded up, e.g. a 800 px wide
                // edge at scale 1.0045 gives ceil(803.6) = 804 px.
                int widthBorder = (int) (Math.ceil(mEdge.getWidth() * scale));
                int heightBorder = (int) (Math.ceil(mEdge.getHeight() * scale));

                layoutParams.width = widthBorder;
                layoutParams.height = heightBorder;
                mImgLayout.setLayoutParams(layoutParams);

                text.layout(padding, 10, ScreenUtils.getScreenWidth(), mHeight);

                text.setText(String.valueOf(progress));
            }
        });
        llClose.setOnClickListener(this);
        llDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the done and close ids are handled; any other click is ignored.
        switch (v.getId()) {
            case R.id.ll_done:
                onNext();
                break;
            case R.id.ll_close:
                finish();
                break;
        }
    }

    /**
     * 确定
     */
    private void onNext() {
        // At zero blur no new file is written and the original path is passed back.
        if (mSeekBar.getProgress() == 0) {
            Intent intent = getIntent();
            intent.putExtra("pic", mPic);
            setResult(0, intent);
            finish();
            return;
        }
        try {

            mImgLayout.setDrawingCacheEnabled(true);
            mImgLayout.buildDrawingCache();
            // Copies the drawing cache before disabling it, since disabling the cache can release
            // the cached bitmap.
            Bitmap bmp = Bitmap.createBitmap(mImgLayout.getDrawingCache());
            mImgLayout.setDrawingCacheEnabled(false);
            //保存图片
            String picName = FileUtils.getDiaryPictureDir() + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date(System.currentTimeMillis())) + ".webp";
            File file = new File(picName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            boolean saved = false;
            try {
                // WebP at quality 90.
                bmp.compress(Bitmap.CompressFormat.WEBP, 90, fileOutputStream);
                fileOutputStream.flush();
                saved = true;
            } finally {
                fileOutputStream.close();
                // If compress or flush threw, the partial file is removed before the exception
                // propagates.
                if (!saved) {
                    file.delete();
                }
            }
            Intent intent = getIntent();
            intent.putExtra("pic", picName);
            // Result code 0 is used here and on the zero-blur path alike, so the caller reads the
            // path from the "pic" extra in both cases.
            setResult(0, intent);
            finish();
        } catch (Exception e) {
            // On any failure the error is only printed and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the screen can only be left through close or done.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
