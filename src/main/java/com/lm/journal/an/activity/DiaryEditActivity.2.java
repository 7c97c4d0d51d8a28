package com.lm.journal.an.activity;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.FlowerWordsProperty;
import com.lm.journal.an.bean.diary.ImageViewProperty;
import com.lm.journal.an.bean.diary.LaceViewProperty;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TextViewProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.db.table.MyFontTable;
import com.lm.journal.an.network.entity.topic.TopicListEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import app.database.dao.DiaryTableDao;
import app.database.dao.MyFontDao;
import app.diary.listener.ColorPickerCallback;
import app.listener.DiaryCallback;
import app.util.PathUtils;
import app.util.ImageLoader;
import app.util.ToastUtil;
import app.util.RequestUtil;
import app.util.Md5Utils;
import app.util.LayoutUtils;
import app.util.DiaryHelper;
import app.view.lace.LacePoint;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日记编辑
 */
public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {

    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;
    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;
    @BindView(R.id.ll_bottom_pic_transparency_color)
    public LinearLayout mBottomPicTransparencyColorLL;
    @BindView(R.id.rl_text_font_color_bottom)
    public RelativeLayout mTextFontColorBottomRL;
    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;
    @BindView(R.id.tv_layer)
    public TextView mLayerTV;
    @BindView(R.id.iv_layer)
    public ImageView mLayerIV;
    @BindView(R.id.ll_layer_open)
    public LinearLayout mLayerOpenLL;
    @BindView(R.id.bottomColorPickerBar)
    public RelativeLayout mBottomColorPickerBar;
    @BindView(R.id.ll_more_open)
    public LinearLayout mMoreOpenLL;
    public int mEditDiaryType;// 0 点击创建  6 选择新草稿
    public View mCurrentView;
    public boolean mIsShowTuceng;
    public int mCustomBgColor;

    public boolean mIsInLaceEdit;

    /**
     * Starts at one page's default height. delPage subtracts a page height from it, and it is
     * saved relative to the screen width.
     */
    public int mContentHeight = DiaryHelper.getDefaultContentHeight();

    // 页数
    public int mDiaryPage = 1;
    /**
     * 模版的路径
     */
    public String mTemplateImagePathPrefix;
    public DiaryTable mDiaryTable;
    /**
     * 内容的背景内容
     */
    public DiaryBgItem mDiaryBgItem;

    public FontListAdapter mFontListAdapter;

    public List<BaseViewProperty> mRevokeList = new ArrayList<>();//撤销的集合
    public List<BaseViewProperty> mRestoreList = new ArrayList<>();//恢复的集合

    /**
     * This is the screen width read when the activity is created. Saved positions are divided by
     * it, and restored positions are multiplied by it.
     */
    public int mWidth = LayoutUtils.getScreenWidth();
    public boolean mIsUseBgVip;

    /**
     * 记录图层改变前的状态，加入撤销集合
     */
    private void changeIndex(View view, int index, int moveCount) {
        // 先将原index中的图片存入栈中
        RevokeProperty revokeProperty = new RevokeProperty();
        // The z-index is read before the view is changed, so undo can put the view back at its
        // earlier layer. A view of any other type adds nothing to the undo list, but it still
        // clears the redo list below.
        revokeProperty.setZ_index(getZ_index(view));
        if (view instanceof DiaryBaseView){
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(view, index, moveCount, mDiaryBgItem, revokeProperty);
            mRevokeList.add(imageViewProperty);
        } else if (view instanceof DiaryBaseTextView){
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(view, index, moveCount, mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        }else if(view instanceof LaceLayout){
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            // Each LacePoint is copied into a new object, so later edits to the lace cannot change
            // the saved undo snapshot.
            ArrayList<LacePoint> copy = new ArrayList<>();
            LaceLayout laceLayout1 = (LaceLayout) view;
            for (LacePoint point: laceLayout1.getPoints()){
                copy.add(new LacePoint(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(view, index, moveCount, mDiaryBgItem, copy, laceLayout1.getCurrentLine().getTexts(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }else if (view instanceof DiaryFlowerWordsView){
            FlowerWordsProperty flowerWordsProperty = new FlowerWordsProperty();
            flowerWordsProperty.setProperties(view, index, moveCount, mDiaryBgItem, revokeProperty);
            mRevokeList.add(flowerWordsProperty);
        }
        // Any new recorded action makes redo invalid: the restore list is emptied and its button
        // is turned off.
        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * 校验返回的字体是否是下载的如果下载过那么就不用再下载了,并将本地已有的对应数据赋值好
     */
    private void checkData(List<MyFontListEntity.DataBean> list) {
        for (MyFontListEntity.DataBean dataBean : list) {
            File file = new File(PathUtils.getFontDir() + dataBean.fontName + ".ttf");
            // The default font has no file on disk, so it counts as downloaded before any file
            // check runs.
            if (TextUtils.equals("默认字体", dataBean.fontName)) {
                dataBean.isDownload = true;
                continue;
            }
            if (file.exists()) {
                try {
                    // A file whose MD5 does not match, or whose check throws, is deleted, so the
                    // font will be downloaded again.
                    if (Md5Utils.isFileMd5Equal(file, dataBean.fontMd5)) {
                        dataBean.isDownload = true;
                    } else {
                        dataBean.isDownload = false;
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataBean.isDownload = false;
                    file.delete();
                }
            } else {
                dataBean.isDownload = false;
            }
        }
        // Fonts stored in MyFontDao take the place of server entries with the same fontCode. Those
        // entries are removed from the list, and every loaded table row is then appended at the
        // end.
        List<MyFontTable> loadAll = MyFontDao.queryAll();
        if (loadAll != null && loadAll.size() > 0) {
            List<String> fidList = new ArrayList<>();
            for (MyFontListEntity.DataBean dataBean : list) {
                fidList.add(dataBean.fontCode);
            }
            for (MyFontTable myFontTable : loadAll) {
                // Table rows whose fid is not in the server list are deleted from the database.
                if (!fidList.contains(myFontTable.fid)) {
                    MyFontDao.delete(myFontTable.fid);
                }
            }
            Iterator<MyFontListEntity.DataBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                MyFontListEntity.DataBean dataBean = iterator.next();
                for (MyFontTable table : loadAll) {
                    if (TextUtils.equals(dataBean.fontCode, table.fid)) {
                        iterator.remove();
                    }
                }
            }
            for (MyFontTable table : loadAll) {
                MyFontListEntity.DataBean bean = new MyFontListEntity.DataBean(table);
                list.add(bean);
            }
        }
        mFontListAdapter.setListData(list);
    }

    /**
     * 检查最新草稿
     */
    private void checkDraftData() {
        // Only type 0, a diary created by a tap, offers to resume a draft. Every other type goes
        // straight to the guide.
        if (mEditDiaryType != 0) {
            showGuide();
            return;
        }
        List<DiaryTable> list = DiaryTableDao.queryByType(2);
        if (list == null || list.size() <= 0) {
            showGuide();
        } else {
            CommonPopup commonPopup = new CommonPopup(this);
            commonPopup.show();
            commonPopup.setContent(R.string.continue_edit_draft_tips);
            commonPopup.setCancelText(R.string.talk_later);
            commonPopup.setCancelTextColor(R.color.item_desc);
            commonPopup.setConfirmText(R.string.good);
            commonPopup.setConfirmListener(() -> {
                mEditDiaryType = 6;
                String cloudBookId = mDiaryTable.cloudBookId;
                String diaryBookId = mDiaryTable.diaryBookId;
                // The last entry returned by queryByType(2) is taken as the draft to resume. The
                // cloudBookId and diaryBookId of the current table are kept, so the draft stays
                // with the book this editor was opened for.
                mDiaryTable = list.get(list.size() - 1);
                mDiaryTable.cloudBookId = cloudBookId;
                mDiaryTable.diaryBookId = diaryBookId;
                TopicListEntity.ListDTO serializableExtra = (TopicListEntity.ListDTO) getIntent().getSerializableExtra("key_topic_bean");
                if (serializableExtra != null) {
                    mDiaryTable.topicList = Collections.singletonList(serializableExtra);
                }
                // The template path prefix uses singleId when it is set, and cloudDiaryId
                // otherwise.
                if (TextUtils.isEmpty(mDiaryTable.singleId)) {
                    mTemplateImagePathPrefix = PathUtils.getDiaryDir() + "/" + mDiaryTable.cloudDiaryId + "/";
                } else {
                    mTemplateImagePathPrefix = PathUtils.getDiaryDir() + "/" + mDiaryTable.singleId + "/";
                }
                setTemplate(mDiaryTable.content);
                showGuide();
            });
            // The guide is shown whether the prompt is confirmed or cancelled.
            commonPopup.setCancelListener(this::showGuide);
        }

    }

    private void clearTextSelectUI() {
        setTextTabUI(1);
    }

    /**
     * 清除ui显示
     */
    private void clearUI() {
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryImageView) {
                ((DiaryImageView) view).setEditable(false);
            }
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) view).setEditable(false);
            } else if (view instanceof DiaryBaseView) {
                ((DiaryBaseView) (view)).setEditable(false);
            } else if (view instanceof LaceLayout) {
                ((LaceLayout) (view)).setEditable(false);
            } else if (view instanceof DiaryFlowerWordsView) {
                ((DiaryFlowerWordsView) (view)).setEditable(false);
            }
        }
        // Clears the selection, so later actions do not apply to a view that is no longer being
        // edited.
        mCurrentView = null;
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        hideStickerColorPicker();
        hideBgColorPicker();
        mTextFunLayoutLL.setVisibility(View.GONE);
        mTextFontColorBottomRL.setVisibility(View.GONE);
        hideTextColorPicker();
        mBottomColorPickerBar.setVisibility(View.GONE);
    }

    /**
     * 调整透明度界面的确认点击  确认透明度
     */
    private void clickAlphaConfirm() {
        mIsInLaceEdit = false;
        mBottomPicTransparencyColorLL.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        // Clears the selection only after the alpha panel is closed and the image is no longer
        // editable.
        mCurrentView = null;
    }

    /**
     * 点击了屏幕的其它空白区域
     */
    private void clickScreen() {
        mIsShowTuceng = false;
        mLayerOpenLL.setVisibility(View.GONE);
        mMoreOpenLL.setVisibility(View.GONE);
        mBottomColorPickerBar.setVisibility(View.GONE);
        mLayerIV.setImageResource(R.mipmap.ic_layer_press);
        mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        clearUI();
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            // This cast assumes every child of mCustomBgView is a DiaryBaseView. Any other child
            // type throws ClassCastException.
            DiaryBaseView childAt = (DiaryBaseView) mCustomBgView.getChildAt(i);
            childAt.updateSizeParams();
            // Image X and Y are stored as fractions of the screen width, and both are scaled by
            // the width. Example: 0.25 on a width of 1080 gives 270 px.
            childAt.setCenterPoint(new PointF(childAt.getImageX() * mWidth, childAt.getImageY() * mWidth));
        }
    }

    /**
     * 压缩图片
     */
    private void compressCustomBg(String path) {
        ImageLoader.with(this).load(path).start(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(File outfile) {
                // If compression produced no usable output, the size of the original file decides
                // the outcome. Over 2 * 1024 * 1024 = 2,097,152 bytes shows a toast; otherwise
                // outfile is still used.
                if (outfile.exists() && outfile.length() > 0) {
                    setCustomPicBg(outfile);
                } else {
                    if (new File(path).length() > 2 * 1024 * 1024) {
                        ToastUtil.show(R.string.pic_too_large);
                    } else {
                        setCustomPicBg(outfile);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 复制view
     *
     * @param targetView 需要复制的总view
     * @return 受影响的子view
     */
    private View copyView(View targetView) {
        if (targetView instanceof DiaryBaseTextView) {
            return onCopyTextView(targetView);
        } else if (targetView instanceof DiaryStickerView) {
            return onCopyStickerView(targetView);
        } else if (targetView instanceof DiaryImageView) {
            return onCopyImageView(targetView);
        } else if (targetView instanceof LaceLayout) {
            // A lace copy returns nothing here, and neither does an unknown type, so callers of
            // copyView must handle null.
            onCopyLaceView(targetView);
        }
        return null;
    }

    /**
     * 删除页面
     */
    private void delPage() {
        // There is no lower bound check here. Callers must ensure more than one page exists, or
        // the page count and content height drop below their minimum.
        mDiaryPage -= 1;
        mContentHeight -= DiaryHelper.getPageHeight();
        setViewHeight();

        showBgBody();
        setPageImg();
        addDiaryPrintSeparateLine();
    }

    private Boolean diaryIsChanged() {
        try {
            // The diary counts as unchanged only when it has no template background, no items, no
            // laces and no custom colour. Any exception counts as changed.
            if (mDiaryBgItem == null && getDiaryData().length() == 0 && getLaces().length() == 0 && mCustomBgColor == 0) {
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.TRUE;
    }

    private String formatProgressNumber(int progress) {
        Locale locale1 = Locale.US;
        // This changes the default locale for the whole process, not just for this method.
        // Example: progress 45 is formatted as "0.45".
        Locale.setDefault(locale1);
        DecimalFormat df = new DecimalFormat("0.00");
        String format = df.format((float) progress / 100);
        // Any comma decimal separator is turned into a dot, so the result always uses a dot.
        if (!TextUtils.isEmpty(format) && format.contains(",")) {
            format = format.replace(",", ".");
        }
        return format;
    }

    private List<BaseViewProperty> getBaseViewProperties() {
        List<BaseViewProperty> beans = new ArrayList<>();
        // Background images from mCustomBgView are listed first, followed by mRootView children in
        // child order. Each child's position i is passed as moveCount.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                ImageViewProperty properties = new ImageViewProperty();
                properties.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                beans.add(properties);
            }
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                TextViewProperty properties = new TextViewProperty();
                properties.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                beans.add(properties);
            } else if (view instanceof DiaryBaseView) {
                ImageViewProperty properties = new ImageViewProperty();
                properties.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                beans.add(properties);
            } else if (view instanceof LaceLayout) {
                LaceViewProperty properties = new LaceViewProperty();
                for (int j = 0; j < ((LaceLayout) view).getLines().size(); j++) {
                    List<String> strings = new ArrayList<>();
                    List<LacePoint> points = new ArrayList<>();

                    // Only line types 0 and 2 carry text. Lines of any other type get an empty
                    // text list.
                    if (((LaceLayout) view).getLines().get(j).type == 0) {//添加线条文字
                        for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getTexts().size(); k++) {
                            strings.add(((LaceLayout) view).getLines().get(j).getTexts().get(k));
                        }
                    } else if (((LaceLayout) view).getLines().get(j).type == 2) {//添加区域文字
                        for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getTexts().size(); k++) {
                            strings.add(((LaceLayout) view).getLines().get(j).getTexts().get(k));
                        }
                    }

                    for (int k = 0; k < ((LaceLayout) view).getLines().get(j).getPoints().size(); k++) {
                        // Lace points are saved as fractions of the screen width. Example: x = 540
                        // on a width of 1080 is stored as 0.5.
                        points.add(new LacePoint(((LaceLayout) view).getLines().get(j).getPoints().get(k).getX() / mWidth, ((LaceLayout) view).getLines().get(j).getPoints().get(k).getY() / mWidth));
                    }
                    properties.setProperties(view, 0, i, mDiaryBgItem, points, strings, new RevokeProperty());
                    beans.add(properties);
                }
            }
        }
        return beans;
    }

    private JSONObject getBg() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            if (mDiaryBgItem != null) {
                // When a template background is used, backgroundColor is empty and bgColor is 0.
                // mCustomBgColor is saved only when there is no template.
                data.put("backgroundColor", "");
                data.put("bodyImageSign", mDiaryBgItem.bodyImageSign);
                data.put("footImageSign", mDiaryBgItem.footImageSign);
                data.put("previewImageSign", mDiaryBgItem.imageSign);
                data.put("headImageSign", mDiaryBgItem.headImageSign);
                data.put("headRate", mDiaryBgItem.headRate);
                data.put("footRate", mDiaryBgItem.footRate);
                data.put("isNew", mDiaryBgItem.isNew);
                data.put("name", mDiaryBgItem.name);
                data.put("unlockType", mDiaryBgItem.unlockType);
                data.put("price", mDiaryBgItem.price);
                data.put("id", mDiaryBgItem.id);
                data.put("bgColor", 0);
                // Building this JSON also updates mIsUseBgVip, and isVip is written only for a
                // "vip" unlock type.
                if ("vip".equals(mDiaryBgItem.unlockType)) {
                    data.put("isVip", "true");
                    mIsUseBgVip = true;
                } else {
                    mIsUseBgVip = false;
                }
            } else {
                data.put("bgColor", mCustomBgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This returns an empty object if no template is set and the put of the colour fails.
        // Partial data can be returned if a later put fails.
        return data;
    }

    /**
     * Returns 0 for empty data, a missing "diaryBg" or "bgColor", or text that does not parse as
     * JSON.
     */
    private int getBgColorByData(String data) {
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(data);
            JSONObject diaryBg = RequestUtil.getJSONObject(object, "diaryBg", null);
            return RequestUtil.getInt(diaryBg, "bgColor", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private JSONObject getContent() {
        try {
            JSONObject data = new JSONObject();
            data.put("diaryBg", getBg());
            data.put("data", getDiaryData());
            data.put("laces", getLaces());
            // Height is stored relative to the screen width. Example: 2160 px on a width of 1080
            // is stored as 2.0.
            data.put("totalHeight", (double) mContentHeight / LayoutUtils.getScreenWidth());
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if any part fails to serialize, so callers must handle a missing content
        // object.
        return null;
    }

    private List<CustomBgBean> getCustomBgList() {
        List<CustomBgBean> beans = new ArrayList<>();
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            // Every child is cast to DiaryBaseView. Here the centre y is saved in pixels, not
            // divided by the width.
            beans.add(new CustomBgBean(((DiaryBaseView)mCustomBgView.getChildAt(i)).getLocalImagePath(),
                    ((DiaryBaseView)mCustomBgView.getChildAt(i)).getImagePath(), ((DiaryBaseView)mCustomBgView.getChildAt(i)).centerPoint.y));
        }
        return beans;
    }

}
