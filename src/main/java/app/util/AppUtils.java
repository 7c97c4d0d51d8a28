/*
 * Gathers app-wide helpers that mostly reach the application context through MyApp: touch and
 * click timing checks, opening the unlock screen when a password is stored, URL and file-name
 * handling, version and process lookups, and opening the store page. It also covers network and
 * media-scan calls and fitting a FrameLayout around the child views whose centres fall inside it.
 * The only shared state is the click throttle pair minClickInterval and lastClickTime, which
 * isThrottleElapsed both reads and updates.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.activity.AppUnlockActivity;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;
import com.lm.journal.an.weiget.diary.LaceLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppUtils {

    /**
     * Minimum gap in milliseconds between two accepted clicks. It is public and mutable, so a
     * change affects every later isThrottleElapsed call.
     */
    public static long minClickInterval = 700L;
    /**
     * Time of the last accepted click. It starts at 0, so the first throttle check passes.
     */
    public static long lastClickTime;

    /**
     * Counts as a tap only if the finger moved under 10 px on both axes and lifted within 120 ms.
     * downTime must come from currentTimeMillis, since that is the clock it is compared against.
     */
    public static boolean isNearTap(float downX, float downY, float upX, float upY, long downTime) {
        return Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10
                && System.currentTimeMillis() - downTime < 120;
    }

    public static void showUnlockIfNeeded() {
        // An empty stored app_password means no lock is set, so nothing is started.
        if (!TextUtils.isEmpty(PrefsHelper.getString("app_password", ""))) {
            Intent intent = new Intent(MyApp.getContext(), AppUnlockActivity.class);
            intent.putExtra("intent_type_key", false);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);
        }
    }


    public static String urlEncode(String str) {
        // Starts as the input, so an encoding failure returns the string as given.
        String ret = str;
        try {
            ret = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getChannel() {
        return MetaDataReader.getMetaString(MyApp.getContext(), "UMENG_CHANNEL");
    }

    public static String toAbsoluteUrl(String url) {
        String refer = MyApp.mReferer;
        // Any URL containing "http" anywhere counts as absolute. Other URLs are joined to
        // MyApp.mReferer with one slash, e.g. "img/a.png" becomes mReferer + "/img/a.png".
        if (url.contains("http")) {
            return url;
        } else {
            return refer + "/" + url;
        }
    }


    /**
     * 获取当前进程的name
     */
    public static String getProcessName() {
        ActivityManager manager = (ActivityManager) MyApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running process entries for this process's pid, and falls through to an empty
        // string if none matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return "";
    }

    public static String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            if (url.contains("?")) {
                int queryIndex = url.lastIndexOf("?");
                url = url.substring(0, queryIndex);
            }
            // split drops trailing empty pieces, so "a/b/" yields "b" rather than an empty name.
            String[] split = url.split("/");
            return split[split.length - 1];
        }
        return url;
    }

    /**
     * Hashes the current millis plus a random 64-bit offset into a 32-character lowercase hex
     * string, so ids made in the same instant still differ.
     */
    public static String generateUid() {
        long nouce = new Random().nextLong();
        long ti = System.currentTimeMillis();
        // The sum can wrap past the long range, and only its decimal text is hashed.
        String strTi = "" + (ti + nouce);
        String uid = Md5Utils.md5String(strTi);
        return uid;
    }

    public static int getVersionCode() {
        PackageManager manager = MyApp.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(MyApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionCode;
    }

    public static String getVersionName() {
        PackageManager manager = MyApp.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(MyApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }


    /**
     * 跳转到应用市场
     */
    public static int openAppStore(Context context) {
        try {
            // The market: URI asks whichever installed store app handles it to show this package's
            // page.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Returns 0 when the start succeeds and -1 when it throws, e.g. when no app handles
            // market links.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("intentAppStore error:" + e);
            return -1;
        }
    }


    public static boolean isThrottleElapsed() {

        // A click within minClickInterval of the last accepted one is refused without touching the
        // stored time. For example, after a click accepted at 1000 ms, a tap at 1500 is refused
        // and one at 1700 is accepted.
        if (System.currentTimeMillis() - lastClickTime < minClickInterval) {
            return false;
        }

        // The time is stored only when a click is accepted, so the interval is measured from the
        // last accepted click, not from the last attempt.
        lastClickTime = System.currentTimeMillis();
        return true;
    }


    public static boolean isViewNotFullyVisible(View view) {
        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen. Otherwise
        // visibleRect holds the on-screen part, and any clipping of its width or height against
        // the measured size counts as not fully visible.
        boolean isVisible = view.getGlobalVisibleRect(visibleRect);
        if (!isVisible || visibleRect.width() < view.getMeasuredWidth() || visibleRect.height() < view.getMeasuredHeight()) {
            return true;
        }
        return false;
    }


    //将布局调整为包住中心点落在布局内的子View，并返回这些子View
    public static List<View> fitLayoutToChildren(FrameLayout layout, List<View> children, int minT) {
        List<View> included = new ArrayList<>();
        // Bounds start inverted (left at screen width, right at 0, bottom at 0), so the first
        // included child sets them through min and max. A positive minT caps the top, e.g. minT
        // 200 with children starting at 300 keeps the top at 200.
        int l = ScreenUtils.getScreenWidth();
        int t = minT > 0 ? minT : ScreenUtils.getScreenHeight();
        int r = 0;
        int b = 0;
        for (View child : children) {
            // Membership uses the centre of the child's frame, tested inclusively against the
            // layout's frame edges. For example, a child spanning 100..300 has centre x 200 and is
            // taken when the layout spans 150..400.
            PointF center = new PointF((child.getLeft() + child.getRight()) / 2f,
                    (child.getTop() + child.getBottom()) / 2f);
            // The diary-specific view types contribute their getRealLeft/Top/Right/Bottom values
            // instead of frame edges, and the first two types are updated before those values are
            // read.
            if (child instanceof DiaryBaseView) {
                if (center.x >= layout.getLeft() && center.x <= layout.getRight()
                        && center.y >= layout.getTop() && center.y <= layout.getBottom()) {
                    included.add(child);
                    ((DiaryBaseView) child).updateLayoutSize();
                    l = Math.min(((DiaryBaseView) child).getRealLeft(), l);
                    r = Math.max(((DiaryBaseView) child).getRealRight(), r);
                    t = Math.min(((DiaryBaseView) child).getRealTop(), t);
                    b = Math.max(((DiaryBaseView) child).getRealBottom(), b);
                }

            } else if (child instanceof DiaryBaseTextView) {
                if (center.x >= layout.getLeft() && center.x <= layout.getRight()
                        && center.y >= layout.getTop() && center.y <= layout.getBottom()) {
                    included.add(child);
                    ((DiaryBaseTextView) child).refresh();
                    l = Math.min(((DiaryBaseTextView) child).getRealLeft(), l);
                    r = Math.max(((DiaryBaseTextView) child).getRealRight(), r);
                    t = Math.min(((DiaryBaseTextView) child).getRealTop(), t);
                    b = Math.max(((DiaryBaseTextView) child).getRealBottom(), b);
                }

            } else if (child instanceof LaceLayout) {
                if (center.x >= layout.getLeft() && center.x <= layout.getRight()
                        && center.y >= layout.getTop() && center.y <= layout.getBottom()) {
                    included.add(child);
                    l = Math.min(((LaceLayout) child).getRealLeft(), l);
                    r = Math.max(((LaceLayout) child).getRealRight(), r);
                    t = Math.min(((LaceLayout) child).getRealTop(), t);
                    b = Math.max(((LaceLayout) child).getRealBottom(), b);
                }

            } else if (child instanceof DiaryFlowerWordsView) {
                if (center.x >= layout.getLeft() && center.x <= layout.getRight()
                        && center.y >= layout.getTop() && center.y <= layout.getBottom()) {
                    included.add(child);
                    l = Math.min(((DiaryFlowerWordsView) child).getRealLeft(), l);
                    r = Math.max(((DiaryFlowerWordsView) child).getRealRight(), r);
                    t = Math.min(((DiaryFlowerWordsView) child).getRealTop(), t);
                    b = Math.max(((DiaryFlowerWordsView) child).getRealBottom(), b);
                }

            } else if (center.x >= layout.getLeft() && center.x <= layout.getRight()
                    && center.y >= layout.getTop() && center.y <= layout.getBottom()) {
                included.add(child);
                l = Math.min(child.getLeft(), l);
                r = Math.max(child.getRight(), r);
                t = Math.min(child.getTop(), t);
                b = Math.max(child.getBottom(), b);
            }
        }
        // When no child is inside, the layout params are left untouched and the empty list is
        // returned.
        if (included.isEmpty()) {
            return included;
        }
        // The cast requires the layout's params to be FrameLayout.LayoutParams, i.e. the layout
        // must sit inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // Moves the layout by left and top margins to the corner of the union box and sizes it to
        // that box. For example, children spanning 50..250 by 80..180 give margins (50, 80) and a
        // size of 200x100.
        params.setMargins(l, t, 0, 0);
        params.width = r - l;
        params.height = b - t;
        layout.setLayoutParams(params);
        return included;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives true only when an active network exists and reports itself available; a missing
        // service or no active network gives false.
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }


    public static void scanMediaFiles(String[] filePaths) {

        // A null array is ignored. The paths are handed to the media scanner with no MIME types
        // and no completion callback.
        if (filePaths == null) {
            return;
        }

        MediaScannerConnection.scanFile(MyApp.getContext(), filePaths, null, null);
    }


    /**
     * 视频类型判断
     */
    public static boolean isVideoFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        // Lower-cases first so ".MP4" matches. Only the name's ending is checked, not the file
        // contents.
        filename = filename.toLowerCase();
        if (filename.endsWith(".mp4") || filename.endsWith(".avi")
                || filename.endsWith(".wmv") || filename.endsWith(".mpg")
                || filename.endsWith(".mpeg") || filename.endsWith(".mov")
                || filename.endsWith(".rm") || filename.endsWith(".ram")
                || filename.endsWith(".swf") || filename.endsWith(".flv")) {
            return true;
        }
        return false;
    }


}
