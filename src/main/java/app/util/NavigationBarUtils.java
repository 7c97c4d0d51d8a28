package app.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import com.lm.journal.an.MyApp;

public class NavigationBarUtils {

    /**
     * True when the visible frame of the window ends above the bottom of the screen by the
     * navigation bar height, i.e. a navigation bar is shown.
     */
    public static boolean hasNavigationBar(View rootView) {
        int navigationBarHeight = getNavigationBarHeight();
        if (navigationBarHeight == 0) {
            return false;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = ScreenUtils.getScreenHeight();
        return screenHeight - rect.bottom >= navigationBarHeight;
    }

    public static int getNavigationBarHeight() {
        Resources resources = MyApp.getContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
