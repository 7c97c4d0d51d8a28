/*
 * Shows onboarding overlays with the NewbieGuide library: each method builds one or two guide
 * pages that highlight given views and place a tip layout beside them, with offsets given in dp.
 * Each guide uses its own label. Only showTwoViewGuideOnce keeps its own record in
 * SharedPreferences so that it appears once, and only showHighlightGuide reports, through
 * GuideStepListener, when its overlay appears and goes away.
 */
package ad.reward;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.lm.journal.an.R;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import app.util.DensityUtils;

public class GuideHelper {
    
    /**
     * Highlights targetView as a rounded rectangle with a 17dp corner and places the
     * guide_step_1_relative tip to its left, 8dp away. A tap anywhere closes it, and
     * listener.show() and listener.finish() fire when the overlay is shown and when it is removed.
     */
    public static void showHighlightGuide(Activity activity, View targetView, GuideStepListener listener) {
        HighlightOptions.Builder builder = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.guide_step_1_relative, Gravity.LEFT
                        , DensityUtils.dp2px(8.0F)));
        GuidePage controller = GuidePage.newInstance()
                .setEverywhereCancelable(true)
                .addHighLightWithOptions(targetView, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(17.0F), -4, builder.build())
                .setLayoutRes(R.layout.guide_step_1);
        Controller helper = NewbieGuide.with(activity)
                .setLabel("guide")
                .addGuidePage(controller)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller guideController) {
                        listener.show();
                    }

                    @Override
                    public void onRemoved(Controller guideController) {
                        listener.finish();
                    }
                })
                .show();
        builder.setOnClickListener(closeView -> {
            helper.remove();
        });
    }

    /**
     * A single full-screen page with no highlight; tapping outside does nothing, so the ll_finish
     * view in guide_step_2 is the way to close it.
     */
    public static void showFullScreenGuide(Activity activity) {
        NewbieGuide
                .with(activity)
                .setLabel("guide2")
                .addGuidePage(
                        GuidePage.newInstance()
                                .setEverywhereCancelable(false)
                                .setLayoutRes(R.layout.guide_step_2, R.id.ll_finish)
                )
                .show();
    }

    /**
     * Two pages shown in order: the first points at targetView with its tip above, the second at
     * secondTargetView with its tip below, each 20dp away, and each closes only through its
     * ll_finish view.
     */
    public static void showTwoViewGuide(Activity activity, View targetView, View secondTargetView) {
        NewbieGuide
                .with(activity)
                .setLabel("guide3")
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(targetView, new RelativeGuide(R.layout.guide_step_3_relative, Gravity.TOP
                                        , DensityUtils.dp2px(20.0F)))
                                .setEverywhereCancelable(false)
                                .setLayoutRes(R.layout.guide_step_3, R.id.ll_finish)
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(secondTargetView, new RelativeGuide(R.layout.guide_step_5_relative, Gravity.BOTTOM
                                        , DensityUtils.dp2px(20.0F)))
                                .setEverywhereCancelable(false)
                                .setLayoutRes(R.layout.guide_step_4, R.id.ll_finish)
                )
                .show();
    }

    /**
     * The flag lives in an app-wide preferences file, so this guide appears at most once until app
     * data is cleared, whichever activity calls it.
     */
    public static void showTwoViewGuideOnce(Activity activity, View targetView, View secondTargetView) {
        String PREFS_NAME = "guide_prefs_guide5";
        String GUIDE_SHOWN_KEY = "guide_shown";

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);

        boolean guideShown = prefs.getBoolean(GUIDE_SHOWN_KEY, false);
        // commit() writes synchronously, so the flag is already stored when the overlay appears,
        // even if the app stops during the guide.
        if (!guideShown) {
            // 先标记为已显示，再显示引导
            prefs.edit().putBoolean(GUIDE_SHOWN_KEY, true).commit();

            // Both pages highlight their view as a 5dp rounded rectangle with the same tip layout
            // below it, and both close on a tap anywhere.
            NewbieGuide
                    .with(activity)
                    .setLabel("guide5")
                    .addGuidePage(
                            GuidePage.newInstance()
                                    .addHighLight(targetView, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(5.0F), 7
                                            , new RelativeGuide(R.layout.guide_step_4_relative, Gravity.BOTTOM
                                                    , DensityUtils.dp2px(10.0F)))
                                    .setEverywhereCancelable(true)
                                    .setLayoutRes(R.layout.guide_step_5)
                    )
                    .addGuidePage(
                            GuidePage.newInstance()
                                    .addHighLight(secondTargetView, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(5.0F), 7
                                            , new RelativeGuide(R.layout.guide_step_4_relative, Gravity.BOTTOM
                                                    , DensityUtils.dp2px(10.0F)))
                                    .setEverywhereCancelable(true)
                                    .setLayoutRes(R.layout.guide_step_7)
                    )
                    .show();
        }
    }

    /**
     * One page that highlights targetView with its tip above, 8dp away; a tap anywhere closes it.
     */
    public static void showSingleViewGuide(Activity activity, View targetView) {
        NewbieGuide
                .with(activity)
                .setLabel("guide6")
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(targetView, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(5.0F), 0, new RelativeGuide(R.layout.guide_step_6_relative, Gravity.TOP
                                        , DensityUtils.dp2px(8.0F)))
                                .setEverywhereCancelable(true)
                                .setLayoutRes(R.layout.guide_step_6)
                )
                .show();
    }

    /**
     * Callbacks for showHighlightGuide: show() runs when the overlay appears and finish() runs
     * when it is removed.
     */
    public interface GuideStepListener {
        void show();

        void finish();
    }


}
