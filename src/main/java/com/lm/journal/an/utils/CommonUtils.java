/*
 * Miscellaneous helpers: a click debounce whose timestamp is shared by every caller, random ids,
 * version and channel lookup, a network check, visibility and URL helpers, and the current process
 * name used by AppManager. isInsideRect picks the diary canvas views whose centres fall inside a
 * selection frame and resizes that frame to enclose them.
 */
package com.lm.journal.an.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.LaceLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import app.util.Md5Utils;
import app.util.MetaDataReader;

public class CommonUtils {
    /**
     * A single static timestamp serves every caller, so a tap on any control within 700 ms of an
     * accepted tap is rejected.
     */
    private static long mLastClickTime;
    private static long CLICK_INTERVAL = 700;

    /**
     * 判断两次点击的间隔是否大于CLICK_INTERVAL,如果小于,则认为是多次无效点击
     *
     * @return
     */
    public static boolean isClicked() {

        // Example: a tap accepted at t=1000 is followed by a call at 1500, which is rejected (500
        // < 700), and one at 1800, which is accepted and stores 1800. Rejected calls never move
        // the timestamp.
        if (System.currentTimeMillis() - mLastClickTime < CLICK_INTERVAL) {

            return false;

        } else {

            mLastClickTime = System.currentTimeMillis();

            return true;

        }

    }

    /**
     * Hashes the current time plus a random 64-bit offset, so two calls in the same instant
     * still produce different ids.
     */
    public static String getRandomId() {
        Random mrandom = new Random();
        long nums = mrandom.nextLong();

        // The long sum may wrap around on overflow, but only its decimal text is hashed, so the
        // sign doesn't matter.
        String id = "" + (System.currentTimeMillis() + nums);
        return Md5Utils.md5String(id);
    }

    public static String getVersionName() {
        PackageManager pm = MyApp.getContext().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(MyApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pi.versionName;

        return versionName;
    }

    public static int getVersionCode() {
        PackageManager pm = MyApp.getContext().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(MyApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = pi.versionCode;

        return versionCode;
    }

    public static String getAPPChannel() {
        // The channel is read from the manifest meta-data key "UMENG_CHANNEL".
        return MetaDataReader.getMetaString(MyApp.getContext(), "UMENG_CHANNEL");


    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }


    public static boolean isCover(View view) {
        Rect rect = new Rect();
        // getGlobalVisibleRect reports false when no part of the view is on screen. A visible rect
        // smaller than the measured size in either dimension means the view is clipped by an
        // ancestor or the screen edge, so both cases count as covered.
        boolean localVisible = view.getGlobalVisibleRect(rect);
        if (!localVisible || rect.width() < view.getMeasuredWidth() || rect.height() < view.getMeasuredHeight()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean urlIsVideo(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Lowercasing makes ".MP4" match. Only the ending is checked, so "a.mp4?x=1" returns
        // false.
        url = url.toLowerCase();

        if (url.endsWith(".mp4")
                || url.endsWith(".avi")
                || url.endsWith(".wmv")
                || url.endsWith(".mpg")
                || url.endsWith(".mpeg")
                || url.endsWith(".mov")
                || url.endsWith(".rm")
                || url.endsWith(".ram")
                || url.endsWith(".swf")
                || url.endsWith(".flv")) {
            return true;
        }

        return false;
    }

    public static String getCurProcessName() {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) MyApp.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // The process whose pid equals this one is looked up; "" is returned when none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return "";

    }

    public static String getHttpImageName(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            if (url.contains("?")) {
                url = url.substring(0, url.lastIndexOf("?"));
            }
            String[] str = url.split("/");
            url = str[str.length - 1];
        }

        return url;
    }

    public static String getAbsoluteUrl(String originalUrl) {
        // Any URL containing "http" anywhere is treated as absolute. Otherwise, for example,
        // "img/1.png" becomes MyApp.mReferer + "/img/1.png".
        if (originalUrl.contains("http")) {
            return originalUrl;
        }
        return MyApp.mReferer + "/" + originalUrl;
    }

    public static List<View> isInsideRect(FrameLayout rect, List<View> listView, int bgHeight) {
        List<View> listSelected = new ArrayList<>();
        int width = DeviceUtils.getScreenWidth();
        int height = bgHeight > 0 ? bgHeight : DeviceUtils.getScreenHeight();
        // The bounds start inverted, with left and top at the maximum and right and bottom at 0,
        // so the first selected view sets all four. The height is bgHeight when positive,
        // otherwise the screen height.
        int left = width;
        int top = height;
        int right = 0;
        int bottom = 0;

        for (View view : listView) {
            // Integer division happens before the PointF is built, so the centre is truncated to
            // whole pixels. The edges of rect count as inside.
            PointF point = new PointF((view.getLeft() + view.getRight()) / 2, (view.getTop() + view.getBottom()) / 2);
            if (view instanceof DiaryBaseView) {
                if (point.x < rect.getLeft() || point.x > rect.getRight() || point.y < rect.getTop() || point.y > rect.getBottom()) {
                    continue;
                }
                listSelected.add(view);
                DiaryBaseView textView = ((DiaryBaseView) view);
                ((DiaryBaseView) view).updateLayoutSize();
                if (textView.getRealLeft() < left) {
                    left = textView.getRealLeft();
                }
                if (textView.getRealRight() > right) {
                    right = textView.getRealRight();
                }
                if (textView.getRealTop() < top) {
                    top = textView.getRealTop();
                }
                if (textView.getRealBottom() > bottom) {
                    bottom = textView.getRealBottom();
                }

            } else if (view instanceof DiaryBaseTextView) {
                if (point.x < rect.getLeft() || point.x > rect.getRight() || point.y < rect.getTop() || point.y > rect.getBottom()) {
                    continue;
                }
                listSelected.add(view);
                DiaryBaseTextView textView = ((DiaryBaseTextView) view);
                ((DiaryBaseTextView) view).refresh();
                if (textView.getRealLeft() < left) {
                    left = textView.getRealLeft();
                }
                if (textView.getRealRight() > right) {
                    right = textView.getRealRight();
                }
                if (textView.getRealTop() < top) {
                    top = textView.getRealTop();
                }
                if (textView.getRealBottom() > bottom) {
                    bottom = textView.getRealBottom();
                }

            } else if (view instanceof LaceLayout) {
                if (point.x < rect.getLeft() || point.x > rect.getRight() || point.y < rect.getTop() || point.y > rect.getBottom()) {
                    continue;
                }
                listSelected.add(view);
                LaceLayout laceLayout = (LaceLayout) view;
                if (laceLayout.getRealLeft() < left) {
                    left = laceLayout.getRealLeft();
                }
                if (laceLayout.getRealRight() > right) {
                    right = laceLayout.getRealRight();
                }
                if (laceLayout.getRealTop() < top) {
                    top = laceLayout.getRealTop();
                }
                if (laceLayout.getRealBottom() > bottom) {
                    bottom = laceLayout.getRealBottom();
                }
            } else {
                if (point.x < rect.getLeft() || point.x > rect.getRight() || point.y < rect.getTop() || point.y > rect.getBottom()) {
                    continue;
                }
                listSelected.add(view);
                if (view.getLeft() < left) {
                    left = view.getLeft();
                }
                if (view.getRight() > right) {
                    right = view.getRight();
                }
                if (view.getTop() < top) {
                    top = view.getTop();
                }
                if (view.getBottom() > bottom) {
                    bottom = view.getBottom();
                }
            }
        }

        // The frame is changed only when at least one view was selected. It is placed by margins
        // relative to its parent, which the cast requires to be a FrameLayout. Example: views
        // spanning x 100–300 and 150–400 give a left margin of 100 and a width of 300.
        if (!listSelected.isEmpty()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rect.getLayoutParams();
            params.setMargins(left, top, 0, 0);
            params.width = (right - left);
            params.height = (bottom - top);
            rect.setLayoutParams(params);
        }

        return listSelected;
    }

    public static String encode(String url) {
        try {
            // This is form encoding, so spaces become "+" and "/" becomes "%2F". If encoding
            // throws, the original string is returned.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;

    }
}
