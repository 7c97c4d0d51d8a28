package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BrandCateBean;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.ReadView;
import com.lm.journal.an.weiget.diary.RectView;
import app.diary.listener.ColorPickerCallback;
import app.diary.listener.ColorPickerController;
import app.diary.listener.PaintColorPickerController;
import app.listener.DiaryCallback;
import app.util.RoundedDrawables;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.DiaryHelper;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This screen edits a diary page and serializes background items, content views and pen strokes to
 * JSON.
 */
public class DiaryEditActivity extends BaseActivity
        implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {

    @BindView(R.id.iv_bg_bottom)
    public ImageView mBgBottomIV;

    @BindView(R.id.iv_bg_header)
    public ImageView mBgHeaderIV;

    @BindView(R.id.flPaintColorPickerContainer)
    public FrameLayout mFlPaintColorPickerContainer;

    @BindView(R.id.flTextColorPickerContainer)
    public FrameLayout mFlTextColorPickerContainer;

    @BindView(R.id.fl_custom_bg)
    public FrameLayout mCustomBgView;//存储背景容器

    @BindView(R.id.fl_diary_root)
    public FrameLayout mRootView;//存储内容容器(不包含自定义背景的容器)

    @BindView(R.id.laceParentLayout)
    public LaceParentLayout mLaceParentLayout;

    @BindView(R.id.rl_paint_fun_layout)
    public RelativeLayout mPaintFunRl;//绘画功能区

    @BindView(R.id.ll_text_fun_layout)
    public LinearLayout mTextFunLayoutLL;//文字功能区

    @BindView(R.id.ll_paint_size_top)
    public LinearLayout mPaintSizeTopLL;//笔尺寸上方的线性布局

    @BindView(R.id.bgColorPickerContainer)
    public CardView mBgColorPickerContainer;//背景颜色选择区

    @BindView(R.id.stickerColorPickerContainer)
    public CardView mStickerColorPickerContainer;//贴纸颜色选择区


    public List<BrandCateBean> mBrandCateList = new ArrayList<>();//贴纸品牌分类

    /**
     * This is read once when the activity is created. It is the divisor for stored stroke
     * coordinates.
     */
    public int mWidth = ScreenUtils.getScreenWidth();

    public PaintColorPickerController mPaintColorPickerStateManager;//画笔颜色选择
    public ColorPickerController mStickerColorPickerStateManager;//贴纸颜色选择
    public ColorPickerController mTextColorPickerStateManager;//文字颜色选择
    public ColorPickerController mBgColorPickerStateManager;

    public Animation mEffectAnim;

    public boolean mIsUseLace;

    /**
     * The key is the local image path followed by the view id, and the value is the upload path
     * turned into an absolute URL when saving.
     */
    public Map<String, String> mImageUrlMap = new HashMap<>();//图片地址对应的上传地址
    public DiaryBgItem mDiaryBgItem;

    public int mCustomBgColor;//自定义背景颜色


    public int mEditDiaryType;//编辑类型
    public boolean mIsUseVipLace;
    public boolean mIsUseVipSticker;

    public String mTemplateId;

    private void getIntentExtras(Intent intent) {

        mEditDiaryType = intent.getIntExtra("diary_edit_type_key", 0);

        // Type 0, the default, and any type not listed do nothing here. Types 5, 6 and 7 share one
        // handler.
        switch (mEditDiaryType) {
            case 1:
                mTemplateId = intent.getStringExtra("intent_template_id");
                replaceTemplate();
                break;
            case 4:
                onNewIntentEffect(intent);
                break;
            case 5:
            case 6:
            case 7:
                onNewIntentEditDiary(intent);
                break;
            case 2:
                onNewIntentBg(intent);
                break;
        }
    }

    private void hideBgColorPicker() {
        // The container is hidden and the controller is told, so both agree on the picker state.
        // The other hide methods follow the same rule.
        mBgColorPickerContainer.setVisibility(View.GONE);
        mBgColorPickerStateManager.hidePicker();
    }

    private void hideStickerColorPicker() {
        mStickerColorPickerContainer.setVisibility(View.GONE);
        mStickerColorPickerStateManager.hidePicker();
    }

    private void hidePaintColorPicker() {
        mFlPaintColorPickerContainer.setVisibility(View.GONE);
        mPaintColorPickerStateManager.hidePaintPicker();
    }

    private void hideTextColorPicker() {
        mFlTextColorPickerContainer.setVisibility(View.GONE);
        mTextColorPickerStateManager.hidePicker();
    }

    private void hidePaintFuncLayout() {
        mPaintFunRl.setVisibility(View.GONE);
        mTextFunLayoutLL.setVisibility(View.GONE);
        mLaceParentLayout.setInLaceMode(false);
        mIsUseLace = false;
        // Leaving paint mode turns lace mode off and clears the shared dirty flag together, so
        // stale strokes are not reported as unsaved.
        DiaryHelper.dirtyFlag = false;
        hidePaintColorPicker();//隐藏颜色选择画笔
    }

    //初始化动画变量
    private void initAnim() {
        mEffectAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // A linear interpolator keeps the rotation at constant speed, with no easing at the start
        // or end of each cycle.
        LinearInterpolator lin = new LinearInterpolator();
        mEffectAnim.setInterpolator(lin);
    }

    private void initBg() {
        // The chosen background is cleared before the default background is applied. The header
        // and footer images are then removed with resource 0.
        mDiaryBgItem = null;//置空
        initDefaultBg();
        mBgHeaderIV.setImageResource(0);
        mBgBottomIV.setImageResource(0);
        // 0 is fully transparent, used here as no custom colour.
        mCustomBgColor = 0;
        // This uses a 25dp corner radius, converted to pixels for the current density.
        GradientDrawable drawable = RoundedDrawables.createRoundedDrawable(getColor(R.color.common_bg_color), DensityUtils.dpToPx(25.0F));
        mPaintSizeTopLL.setBackground(drawable);
    }

    /**
     * This looks in the background container for background DiaryBaseViews and in mRootView for
     * everything else. A view that is not found also yields 0, the same as the first child.
     */
    private int getZ_index(View targetView) {
        int z_index = 0;

        if (targetView instanceof DiaryBaseView && ((DiaryBaseView) targetView).getIsBg()) {
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                View view = mCustomBgView.getChildAt(i);
                if (view.equals(targetView)) {
                    z_index = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View view = mRootView.getChildAt(i);
                if (view.equals(targetView)) {
                    z_index = i;
                    break;
                }
            }
        }
        return z_index;
    }

    //获取笔迹数据
    private JSONArray getLaces() {
        // This flag is reset on every call, so it reflects only the lines serialized by the latest
        // call.
        mIsUseVipLace = false;//初始化重置状态
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View view = mRootView.getChildAt(i);
                if (view instanceof LaceLayout) {
                    for (int y = 0; y < ((LaceLayout) view).getLines().size(); y++) {
                        JSONObject lines = new JSONObject();
                        JSONArray signs = new JSONArray();
                        JSONObject lightPen = new JSONObject();
                        // Type 0 copies the sign ids, and the "colorlace" pen also adds the
                        // layout's alpha and color. Type 1 takes color and alpha from the line's
                        // own light pen. Type 2 copies signs only. Any other type gets empty signs
                        // and an empty lightPen.
                        if (((LaceLayout) view).getLines().get(y).type == 0) {
                            for (int s = 0; s < ((LaceLayout) view).getLines().get(y).getSigns().size(); s++) {
                                signs.put(((LaceLayout) view).getLines().get(y).getSigns().get(s));
                            }
                            if ("colorlace".equals(((LaceLayout) view).getPenType())) {
                                lines.put("lineOpacity", ((LaceLayout) view).getLaceAlpha());
                                lightPen.put("lightColor", ((LaceLayout) view).getDisColor());
                            }
                        } else if (((LaceLayout) view).getLines().get(y).type == 1) {
                            lightPen.put("lightColor", ((LaceLayout) view).getLines().get(y).lightPen.lightColor);
                            lines.put("lineOpacity", ((LaceLayout) view).getLines().get(y).lightPen.lightAlpha);
                        } else if (((LaceLayout) view).getLines().get(y).type == 2) {
                            for (int s = 0; s < ((LaceLayout) view).getLines().get(y).getSigns().size(); s++) {
                                signs.put(((LaceLayout) view).getLines().get(y).getSigns().get(s));
                            }
                        }

                        JSONArray jsonArray1 = new JSONArray();
                        for (int x = 0; x < ((LaceLayout) view).getLines().get(y).getPoints().size(); x++) {
                            JSONObject jsonObject = new JSONObject();
                            // Both x and y are divided by the screen width, so points are stored
                            // as fractions of the width. For example, x=540 on a 1080 width gives
                            // 0.5. A y below the first screen width can give a value above 1.
                            jsonObject.put("x", ((LaceLayout) view).getLines().get(y).getPoints().get(x).getX() / mWidth);
                            // The divisor here is the width, not the height, so any reader must
                            // multiply back by the width.
                            jsonObject.put("y", ((LaceLayout) view).getLines().get(y).getPoints().get(x).getY() / mWidth);

                            jsonArray1.put(jsonObject);
                        }
                        // DecimalFormat uses the default locale's decimal separator, and
                        // Double.parseDouble accepts only '.'. Forcing Locale.US keeps the round
                        // trip from failing, for example "1,3" in a comma locale. Note that this
                        // changes the default locale for the whole process from here on.
                        Locale.setDefault(Locale.US);
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数

                        // The scale is rounded to one decimal before storing. For example, 1.26 is
                        // formatted as "1.3" and stored as the number 1.3.
                        lines.put("scale", Double.parseDouble(decimalFormat.format(((LaceLayout) view).getLines().get(y).getScale()))); //scale
                        lines.put("signs", signs); //符号id

                        lines.put("points", jsonArray1);

                        lines.put("type", ((LaceLayout) view).getLines().get(y).type);
                        lines.put("cate", ((LaceLayout) view).getLines().get(y).getCate());
                        String cate = ((LaceLayout) view).getLines().get(y).getCate();
                        // Only these three categories count as VIP. One matching line is enough to
                        // set mIsUseVipLace for the whole diary.
                        if ("fluorescence".equals(cate) || "rainbow".equals(cate) || "ripple".equals(cate)) {
                            mIsUseVipLace = true;
                            // isVip is the string "true", not a boolean.
                            lines.put("isVip", "true");
                        }
                        lines.put("rainbowColors", ((LaceLayout) view).getLines().get(y).getRainbowColors()); // 彩虹笔迹有色数组
                        lines.put("lightPen", lightPen);
                        // z_index is the LaceLayout's position in mRootView. All lines of one
                        // layout share it.
                        lines.put("z_index", i);
                        lines.put("lacescale", ((LaceLayout) view).getLaceScale());
                        lines.put("rotate", ((LaceLayout) view).getDegree());//当前画笔的角度


                        jsonArray.put(lines);
                    }
                }
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    //获取保存的日记数据
    private JSONArray getDiaryData() {
        // This flag is reset on every call. Unlike mBrandCateList, it reflects only the stickers
        // in the latest call.
        mIsUseVipSticker = false;//初始化重置状态
        try {
            // Background-container entries are written before mRootView entries, so array order is
            // not z order.
            JSONArray jsonArray = new JSONArray();
            //写入背景容器文章内容
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                JSONObject rootObj = new JSONObject();
                View view = mCustomBgView.getChildAt(i);
                if (view instanceof DiaryBaseView) {
                    DiaryBaseView baseView = (DiaryBaseView) view;
                    rootObj.put("type", baseView.getViewType());
                    rootObj.put("text", baseView.getContent());
                    // alpha is stored as a string, while most other numeric fields are stored as
                    // numbers.
                    rootObj.put("alpha", baseView.getImgAlpha() + "");
                }
                if (view instanceof DiaryImageView) {
                    // mImageUrlMap is keyed by the image path with the view id appended, for
                    // example "/a.jpg" with id 12 gives "/a.jpg12". The uploaded URL is used only
                    // when that entry is non-empty and the path does not already contain "http".
                    // Otherwise the path is stored unchanged.
                    if (TextUtils.isEmpty(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                        rootObj.put("image", ((DiaryImageView) view).getImagePath());
                    } else {
                        rootObj.put("image", AppUtils.toAbsoluteUrl(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())));
                    }
                }
                if (view instanceof DiaryBaseView) {
                    DiaryBaseView baseView = (DiaryBaseView) view;
                    rootObj.put("imagePath", baseView.getLocalImagePath());
                    rootObj.put("fontType", baseView.getFontType());
                    rootObj.put("scale", baseView.getImageScale());
                    rootObj.put("rotate", baseView.getImageDegree());
                    rootObj.put("height", baseView.getImageHeight());
                    rootObj.put("width", baseView.getImageWidth());
                    rootObj.put("xRate", baseView.getImageX());
                    rootObj.put("yRate", baseView.getImageY());
                    rootObj.put("fontSize", baseView.getFontSize());

                    if (view instanceof DiaryBaseTextView) {
                        rootObj.put("alignment", ((DiaryBaseTextView) view).getGravity());
                        rootObj.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                        rootObj.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());
                    }
                    rootObj.put("fontColor", baseView.getFontColor());

                    // z_index counts positions inside mCustomBgView, so it can repeat numbers used
                    // by mRootView entries. isBg tells the two apart. Children that are not
                    // DiaryBaseView still use up an index.
                    rootObj.put("z_index", i);
                    rootObj.put("id", view.getId());
                    rootObj.put("orientation", baseView.getFanStatus());
                    rootObj.put("isBg", baseView.getIsBg());

                    jsonArray.put(rootObj);
                }
            }
            //写入文章内容
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                JSONObject rootObj = new JSONObject();
                View view = mRootView.getChildAt(i);
                // DiaryBaseTextView is tested before DiaryBaseView. Reordering would send any text
                // view that is also a DiaryBaseView into the generic branch and drop its spacing,
                // shadow and bold fields.
                if (view instanceof DiaryBaseTextView) {
                    DiaryBaseTextView textView = (DiaryBaseTextView) view;

                    rootObj.put("type", textView.getViewType());
                    ReadView readView = ((DiaryBaseTextView) view).getTextView();
                    List<Integer> mTextIndexList = new ArrayList<>();
                    String str = "";
                    if (readView != null) {
                        int count = readView.getLineNum();
                        String content = ((DiaryBaseTextView) view).getContent();
                        int star = 0;
                        // The loop runs count+1 times, from 0 through count, so the last segment
                        // is included. getCharNum(j) is treated as the exclusive end of line j and
                        // becomes the start of the next line.
                        for (int j = 0; j <= count; j++) {
                            int end = readView.getCharNum(j);
                            // Line-end indexes are recorded only when the ReadView reports more
                            // than zero lines. With zero lines, text_index_list stays empty.
                            if (count != 0) {
                                mTextIndexList.add(end - 1);
                            }
                            if (j < count) {
                                str += content.substring(star, end).replaceAll("\n", "") + "\n";
                            } else {
                                str += content.substring(star, end).replaceAll("\n", "");
                            }
                            star = end;
                        }
                    }
                    rootObj.put("text", ((DiaryBaseTextView) view).getContent());
                    rootObj.put("text_index_list", mTextIndexList);
                    rootObj.put("image", "");
                    rootObj.put("imagePath", "");
                    rootObj.put("fontType", textView.getFontType());
                    rootObj.put("scale", textView.getImageScale());
                    rootObj.put("rotate", textView.getImageDegree());
                    rootObj.put("height", textView.getImageHeight());
                    rootObj.put("width", textView.getImageWidth());
                    rootObj.put("xRate", textView.getImageX());
                    rootObj.put("yRate", textView.getImageY());
                    rootObj.put("fontSize", textView.getFontSize());
                    rootObj.put("fontSizeScale", textView.getFontSizeScale());
                    rootObj.put("fontColor", textView.getFontColor());
                    rootObj.put("z_index", i);
                    rootObj.put("id", view.getId());
                    rootObj.put("shadowColor", textView.getShadowColor());
                    rootObj.put("isBold", textView.getIsBold());
                    rootObj.put("alpha", textView.getTextAlpha() + "");
                    rootObj.put("alignment", textView.getGravity());
                    rootObj.put("lineSpacing", textView.getSpace());
                    rootObj.put("letterSpacing", textView.getLetter());

                    jsonArray.put(rootObj);
                } else if (view instanceof DiaryBaseView) {
                    DiaryBaseView baseView = (DiaryBaseView) view;
                    rootObj.put("type", baseView.getViewType());
                    rootObj.put("text", baseView.getContent());
                    rootObj.put("alpha", baseView.getImgAlpha() + "");
                    if (view instanceof DiaryImageView) {
                        // This uses the same key and rule as the background loop, so both must
                        // change together.
                        if (TextUtils.isEmpty(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            rootObj.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            rootObj.put("image", AppUtils.toAbsoluteUrl(mImageUrlMap.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    } else if (view instanceof DiaryStickerView) {
                        rootObj.put("image", ((DiaryStickerView) view).getImagePath());
                        // Null sticker fields are written as "" so the key is always present.
                        // discolor defaults to "0" instead.
                        rootObj.put("pasterId", ((DiaryStickerView) view).pasterId == null ? "" : ((DiaryStickerView) view).pasterId);

                        //保存贴纸分类类型
                        rootObj.put("pasterType", ((DiaryStickerView) view).pasterType == null ? "" : ((DiaryStickerView) view).pasterType);

                        //保存贴纸脱色默认值
                        rootObj.put("discolor", ((DiaryStickerView) view).discolor == null ? "0" : ((DiaryStickerView) view).discolor);

                        //保存贴纸改色色值
                        rootObj.put("pasterColor", ((DiaryStickerView) view).getImgColor());

                        //保存品牌字段
                        rootObj.put("brandPasterTypeId", ((DiaryStickerView) view).brandPasterTypeId == null ? ""
                                : ((DiaryStickerView) view).brandPasterTypeId);
                        // Every non-empty brand id is collected under the first category, whatever
                        // its pasterType. A new category is created only when the list is empty,
                        // and it takes this sticker's pasterType. Ids already present are not
                        // added twice. The list is not cleared here, so ids accumulate across
                        // calls.
                        if (!TextUtils.isEmpty(((DiaryStickerView) view).brandPasterTypeId)) {
                            if (mBrandCateList != null && mBrandCateList.size() > 0) {
                                if (!mBrandCateList.get(0).getIdList().contains(((DiaryStickerView) view).brandPasterTypeId)) {
                                    mBrandCateList.get(0).getIdList().add(((DiaryStickerView) view).brandPasterTypeId);
                                }
                            } else if (mBrandCateList != null && mBrandCateList.size() == 0) {
                                BrandCateBean brandCateBean = new BrandCateBean();
                                brandCateBean.setCate(((DiaryStickerView) view).pasterType);

                                List<String> ids = new ArrayList<>();
                                ids.add(((DiaryStickerView) view).brandPasterTypeId);
                                brandCateBean.setIdList(ids);

                                mBrandCateList.add(brandCateBean);
                            }

                        }

                        rootObj.put("resType", ((DiaryStickerView) view).resType);
                        // Only resType "vip" marks the entry and raises mIsUseVipSticker.
                        if ("vip".equals(((DiaryStickerView) view).resType)) {
                            rootObj.put("isVip", "true");
                            mIsUseVipSticker = true;
                        }
                    }

                    rootObj.put("imagePath", baseView.getLocalImagePath());
                    rootObj.put("fontType", baseView.getFontType());
                    rootObj.put("scale", baseView.getImageScale());
                    rootObj.put("rotate", baseView.getImageDegree());
                    rootObj.put("height", baseView.getImageHeight());
                    rootObj.put("width", baseView.getImageWidth());
                    rootObj.put("xRate", baseView.getImageX());
                    rootObj.put("yRate", baseView.getImageY());
                    rootObj.put("fontSize", baseView.getFontSize());
                    rootObj.put("fontColor", baseView.getFontColor());
                    rootObj.put("z_index", i);
                    rootObj.put("id", view.getId());
                    rootObj.put("orientation", baseView.getFanStatus());
                    rootObj.put("isBg", baseView.getIsBg());
                    jsonArray.put(rootObj);
                } else if (view instanceof DiaryFlowerWordsView) {
                    DiaryFlowerWordsView mousePenView = (DiaryFlowerWordsView) view;
                    rootObj.put("resType", mousePenView.getResType());
                    rootObj.put("type", mousePenView.getViewType());
                    rootObj.put("image", mousePenView.getImagePath());
                    rootObj.put("text", mousePenView.getContent());
                    rootObj.put("imagePath", mousePenView.getLocalImagePath());
                    rootObj.put("fontType", mousePenView.getFontType());
                    rootObj.put("scale", mousePenView.getImageScale());
                    rootObj.put("rotate", mousePenView.getImageDegree());
                    rootObj.put("height", mousePenView.getImageHeight());
                    rootObj.put("width", mousePenView.getImageWidth());
                    rootObj.put("xRate", mousePenView.getImageX());
                    rootObj.put("yRate", mousePenView.getImageY());
                    rootObj.put("fontSize", mousePenView.getFontSize());
                    rootObj.put("fontColor", mousePenView.getFontColor());
                    rootObj.put("z_index", i);
                    rootObj.put("id", view.getId());
                    rootObj.put("orientation", mousePenView.getFanStatus());
                    rootObj.put("isBg", mousePenView.getIsBg());
                    rootObj.put("fontX", mousePenView.getTextLeft());
                    rootObj.put("fontY", mousePenView.getTextTop());
                    rootObj.put("fontWidth", mousePenView.getTextWidth());
                    rootObj.put("fontHeight", mousePenView.getTextHeight());
                    rootObj.put("fontMaxLine", mousePenView.getTextMaxLine());
                    rootObj.put("fontSizeScale", mousePenView.getFontSizeScale());

                    jsonArray.put(rootObj);
                }
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }


}
