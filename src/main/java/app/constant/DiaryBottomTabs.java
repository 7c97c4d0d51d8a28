package app.constant;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.DiaryBottomTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the diary editor's bottom bar, in display order. Screens map a tapped position to
 * its tab through this list, matching on type: picture, template, background, text, paint,
 * sticker.
 */
public class DiaryBottomTabs {

    public static List<DiaryBottomTabBean> bottomTabs;

    public static List<DiaryBottomTabBean> getBottomTabs() {
        if (bottomTabs == null) {
            List<DiaryBottomTabBean> tabs = new ArrayList<>();
            tabs.add(new DiaryBottomTabBean("picture", R.mipmap.ic_photo_edit_add, R.string.edit_image));
            tabs.add(new DiaryBottomTabBean("template", R.mipmap.vip_func_material, R.string.template));
            tabs.add(new DiaryBottomTabBean("background", R.mipmap.cate_background, R.string.background));
            tabs.add(new DiaryBottomTabBean("text", R.mipmap.cate_font, R.string.font));
            tabs.add(new DiaryBottomTabBean("paint", R.mipmap.ic_paint_select, R.string.paint_brush));
            tabs.add(new DiaryBottomTabBean("sticker", R.mipmap.cate_sticker, R.string.sticker));
            bottomTabs = tabs;
        }
        return bottomTabs;
    }
}
