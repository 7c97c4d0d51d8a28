package com.lm.journal.an.activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.LaceViewProperty;
import com.lm.journal.an.bean.diary.ListProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;

import app.database.dao.DiaryBgDao;
import app.database.dao.MyFontDao;
import app.diary.listener.ColorPickerCallback;
import app.lace.LacePoint;
import app.listener.DiaryCallback;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FileUtil;
import app.util.NumberFormats;
import app.util.PathUtils;
import f.o.a.c_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Editor screen for one diary page. Movable items live in mRootView and custom-background items in
 * mCustomBgView. mRevokeList and mRestoreList are the undo and redo stacks, and every newly
 * recorded change clears the redo stack.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {

    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;
    @BindView(R.id.iv_layer)
    public ImageView mLayerIV;
    @BindView(R.id.tv_layer)
    public TextView mLayerTV;
    @BindView(R.id.rectView)
    public RectView mRectView;
    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;
    @BindView(R.id.ll_layer_open)
    public LinearLayout mLayerOpenLL;
    @BindView(R.id.ll_more_open)
    public LinearLayout mMoreOpenLL;
    @BindView(R.id.seekBarPic)
    public IndicatorSeekBar mSeekBarPic;
    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;
    @BindView(R.id.baseLineView)
    public BaseLineView mBaseLineView;
    @BindView(R.id.bottomColorPickerBar)
    public RelativeLayout mBottomColorPickerBar;
    @BindView(R.id.ll_bottom_pic_transparency_color)
    public LinearLayout mBottomPicTransparencyColorLL;
    @BindView(R.id.ll_bg_body)
    public LinearLayout mBgBodyLL;
    /**
     * Computed once when the activity is created. onFinishSwipe passes it to fitLayoutToChildren
     * as the page height.
     */
    public int mContentHeight = DiaryHelper.computeDiaryHeight();

    public View mCurrentView;
    public int mDiaryViewIndex;
    public boolean mIsShowTuceng;
    public int mAddStickerType;
    public int mCustomBgColor;

    public String mTemplateId;
    public DiaryBgItem mDiaryBgItem;
    public DiaryTable mDiaryTable;
    public DiaryTable mDraftTable;
    public int mEditDiaryType;
    public FontListAdapter mFontListAdapter;
    public boolean mIsUseLace;

    public EffectListEntity.ResListBean mEffectBean;

    public String mTemplateImagePathPrefix;

    /**
     * Holds the views currently inside the frame selection. Drag, copy and delete of a selection
     * all work on this list.
     */
    public List<View> mDragViewList = new ArrayList<>();
    public List<BaseViewProperty> mRevokeList = new ArrayList();
    public List<BaseViewProperty> mRestoreList = new ArrayList();

    private void onDiaryClickListener(View view) {
        // Detached first, so the seek bar stops driving the previously selected view while the
        // selection changes.
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        // The first matching branch wins, so DiaryBaseTextView is tested before DiaryBaseView
        // here.
        if (view instanceof DiaryBaseTextView) {
            onClickDiaryTextView();
        } else if (view instanceof DiaryBaseView) {
            onClickDiaryBaseView();
        } else if (view instanceof LaceLayout) {
            onClickDiaryLaceView();
        } else if (view instanceof DiaryFlowerWordsView) {
            onClickFlowerView();
        }
        // Only the clicked child of mRootView is set editable, and the other text, base and lace
        // views in it are set non-editable.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View itemView = mRootView.getChildAt(i);
            if (view == itemView) {
                if (itemView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) itemView).setEditable(true);
                } else if (itemView instanceof DiaryBaseView) {
                    ((DiaryBaseView) itemView).setEditable(true);
                } else if (itemView instanceof LaceLayout) {
                    ((LaceLayout) itemView).setEditable(true);
                } else if (itemView instanceof DiaryFlowerWordsView) {
                    ((DiaryFlowerWordsView) itemView).setEditable(true);
                }
            } else {
                if (itemView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) itemView).setEditable(false);
                } else if (itemView instanceof DiaryBaseView) {
                    ((DiaryBaseView) itemView).setEditable(false);
                } else if (itemView instanceof LaceLayout) {
                    ((LaceLayout) itemView).setEditable(false);
                } else if (itemView instanceof DiaryFlowerWordsView) {
                    ((DiaryFlowerWordsView) itemView).setEditable(true);
                }
            }
        }
        // Background-layer text, base and lace views are set non-editable whatever was clicked.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View itemView = mCustomBgView.getChildAt(i);
            if (itemView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) itemView).setEditable(false);
            } else if (itemView instanceof DiaryBaseView) {
                ((DiaryBaseView) itemView).setEditable(false);
            } else if (itemView instanceof LaceLayout) {
                ((LaceLayout) itemView).setEditable(false);
            } else if (itemView instanceof DiaryFlowerWordsView) {
                ((DiaryFlowerWordsView) itemView).setEditable(true);
            }
        }
        setFloorImg();
        // The draft is saved on every selection change, not only on edits.
        saveDraft();
    }

    private void onDiaryDoubleClick(View view) {
        if (view instanceof DiaryImageView) {
            // Double-clicking a background image does nothing, and only foreground images open the
            // album.
            if (!((DiaryImageView) view).getIsBg()) {
                openAlbum(true);
            }
        } else if (view instanceof DiaryBaseTextView) {
            modifyText(view);
        } else if (view instanceof DiaryStickerView) {
            onClickTabSticker();
            mAddStickerType = 1;
        }
    }

    private void onDiaryCopy(View view) {
        // A copy that copyView returns as null changes nothing. Each successful copy bumps
        // mDiaryViewIndex and is recorded as a type 0 change with an empty RevokeProperty.
        if (view instanceof DiaryBaseTextView) {
            DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) copyView(view);
            if (diaryBaseTextView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(diaryBaseTextView, 0, new RevokeProperty());
                setTextBaseLine(diaryBaseTextView);
            }
        } else if (view instanceof DiaryStickerView) {
            DiaryStickerView sticker = (DiaryStickerView) copyView(view);
            if (sticker != null) {
                mDiaryViewIndex++;
                diaryChangeListener(sticker, 0, new RevokeProperty());
                setDiaryBaseLine(sticker);
            }
        } else if (view instanceof DiaryImageView) {
            DiaryImageView diaryImageView = (DiaryImageView) copyView(view);
            if (diaryImageView != null) {
                mDiaryViewIndex++;
                diaryChangeListener(diaryImageView, 0, new RevokeProperty());
            }
        } else if (view instanceof LaceLayout) {
            LaceLayout laceLayout = (LaceLayout) copyView(view);
            if (laceLayout != null) {
                mDiaryViewIndex++;
                diaryChangeListener(laceLayout, 0, new RevokeProperty());
            }
        }
    }

    private void onDiaryDelete(View view) {
        // Background views are children of mCustomBgView, so they must be removed from there.
        // Calling removeView on mRootView for a view that is not its child would not detach it.
        if (view instanceof DiaryBaseView) {
            if (((DiaryBaseView) view).getIsBg()) {
                mCustomBgView.removeView(view);
            } else {
                mRootView.removeView(view);
            }
        } else {
            mRootView.removeView(view);
        }
        // Decremented for every delete, including background views.
        mDiaryViewIndex--;
        if (view instanceof DiaryBaseTextView) {
            mTextFunLayoutLL.setVisibility(View.GONE);
        }
        if (view instanceof DiaryBaseView) {
            mBottomPicTransparencyColorLL.setVisibility(View.GONE);
            hideStickerColorPicker();
            mBottomColorPickerBar.setVisibility(View.GONE);
        }
        saveDraft();
        // After a delete nothing is selected and the layer and more panels are collapsed, so the
        // layer button goes back to its pressed icon and colour.
        mCurrentView = null;
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
    }

    private void onDiaryUp() {
        // Releasing a drag shows the current view's function handles again and hides the alignment
        // guide lines, reversing onDiaryMove.
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof DiaryFlowerWordsView) {
            ((DiaryFlowerWordsView) mCurrentView).setFunVisible(true);
        }
        mBaseLineView.setVisibility(View.GONE);
    }

    private void onDiaryMove() {
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof DiaryFlowerWordsView) {
            ((DiaryFlowerWordsView) mCurrentView).setFunVisible(false);
        }
        mBaseLineView.setVisibility(View.VISIBLE);
    }

    private void onDiaryLaceChange(LaceLayout view, List<LacePoint> list, int type, RevokeProperty property) {
        LaceViewProperty laceViewProperty = new LaceViewProperty();
        ArrayList<LacePoint> points = new ArrayList<>();
        // Points are copied into new LacePoint objects, so the undo snapshot does not follow later
        // edits to the lace's live point list.
        for (LacePoint r : list) {
            points.add(new LacePoint(r.getX(), r.getY()));
        }
        laceViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, points, view.getCurrentLine().getLineStyle(), property);
        mRevokeList.add(laceViewProperty);
        setRevokeImg(true);
        // A new change invalidates anything that was undone, so the redo stack is emptied.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    private void onFinishSwipe(FrameLayout view) {
        // The candidate list is rebuilt on every swipe. In lace mode only LaceLayout children can
        // be frame-selected.
        mDragViewList.clear();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View childView = mRootView.getChildAt(i);
            if (!mIsUseLace) {
                mDragViewList.add(childView);
            } else {
                if (childView instanceof LaceLayout) {
                    mDragViewList.add(childView);
                }
            }
        }
        mDragViewList = AppUtils.fitLayoutToChildren(view, mDragViewList, mContentHeight);
        // If no child falls inside the swiped frame, the selection rectangle is hidden instead of
        // entering swipe mode.
        if (mDragViewList.size() == 0) {
            mRectView.setVisibility(View.GONE);
        } else {
            mRectView.setSwipe(true);
        }
    }

    /**
     * Copies the frame-selected views. The copies replace the originals in mDragViewList, so the
     * next drag moves the copies and leaves the originals in place.
     */
    private void onFrameSelectCopy(FrameLayout view) {
        List<ListProperty.ViewIndexBean> viewIndexBeanList = new ArrayList<>();
        List<View> list = new ArrayList<>();
        for (View childView : mDragViewList) {
            if (childView instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) copyView(childView);
                if (diaryBaseTextView != null) {
                    diaryBaseTextView.setEditable(false);
                    list.add(diaryBaseTextView);
                    // Layout params, z index and centre are captured per copy for the type 28 undo
                    // entry.
                    viewIndexBeanList.add(new ListProperty.ViewIndexBean(diaryBaseTextView, (FrameLayout.LayoutParams) diaryBaseTextView.getLayoutParams(), diaryBaseTextView.getZ_Index(), mRectView, mRootView, diaryBaseTextView.getCenterPoint()));
                }
            } else if (childView instanceof DiaryStickerView) {
                DiaryStickerView sticker = (DiaryStickerView) copyView(childView);
                if (sticker != null) {
                    sticker.setEditable(false);
                    list.add(sticker);
                    viewIndexBeanList.add(new ListProperty.ViewIndexBean(sticker, (FrameLayout.LayoutParams) sticker.getLayoutParams(), sticker.getZ_Index(), mRectView, mRootView, sticker.getCenterPoint()));
                }
            } else if (childView instanceof DiaryImageView) {
                DiaryImageView diaryImageView = (DiaryImageView) copyView(childView);
                if (diaryImageView != null) {
                    diaryImageView.setEditable(false);
                    list.add(diaryImageView);
                    viewIndexBeanList.add(new ListProperty.ViewIndexBean(diaryImageView, (FrameLayout.LayoutParams) diaryImageView.getLayoutParams(), diaryImageView.getZ_Index(), mRectView, mRootView, diaryImageView.getCenterPoint()));

                }
            } else if (childView instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) copyView(childView);
                if (laceLayout != null) {
                    laceLayout.setEditable(false);
                    list.add(laceLayout);
                    viewIndexBeanList.add(new ListProperty.ViewIndexBean(laceLayout, (FrameLayout.LayoutParams) laceLayout.getLayoutParams(), laceLayout.getZ_index(), mRectView, mRootView, laceLayout.getCenterPoint()));
                }
            }
        }
        mDragViewList.clear();
        mDragViewList.addAll(list);
        // The cast requires the frame to sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Shifts the selection frame 10dp right and 10dp down, and clears the right and bottom
        // margins.
        layoutParams.setMargins(layoutParams.leftMargin + DensityUtils.dp2px(10.0F), layoutParams.topMargin + DensityUtils.dp2px(10.0F), 0, 0);
        view.setLayoutParams(layoutParams);
        if (mDragViewList.size() == 0) {
            mRectView.setVisibility(View.GONE);
        } else {
            // One increment for the whole batch, however many views were copied.
            mDiaryViewIndex++;
            mRectView.setSwipe(true);
        }
        clickAlphaConfirm();
        ListProperty property = new ListProperty();
        property.setType(28);
        property.setViewList(viewIndexBeanList);
        mRevokeList.add(property);
        mRestoreList.clear();
        setRevokeAndRestoreImg();
    }

    private void onModifyPicture(String filePath) {
        try {
            // The old path, rotation and scale are read before setImageSrc replaces the image, so
            // the type 5 undo entry can restore them.
            RevokeProperty property = new RevokeProperty();
            if (mCurrentView instanceof DiaryImageView) {
                DiaryImageView diaryImageView = (DiaryImageView) mCurrentView;
                property.setPic(diaryImageView.getImagePath());
                property.setRotate(diaryImageView.getImageDegree());
                property.setScale(diaryImageView.getImageScale());
                diaryImageView.setImageSrc(filePath);
                diaryImageView.setImagePath(filePath);
                diaryImageView.setLocalImagePath(filePath);
                setDiaryBaseLine(diaryImageView);
            }
            // Called even when the current view is not a DiaryImageView, with an empty property.
            // Exceptions are printed and swallowed.
            diaryChangeListener(mCurrentView, 5, property);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void onNewIntentBg(Intent intent) {
        String bgId = intent.getStringExtra("intent_bg_id");
        DiaryBgTable table = DiaryBgDao.query(bgId);
        // An unknown background id leaves the page unchanged and records no undo entry.
        if (table == null) {
            return;
        }
        RevokeProperty property = new RevokeProperty();
        // The old background item is stored before mDiaryBgItem is replaced.
        property.setDiaryBgItem(mDiaryBgItem);
        mDiaryBgItem = DiaryHelper.toBgItem(table);
        setBg(mDiaryBgItem, 0, true);
        mCustomBgColor = 0;
        // The custom background list must be captured before removeAllViews, or the type 15 undo
        // entry would hold an empty list.
        property.setCustomBgList(getCustomBgList());
        mCustomBgView.removeAllViews();
        diaryChangeListener(mBgBodyLL, 15, property);
    }

    private void onNewIntentEffect(Intent data) {
        // A missing intent or entity leaves the current effect as it is.
        if (data == null) {
            return;
        }
        mEffectBean = (EffectListEntity.ResListBean) data.getSerializableExtra("intent_entity_key");
        if (mEffectBean != null) {
            showEffect();
        }
    }

    private void onReceivedPic(String filePath) {
        onAddPicture(Collections.singletonList(filePath));
    }

    private void onResultBg(Intent data, int functionType) {
        if (functionType == 1) {
            showPicFunUI();
        } else if (functionType == 2) {
            // The authority is built from the running package name.
            String authority = MyApp.getContext().getPackageName() + ".fileProvider";
            c_2.g(this, false, FileUtil.getInstance())
                    .t(authority)
                    .y(1)
                    .s(1)
                    .J(5);
        }
    }

    private void onResultCustomBg(Intent data) {
        if (data != null) {
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            // Only the first selected path is sent on to cropping.
            if (resultPaths == null || resultPaths.size() <= 0) {
                return;
            }
            Intent intent = new Intent(this, PhotoCropActivity.class);
            intent.putExtra("pic", resultPaths.get(0));
            intent.putExtra("is_show_scale", false);
            startActivityForResult(intent, 6);
        }
    }

    private void onResultCustomBgCut(Intent data) {
        if (data != null) {
            String filePath = data.getStringExtra("pic");
            compressCustomBg(filePath);
        }
    }

    private void onNewIntentEditDiary(Intent data) {
        // DiaryHelper.draftTable is a one-shot handoff: it is read and then cleared, so a second
        // call returns early without reloading.
        DiaryTable diary = DiaryHelper.draftTable;
        if (diary == null) {
            return;
        }
        mDiaryTable = diary;
        mTemplateId = diary.tempId;
        DiaryHelper.draftTable = null;
        // Type 6 keeps a separate working copy in mDraftTable and resolves images under the
        // singleId folder. Type 7 uses no prefix. Other types resolve images from the download
        // folder for cloud diaries and from the diaryId folder otherwise.
        if (mEditDiaryType == 6) {
            mDraftTable = new DiaryTable(diary);
            mTemplateImagePathPrefix = PathUtils.getDiaryDir() + "/" + mDiaryTable.singleId + "/";
        } else if (mEditDiaryType == 7) {
            mTemplateImagePathPrefix = null;
        } else {
            if (diary.isCloudDiary) {
                mTemplateImagePathPrefix = PathUtils.getDownloadDir();
            } else {
                mTemplateImagePathPrefix = PathUtils.getDiaryDir() + "/" + mDiaryTable.diaryId + "/";
            }
        }
        setTemplate(mDiaryTable.content);
    }

    private void onFrameSelectDelete() {
        List<ListProperty.ViewIndexBean> viewIndexBeanList = new ArrayList<>();
        // Layout params, z index and centre are recorded before removeView, so the type 23 undo
        // entry can put each view back where it was.
        for (View view : mDragViewList) {
            if (view instanceof DiaryBaseView) {
                viewIndexBeanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(), ((DiaryBaseView) view).getZ_Index(), mRectView, mRootView, ((DiaryBaseView) view).getCenterPoint()));
            } else if (view instanceof DiaryBaseTextView) {
                viewIndexBeanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(), ((DiaryBaseTextView) view).getZ_Index(), mRectView, mRootView, ((DiaryBaseTextView) view).getCenterPoint()));
            } else if (view instanceof LaceLayout) {
                viewIndexBeanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(), ((LaceLayout) view).getZ_index(), mRectView, mRootView, ((LaceLayout) view).getCenterPoint()));
            }
            mRootView.removeView(view);
        }
        ListProperty property = new ListProperty();
        property.setType(23);
        property.setViewList(viewIndexBeanList);
        mRevokeList.add(property);
        mRestoreList.clear();
        // The frame selection is reset after the views are gone.
        clear();
        setRevokeAndRestoreImg();
    }

    private void onFrameSelectDragEnd(float mOffsetMoveX, float mOffsetMoveY) {
        setBaseLineVisible(false);
        List<ListProperty.LocationBean> beanList = new ArrayList<>();
        for (View childView : mDragViewList) {
            // A drag produces a single type 21 undo entry that holds the given offset for every
            // dragged view.
            beanList.add(new ListProperty.LocationBean(childView, mOffsetMoveX, mOffsetMoveY, mRectView));
        }
        ListProperty property = new ListProperty();
        property.setPropertied(21);
        property.setBeanList(beanList);
        mRevokeList.add(property);
        mRestoreList.clear();
        setRevokeImg(true);
        setRestoreImg(false);
    }

    private void onFrameSelectDrag(float mOffsetMoveX, float mOffsetMoveY) {
        for (View childView : mDragViewList) {
            // Base and text views move by their centre point, lace layouts by translate, and any
            // other view by its margins. Margin offsets are converted with NumberFormats.toInt.
            if (childView instanceof DiaryBaseView) {
                PointF pointF = ((DiaryBaseView) childView).getCenterPoint();
                PointF pointMove = new PointF(pointF.x + mOffsetMoveX, pointF.y + mOffsetMoveY);
                ((DiaryBaseView) childView).setCenterPoint(pointMove);
            } else if (childView instanceof LaceLayout) {
                ((LaceLayout) childView).translate(mOffsetMoveX, mOffsetMoveY, -1);
            } else if (childView instanceof DiaryBaseTextView) {
                PointF pointF = ((DiaryBaseTextView) childView).getCenterPoint();
                PointF pointMove = new PointF(pointF.x + mOffsetMoveX, pointF.y + mOffsetMoveY);
                ((DiaryBaseTextView) childView).setCenterPoint(pointMove);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
                params.leftMargin += NumberFormats.toInt(mOffsetMoveX);
                params.topMargin += NumberFormats.toInt(mOffsetMoveY);
                childView.setLayoutParams(params);
            }
        }
        //获取边界坐标
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_delete);
        // The guide corners are inset by half the delete icon's intrinsic width on both axes. For
        // a 48px icon dw is 24, and a selectView with left 100 and top 200 gives corner a at (124,
        // 224).
        int dw = drawable.getIntrinsicWidth() / 2;
        Point a = new Point(mRectView.selectView.getLeft() + dw, mRectView.selectView.getTop() + dw);
        Point b = new Point(mRectView.selectView.getRight() - dw, mRectView.selectView.getTop() + dw);
        Point c = new Point(mRectView.selectView.getLeft() + dw, mRectView.selectView.getBottom() - dw);
        Point d = new Point(mRectView.selectView.getRight() - dw, mRectView.selectView.getBottom() - dw);
        setBaseLineVisible(true);
        mBaseLineView.drawLines(a, b, c, d);
    }

    private void onFontSort() {
        List<MyFontTable> localList = MyFontDao.queryAll();
        // With no stored fonts the adapter keeps its current list.
        if (localList == null || localList.size() <= 0) return;
        List<MyFontListEntity.DataBean> ls = new ArrayList<>();
        // Beans are built in the order MyFontDao.queryAll returns the rows, and that order is what
        // the adapter shows.
        for (MyFontTable syncFontEntity : localList) {
            MyFontListEntity.DataBean bean = new MyFontListEntity.DataBean();
            bean.fontCode = syncFontEntity.fid;
            bean.fontName = syncFontEntity.name;
            bean.fontDesc = syncFontEntity.desc;
            bean.fontMd5 = syncFontEntity.fmd5;
            bean.smallImg = syncFontEntity.img;
            bean.isDownload = syncFontEntity.isDownload;
            bean.isDownloading = syncFontEntity.isDownloading;
            ls.add(bean);
        }
        mFontListAdapter.setListData(ls);
    }

}
