/*
 * Lets the user place a picture, received in the "pic" extra, inside a decorative frame and save
 * the framed result. init reads the picture's pixel size, sizes the preview container from the
 * current width:height rate, and requests the frame catalogue, which fills a tag row of frame
 * groups and a frame row for the chosen group. Tapping a frame stores mCurrentFrameBean, resizes
 * the container and, once Glide delivers the frame image, fits that image to the container and
 * places the picture in the rectangle given by the frame's imgPos. Done snapshots the container to
 * a WEBP file and returns its path under "pic"; close just finishes.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FrameAdapter;
import com.lm.journal.an.adapter.FrameTagAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.PhotoFrameEntity;
import com.lm.journal.an.weiget.FrameImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.network.ServiceFactory;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.bumptech.glide.Glide;

public class PhotoFrameActivity extends BaseActivity {
    @BindView(R.id.rl_img_parent)
    public RelativeLayout mPicParentRL;
    @BindView(R.id.iv_origin)
    public ImageView mOriginIV;
    @BindView(R.id.iv_pic)
    public FrameImageView mPicIV;
    @BindView(R.id.iv_pic_frame)
    public ImageView mPicFrameIV;
    @BindView(R.id.tagRecyclerView)
    public RecyclerView mTagRecyclerView;
    @BindView(R.id.frameRecyclerView)
    public RecyclerView mFrameRecyclerView;

    /**
     * Picture reference from the "pic" extra, passed both to BitmapUtils.getBitmapSize and to
     * ImageLoader; an empty value ends the activity in init.
     */
    public String mPic;
    public FrameTagAdapter mTagAdapter;
    /**
     * Frame groups from the server, each with a rate and a frameList; tag row positions index into
     * this list, and it is only appended to here.
     */
    public List<PhotoFrameEntity.DataBean> mAllFrameList = new ArrayList<>();
    /**
     * Aspect rate written as "width:height"; "3:4" sizes the container before the catalogue
     * arrives, then the first or tapped group's rate replaces it.
     */
    public String mCurrentRate = "3:4";
    public FrameAdapter mFrameAdapter;
    /**
     * Frame picked in the frame row; while it is null or has no resImg the plain picture is shown
     * and Done only finishes.
     */
    public PhotoFrameEntity.DataBean.ItemsBean mCurrentFrameBean;
    /**
     * Pixel size of the source picture; a zero in either means the container keeps its rate-based
     * height.
     */
    public int mOriginPicWidth;
    public int mOriginPicHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_frame;
    }

    @Override
    public void init() {
        mPic = getIntent().getStringExtra("pic");
        // Without a picture there is nothing to frame, so the activity closes before any view
        // setup.
        if (TextUtils.isEmpty(mPic)) {
            finish();
            return;
        }

        // The picture size must be read before setFrameWidthHeight so the first layout can follow
        // the picture's own aspect.
        getOriginPicWidthHeight();
        setFrameWidthHeight();
        // Both image views get the picture: mOriginIV is visible when no frame image is chosen,
        // mPicIV when one is.
        ImageLoader.loadImageWithAppContext(mPic, mPicIV);
        ImageLoader.loadImageWithAppContext(mPic, mOriginIV);
        initTagRecyclerView();
        initFrameRecyclerView();
        getFrameData();
    }

    /**
     * Requests the catalogue with an empty JSON body. Only busCode "0" with a non-empty list
     * changes anything; other replies and errors leave the default rate and empty rows, errors
     * being only printed.
     */
    private void getFrameData() {
        Map<String, Object> params = new HashMap<>();
        RequestBody body = JsonUtil.buildRequestBody(params);
        mSubList.add(ServiceFactory.getFrameApi().listFrames(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(photoFrameEntity -> {
                    if ("0".equals(photoFrameEntity.busCode)) {
                        if (photoFrameEntity.list != null && photoFrameEntity.list.size() > 0) {
                            mAllFrameList.addAll(photoFrameEntity.list);
                            // The first group is shown first, so its rate replaces the default and
                            // the container is resized before both rows are filled.
                            mCurrentRate = mAllFrameList.get(0).rate;
                            setFrameWidthHeight();
                            mTagAdapter.setListData(mAllFrameList);
                            mFrameAdapter.setListData(mAllFrameList.get(0).frameList, mCurrentRate, -1);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    private void getOriginPicWidthHeight() {
        int[] size = BitmapUtils.getBitmapSize(mPic);
        mOriginPicWidth = size[0];
        mOriginPicHeight = size[1];
    }

    private void initTagRecyclerView() {
        mTagRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mTagAdapter = new FrameTagAdapter(this);
        mTagRecyclerView.setAdapter(mTagAdapter);
        // A tag tap swaps only the rate and the frame row; the container keeps its size and
        // mCurrentFrameBean its value until a frame is tapped.
        mTagAdapter.setOnItemClickListener(position -> {
            mCurrentRate = mAllFrameList.get(position).rate;
            mFrameAdapter.setListData(mAllFrameList.get(position).frameList, mCurrentRate, -1);
        });
    }

    private void initFrameRecyclerView() {
        mFrameRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mFrameAdapter = new FrameAdapter(this);
        mFrameRecyclerView.setAdapter(mFrameAdapter);
        // Order matters: the bean is stored first, setFrameWidthHeight then picks which image view
        // shows, and setPicWidthHeight fits frame and picture.
        mFrameAdapter.setOnItemClickListener(position -> {
            mFrameAdapter.setSelectPosition(position);
            mCurrentFrameBean = (PhotoFrameEntity.DataBean.ItemsBean) mFrameAdapter.getListData().get(position);
            setFrameWidthHeight();
            setPicWidthHeight();
        });
    }

    private void setFrameWidthHeight() {
        if (TextUtils.isEmpty(mCurrentRate)) {
            return;
        }
        String[] split = mCurrentRate.split(":");
        if (split == null || split.length != 2) {
            return;
        }
        try {
            ViewGroup.LayoutParams params = mPicParentRL.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(100f);
            // Example: width 780 at "3:4" gives 780 / 3 * 4 = 1040; the integer division runs
            // first, so width 1000 gives 333 * 4 = 1332. A non-numeric part or a zero first part
            // throws, is caught, and leaves the layout unchanged.
            params.height = params.width / Integer.parseInt(split[0]) * Integer.parseInt(split[1]);
            // With a frame image the framed view shows, and setPicWidthHeight later replaces this
            // height using the frame's own aspect.
            if (mCurrentFrameBean != null && !TextUtils.isEmpty(mCurrentFrameBean.resImg)) {
                mOriginIV.setVisibility(View.GONE);
                mPicIV.setVisibility(View.VISIBLE);
            } else if (mOriginPicWidth != 0 && mOriginPicHeight != 0) {
                mOriginIV.setVisibility(View.VISIBLE);
                mPicIV.setVisibility(View.GONE);
                // Without a frame the height follows the picture: a 2000x1000 picture gives rate
                // 0.5, so width 780 gets height 390.
                float rate = mOriginPicHeight * 1.0f / mOriginPicWidth;
                params.height = (int) (params.width * rate);
            }
            mPicParentRL.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImg() {
        // No frame chosen means nothing to save, so Done acts like close.
        if (mCurrentFrameBean == null || TextUtils.isEmpty(mCurrentFrameBean.resImg)) {
            finish();
            return;
        }
        // ignore repeated taps within 2 seconds
        if (System.currentTimeMillis() - mLastClickDoneTime < 2000) {
            return;
        }
        mLastClickDoneTime = System.currentTimeMillis();

        mPicParentRL.setDrawingCacheEnabled(true);
        mPicParentRL.buildDrawingCache();
        // The cached bitmap is copied before the cache is disabled, because disabling the drawing
        // cache releases that bitmap.
        Bitmap bitmap = Bitmap.createBitmap(mPicParentRL.getDrawingCache());
        mPicParentRL.setDrawingCacheEnabled(false);
        // File goes in the diary picture folder, named by the time to the second, and is written
        // as WEBP at quality 90.
        String picPath = FileUtils.getDiaryPictureDir() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".webp";
        File file = new File(picPath);

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
            out.flush();
            out.close();
            // The path returns in the launching intent under "pic", the key read in init; result
            // code 0 equals RESULT_CANCELED. On a write error no result is set and the screen
            // stays open.
            Intent intent = getIntent();
            intent.putExtra("pic", picPath);
            setResult(0, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last accepted Done tap, compared against for the 2-second guard in saveImg.
     */
    public long mLastClickDoneTime;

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

    /**
     * Factor handed to mPicIV.setScale; it is the larger aspect ratio over the smaller, so it is
     * at least 1.
     */
    public float mScale;
    /**
     * True until the first frame image is fitted, when the scale is posted a second time.
     */
    public boolean mIsFirstScale = true;
    /**
     * Reads mScale when it runs, not when posted, and checks mPicIV for null because it runs after
     * a delay.
     */
    public Runnable mScaleRunnable = () -> {
        if (mPicIV != null) {
            mPicIV.setScale(mScale);
        }
    };

    /**
     * Needs a non-null mCurrentFrameBean; only the frame tap handler calls it, after storing one.
     */
    private void setPicWidthHeight() {
        // A frame item without an image clears the frame, resizes the container by rate or
        // picture, and makes the picture fill it unscaled.
        if (TextUtils.isEmpty(mCurrentFrameBean.resImg)) {
            ViewGroup.LayoutParams picParams = mPicIV.getLayoutParams();
            mPicFrameIV.setImageResource(0);
            setFrameWidthHeight();
            picParams.width = mPicParentRL.getLayoutParams().width;
            picParams.height = mPicParentRL.getLayoutParams().height;
            mPicIV.setLayoutParams(picParams);
            mPicIV.setScale(1f);
            return;
        }
        // All layout happens in onResourceReady, which reads mCurrentFrameBean at arrival rather
        // than at the tap.
        Glide.with(this)
                .load(ImageLoader.getGlideUrl(mCurrentFrameBean.resImg))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        try {
                            int frameWidth = resource.getIntrinsicWidth();
                            int frameHeight = resource.getIntrinsicHeight();
                            int parentWidth = mPicParentRL.getLayoutParams().width;
                            // The container keeps its width and takes the frame's aspect: a
                            // 600x800 frame with width 980 gives 980 / 0.75 = 1306.
                            int parentHeight = (int) (parentWidth * 1f / (frameWidth * 1f / frameHeight));
                            // These scales map frame pixels to container pixels: 600 / 980 is
                            // about 0.612 and 800 / 1306 about 0.613.
                            float widthScale = frameWidth * 1f / parentWidth;
                            float heightScale = frameHeight * 1f / parentHeight;
                            ViewGroup.LayoutParams parentParams = mPicParentRL.getLayoutParams();
                            parentParams.height = parentHeight;
                            mPicParentRL.setLayoutParams(parentParams);

                            ViewGroup.LayoutParams frameParams = mPicFrameIV.getLayoutParams();
                            frameParams.width = parentWidth;
                            frameParams.height = parentHeight;
                            mPicFrameIV.setLayoutParams(frameParams);
                            mPicFrameIV.setImageDrawable(resource);

                            // imgPos gives the picture rectangle in frame pixels; a missing key
                            // reads as 0.0.
                            double x = JsonUtil.getDouble(mCurrentFrameBean.imgPos, "x", 0.0);
                            double y = JsonUtil.getDouble(mCurrentFrameBean.imgPos, "y", 0.0);
                            double w = JsonUtil.getDouble(mCurrentFrameBean.imgPos, "w", 0.0);
                            double h = JsonUtil.getDouble(mCurrentFrameBean.imgPos, "h", 0.0);

                            Logger.logError("frameWidth=" + frameWidth + ", frameHeight=" + frameHeight);
                            Logger.logError("parentWidth=" + parentWidth + ", parentHeight=" + parentHeight);
                            Logger.logError("widthScale=" + widthScale + ", heightScale=" + heightScale);
                            Logger.logError("imgPos=" + mCurrentFrameBean.imgPos);
                            ViewGroup.MarginLayoutParams picParams = (ViewGroup.MarginLayoutParams) mPicIV.getLayoutParams();
                            // Dividing by the scale converts to container pixels, so w 300 becomes
                            // about 490; a result of 0 falls back to the full container size.
                            picParams.width = (int) (w / widthScale);
                            picParams.height = (int) (h / heightScale);
                            if (picParams.width == 0) {
                                picParams.width = parentWidth;
                            }
                            if (picParams.height == 0) {
                                picParams.height = parentHeight;
                            }
                            Logger.logError("picWidth=" + picParams.width + ", picHeight=" + picParams.height);
                            picParams.leftMargin = (int) (x / widthScale);
                            picParams.topMargin = (int) (y / heightScale);
                            Logger.logError("leftMargin=" + picParams.leftMargin + ", topMargin=" + picParams.topMargin);
                            mPicIV.setLayoutParams(picParams);

                            // f is the aspect of the picture's rectangle, f2 that of the source
                            // picture; 0.75 and 1.5 give mScale 2.0.
                            float f = (w > 0 && h > 0) ? (float) (w / h) : picParams.width * 1f / picParams.height;
                            float f2 = mOriginPicWidth * 1.0f / mOriginPicHeight;
                            float max = Math.max(f, f2);
                            float min = Math.min(f, f2);
                            mScale = max / min;
                            // Posted after 1 ms, and on the first fit also after 10 ms, so
                            // setScale runs after the new layout params are set.
                            MyApp.postDelay(mScaleRunnable, 1L);
                            if (mIsFirstScale) {
                                mIsFirstScale = false;
                                MyApp.postDelay(mScaleRunnable, 10L);
                            }
                            Logger.logError("f=" + f + ", f2=" + f2 + ", max=" + max + ", min=" + min + ", scale=" + mScale);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scale runnable is posted through MyApp, so it is handed back to MyApp.remove when
        // the screen is destroyed.
        MyApp.remove(mScaleRunnable);
    }
}
