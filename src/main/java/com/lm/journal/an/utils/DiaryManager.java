/*
 * Holds shared constants and static mutable state for diary editing: page limits, type codes for
 * entity kinds and edit screens, intent keys, pen effect names, and cached lists along with the
 * diary being edited. Page height comes from the screen width times a fixed 41:26 ratio and is
 * cached on first use. Static fields are initialised in declaration order when the class loads.
 * mCustomBgDefaultHeight already calls getDiaryPageHeight at that moment, so loading this class
 * needs DeviceUtils to be able to reach the display. Two converters copy network or database beans
 * into the lighter item types the editor uses.
 */
package com.lm.journal.an.utils;

import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.DiaryLaceItem;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.FontListEntity;
import com.lm.journal.an.network.entity.LaceDetailEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;

import java.util.List;

/********************* 日记的管理者类 **********************
 * 1.编辑页的临时数据缓存
 * 2.布局尺寸
 * 3.页面标识标签
 * 4.值的设置或转换等
 */

public class DiaryManager {

    /**
     * 日记的最大最小页码
     */
    public static final int DIARY_MIN_PAGE_COUNT = 1;
    public static final int DIARY_MAX_PAGE_COUNT = 15;
    public static final int DIARY_DESC_MAX_LENGTH = 1000;
    public static final int DIARY_TITLE_MAX_LENGTH = 15;

    public static final String DIARY_EDIT_TYPE_KEY = "diary_edit_type_key";
    public static final String KEY_DIARY_BOOK_ID = "key_diary_book_id"; // 跳转编辑页额外参数,保存当前编辑篇目所属的bookId
    public static final String RES_TAB_KEY = "res_tab_key";             // 跳转中心商店的标识字段
    public static final String RES_TAB_VALUE = "res_tab_value";           // 跳转中心商店的标识字段

    /**
     * 拼接文件信息的统一命名
     */
    public static final String DIARY_INFO_FILE_NAME = "info.txt";
    /**
     * 日记本数据库的type类型：日记本，一键日记/草稿箱
     */
    public static final int DIARY_BOOK_TYPE_DIARY = 1;
    /**
     * Book-level types; DiaryBookUtils compares against the draft value to choose which query to
     * count.
     */
    public static final int DIARY_BOOK_TYPE_DRAFT = 2;
    /**
     * 日记数据库的type类型：日记(完成编辑)，草稿箱(未编辑完成)
     */
    public static final int DIARY_DB_TYPE_DIARY = 1;
    /**
     * Row-level type stored on each diary entry; draft entries are queried by this value.
     */
    public static final int DIARY_DB_TYPE_DRAFT = 2;
    public static final int DIARY_DB_TYPE_ERROR = 3;  // 表示数据库数据异常
    /**
     * 布局尺寸设定
     */
    public static final float DEFAULT_TEXT_SIZE = 20.0f;     // 字体默认大小
    public static final float DEFAULT_MIN_SIZE = 10.0f;      // 字体最小大小
    public static final float DEFAULT__MAX_SIZE = 100.0f;   // 字体最大大小
    //标签缩放比例
    public static final double DEFAULT_LACE_SCALE = 0.3;
    public static final double ONE_LACE_SCALE = 0.1;
    public static final double SIZE_RAINBOW = 2.5;               //彩虹笔倍数
    public static final int SIZE_NUMBER = 1;
    /**
     * Codes 0 to 7 tag entity kinds only among themselves, since TYPE_IMAGEVIEW and
     * TYPE_CREATE_IMAGEVIEW reuse 1 and 2 for a separate set of image-view codes.
     */
    public static final int TYPE_LACE = 0;                   //标签贴StrEntity的类型
    public static final int TYPE_PEN = 1;                   //画笔StrEntity的类型
    public static final int TYPE_TAPE = 2;                   //胶带StrEntity的类型
    public static final int TYPE_TEXTVIEW = 3;                   //TextViewEntity类型
    public static final int TYPE_CREATE_TEXTVIEW = 4;                   //创建TextViewEntity的类型
    public static final int TYPE_CREATE_STICKER = 5;                   //创建贴纸(贴纸本，非模板贴纸)
    public static final int TYPE_STICKER = 6;                     // 贴纸
    //本地自定义模板ImageView
    public static final int TYPE_LOCAL_IMAGE = 7;
    //ImageView
    public static final int TYPE_IMAGEVIEW = 1;
    //自定义图片
    public static final int TYPE_CREATE_IMAGEVIEW = 2;


    /**
     * 其它编辑页间的跳转标识
     */
    public static final int TYPE_ADD_STICKER = 12;// 跳转至本地贴纸集添加调用标识
    /**
     * 选择的编辑类型标识
     */
    public static final int DIARY_EDIT_TYPE_LOCAL_TEMPLATE = 1; // 本地模版分类展示
    /**
     * Values 1 to 6 distinguish the editing screens and panels and must stay unique within this
     * group.
     */
    public static final int DIARY_EDIT_TYPE_LOCAL_BG = 2;       // 本地背景分类展示
    public static final int DIARY_EDIT_TYPE_FONT = 3;            // 字体分类展示
    public static final int DIARY_EDIT_TYPE_EFFECT = 4;          // 特效编辑界面
    public static final int DIARY_EDIT_TYPE_EDIT_DIARY = 5;      // 日记编辑
    public static final int DIARY_EDIT_TYPE_EDIT_DRAFT = 6;      // 草稿箱编辑
    /**
     * 存放日记原件
     */
    public static DiaryTable mDiaryTable;
    /**
     * 字体存储相关
     */
    public static final String LAST_USE_FONT_NAME = "last_use_font_name";
    public static List<FontListEntity.DataBean> mShopFontList;
    public static List<MyFontListEntity.DataBean> mMyFontList;
    /**
     * 自定义模版(页)默认高度
     */
    public static int mCustomBgDefaultHeight = getDiaryPageHeight();
    /**
     * 自定义标签标识，编辑页是否处在自定义标签状态中
     */
    public static boolean LACE_MODE = false;
    /**
     * Screen height taken from DeviceUtils when the class is loaded.
     */
    public static int HEIGHT_DIARY = DeviceUtils.getScreenHeight();
    /**
     * Zero means not computed. Because this field has no initializer, the value written while
     * mCustomBgDefaultHeight was being initialised survives; an explicit = 0 here would reset it
     * after that point.
     */
    private static int mDiaryPageHeight;
    /**
     * 编辑页的基线辅助线
     */
    public static boolean mIsBaseLine = false;
    /**
     * 日记的主题列表(模版，背景，配色)
     */
    public static List<TemplateListEntity.ListDTO> mDiaryEditTemplateList;
    public static List<BgListEntity.ListDTO> mDiaryEditBgList;
    public static List<BrandDetailBean> mDiaryEditDetailList;

    //最后使用的贴纸包的id
    public static String mLastUseStickerPackId;

    /**
     * 画笔的效果
     */
    public static final String PEN_NORMAL = "normal";
    public static final String PEN_RAINBOW = "rainbow";
    public static final String PEN_FLUORESCENCE = "fluorescence";
    public static final String PEN_DASHED_SPOT = "dashedspot";
    public static final String PEN_RIPPLE = "ripple";
    public static final String PEN_DASHED_SHUNK = "dashedshunk";
    public static final String PEN_COLORLACE = "colorlace";
    //自定义背景的标签
    public static final String TAB_KEY_CUSTOM_BG = "custom";

    /**
     * 自定义标签的画笔
     * 0 钢笔/曲线
     * 1 直线
     */
    public static final int LACE_PEN_MODE_CURVE = 0;
    public static final int LACE_PEN_MODE_STRAIGHT = 1;
    /**
     * 文字相关属性：阴影半径，xy坐标值，默认字符长度
     */
    public static final int TEXT_SHADOW_RADIUS = 2;
    public static final int TEXT_SHADOW_X = 1;
    public static final int TEXT_SHADOW_Y = 1;
    public static final int TEXT_MAX_LENGTH = 1000;


    /**
     * 获取日记页的高度 ： 取屏幕宽度的指定比例
     */
    public static int getDiaryPageHeight() {
        // Computed once. For example, a 1080 px wide screen gives 1080 * 41 / 26, about 1703.08,
        // which the cast truncates to 1703.
        if (mDiaryPageHeight == 0) {
            mDiaryPageHeight = (int) (DeviceUtils.getScreenWidth() * getDiaryPageScale());
        }
        return mDiaryPageHeight;
    }

    /**
     * 获取日记页的高度 ： 添加页码视图使用
     */
    public static int getDiaryAddPageHeight() {
        // Integer division, so a page height of 1703 gives 567 here.
        return getDiaryPageHeight() / 3;
    }


    //获取手机宽度*比例得到编辑页高度
    public static float getDiaryPageScale() {
        // Multiplying by 1.0f forces float division; plain int 41 / 26 would give 1.
        return 41 * 1.0f / 26;
    }

    public static DiaryBgItem bgTable2Common(DiaryBgTable bgTable) {
        // Passes every column by position, so the argument order must match DiaryBgItem's
        // constructor; a null bgTable throws.
        DiaryBgItem diaryBgBean = new DiaryBgItem(bgTable.author, bgTable.backgroundColor, bgTable.bodyImageSign, bgTable.category, bgTable.download, bgTable.footImageSign,
                bgTable.footRate, bgTable.headImageSign, bgTable.headRate, bgTable.id, bgTable.imageSign, bgTable.imageSign2, bgTable.intro, bgTable.isNew, bgTable.name, bgTable.onlyId,
                bgTable.price, bgTable.size, bgTable.sort, bgTable.type, bgTable.unlockType, bgTable.isDownload, bgTable.isChecked);
        return diaryBgBean;
    }

    /**
     * 精简标签实体类
     */
    public static DiaryLaceItem laceCache2Common(LaceDetailEntity bean) {
        // Keeps only the subset of fields the lace list needs; bean must not be null.
        DiaryLaceItem item = new DiaryLaceItem(bean.id, bean.name, bean.imageSign, bean.imageSign2,
                bean.unlockType, bean.iconSign, bean.download, bean.size,
                bean.isNew);
        return item;
    }


}
