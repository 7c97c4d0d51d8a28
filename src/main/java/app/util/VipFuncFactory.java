/*
 * Builds the list of VIP feature items a screen shows, resolving icon and text resources through
 * the given Activity. Each list begins with one summary item. That item has icon -1, an empty name
 * and description, and a last argument of 1, and it holds a FuncList of small icons with their
 * names. After it come the detail items, one per feature, each with a big icon, a name, a
 * description and a last argument of 0, in the same order as the summary entries. The two methods
 * differ only in which features they include.
 */
package app.util;

import android.app.Activity;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.vip.VipFuncBean;

import java.util.ArrayList;
import java.util.List;

public class VipFuncFactory {

    /**
     * Six features in all, the recycler, straw, mark, paint, color and material icons, so the
     * returned list holds 1 summary item plus 6 details, which makes 7.
     */
    public static List<VipFuncBean> buildVipFuncs(Activity activity) {
        List<VipFuncBean> funcs = new ArrayList<>();
        // The final argument 1 marks this item as the summary row; every detail item below passes
        // 0.
        VipFuncBean mainFunc = new VipFuncBean(-1, "", "", 1);
        List<VipFuncBean.FuncList> funcList = new ArrayList<>();
        // Strings are resolved through the activity when this runs, so they follow that activity's
        // current configuration.
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_recycler, activity.getString(R.string.vip_func_name2)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_straw, activity.getString(R.string.vip_func_name3)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_mark, activity.getString(R.string.vip_func_name4)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_paint, activity.getString(R.string.vip_func_name5)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_color, activity.getString(R.string.vip_func_name6)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_material, activity.getString(R.string.vip_func_name7)));
        mainFunc.funcList = funcList;

        // The summary item is added first, so it always sits at index 0, ahead of all details.
        funcs.add(mainFunc);

        VipFuncBean mainFunc1 = new VipFuncBean(R.mipmap.vip_func_recycler_big, activity.getString(R.string.vip_func_name2), activity.getString(R.string.vip_func_desc2), 0);
        VipFuncBean mainFunc2 = new VipFuncBean(R.mipmap.vip_func_straw_big, activity.getString(R.string.vip_func_name3), activity.getString(R.string.vip_func_desc3), 0);
        VipFuncBean mainFunc3 = new VipFuncBean(R.mipmap.vip_func_mark_big, activity.getString(R.string.vip_func_name4), activity.getString(R.string.vip_func_desc4), 0);
        VipFuncBean mainFunc4 = new VipFuncBean(R.mipmap.vip_func_paint_big, activity.getString(R.string.vip_func_name5), activity.getString(R.string.vip_func_desc5), 0);
        VipFuncBean mainFunc5 = new VipFuncBean(R.mipmap.vip_func_color_big, activity.getString(R.string.vip_func_name6), activity.getString(R.string.vip_func_desc6), 0);
        VipFuncBean mainFunc6 = new VipFuncBean(R.mipmap.vip_func_material_big, activity.getString(R.string.vip_func_name7), activity.getString(R.string.vip_func_desc7), 0);

        // The add order has to follow the FuncList order above, so that each detail lines up with
        // its summary icon.
        funcs.add(mainFunc1);
        funcs.add(mainFunc2);
        funcs.add(mainFunc3);
        funcs.add(mainFunc4);
        funcs.add(mainFunc5);
        funcs.add(mainFunc6);

        return funcs;
    }

    /**
     * Compared with buildVipFuncs, this adds the cloud, person-cut and more items and leaves out
     * straw and color, which gives 1 summary plus 7 details, so 8 items.
     */
    public static List<VipFuncBean> buildFullVipFuncs(Activity activity) {
        //7
        List<VipFuncBean> funcs = new ArrayList<>();
        VipFuncBean mainFunc = new VipFuncBean(-1, "", "", 1);
        List<VipFuncBean.FuncList> funcList = new ArrayList<>();
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_cloud, activity.getString(R.string.vip_func_name1)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_recycler, activity.getString(R.string.vip_func_name2)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_mark, activity.getString(R.string.vip_func_name4)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_paint, activity.getString(R.string.vip_func_name5)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_material, activity.getString(R.string.vip_func_name7)));
        // The person-cut entry takes its name from R.string.person_cut, not from a vip_func_name
        // string.
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_person_cut, activity.getString(R.string.person_cut)));
        funcList.add(new VipFuncBean.FuncList(R.mipmap.vip_func_more, activity.getString(R.string.vip_func_name8)));

        mainFunc.funcList = funcList;
        funcs.add(mainFunc);

        VipFuncBean mainFunc0 = new VipFuncBean(R.mipmap.vip_func_cloud_big, activity.getString(R.string.vip_func_name1), activity.getString(R.string.vip_func_desc1), 0);
        VipFuncBean mainFunc1 = new VipFuncBean(R.mipmap.vip_func_recycler_big, activity.getString(R.string.vip_func_name2), activity.getString(R.string.vip_func_desc2), 0);
        VipFuncBean mainFunc3 = new VipFuncBean(R.mipmap.vip_func_mark_big, activity.getString(R.string.vip_func_name4), activity.getString(R.string.vip_func_desc4), 0);
        VipFuncBean mainFunc4 = new VipFuncBean(R.mipmap.vip_func_paint_big, activity.getString(R.string.vip_func_name5), activity.getString(R.string.vip_func_desc5), 0);
        VipFuncBean mainFunc6 = new VipFuncBean(R.mipmap.vip_func_material_big, activity.getString(R.string.vip_func_name7), activity.getString(R.string.vip_func_desc7), 0);
        // Its description is vip_func_desc9, while its name is the same person_cut string used in
        // the summary.
        VipFuncBean mainFunc8 = new VipFuncBean(R.mipmap.vip_func_person_cut_big, activity.getString(R.string.person_cut), activity.getString(R.string.vip_func_desc9), 0);
        VipFuncBean mainFunc7 = new VipFuncBean(R.mipmap.vip_func_more_big, activity.getString(R.string.vip_func_name8), activity.getString(R.string.vip_func_desc8), 0);

        // Order in the list follows the add calls, not the variable numbers: mainFunc8 (person
        // cut) goes in before mainFunc7 (more), which matches the summary order.
        funcs.add(mainFunc0);
        funcs.add(mainFunc1);
        funcs.add(mainFunc3);
        funcs.add(mainFunc4);
        funcs.add(mainFunc6);
        funcs.add(mainFunc8);
        funcs.add(mainFunc7);
        return funcs;
    }
}
