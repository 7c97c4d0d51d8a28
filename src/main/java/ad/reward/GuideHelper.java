package ad.reward;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.lm.journal.an.R;

import f.e.a.a.g.a;
import f.e.a.a.g.c_2;
import f.e.a.a.g.f_2;
import app.util.DensityUtils;

public class GuideHelper {
    
    public static void showHighlightGuide(Activity activity, View targetView, GuideStepListener listener) {
        c_2.a builder = new c_2.a()
                .d(new f_2(R.layout.guide_step_1_relative, Gravity.LEFT
                        , DensityUtils.dp2px(8.0F)));
        a controller = f.e.a.a.g.a.D()
                .G(true)
                .q(targetView, f.e.a.a.g.b.a.ROUND_RECTANGLE, DensityUtils.dp2px(17.0F), -4, builder.a())
                .I(R.layout.guide_step_1);
        f.e.a.a.d.b helper = f.e.a.a.b.b(activity)
                .f("guide")
                .a(controller)
                .g(new f.e.a.a.f.b() {
                    @Override
                    public void a(f.e.a.a.d.b guideController) {
                        listener.show();
                    }

                    @Override
                    public void b(f.e.a.a.d.b guideController) {
                        listener.finish();
                    }
                })
                .j();
        builder.b(closeView -> {
            helper.k();
        });
    }

    public static void showFullScreenGuide(Activity activity) {
        f.e.a.a.b
                .b(activity)
                .f("guide2")
                .a(
                        f.e.a.a.g.a.D()
                                .G(false)
                                .I(R.layout.guide_step_2, R.id.ll_finish)
                )
                .j();
    }

    public static void showTwoViewGuide(Activity activity, View targetView, View secondTargetView) {
        f.e.a.a.b
                .b(activity)
                .f("guide3")
                .a(
                        f.e.a.a.g.a.D()
                                .m(targetView, new f_2(R.layout.guide_step_3_relative, Gravity.TOP
                                        , DensityUtils.dp2px(20.0F)))
                                .G(false)
                                .I(R.layout.guide_step_3, R.id.ll_finish)
                )
                .a(
                        f.e.a.a.g.a.D()
                                .m(secondTargetView, new f_2(R.layout.guide_step_5_relative, Gravity.BOTTOM
                                        , DensityUtils.dp2px(20.0F)))
                                .G(false)
                                .I(R.layout.guide_step_4, R.id.ll_finish)
                )
                .j();
    }

    public static void showTwoViewGuideOnce(Activity activity, View targetView, View secondTargetView) {
        String PREFS_NAME = "guide_prefs_guide5";
        String GUIDE_SHOWN_KEY = "guide_shown";

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);

        boolean guideShown = prefs.getBoolean(GUIDE_SHOWN_KEY, false);
        if (!guideShown) {
            // 先标记为已显示，再显示引导
            prefs.edit().putBoolean(GUIDE_SHOWN_KEY, true).commit();

            f.e.a.a.b
                    .b(activity)
                    .f("guide5")
                    .a(
                            f.e.a.a.g.a.D()
                                    .j(targetView, f.e.a.a.g.b.a.ROUND_RECTANGLE, DensityUtils.dp2px(5.0F), 7
                                            , new f_2(R.layout.guide_step_4_relative, Gravity.BOTTOM
                                                    , DensityUtils.dp2px(10.0F)))
                                    .G(true)
                                    .I(R.layout.guide_step_5)
                    )
                    .a(
                            f.e.a.a.g.a.D()
                                    .j(secondTargetView, f.e.a.a.g.b.a.ROUND_RECTANGLE, DensityUtils.dp2px(5.0F), 7
                                            , new f_2(R.layout.guide_step_4_relative, Gravity.BOTTOM
                                                    , DensityUtils.dp2px(10.0F)))
                                    .G(true)
                                    .I(R.layout.guide_step_7)
                    )
                    .j();
        }
    }

    public static void showSingleViewGuide(Activity activity, View targetView) {
        f.e.a.a.b
                .b(activity)
                .f("guide6")
                .a(
                        a.D()
                                .j(targetView, f.e.a.a.g.b.a.ROUND_RECTANGLE, DensityUtils.dp2px(5.0F), 0, new f_2(R.layout.guide_step_6_relative, Gravity.TOP
                                        , DensityUtils.dp2px(8.0F)))
                                .G(true)
                                .I(R.layout.guide_step_6)
                )
                .j();
    }

    public interface GuideStepListener {
        void show();

        void finish();
    }


}
