package com.lm.journal.an.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import app.diary.listener.ColorPickerCallback;
import app.dialog.LoadingDialogHelper;
import app.listener.DiaryCallback;
import app.util.ACache;
import app.journal.core.common.util.BitmapLoader;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.journal.core.common.util.JsonUtils;
import app.journal.core.common.util.PathUtils;
import app.util.ScreenUtils;
import app.journal.core.common.widget.lace.LacePoint;
import app.journal.core.common.widget.lace.LightPen;
import butterknife.BindView;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日记创建并编辑界面
 */

public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {
    public ACache mACache;
    @BindView(R.id.iv_add_page)
    public ImageView mAddPageIV;
    @BindView(R.id.baseLineView)
    public BaseLineView mBaseLineView; //文字编辑辅助线
    @BindView(R.id.ll_bg_body)
    public LinearLayout mBgBodyLL; // diary页面背景
    @BindView(R.id.iv_bg_header)
    public ImageView mBgHeaderIV;
    @BindView(R.id.rl_bg_root)
    public FrameLayout mBgRootView; //diary页面根部局
    public View mCurrentView;
    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView; // 自定义颜色图片背景
    @BindView(R.id.iv_del_page)
    public ImageView mDelPageIV;
    public DiaryBgItem mDiaryBgItem;
    public int mDiaryViewIndex;
    public int mEditDiaryType; //编辑类型
    public Bitmap mHeadBitmap;
    public LaceLayout mLaceLayout;
    @BindView(R.id.ll_text_color)
    public LinearLayout mLlTextColor;
    public Dialog mLoadDialog;
    @BindView(R.id.rectView)
    public RectView mRectView; //圈选画布
    @BindView(R.id.iv_restore)
    public ImageView mRestoreIV;
    @BindView(R.id.tv_restore)
    public TextView mRestoreTV;
    @BindView(R.id.iv_revoke)
    public ImageView mRevokeIV;
    @BindView(R.id.tv_revoke)
    public TextView mRevokeTV;
    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;
    @BindView(R.id.scrollView)
    public MyScrollView mScrollView;
    @BindView(R.id.seekBarPic)
    public IndicatorSeekBar mSeekBarPic;
    public TextShadowAdapter mShadowAdapter;
    public String mTemplateImagePathPrefix;
    @BindView(R.id.ll_text_font)
    public LinearLayout mTextFontLL;
    @BindView(R.id.ll_text_style)
    public LinearLayout mTextStyle;
    public int mContentHeight = DiaryHelper.computeDiaryHeight();
    public int mDiaryPage = 1;
    /**
     * The revoke and restore lists drive the enabled look of their buttons through
     * setRevokeAndRestoreImg.
     */
    public List<BaseViewProperty> mRevokeList = new ArrayList<>();
    public List<BaseViewProperty> mRestoreList = new ArrayList<>();
    public int mWidth = ScreenUtils.getScreenWidth();
    /**
     * Keys are the image value joined with a view id. Values are the remote URL, or an empty
     * string for non-http images.
     */
    public Map<String, String> mImageUrlMap = new HashMap<>();
    public String mGravity = "left";
    public float mSpaceValue = 1.0F;
    public float mLetterValue = 0.0F;

    //图片加载
    private void setHeadBitmap(String url) {
        // The header image is replaced only when a bitmap loads. On failure the previous image
        // stays.
        mHeadBitmap = BitmapLoader.loadBitmap(mACache, url);
        if (mHeadBitmap != null) mBgHeaderIV.setImageBitmap(mHeadBitmap);
    }

    /**
     * 更新页码 icon
     */
    private void setPageImg() {
        // At 15 or more pages the add icon switches to its pressed look, and at one page the
        // delete icon does. This mirrors the page range from 1 to 15.
        if (mDiaryPage < 15) {
            mAddPageIV.setImageResource(R.drawable.selector_add_page);
        } else {
            mAddPageIV.setImageResource(R.mipmap.ic_add_page_press);
        }
        if (mDiaryPage > 1) {
            mDelPageIV.setImageResource(R.drawable.selector_del_page);
        } else {
            mDelPageIV.setImageResource(R.mipmap.ic_del_page_press);
        }
    }

    private void setRestoreImg(boolean canUse) {
        if (canUse) {
            mRestoreIV.setImageResource(R.mipmap.ic_restore);
            mRestoreTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mRestoreIV.setImageResource(R.mipmap.ic_restore_press);
            mRestoreTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    /**
     * 更新恢复和撤回icon
     */
    private void setRevokeAndRestoreImg() {
        if (mRevokeList.size() > 0) {
            // A revoke list whose only entry has type 19 counts as nothing to undo, so the revoke
            // control stays greyed out.
            if (mRevokeList.size() == 1 && (mRevokeList.get(0).getType() == 19)) {
                setRevokeImg(false);
            } else {
                setRevokeImg(true);
            }
        } else {
            setRevokeImg(false);
        }
        setRestoreImg(mRestoreList.size() > 0);
    }

    private void setRevokeImg(boolean canUse) {
        if (canUse) {
            mRevokeIV.setImageResource(R.mipmap.ic_revoke);
            mRevokeTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mRevokeIV.setImageResource(R.mipmap.ic_revoke_press);
            mRevokeTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    private void setSeekBarListener(DiaryBaseView view) {

        mSeekBarPic.setOnSeekChangeListener(new OnSeekChangeListener() {
            // One RevokeProperty is shared by a single drag gesture. It is filled at touch start
            // and recorded when the touch stops.
            public RevokeProperty revokeProperty = new RevokeProperty();

            @Override
            public void onSeeking(SeekParams seekParams) {
                int seekbarProgress = seekParams.progress;
                // The converted progress string must parse as a float, or the listener throws.
                float alphaProgress = Float.parseFloat(formatProgressNumber(seekbarProgress));
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
                ImageView imageView = view.getImageView();
                if (imageView != null) {
                    imageView.setAlpha(alphaProgress);  //设置view的透明度
                    // The tint is reapplied only when the view has a nonzero image color.
                    if (view.getImgColor() != 0) {  //改变图片的颜色
                        imageView.setImageDrawable(BitmapLoader.tintDrawable(imageView.getDrawable(), view.getImgColor()));
                    }
                    view.setAlpha(alphaProgress);
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // The alpha from before the drag is captured so that the change recorded as type 6
                // can be reverted to it.
                revokeProperty.setAlpha(view.getImgAlpha());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                diaryChangeListener(view, 6, revokeProperty);
            }
        });
    }

    /**
     * 选中与文字阴影颜色一致的条目，颜色为0时选中第一项
     */
    private void setShadowAdapterSelectItem(int shadowColor) {
        if (shadowColor != 0) {
            List<TextShadowItem> shadowItems = mShadowAdapter.getListData();
            // The search starts at 1 because item 0 is the choice used for a zero shadow color. A
            // nonzero color that matches no item leaves the current selection unchanged.
            for (int i = 1; i < shadowItems.size(); i++) {
                if (shadowColor == ContextCompat.getColor(this, shadowItems.get(i).color)) {
                    mShadowAdapter.setSelectItem(i);
                    return;
                }
            }
        } else {
            mShadowAdapter.setSelectItem(0);
        }
    }

    /**
     * 解析模版json并生成背景、图片、文字、贴纸和花边
     */
    private void setTemplate(String templateJson) {
        try {
            // The loading dialog is shown before parsing starts. The finally block dismisses it on
            // both success and failure.
            mLoadDialog = LoadingDialogHelper.showLoading(this);
            JSONObject templateObject = new JSONObject(templateJson);
            float totalHeight = Float.parseFloat(JsonUtils.getString(templateObject, "totalHeight", "0"));
            JSONObject bgObject = JsonUtils.getJSONObject(templateObject, "diaryBg", null);
            String backgroundColor = JsonUtils.getString(bgObject, "backgroundColor", "");
            String bodyImageSign = JsonUtils.getString(bgObject, "bodyImageSign", "");
            String footImageSign = JsonUtils.getString(bgObject, "footImageSign", "");
            String previewImageSign = JsonUtils.getString(bgObject, "previewImageSign", "");
            String headImageSign = JsonUtils.getString(bgObject, "headImageSign", "");
            String headRate = JsonUtils.getString(bgObject, "headRate", "0");
            String footRate = JsonUtils.getString(bgObject, "footRate", "0");
            String bgName = JsonUtils.getString(bgObject, "name", "");
            String unlockType = JsonUtils.getString(bgObject, "unlockType", "");
            int bgColor = JsonUtils.getInt(bgObject, "bgColor", 0);
            // Names containing ".jpeg" go through FileUtils.normalizeJpegName before use. Other
            // names pass through unchanged.
            String bodyImage = bodyImageSign.contains(".jpeg") ? FileUtils.normalizeJpegName(bodyImageSign) : bodyImageSign;
            String headImage = headImageSign.contains(".jpeg") ? FileUtils.normalizeJpegName(headImageSign) : headImageSign;
            String footImage = footImageSign.contains(".jpeg") ? FileUtils.normalizeJpegName(footImageSign) : footImageSign;
            mDiaryBgItem = new DiaryBgItem("", backgroundColor, bodyImage, "", "", footImage, footRate, headImage, headRate,
                    "", previewImageSign, "", "", "", bgName, "", "", "", "", "", unlockType, Boolean.FALSE, Boolean.FALSE);
            // The template height is a ratio of the screen width. For example, a totalHeight of
            // 1.8 on a 1080 px wide screen gives a content height of 1944 px. The background root,
            // the background body and the diary root are all set to this height.
            mContentHeight = (int) (totalHeight * ScreenUtils.getScreenWidth());
            changeBgHeight();
            addDiaryPrintSeparateLine();
            LinearLayout.LayoutParams bgRootParams = (LinearLayout.LayoutParams) mBgRootView.getLayoutParams();
            bgRootParams.height = mContentHeight;
            mBgRootView.setLayoutParams(bgRootParams);
            RelativeLayout.LayoutParams bgBodyParams = (RelativeLayout.LayoutParams) mBgBodyLL.getLayoutParams();
            bgBodyParams.height = mContentHeight;
            mBgBodyLL.setLayoutParams(bgBodyParams);
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            rootParams.height = mContentHeight;
            mRootView.setLayoutParams(rootParams);
            if (bgColor != 0) {
                setBg(null, bgColor, false);
            } else {
                setBg(mDiaryBgItem, 0, false);
            }
            // Existing views are cleared so that template elements replace the current content
            // rather than stacking on it.
            mRootView.removeAllViews();
            mCustomBgView.removeAllViews();
            JSONArray dataArray = JsonUtils.getJSONArray(templateObject, "data", null);
            JSONArray laceArray = JsonUtils.getJSONArray(templateObject, "laces", null);
            // The running view index starts after every template element: the data items plus the
            // lace items. Each data item gets its array position i as its own index below.
            mDiaryViewIndex = dataArray.length() + laceArray.length();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemObject = dataArray.getJSONObject(i);
                String type = JsonUtils.getString(itemObject, "type", "");
                String fontType = JsonUtils.getString(itemObject, "fontType", "");
                String text = JsonUtils.getString(itemObject, "text", "");
                String image = JsonUtils.getString(itemObject, "image", "");
                // These three fields are overwritten for every data item, so after the loop they
                // hold the values of the last item.
                mGravity = JsonUtils.getString(itemObject, "alignment", "left");
                mSpaceValue = Float.parseFloat(JsonUtils.getString(itemObject, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(JsonUtils.getString(itemObject, "letterSpacing", "1"));
                float scale = Float.parseFloat(JsonUtils.getString(itemObject, "scale", "0"));
                float rotate = Float.parseFloat(JsonUtils.getString(itemObject, "rotate", "0"));
                float height = Float.parseFloat(JsonUtils.getString(itemObject, "height", "0"));
                float width = Float.parseFloat(JsonUtils.getString(itemObject, "width", "0"));
                float xRate = Float.parseFloat(JsonUtils.getString(itemObject, "xRate", "0"));
                float yRate = Float.parseFloat(JsonUtils.getString(itemObject, "yRate", "0"));
                float alpha = Float.parseFloat(JsonUtils.getString(itemObject, "alpha", "1"));
                float fontSize = Float.parseFloat(JsonUtils.getString(itemObject, "fontSize", String.valueOf(20.0F)));
                float fontSizeScale = Float.parseFloat(JsonUtils.getString(itemObject, "fontSizeScale", "0"));
                int fontColor = JsonUtils.getInt(itemObject, "fontColor", 0);
                JsonUtils.getInt(itemObject, "z_index", 0);
                int id = JsonUtils.getInt(itemObject, "id", 0);
                String orientation = JsonUtils.getString(itemObject, "orientation", "0");
                String pasterId = JsonUtils.getString(itemObject, "pasterId", "");
                String pasterType = JsonUtils.getString(itemObject, "pasterType", "");
                int pasterColor = JsonUtils.getInt(itemObject, "pasterColor", 0);
                String discolor = JsonUtils.getString(itemObject, "discolor", "0");
                String brandPasterTypeId = JsonUtils.getString(itemObject, "brandPasterTypeId", "");
                String resType = JsonUtils.getString(itemObject, "resType", "");
                if (type.equals("text")) {
                    // 文字的缩放直接换算到宽高和字号上
                    width *= scale;
                    height *= scale;
                    // A nonzero fontSizeScale is a fraction of the screen width, converted from px
                    // to sp. For example, 0.05 × 1080 gives 54 px. Otherwise the stored size is
                    // multiplied by scale, so 1.5 × 20 gives 30.
                    fontSize = fontSizeScale != 0.0F
                            ? DensityUtils.pxToSp(this, fontSizeScale * ScreenUtils.getScreenWidth())
                            : scale * fontSize;
                    // Scale is reset to 1 because it has already been applied to the text's width,
                    // height and font size.
                    scale = 1.0F;
                }
                int shadowColor = JsonUtils.getInt(itemObject, "shadowColor", 0);
                boolean isBold = JsonUtils.getBoolean(itemObject, "isBold", Boolean.FALSE);
                boolean isBg = JsonUtils.getBoolean(itemObject, "isBg", Boolean.FALSE);
                // By default the image is looked up by file name in the local image directory.
                // Edit type 7 uses the stored image value as the path instead.
                String localImage = FileUtils.getImageDir() + PathUtils.getFileName(image);
                if (mEditDiaryType == 7) {
                    localImage = image;
                }
                DiaryViewItem item = new DiaryViewItem(type, text, localImage, localImage, fontType, scale, rotate, height,
                        width, xRate, yRate, fontSize, fontColor, i, id, orientation, alpha, shadowColor, isBold, isBg);
                if (type.equals("photo")) {
                    // A non-empty template prefix replaces the local path for photos only.
                    if (!TextUtils.isEmpty(mTemplateImagePathPrefix)) {
                        item.localImage = mTemplateImagePathPrefix + PathUtils.getFileName(image);
                    }
                    DiaryImageView imageView = new DiaryImageView(this, 1, item, mScrollView, mRootView, mCustomBgView);
                    imageView.setDiaryItemViewListener(this);
                    // Background photos go into the custom background layer. All other elements go
                    // into the diary root.
                    if (isBg) {
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setEditable(false);
                    // The generated id is added to the URL map key, so two photos with the same
                    // image still get separate entries.
                    int viewId = View.generateViewId();
                    imageView.setId(viewId);
                    // Both coordinates are fractions of the screen width, including y. For
                    // example, an xRate of 0.5 and a yRate of 1.2 on a 1080 px screen put the
                    // centre at (540, 1296).
                    imageView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    // Only values containing "http" keep their URL in the map. Every other photo
                    // maps to an empty string.
                    if (image.contains("http")) {
                        mImageUrlMap.put(image + viewId, image);
                    } else {
                        mImageUrlMap.put(image + viewId, "");
                    }
                } else if (type.equals("text")) {
                    DiaryBaseTextView textView = new DiaryBaseTextView(this, 3, item, mScrollView, mRootView, mCustomBgView);
                    // Text width is stored as a fraction of the screen width.
                    textView.setTextWidth((int) (width * mWidth));
                    textView.setGravity(mGravity);
                    textView.setSpace(mSpaceValue);
                    // TextView letter spacing exists only from API 21, so older devices keep the
                    // default spacing.
                    if (Build.VERSION.SDK_INT >= 21) {
                        textView.setLetter(mLetterValue);
                    }
                    textView.setDiaryItemViewListener(this);
                    mRootView.addView(textView);
                    textView.setEditable(false);
                    textView.setId(View.generateViewId());
                    textView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                } else if (type.equals("sticker")) {
                    // If no local file exists, the sticker image is loaded from MyApp.mReferer
                    // joined with the stored path.
                    if (!FileUtils.isFileExists(item.localImage)) {
                        item.localImage = MyApp.mReferer + "/" + image;
                    }
                    DiaryStickerView stickerView = new DiaryStickerView(this, 6, item, mScrollView, mRootView,
                            mCustomBgView, pasterType, pasterId, discolor, brandPasterTypeId, resType);
                    stickerView.setDiaryItemViewListener(this);
                    mRootView.addView(stickerView);
                    stickerView.setEditable(false);
                    stickerView.initSticker();
                    stickerView.setId(View.generateViewId());
                    stickerView.setCenterPoint(new PointF(mWidth * xRate, mWidth * yRate));
                    stickerView.setImgColor(pasterColor);
                }
            }
            for (int i = 0; i < laceArray.length(); i++) {
                JSONObject laceObject = laceArray.getJSONObject(i);
                JSONArray pointArray = JsonUtils.getJSONArray(laceObject, "points", null);
                JSONArray signArray = JsonUtils.getJSONArray(laceObject, "signs", null);
                // A new LaceLayout is made for each lace. When the loop ends, mLaceLayout refers
                // to the last one.
                mLaceLayout = new LaceLayout(this, mScrollView, mRootView, mCustomBgView);
                mLaceLayout.setDiaryItemViewListener(this);
                List<String> signs = new ArrayList<>();
                if (signArray != null) {
                    for (int j = 0; j < signArray.length(); j++) {
                        signs.add(signArray.getString(j));
                    }
                }
                int laceType = JsonUtils.getInt(laceObject, "type", 0);
                int lightColor = JsonUtils.getInt(JsonUtils.getJSONObject(laceObject, "lightPen", null), "lightColor", 0);
                double lineOpacity = JsonUtils.getDouble(laceObject, "lineOpacity", 0.5);
                int zIndex = JsonUtils.getInt(laceObject, "z_index", 0);
                float rotate = Float.parseFloat(JsonUtils.getString(laceObject, "rotate", "0"));
                float laceScale = Float.parseFloat(JsonUtils.getString(laceObject, "lacescale", "1"));
                double scale = JsonUtils.getDouble(laceObject, "scale", 0.3);
                String cate = JsonUtils.getString(laceObject, "cate", "normal");
                String rainbowColors = JsonUtils.getString(laceObject, "rainbowColors", "");
                mLaceLayout.setType(laceType);
                mLaceLayout.setScale(scale);
                if (laceType == 1) {
                    LightPen lightPen = new LightPen();
                    lightPen.setLightColor(lightColor);
                    lightPen.setOpacity((float) lineOpacity);
                    mLaceLayout.setLightPen(lightPen);
                    mLaceLayout.setPenType(cate);
                } else if (laceType == 0 || laceType == 2) {
                    mLaceLayout.setFileName(FileUtils.getImageDir());
                    mLaceLayout.setImagePaint(signs);
                }
                List<LacePoint> lacePoints = new ArrayList<>();
                List<LacePoint> imagePoints = new ArrayList<>();
                if (pointArray != null) {
                    for (int j = 0; j < pointArray.length(); j++) {
                        JSONObject pointObject = pointArray.getJSONObject(j);
                        String x = JsonUtils.getString(pointObject, "x", "");
                        String y = JsonUtils.getString(pointObject, "y", "");
                        // Lace types other than 0 and 2 are drawn around their points, so each
                        // point is shifted back by half the lace size. Types 0 and 2 use the raw
                        // scaled point. The image points always use the unshifted position.
                        if (laceType != 2 && laceType != 0) {
                            if (cate.equals("rainbow")) {
                                mLaceLayout.setRainbowColors(rainbowColors);
                                // Rainbow laces are drawn 2.5 times the default lace width.
                                mLaceLayout.setLaceWidth((int) (mLaceLayout.defaultLaceWidth * 2.5));
                            } else {
                                mLaceLayout.setLaceWidth(mLaceLayout.defaultLaceWidth);
                            }
                            lacePoints.add(new LacePoint(Float.parseFloat(x) * mWidth - mLaceLayout.getSize() / 2,
                                    Float.parseFloat(y) * mWidth - mLaceLayout.getSize() / 2));
                        } else {
                            lacePoints.add(new LacePoint(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                        }
                        imagePoints.add(new LacePoint(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    }
                }
                mLaceLayout.setLacePoints(lacePoints);
                mLaceLayout.setImagePoints(imagePoints);
                mLaceLayout.setRotateAndScale(rotate, laceScale);
                mLaceLayout.setEditable(false);
                // ViewGroup.addView throws IndexOutOfBoundsException when zIndex is greater than
                // the current child count. That exception lands in the catch below.
                mRootView.addView(mLaceLayout, zIndex);
            }
            setAllPicAlpha();
        } catch (Exception e) {
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        } finally {
            dismissDialog();
        }
    }

    /**
     * This lines the helper guide up with the four corner points of the given text view.
     */
    private void setTextBaseLine(DiaryBaseTextView textView) {
        // The current scroll offset is added to the shared DiaryHelper.statusBarHeight on every
        // call.
        DiaryHelper.statusBarHeight += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setPoints(
                    textView.getLTPoint1(),
                    textView.getRTPoint1(),
                    textView.getLBPoint1(),
                    textView.getRBPoint1());
        } else {
            mBaseLineView.setPoints(
                    textView.getLTPoint1(),
                    textView.getRTPoint1(),
                    textView.getLBPoint1(),
                    textView.getRBPoint1());
        }
        // The guide is brought to the front and then hidden, so it stays out of sight until shown
        // elsewhere.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    /**
     * Only the font, style and color tabs (indexes 2, 3 and 4) get the selected background. Any
     * other index leaves all three cleared.
     */
    private void setTextTabUI(int index) {
        mTextFontLL.setBackgroundResource(0);
        mTextStyle.setBackgroundResource(0);
        mLlTextColor.setBackgroundResource(0);
        switch (index) {
            case 2: // text font
                mTextFontLL.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 3: // text style
                mTextStyle.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            case 4: // text color
                mLlTextColor.setBackgroundResource(R.drawable.shape_diary_text_tab_select_bg);
                break;
            default:
                break;
        }
    }

    /**
     * 修改当前文字的透明度，并记录修改前的透明度用于撤回
     */
    private void setTextTransparency(int oldAlpha, int alpha) {
        if (mCurrentView instanceof DiaryBaseTextView) {
            DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
            // The alpha arrives as a percentage, so 40 becomes 0.4.
            textView.setTextAlpha(alpha / 100.0F);
            textView.setFontColor(textView.getFontColor());
            RevokeProperty property = new RevokeProperty();
            property.setFontColor(textView.getFontColor());
            // The pre-change alpha is stored for revoke under type 24, alongside the current font
            // color.
            property.setFontAlpha(oldAlpha / 100.0F);
            diaryChangeListener(mCurrentView, 24, property);
        }
    }

    /**
     * This applies mContentHeight to the diary root, the background body, the background root and
     * the selection canvas.
     */
    private void setViewHeight() {
        ViewGroup.LayoutParams rootParams = mRootView.getLayoutParams();
        rootParams.height = mContentHeight;
        mRootView.setLayoutParams(rootParams);
        ViewGroup.LayoutParams bgBodyParams = mBgBodyLL.getLayoutParams();
        bgBodyParams.height = mContentHeight;
        mBgBodyLL.setLayoutParams(bgBodyParams);
        ViewGroup.LayoutParams bgRootParams = mBgRootView.getLayoutParams();
        bgRootParams.height = mContentHeight;
        mBgRootView.setLayoutParams(bgRootParams);
        ViewGroup.LayoutParams rectParams = mRectView.getLayoutParams();
        rectParams.height = mContentHeight;
        mRectView.setLayoutParams(rectParams);
    }
}
