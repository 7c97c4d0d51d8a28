/*
 * Shows the images passed in the starting intent and lets the user pick one, add more through the
 * EasyPhotos album, or delete some. The crop, frame, filter or cutout screens open on the selected
 * image, and on completion the images are compressed one by one and their paths returned.
 * mSelectImgList is the shared state. checkBigPic first swaps any image wider than 2000 pixels for
 * a compressed copy, and only then are the adapter and preview filled. Edit screens report back
 * through onActivityResult, which replaces the selected entry in place. compress chains its
 * asynchronous callbacks index by index and fills mCompress by position, so the returned list
 * keeps list order.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.PhotoEditAdapter;
import com.lm.journal.an.base.BaseActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import app.dialog.LoadingDialogHelper;
import app.util.FileUtil;
import app.util.FileUtils;
import app.util.ImageCompressor;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 选择图片以后的编辑页面
 */
public class PhotoEditActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleBarNameTV;
    @BindView(R.id.tv_title_right)
    public TextView mTitleRightTV;
    @BindView(R.id.ll_top)
    public LinearLayout mTopLL;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.image)
    public SubsamplingScaleImageView mImage;

    /**
     * Created only in initRecyclerView, which runs only when mType is not 1, so in single-image
     * mode it stays null.
     */
    public PhotoEditAdapter mAdapter;
    /**
     * Replaced by the intent's "image_list" in initView; entries are then overwritten in place as
     * images are shrunk, converted from .bmp or edited.
     */
    public List<String> mSelectImgList = new ArrayList<>();
    /**
     * 处理编辑后的图片列表
     */
    public ArrayList<String> mCompressImgList = new ArrayList<>();

    /**
     * Index of the image shown in mImage and handed to every edit screen; deleteImage pulls it
     * back when it would pass the end.
     */
    public int mCurrentPosition;

    /**
     * 图片张数限制
     */
    public int MIN_NUM = 1;
    /**
     * Overwritten by the "max_image_count" extra; the add tile shows while the count differs from
     * it, and addImage asks the album for MAX_NUM minus the current count.
     */
    public int MAX_NUM = 6;

    /**
     * 请求对齐，是添加图片还是编辑图片
     */
    public int mType;

    /**
     * 压缩以后的图片
     */
    public String[] mCompress;
    /**
     * Index compress is working on; onClickComplete resets it to 0 and each finished image
     * pre-increments it before the next call, so it always equals the position in progress.
     */
    public int mCompressPos;
    /**
     * Loading dialog for the final compression; dismissed on completion, on any stop, and in
     * onDestroy.
     */
    public AlertDialog mDialog = null;

    /**
     * 选择图片
     */
    public static final int REQUEST_CODE_ADD_IMAGE = 100;
    /**
     * 裁剪、编辑页面
     */
    public static final int REQUEST_CODE_CROP = 101;
    /**
     * Like crop, these screens return a replacement path under "pic", so onActivityResult sends
     * all four to onResultCrop.
     */
    public static final int REQUEST_CODE_FILTER = 102;
    public static final int REQUEST_CODE_FRAME = 103;
    public static final int REQUEST_CODE_CUTOUT = 104;

    public Context mContext;
    /**
     * Shown only while checkBigPic compresses a wide image, created once per pass and nulled at
     * the end so the next pass makes a new one.
     */
    public AlertDialog mBigPicCompressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_edit;
    }

    @Override
    public void init() {
        // Set before initView because convertImage and the toasts use it.
        mContext = this;
        initView();
    }

    private void initView() {
        MAX_NUM = getIntent().getIntExtra("max_image_count", MAX_NUM);
        // "image_list" must be present, since its size is read on the next lines.
        mSelectImgList = getIntent().getStringArrayListExtra("image_list");
        mType = getIntent().getIntExtra("type", 0);
        // Sized to the list so compress can store each result at its own index; rebuilt whenever
        // the list length changes.
        mCompress = new String[mSelectImgList.size()];
        // Type 1 shows a title only and hides the top strip, and no adapter is built.
        if (mType == 1) {
            mTitleBarNameTV.setVisibility(View.VISIBLE);
            mTitleBarNameTV.setText(R.string.edit_image);
            mTopLL.setVisibility(View.GONE);
        } else {
            mTitleBarNameTV.setVisibility(View.VISIBLE);
            mTitleBarNameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTitleBarNameTV.setText(R.string.photo_edit_delete_tips);
            initRecyclerView();
        }
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(R.string.complete);

        mImage.setMinimumScaleType(3);

        // The adapter and preview wait for checkBigPic because it rewrites mSelectImgList in
        // place; the adapter already holds this list, so setListData refreshes it with the new
        // paths.
        checkBigPic(0,mSelectImgList,()->{
            if (mAdapter != null){
                mAdapter.setListData(mSelectImgList, MAX_NUM != mSelectImgList.size());
            }
            convertImage();
        });



    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The add tile shows while the count differs from MAX_NUM, e.g. 4 of 6 shows it and 6 of 6
        // hides it.
        mAdapter = new PhotoEditAdapter(mSelectImgList, MAX_NUM != mSelectImgList.size());
        mAdapter.setOnItemClickListener(new PhotoEditAdapter.PhotoEditListener() {
            @Override
            public void onAddClick() {
                addImage();
            }

            @Override
            public void onItemSelect(int pos) {
                mCurrentPosition = pos;
                convertImage();
            }

            @Override
            public void onDeleteClick(int pos) {
                deleteImage(pos);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * bmp格式的图片转为webp格式
     */
    private void convertImage() {
        // Only paths ending in ".bmp", in any case, are converted; if decoding fails the original
        // path is previewed unchanged.
        if (mSelectImgList.get(mCurrentPosition).toLowerCase().endsWith(".bmp")) {
            Bitmap bitmap = BitmapFactory.decodeFile(mSelectImgList.get(mCurrentPosition));
            if (bitmap != null) {
                // Output goes to the diary picture directory under a name built from the current
                // time to the second.
                String diaryWebpPictureDir = FileUtils.getDiaryPictureDir() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".webp";
                File diaryFile = new File(diaryWebpPictureDir);
                try {
                    try (FileOutputStream fio = new FileOutputStream(diaryFile)) {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fio);
                        fio.flush();
                    }
                    // The entry is replaced only after the stream has closed without an exception;
                    // otherwise the .bmp path stays and is previewed.
                    mSelectImgList.set(mCurrentPosition, diaryWebpPictureDir);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The decoded pixels are released whether or not the write worked, since only
                    // the file is used afterwards.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                ImageLoader.loadSubsamplingImage(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                return;
            }
        }
        ImageLoader.loadSubsamplingImage(mContext, mSelectImgList.get(mCurrentPosition), mImage);
    }

    /**
     * 添加图片
     */
    private void addImage() {
        String pathAuthority = MyApp.getContext().getPackageName() + ".fileProvider";
        // The album is asked for the free slots, e.g. 2 images with a maximum of 6 allows 4 more;
        // a minimum width of 0 sets no width limit.
        EasyPhotos.createAlbum(this, true, FileUtil.getInstance())
                .setFileProviderAuthority(pathAuthority)
                .setMinWidth(0)
                .setCount(MAX_NUM - mSelectImgList.size()).start(REQUEST_CODE_ADD_IMAGE);
    }

    /**
     * 删除图片
     *
     * @param pos 要删除的图片下标
     */
    private void deleteImage(int pos) {
        // Deletion only happens while more than MIN_NUM images remain, so the list never empties;
        // otherwise a toast shows MIN_NUM.
        if (mSelectImgList.size() > MIN_NUM) {
            mSelectImgList.remove(pos);
            // Only moves the selection when it would pass the end, e.g. 3 images with selection 2:
            // deleting 2 leaves size 2 and selection 1; deleting a lower index keeps the number,
            // which now points at the next image.
            if (mCurrentPosition >= mSelectImgList.size()) {
                mCurrentPosition = mSelectImgList.size() - 1;
            }
            mAdapter.setListData(mSelectImgList, true);
            mAdapter.setSelectPos(mCurrentPosition);
            convertImage();
            // Rebuilt so its length matches the shorter list that compress will walk.
            mCompress = new String[mSelectImgList.size()];
        } else {
            ToastUtils.showToast(mContext.getString(R.string.at_least_one_pic, MIN_NUM));
        }
    }

    @OnClick({R.id.rl_back, R.id.ll_crop, R.id.ll_frame, R.id.ll_filter, R.id.ll_cutout, R.id.tv_title_right})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_crop:
                onClickCrop();
                break;
            case R.id.ll_frame:
                onClickFrame();
                break;
            case R.id.ll_filter:
                onClickFilter();
                break;
            case R.id.ll_cutout:
                onClickCutout();
                break;
            case R.id.tv_title_right:
                onClickComplete();
                break;
            default:
        }
    }

    private void onClickFilter() {
        Intent intent = new Intent(this, FilterActivity.class);
        // Each edit screen gets the selected path under "pic" and must return its new path under
        // the same key.
        intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
        startActivityForResult(intent, REQUEST_CODE_FILTER);
    }

    private void onClickFrame() {
        Intent intent = new Intent(this, PhotoFrameActivity.class);
        intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
        startActivityForResult(intent, REQUEST_CODE_FRAME);
    }

    private void onClickCutout() {
        CutoutImageActivity.startForResult(this, mSelectImgList.get(mCurrentPosition), REQUEST_CODE_CUTOUT, true);
    }

    private void onClickCrop() {
        Intent intent = new Intent(this, PhotoCropActivity.class);
        intent.putExtra("pic", mSelectImgList.get(mCurrentPosition));
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private void compress(int position) {
        // A position at or past the end does nothing, which also ends the chain.
        if (mSelectImgList != null && position < mSelectImgList.size()) {
            ImageCompressor.with(mContext).load(mSelectImgList.get(position)).into(new ImageCompressor.CompressCallback() {
                @Override
                public void onSuccess(File file) {
                    // The compressor's file is used only if it exists and is not empty. Otherwise
                    // the original is kept unless it exceeds 2 MB (2 * 1024 * 1024 = 2097152
                    // bytes), in which case the run stops with a toast and nothing is returned.
                    if (file.exists() && file.length() > 0) {
                        mCompressImgList.add(file.getAbsolutePath());
                        mCompress[position] = file.getAbsolutePath();
                    } else if (new File(mSelectImgList.get(position)).length() > 2 * 1024 * 1024) {
                        mDialog.dismiss();
                        ToastUtils.showToast(R.string.pic_too_large);
                        return;
                    } else {
                        mCompressImgList.add(mSelectImgList.get(position));
                        mCompress[position] = mSelectImgList.get(position);
                    }

                    // The last item is recognised by its index in the list.
                    if (position == mSelectImgList.size() - 1) {
                        mDialog.dismiss();
                        mCompressImgList.clear();
                        mCompressImgList.addAll(Arrays.asList(mCompress));
                        Intent intent = new Intent();
                        intent.putExtra("image_list", mCompressImgList);
                        setResult(1, intent);
                        finish();
                    } else {
                        compress(++mCompressPos);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // On a compressor error the original file is used if it exists, is not empty
                    // and is at most 2 MB; it then takes the same finish-or-continue path as a
                    // success.
                    if (new File(mSelectImgList.get(position)).exists() && new File(mSelectImgList.get(position)).length() != 0) {
                        if (new File(mSelectImgList.get(position)).length() > 2 * 1024 * 1024){
                            mDialog.dismiss();
                            ToastUtils.showToast(R.string.pic_too_large);
                        }else {
                            mCompressImgList.add(mSelectImgList.get(position));
                            mCompress[position] = mSelectImgList.get(position);
                            if (position == mSelectImgList.size() - 1) {
                                mDialog.dismiss();
                                mCompressImgList.clear();
                                mCompressImgList.addAll(Arrays.asList(mCompress));
                                Intent intent = new Intent();
                                intent.putExtra("image_list", mCompressImgList);
                                setResult(1, intent);
                                finish();
                            } else {
                                compress(++mCompressPos);
                            }
                        }

                    } else {
                        // A missing or empty original stops the run with a toast and no result.
                        mDialog.dismiss();
                        ToastUtils.showToast(R.string.pic_not_exist);
                    }
                }
            });
        }
    }

    private void onClickComplete() {
        // While the adapter is in its edit state, a tap on complete only leaves that state; the
        // next tap starts compression.
        if (mAdapter.isEditState()) {
            mAdapter.setEditState(false);
        } else {
            mCompressPos = 0;
            // Compression always restarts from index 0 under a cancelable loading dialog.
            mDialog = LoadingDialogHelper.showCancelableLoadingRes(this, R.string.compressing);
            compress(mCompressPos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_IMAGE:
                onResultAddImage(data);
                break;
            case REQUEST_CODE_CROP:
            case REQUEST_CODE_FRAME:
            case REQUEST_CODE_FILTER:
            case REQUEST_CODE_CUTOUT:
                onResultCrop(data);
                break;
            default:
        }
    }

    private void onResultAddImage(Intent data) {
        if (data != null) {
            // EasyPhotos returns the picked paths under this key; no data or an empty list changes
            // nothing.
            ArrayList<String> list = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (list != null && list.size() > 0) {
                // New picks are shrunk before joining the list, and the selection jumps to the
                // first new one, e.g. 2 images plus 3 picks gives selection 2 and size 5.
                checkBigPic(0,list,()->{
                    mCurrentPosition = mSelectImgList.size();
                    mSelectImgList.addAll(list);
                    mAdapter.setSelectPos(mCurrentPosition);
                    // Hides the add tile once the list reaches MAX_NUM.
                    mAdapter.setIsShowAdd(mSelectImgList.size() != MAX_NUM);
                    mCompress = new String[mSelectImgList.size()];
                    ImageLoader.loadSubsamplingImage(mContext, mSelectImgList.get(mCurrentPosition), mImage);
                });

            }
        }
    }

    private void onResultCrop(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("pic");
            // No data or an empty path, as when an edit screen returns without one, leaves the
            // list untouched.
            if (!TextUtils.isEmpty(path)) {
                // Replaced at the same index so the thumbnail order and mCompress positions stay
                // aligned.
                mSelectImgList.remove(mCurrentPosition);
                mSelectImgList.add(mCurrentPosition, path);
                mAdapter.notifyDataSetChanged();
                ImageLoader.loadSubsamplingImage(this, path, mImage);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is bound to this activity's window, so it is closed with it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /***
     * 检测是否是大图
     * @param index  index
     * @param imageList imageList
     */
    private void checkBigPic(int index, List<String> imageList, FinishCallback callback) {
        // End of the pass: every index has been visited, so the loading dialog closes and the
        // callback runs once. Each step moves to index + 1 only after its own work (or async
        // callback) finishes, so images are handled one at a time in order.
        if (index == imageList.size()){
            if (mBigPicCompressDialog != null && mBigPicCompressDialog.isShowing()){
                mBigPicCompressDialog.dismiss();
                mBigPicCompressDialog = null;
            }
            if(callback!=null){
                callback.onFinish();
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the dimensions without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageList.get(index), options);
        Logger.logError("width=" + options.outWidth);
        Logger.logError("height=" + options.outHeight);
        // Only width is checked: a 1500x4000 image is kept as is, a 2400x1000 one is compressed.
        if (options.outWidth > 2000) {
            // One dialog is reused for every wide image in the same pass.
            if (mBigPicCompressDialog==null){
               mBigPicCompressDialog =  LoadingDialogHelper.showCancelableLoadingRes(this,R.string.loading);
            }
            ImageCompressor.with(PhotoEditActivity.this).load(imageList.get(index)).into(new ImageCompressor.CompressCallback() {
                @Override
                public void onSuccess(File file) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    // The path is replaced in place in whichever list was passed, mSelectImgList
                    // at start-up or the picked list before it is merged.
                    imageList.remove(index);
                    imageList.add(index, file.getAbsolutePath());
                    int next = index + 1;
                    checkBigPic(next, imageList,callback);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed compression keeps the original path and the pass continues.
                    int next = index + 1;
                    checkBigPic(next, imageList,callback);
                }
            });
        } else {
            int next = index + 1;
            checkBigPic(next, imageList,callback);
        }
    }

    public interface FinishCallback {
        void onFinish();
    }
}
