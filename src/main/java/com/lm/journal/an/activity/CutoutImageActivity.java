/*
 * Hosts an image cutout screen: the picture from the "pic" extra is loaded into a CutoutImageView,
 * where the user paints, erases or stamps shapes, with undo and redo, and can optionally ask a
 * server to segment a person out of it. A pending shape on CutoutShapeView is merged into the cut
 * view by drawShape before any bitmap is read, so every save, preview and done action calls
 * drawShape first. Output comes from snapshotting the preview pane, a sharp image over a blurred
 * copy, after showPreview has finished loading both. When segmentation has succeeded and nothing
 * was drawn, outputs fall back to the segmented image URL instead. The flags mIsShowPreview,
 * mIsPersonCutSuccess and the two save flags are shared by all these paths and decide which branch
 * each one takes.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.CutoutFuncAdapter;
import com.lm.journal.an.adapter.CutoutShapeAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.CutoutShapeBean;
import com.lm.journal.an.network.entity.OssUploadTokenEntity;
import com.lm.journal.an.popup.CutPersonFailPopup;
import com.lm.journal.an.popup.CutoutInfoPopup;
import com.lm.journal.an.popup.ExitCutoutPopup;
import com.lm.journal.an.weiget.CutoutImageTouchCircle;
import com.lm.journal.an.weiget.CutoutImageView;
import com.lm.journal.an.weiget.CutoutPopupView;
import com.lm.journal.an.weiget.CutoutShapeView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.oss.OssUploader;
import app.dialog.LoadingDialogHelper;
import app.util.FileUtils;
import app.util.StatusBarUtil;
import app.util.ImageCompressor;
import app.util.ToastUtils;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.JsonUtil;
import app.util.UserManager;
import app.util.AlbumSaver;
import app.network.ServiceFactory;
import com.lm.journal.an.utils.GlideUtil;
import app.transform.BlurTransformation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class CutoutImageActivity extends BaseActivity {

    /**
     * Values stored in mTouchType. They are not the numbers passed to CutoutImageView.setMode:
     * shape is type 2 but mode 3, and eraser is type 3 but mode 2; only daub uses 1 for both.
     */
    private static final int TOUCH_TYPE_DAUB = 1;
    private static final int TOUCH_TYPE_SHAPE = 2;
    private static final int TOUCH_TYPE_ERASER = 3;

    @BindView(R.id.top_layout)
    public RelativeLayout mTopLayout;

    @BindView(R.id.iv_revoke)
    public ImageView mRevokeIV;

    @BindView(R.id.iv_restore)
    public ImageView mRestoreIV;
    @BindView(R.id.freeCutImageView)
    public CutoutImageView mFreeCutImageView;

    @BindView(R.id.cutoutPopupView)
    public CutoutPopupView mCutoutPopupView;

    @BindView(R.id.cutoutShapeView)
    public CutoutShapeView mCutoutShapeView;

    @BindView(R.id.cutoutTouchCircleView)
    public CutoutImageTouchCircle mCutoutImageTouchCircle;

    @BindView(R.id.function_recyclerView)
    public RecyclerView mFuncRecyclerView;
    @BindView(R.id.ll_revoke_layout)
    public RelativeLayout mRevokeLayoutLL;

    @BindView(R.id.ll_bottom_layout)
    public CardView mBottomLayoutLL;

    @BindView(R.id.ll_size)
    public LinearLayout mSizeLL;

    @BindView(R.id.rl_bottom_view)
    public View mBottomView;


    @BindView(R.id.ll_close)
    public ImageView mBackImage;


    /**
     * Source image path or URL from the "pic" extra; init closes the screen at once when it is
     * empty.
     */
    public String mPicUrl;


    @BindView(R.id.rl_cutout)
    public View mRlOriginView;

    @BindView(R.id.rl_preview)
    public View mRlPreview;

    @BindView(R.id.origin_image)
    public TextView mOpenOrigin;

    @BindView(R.id.preview_image)
    public TextView mOpenPreview;

    @BindView(R.id.recyclerViewShape)
    public RecyclerView mRecyclerViewShape;

    @BindView(R.id.rl_size_shape)
    public RelativeLayout mSizeShapeRL;

    @BindView(R.id.blur_image)
    public ImageView mBlurImage;

    @BindView(R.id.iv_previewImage)
    public ImageView mPreviewImage;

    @BindView(R.id.sizeSeekBar)
    public SeekBar mSizeSeekBar;

    @BindView(R.id.rl_preview_root)
    public View mPreviewRoot;

    @BindView(R.id.fuzziness_seekBar)
    public SeekBar mFuzzinessSeekBar;

    /**
     * True while the preview pane is shown; only switchStatus writes it. Save paths read it to
     * decide whether the preview must be rendered first, and getBitmap reads it to decide whether
     * the hidden pane must be laid out by hand.
     */
    public boolean mIsShowPreview;

    /**
     * Once either save flag is true, the close button and the back key finish without showing the
     * exit confirmation.
     */
    public boolean mIsSave2Sticker;
    public boolean mIsSave2Album;

    /**
     * From the "isFromEdit" extra. It shows the bottom action bar, hides the top back image, and
     * makes sticker saves return a result and close.
     */
    public boolean mIsFromEdit;
    /**
     * Set after segmentation returns an image. It stops a second segmentation request, and it
     * makes preview, done and save use mPersonImageUrl when the cut view yields no bitmap.
     */
    public boolean mIsPersonCutSuccess;


    public int mCutoutType = 1;

    /**
     * Measured size of the cut view after the first image loads; the same size is copied to the
     * touch circle and the shape view so all three cover the same area.
     */
    public int picParentWidth;
    public int picParentHeight;

    /**
     * Starts at 0, which matches no tool, so the first onClickDaub call from initData gets past
     * its early return.
     */
    public int mTouchType;

    /**
     * Shape entries in adapter order; a click position indexes straight into this list.
     */
    public List<CutoutShapeBean> mListDataShape;

    public CutoutShapeAdapter mShapeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cutout_image;
    }

    /**
     * Segmented image URL returned by segmentImage; read by preview, revoke and every save
     * fallback.
     */
    public String mPersonImageUrl;

    /**
     * Loading dialog shown for the segmentation pipeline; each failure branch and the success
     * branch dismiss it.
     */
    public Dialog mPersonCutDialog;


    /**
     * Launches without expecting a result; isFromEdit is then read as false.
     */
    public static void start(Context context, String picUrl) {
        Intent intent = new Intent(context, CutoutImageActivity.class);
        intent.putExtra("pic", picUrl);
        context.startActivity(intent);
    }

    /**
     * The caller gets RESULT_FIRST_USER with a saved file path in "pic" from done, an empty
     * RESULT_FIRST_USER from a sticker save when isFromEdit is true, or RESULT_CANCELED with a
     * forwarded "pic" from onActivityResult.
     */
    public static void startForResult(Activity activity, String picUrl, int requestCode, boolean isFromEdit) {
        Intent intent = new Intent(activity, CutoutImageActivity.class);
        intent.putExtra("pic", picUrl);
        intent.putExtra("isFromEdit", isFromEdit);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void init() {
        // The extras are read before initView because initView branches on mIsFromEdit; with an
        // empty picture the screen finishes before any view is set up.
        mPicUrl = getIntent().getStringExtra("pic");
        mIsFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
        if (TextUtils.isEmpty(mPicUrl)) {
            finish();
            return;
        }

        initView();
        StatusBarUtil.setTransparent(this);
        initTopView();
        initFuncRecyclerView();
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that returns a non-empty "pic", whatever the requestCode, has that path
        // copied onto this screen's launch intent and returned as RESULT_CANCELED before this
        // screen closes.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("pic"))) {
            Intent intent = getIntent();
            intent.putExtra("pic", data.getStringExtra("pic"));
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    private void initData() {
        // The cut listener is attached before the image loads so history callbacks reach the icons
        // from the first edit. Glide skips its memory cache for this load.
        initFreeCutImageView();
        ((RequestBuilder<Drawable>) Glide.with(this)
                .load(mPicUrl)
                .skipMemoryCache(true))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mFreeCutImageView.setImageDrawable(resource);
                        ViewGroup.LayoutParams layoutParams = mFreeCutImageView.getLayoutParams();
                        // Deferred with post so it runs after layout and the measured size is
                        // real. The view is then pinned to explicit pixel dimensions equal to that
                        // size, and the touch circle and shape view are given the same width and
                        // height.
                        mFreeCutImageView.post(() -> {
                            picParentHeight = mFreeCutImageView.getMeasuredHeight();
                            picParentWidth = mFreeCutImageView.getMeasuredWidth();

                            layoutParams.width = picParentWidth;
                            layoutParams.height = picParentHeight;
                            mFreeCutImageView.setLayoutParams(layoutParams);

                            ViewGroup.LayoutParams touchLayoutParams = mCutoutImageTouchCircle.getLayoutParams();
                            touchLayoutParams.width = layoutParams.width;
                            touchLayoutParams.height = layoutParams.height;
                            mCutoutImageTouchCircle.setLayoutParams(touchLayoutParams);

                            mCutoutShapeView.setWidthHeight(picParentWidth, picParentHeight);
                            mCutoutShapeView.setCutoutImageWidthHeight(layoutParams.width, layoutParams.height);
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // Runs right after the load is queued, without waiting for it: it builds the shape list,
        // hooks up the seek bars and makes daub the starting tool.
        initShapeRecyclerView();
        initSeekBar();
        onClickDaub();


    }


    /**
     * Connects the magnifier popup and the finger circle to the cut view. Of the listener
     * callbacks, only the history one does any work.
     */
    private void initFreeCutImageView() {

        mFreeCutImageView.setPopupView(mCutoutPopupView);
        // 绑定手指圆圈视图
        mFreeCutImageView.setTouchCircleView(mCutoutImageTouchCircle);


        mFreeCutImageView.setCutListener(new CutoutImageView.CutoutListener() {


            // Maps the undo position to icons; currentStep -1 means no step is applied. Example
            // with totalSteps 3: step -1 gives the plain revoke and pressed restore icons; step 0
            // gives pressed revoke and pressed restore; step 2 gives pressed revoke and plain
            // restore. With totalSteps 0, both icons are pressed.
            @Override
            public void onHistoryChanged(int currentStep, int totalSteps) {

                if (totalSteps > 0) {
                    if (currentStep < 0) {
                        mRevokeIV.setImageResource(R.mipmap.ic_cutout_revoke);
                        mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore_press);
                    } else {
                        mRevokeIV.setImageResource(R.mipmap.ic_cutout_revoke_press);
                        if (currentStep == totalSteps - 1) {
                            mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore);
                        } else {
                            mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore_press);
                        }
                    }
                } else {
                    mRevokeIV.setImageResource(R.mipmap.ic_cutout_revoke_press);
                    mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore_press);
                }
            }

            @Override
            public void onScaleChanged(int percent) {

            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
            }


        });
    }


    /**
     * A five-column grid whose positions map to fixed actions: 0 person cutout, 1 daub, 2 shape, 3
     * eraser, 4 reset. The order must match the items CutoutFuncAdapter shows.
     */
    private void initFuncRecyclerView() {
        CutoutFuncAdapter adapter = new CutoutFuncAdapter(this);
        RecyclerView.ItemDecoration decoration =
                new app.widget.list.decoration.GridDecorationBuilder(mActivity)
                        .setSpace(19F)
                        .setIncludeStart(true)
                        .setColor(0).build();
        mFuncRecyclerView.setAdapter(adapter);
        mFuncRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mFuncRecyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(position -> {

            switch (position) {
                case 0:
                    personCutout();
                    break;
                case 1:
                    onClickDaub();
                    // Daub and eraser show the brush size bar in place of the shape list; shape
                    // does the opposite.
                    showShapeList(false);
                    break;
                case 2:
                    onClickShape();
                    showShapeList(true);
                    break;


                case 3:
                    onClickEraser();
                    showShapeList(false);

                    break;
                case 4:
                    imageReset();
                    break;
            }
        });
    }

    /**
     * Fills mListDataShape before the adapter is built, because the adapter gets the list
     * reference.
     */
    private void initShapeRecyclerView() {
        initShapeData();
        mRecyclerViewShape.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mShapeAdapter = new CutoutShapeAdapter(this, mListDataShape);
        mRecyclerViewShape.setAdapter(mShapeAdapter);
        mShapeAdapter.setOnItemClickListener(position -> {

            // Passes the tapped entry's type to the shape view, then returns to the original-image
            // pane so the shape can be placed.
            mCutoutShapeView.setShape(mListDataShape.get(position).type);

            switchStatus(false);
        });
    }

    private void initShapeData() {

        // Nine entries, each an icon and a label. Their order fixes the position-to-shape mapping
        // used by the click handler.
        mListDataShape = new ArrayList<>();
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_rectangle, "矩形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_triangle, "三角形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_pentagon, "五边形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_hexagon, "六边形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_circular, "圆形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_heart_shaped, "心形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_drop_shape, "水滴形"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_star_class, "五角星"));
        mListDataShape.add(new CutoutShapeBean(R.mipmap.ic_cutout_moon, "月亮形"));
    }

    private void initSeekBar() {
        // Seeds the brush width and circle size from the bar's starting progress, so they agree
        // before the first drag; after that both follow every change.
        mFreeCutImageView.setPathWidth(mSizeSeekBar.getProgress());
        mCutoutImageTouchCircle.setWidth(mSizeSeekBar.getProgress());
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mFreeCutImageView.setPathWidth(progress);
                mCutoutImageTouchCircle.setWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mFuzzinessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scales the blurred backdrop up instead of changing the blur radius. Example:
                // progress 1000 gives 1 + 0.09 = 1.09; progress 0 gives 1.0.
                float scale = (float) (1 + (progress * 0.00009));

                mBlurImage.setScaleX(scale);
                mBlurImage.setScaleY(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void onClickDaub() {
        // Every tool switch first returns to the original-image pane. A repeat tap on the active
        // tool stops here, so its pending shape and mode stay untouched.
        switchStatus(false);
        if (mTouchType == TOUCH_TYPE_DAUB) {
            return;
        }

        // A shape still on the overlay is merged into the cut view before the tool changes, so
        // leaving shape mode does not lose it.
        drawShape();
        mTouchType = TOUCH_TYPE_DAUB;
        mFreeCutImageView.setMode(1);
        mFreeCutImageView.setEnabled(true);

    }


    private void onClickEraser() {
        // Same sequence as daub, but with cut view mode 2.
        switchStatus(false);
        if (mTouchType == TOUCH_TYPE_ERASER) {
            return;
        }
        drawShape();
        mTouchType = TOUCH_TYPE_ERASER;
        mFreeCutImageView.setMode(2);
        mFreeCutImageView.setEnabled(true);

    }

    private void onClickShape() {
        // Unlike daub and eraser, this does not call drawShape. Freehand touch on the cut view is
        // turned off so the shape overlay gets the gestures.
        switchStatus(false);

        if (mTouchType == TOUCH_TYPE_SHAPE) {
            return;
        }
        mTouchType = TOUCH_TYPE_SHAPE;

        mFreeCutImageView.setMode(3);
        mFreeCutImageView.setEnabled(false);

        mCutoutShapeView.setVisibility(View.VISIBLE);
    }

    private void showPreview(Bitmap bitmap, FinishCallback callback) {
        // Both preview images are cleared first, so a stale render never shows behind a new one. A
        // null bitmap calls the callback at once without showing anything.
        mPreviewImage.setImageDrawable(null);
        mBlurImage.setImageDrawable(null);
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
        if (bitmap == null) {
            if (callback != null) {
                callback.finish();
            }
            return;
        }
        mPreviewImage.setImageBitmap(bitmap);
        ((RequestBuilder<Drawable>) Glide.with(mActivity).load(bitmap)
                .transform(new BlurTransformation(mActivity, 10)))
                .apply(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mBlurImage.setImageDrawable(resource);
                        if (callback != null) {
                            callback.finish();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        mBlurImage.setImageDrawable(null);
                    }
                });
    }

    @OnClick({R.id.ll_close, R.id.bottom_close, R.id.bottom_done, R.id.origin_image, R.id.preview_image, R.id.save_to_album, R.id.save_to_sticker, R.id.iv_restore, R.id.iv_revoke})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_close:
                // Closing skips the exit confirmation only after a save to the album or stickers;
                // the bottom close button always asks.
                if (mIsSave2Album || mIsSave2Sticker) {
                    finish();
                } else {
                    new ExitCutoutPopup(this, () -> finish()).show();
                }
                break;
            case R.id.bottom_done:
                cutoutDone();
                break;
            case R.id.bottom_close:
                new ExitCutoutPopup(this, () -> finish()).show();
                break;
            case R.id.origin_image:
                openOrigin();
                break;
            case R.id.preview_image:
                openPreview();
                break;
            case R.id.save_to_album:
                save2Album();
                break;
            case R.id.save_to_sticker:
                save2Sticker();
                break;
            case R.id.iv_restore:
                // The preview is refreshed after restore only while it is visible; the original
                // pane redraws through the cut view itself.
                mFreeCutImageView.restore();
                if (mIsShowPreview) {
                    showPreview();
                }
                break;
            case R.id.iv_revoke:
                // isReset is true when revert() returns false. After the preview refresh, a
                // successful segmentation then puts the segmented image back into both preview
                // views.
                boolean isReset = !mFreeCutImageView.revert();
                if (mIsShowPreview) {
                    showPreview(() -> {
                        if (mIsPersonCutSuccess && isReset) {
                            GlideUtil.showImage(mActivity, mPersonImageUrl, mPreviewImage);
                            GlideUtil.showImageBlur(mActivity, mPersonImageUrl, 10, mBlurImage);
                        }
                    });
                }
                break;

        }
    }

    private void showPreview(FinishCallback callback) {
        // Both overloads preview the cut view's current composed bitmap.
        showPreview(mFreeCutImageView.getBitmapPath(), callback);
    }

    private void showPreview() {
        showPreview(mFreeCutImageView.getBitmapPath(), null);
    }

    private void cutoutDone() {
        // Merges any pending shape first, so the read below includes it.
        drawShape();
        Bitmap bitmap = mFreeCutImageView.getBitmapPath();
        if (mIsPersonCutSuccess && bitmap == null) {
            // The segmented image is downloaded and written as webp into the diary picture folder;
            // its path is returned with RESULT_FIRST_USER.
            BitmapUtils.loadBitmap(mActivity, mPersonImageUrl, bitmap1 -> MyApp.post(() -> {

                String diaryPictureDir = FileUtils.getDiaryPictureDir();
                // The pattern puts a space between minutes and seconds, so names resolve to the
                // second, and two saves in the same second get the same name.
                String name = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
                File file = new File(diaryPictureDir, name);
                BitmapUtils.saveBitmap(bitmap1, file);

                Intent intent = new Intent();
                intent.putExtra("pic", file.getAbsolutePath());
                setResult(RESULT_FIRST_USER, intent);
                finish();

            }));
            return;
        }

        if (bitmap != null) {
            // A hidden preview pane must be filled through showPreview before getBitmap snapshots
            // it. If the preview is already showing, its content is current.
            if (!mIsShowPreview) {
                showPreview(bitmap, this::savePicAndFinish);
            } else {
                savePicAndFinish();
            }
        } else {
            // With nothing drawn and no segmentation, the screen closes without setting a result.
            finish();
        }
    }

    private void savePicAndFinish() {
        // Snapshots the rendered preview pane, sharp image over blur, and not the bare cut bitmap.
        // The webp file's absolute path is returned to the caller.
        getBitmap(bitmap -> {
            String diaryPictureDir = FileUtils.getDiaryPictureDir();
            String name = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
            File file = new File(diaryPictureDir + "/" + name);
            BitmapUtils.saveBitmap(bitmap, file);

            Intent intent = new Intent();
            intent.putExtra("pic", file.getAbsolutePath());
            setResult(RESULT_FIRST_USER, intent);
            finish();
        });
    }

    /**
     * Uses the same three-way choice as cutoutDone but keeps the screen open. The segmented
     * fallback names its png by epoch milliseconds and passes the app name to AlbumSaver, while
     * the normal path uses a timestamp name, the diary folder and an explicit png MIME type.
     */
    private void save2Album() {
        drawShape();
        Bitmap bitmap = mFreeCutImageView.getBitmapPath();

        if (mIsPersonCutSuccess && bitmap == null) {
            BitmapUtils.loadBitmap(mActivity, mPersonImageUrl, bitmap1 -> {
                MyApp.post(() -> {
                    AlbumSaver.saveToAlbum(mActivity, bitmap1, MyApp.getContext().getString(R.string.app_name), System.currentTimeMillis() + ".png");
                    // Setting this flag lets close and back finish without the confirmation popup.
                    mIsSave2Album = true;
                    ToastUtils.showToast(R.string.image_save_to_album);
                });
            });
            return;
        }
        if (bitmap == null) {
            ToastUtils.showToast(R.string.not_saved_image);
            return;
        }

        if (!mIsShowPreview) {
            showPreview(bitmap, this::saveBitmap2Album);
        } else {
            saveBitmap2Album();
        }
    }

    private void saveBitmap2Album() {
        getBitmap(bitmap -> {
            String name = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".png";

            AlbumSaver.saveWithMimeType(mActivity, bitmap, FileUtils.getDiaryPictureDir(), name, "image/png");
            mIsSave2Album = true;
            ToastUtils.showToast(R.string.image_save_to_album);
        });
    }

    /**
     * Writes a webp into the cutout folder. Only when launched from the editor does it return an
     * empty RESULT_FIRST_USER and close.
     */
    private void save2Sticker() {
        drawShape();
        Bitmap bitmap = mFreeCutImageView.getBitmapPath();
        if (mIsPersonCutSuccess && bitmap == null) {
            BitmapUtils.loadBitmap(mActivity, mPersonImageUrl, bitmap1 -> {
                MyApp.post(() -> {
                    final String mCutoutDir = FileUtils.getCutoutDir();
                    final String name = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
                    File file = new File(mCutoutDir, name);
                    BitmapUtils.saveBitmap(bitmap1, file);
                    mIsSave2Sticker = true;
                    ToastUtils.showToast(R.string.sticker_save_success);
                    if (mIsFromEdit) {
                        setResult(RESULT_FIRST_USER, new Intent());
                        finish();
                    }
                });
            });
            return;
        }
        if (bitmap == null) {
            ToastUtils.showToast(R.string.not_saved_image);
            return;
        }

        if (!mIsShowPreview) {
            showPreview(bitmap, this::saveBitmap2Sicker);
        } else {
            saveBitmap2Sicker();
        }

    }

    private void saveBitmap2Sicker() {
        getBitmap(bitmap -> {
            // Uses the same second-resolution name pattern as the other savers, written into
            // FileUtils.getCutoutDir().
            final String name = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".webp";
            BitmapUtils.saveBitmap(bitmap, new File(FileUtils.getCutoutDir() + "/" + name));
            mIsSave2Sticker = true;
            ToastUtils.showToast(R.string.sticker_save_success);
            if (mIsFromEdit) {
                setResult(RESULT_FIRST_USER, new Intent());
                finish();
            }

        });

    }


    private void initTopView() {
        // Pushes the top bar below the transparent status bar by adding the bar height to its
        // existing margin. A second call would add the height again.
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
        topParams.topMargin += StatusBarUtil.getStatusBarHeight();
        mTopLayout.setLayoutParams(topParams);
    }

    private void initView() {
        // From the editor, the bottom done and close bar replaces the top back image.
        if (mIsFromEdit) {
            mBottomView.setVisibility(View.VISIBLE);
            mBackImage.setVisibility(View.GONE);
        }

    }


    /**
     * 恢复图片
     */
    private void imageReset() {
        // Touch is off during clear(). The mode is read beforehand and set again afterwards so the
        // active tool survives the reset; touch comes back on for every tool except shape. Any
        // pending shape is dropped. mIsPersonCutSuccess is left as is, so a finished segmentation
        // is not requested again.
        mFreeCutImageView.setEnabled(false);
        int mode = mFreeCutImageView.getMode();
        mFreeCutImageView.clear();

        mFreeCutImageView.setMode(mode);
        mFreeCutImageView.setEnabled(mTouchType != TOUCH_TYPE_SHAPE);
        mCutoutShapeView.setShape(null);

        // Both history icons go to their plain images after the reset.
        mRevokeIV.setImageResource(R.mipmap.ic_cutout_revoke);
        mRestoreIV.setImageResource(R.mipmap.ic_cutout_restore);

    }

    private void drawShape() {
        // The default merges and hides the overlay; only openPreview asks to keep it visible.
        drawShape(false);
    }

    private void drawShape(boolean isPreview) {
        // A non-empty shape name means the user placed a shape; its path is merged into the cut
        // view. The selection is then always cleared, so calling this twice cannot merge the same
        // shape again.
        String shape = mCutoutShapeView.getShape();

        if (!TextUtils.isEmpty(shape)) {
            mFreeCutImageView.addShape(mCutoutShapeView.getShapePath());
        }

        mCutoutShapeView.setShape(null);
        mCutoutShapeView.setVisibility(isPreview ? View.VISIBLE : View.GONE);
    }

    private void openOrigin() {
        // Only switches panes; the cut view keeps its state.
        switchStatus(false);

    }

    private void personCutout() {
        // Logged-out users go to login; VIP users go straight to compression; everyone else first
        // sees the quota check.
        switchStatus(false);

        if (UserManager.isLoggedIn()) {
            if (UserManager.isVip()) {
                compressPersonImage();
            } else {
                checkCutoutState();
            }
        } else {
            LoginActivity.start(this);
        }
    }

    private void checkCutoutState() {

        // Sends an empty JSON body. On success a popup shows freeNum and surplusNum, and its
        // confirm action continues with compressPersonImage.
        Map<String, Object> entityMap = new HashMap<>();
        RequestBody requestBody = JsonUtil.buildRequestBody(entityMap);
        ServiceFactory.getSegmentApi()
                .segmentInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respEntity -> {

                    if (responseOK(respEntity.busCode)) {

                        new CutoutInfoPopup(CutoutImageActivity.this, respEntity.data.freeNum, respEntity.data.surplusNum, this::compressPersonImage).show();

                    } else {

                        ToastUtils.showToast(respEntity.busMsg);
                        // The loading dialog may not exist yet here; dismissPersonImageDialog does
                        // nothing in that case.
                        dismissPersonImageDialog();
                    }


                }, e1 -> {

                    e1.printStackTrace();

                    dismissPersonImageDialog();

                });
    }

    private void compressPersonImage() {
        // A segmented image already in hand stops a repeat request, which would otherwise run the
        // whole upload pipeline again.
        if (mIsPersonCutSuccess) {
            return;
        }

        mPersonCutDialog = LoadingDialogHelper.showLoadingWithCancelable(this, getString(R.string.cutout_ing), false);


        // Compresses the source to a JPEG file; the upload continues only from onSuccess.
        ImageCompressor.with(this)
                .load(mPicUrl)
                .setFormat(Bitmap.CompressFormat.JPEG)
                .into(new ImageCompressor.CompressCallback() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissPersonImageDialog();
                        ToastUtils.showToast(R.string.pic_not_exist);
                    }

                    @Override
                    public void onSuccess(File result) {
                        uploadAliCutImage(result);
                    }
                });

    }

    private void uploadAliCutImage(File result) {
        // A missing or empty file ends the pipeline with the "picture does not exist" toast.
        if (result == null || !result.exists() || result.length() <= 0) {
            dismissPersonImageDialog();
            ToastUtils.showToast(R.string.pic_not_exist);
            return;
        }

        // 1.本地压缩图片
        ImageCompressor.compress(result.getAbsolutePath(), result.getAbsolutePath(), 100);


        Map<String, Object> entityMap = new HashMap<>();

        RequestBody requestBody = JsonUtil.buildRequestBody(entityMap);
        // Asks the backend for upload credentials; the response data carries the key, secret,
        // token, bucket and domain used by the next two steps.
        ServiceFactory.getSegmentApi()
                .segmentToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respEntity -> {

                    if (responseOK(respEntity.busCode)) {
                        aliUpload(respEntity.data, result);
                    } else {
                        ToastUtils.showToast(respEntity.busMsg);
                        dismissPersonImageDialog();
                    }

                }, e1 -> {
                    e1.printStackTrace();
                    dismissPersonImageDialog();
                });

    }


    private void aliUpload(OssUploadTokenEntity.DataDTO data, File result) {

        // The uploader is built from the temporary credentials in the token response.
        OssUploader ossAction = new OssUploader(MyApp.getContext(), data.accessKeyId, data.accessKeySecret, "http://oss-cn-shanghai-internal.aliyuncs.com", data.bucketName, data.securityToken);

        ossAction.init();
        // The object key is the file's bare name; segmentPic builds the image URL from that same
        // name, so the two must match.
        ossAction.upload(mActivity, result.getName(), result.getAbsolutePath());
        // The callback is attached after upload() has been called; only success moves on, to the
        // segmentation request.
        ossAction.setCallback(new OssUploader.UploadCallback() {
            @Override
            public void onProgress(double progress) {
                app.util.Logger.logInfo("上传进度：" + progress);
            }

            @Override
            public void onSuccess() {
                segmentPic(result, data);
            }
        });

    }

    private void segmentPic(File result, OssUploadTokenEntity.DataDTO data) {
        Map<String, Object> entityMap = new HashMap<>();
        // The backend is given domainName joined directly with the file name, so domainName has to
        // end in a separator for a usable URL.
        entityMap.put("imageUrl", data.domainName + result.getName());
        RequestBody requestBody = JsonUtil.buildRequestBody(entityMap);
        ServiceFactory.getSegmentApi()
                .segmentImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respEntity -> {

                    if (responseOK(respEntity.busCode)) {
                        // The URL is stored before showPersonImage reads it. The success flag is
                        // set last, after the dialog is dismissed.
                        mPersonImageUrl = respEntity.data.imageUrl;
                        showPersonImage();
                        dismissPersonImageDialog();
                        mIsPersonCutSuccess = true;
                    } else {
                        dismissPersonImageDialog();
                        // A non-OK business code shows the failure popup; a network error only
                        // dismisses the dialog.
                        CutPersonFailPopup popup = new CutPersonFailPopup(this);
                        popup.show();

                    }

                }, e1 -> {
                    e1.printStackTrace();
                    dismissPersonImageDialog();

                });

    }


    private void showPersonImage() {
        // Disk caching is off for both loads of the segmented image.
        RequestOptions options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);

        ((RequestBuilder<Drawable>) Glide.with(this)
                .load(mPersonImageUrl)
                .apply(options)
        )
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The segmented image replaces the cut view's drawable and fills the sharp
                        // preview. The blurred copy is requested only after this, so the blur
                        // never loads alone.
                        mFreeCutImageView.setImageDrawable(resource);
                        mPreviewImage.setImageDrawable(resource);
                        ((RequestBuilder<Drawable>) Glide.with(mActivity)
                                .load(mPersonImageUrl)
                                .transform(new BlurTransformation(mActivity, 10))
                        )
                                .apply(options)
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                        mBlurImage.setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                        mBlurImage.setImageDrawable(null);
                                    }
                                });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        mFreeCutImageView.setImageDrawable(null);
                    }
                });
    }

    private void dismissPersonImageDialog() {
        // Does nothing when no dialog was created or it is already hidden, so every branch can
        // call it.
        if (mPersonCutDialog != null && mPersonCutDialog.isShowing()) {
            mPersonCutDialog.dismiss();
        }
    }

    private void openPreview() {
        // Merges the pending shape and shows the preview pane before reading the bitmap.
        drawShape();
        switchStatus(true);

        Bitmap bitmap = mFreeCutImageView.getBitmapPath();
        if (mIsPersonCutSuccess && bitmap == null) {
            GlideUtil.showImage(mActivity, mPersonImageUrl, mPreviewImage);
            GlideUtil.showImageBlur(mActivity, mPersonImageUrl, 10, mBlurImage);
        } else {
            // The first drawShape already cleared the shape, so this call only shows the now-empty
            // overlay again while the shape tool stays active.
            if (mTouchType == TOUCH_TYPE_SHAPE) {
                drawShape(true);
            }

            showPreview(bitmap, null);
        }


    }


    /**
     * 显示数据文件(原图或已绘图的图)
     */
    private void switchStatus(boolean preview) {
        // Sole writer of mIsShowPreview. It swaps the tab highlight colours, and exactly one of
        // the original pane and the preview root is visible afterwards.
        mIsShowPreview = preview;

        if (preview) {
            mOpenPreview.setBackgroundResource(R.color.color_FFF9E7);
            mOpenPreview.setTextColor(getColor(R.color.color_E79A79));
            mOpenOrigin.setBackgroundResource(R.color.white);
            mOpenOrigin.setTextColor(getColor(R.color.color_C0C0C0));
            mRlOriginView.setVisibility(View.GONE);
            mPreviewRoot.setVisibility(View.VISIBLE);
        } else {
            mOpenPreview.setBackgroundResource(R.color.white);
            mOpenPreview.setTextColor(getColor(R.color.color_C0C0C0));
            mOpenOrigin.setBackgroundResource(R.color.color_FFF9E7);
            mOpenOrigin.setTextColor(getColor(R.color.color_E79A79));
            mPreviewRoot.setVisibility(View.GONE);
            mRlOriginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the snapshot that getBitmap takes of the preview pane.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Completion hook for showPreview; method references such as this::savePicAndFinish are passed
     * where this is expected.
     */
    public interface FinishCallback {
        void finish();
    }

    /**
     * Bitmap 异步转换
     */
    private void getBitmap(BitmapCallback bitmapCallback) {
        // When the preview is hidden, the pane has no size. It is measured with UNSPECIFIED and
        // laid out at the origin so the drawing cache has real dimensions.
        if (!mIsShowPreview) {
            mRlPreview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mRlPreview.layout(0, 0,
                    mRlPreview.getMeasuredWidth(),
                    mRlPreview.getMeasuredHeight());
        }
        mRlPreview.setDrawingCacheEnabled(true);
        mRlPreview.buildDrawingCache();
        // The Bitmap is taken from the cache before caching is turned off.
        Bitmap bitmap = Bitmap.createBitmap(mRlPreview.getDrawingCache());
        mRlPreview.setDrawingCacheEnabled(false);
        // The callback is posted to the pane's queue, so it runs after getBitmap has returned,
        // never inside it.
        mRlPreview.post(() -> {
            bitmapCallback.onBitmapReady(bitmap);
        });
    }

    private void showShapeList(boolean isShowShape) {
        // The shape list and the brush size controls are never visible at the same time.
        if (isShowShape) {
            mRecyclerViewShape.setVisibility(View.VISIBLE);
            mSizeLL.setVisibility(View.GONE);
        } else {
            mRecyclerViewShape.setVisibility(View.GONE);
            mSizeLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // super.onDestroy runs first, then the cut view is released; any exception from either
            // is printed and swallowed.
            super.onDestroy();
            if (mFreeCutImageView != null) {
                mFreeCutImageView.destroy();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and follows the same rule as the top close button: it
        // finishes directly after a save and asks for confirmation otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsSave2Album || mIsSave2Sticker) {
                finish();
            } else {
                new ExitCutoutPopup(this, () -> finish()).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
