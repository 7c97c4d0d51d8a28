/*
 * Drives the app by touch from the welcome screen through the diary editor and its sheets, using
 * AppHost to open, tap, wait and follow new windows. Each step first clears guide overlays by
 * tapping their Finish control, then scans every window's view tree for faults, taps the next
 * control by name, and asserts that the screen description changed. Faults come from a recursive
 * walk that carries whether an ancestor scrolls, since views inside a scroller may lie outside the
 * window. Text colour is judged by the sRGB relative-luminance contrast ratio against the nearest
 * opaque background.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.lm.journal.an.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A phone of 360 by 740 dp, walked by touch from the start: each control it reaches has room, is on the screen and takes the touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends ServerTestBase {
    /**
     * One host per test instance; it holds the activities and windows the walk opens.
     */
    final AppHost host = new AppHost();

    @Test
    public void eachScreenFromTheStartIsUsableByTouch() throws Exception {
        AppHost.readLaunchModes();
        host.quiet = true;
        host.open(new Intent(MyApp.getContext(), WelcomeActivity.class));
        // The times are the milliseconds passed to host.hold after each tap, giving delayed starts
        // and animations room to finish before the next check.
        reach("tv_agree", 3000); // the privacy dialog
        reach("Add diary", 2000); // home
        reach("New diary", 2500); // the diary templates
        reach("Background", 2500); // the editor
        reach("emptyView", 1500); // the background sheet
        reach("Paint brush", 2500);
        reach("emptyView", 1500); // the paint sheet
        reach("ll_effect", 2500);
        reach("rl_back", 1500); // the effects
        reach("Sticker", 2500);
        reach("emptyView", 1500); // the sticker sheet
        reach("Font", 2500);
        reach("ll_close", 1500); // the text sheet
        // A last scan without tapping, so the screen reached by the final step is checked too.
        check(); // the editor again
    }

    /** Past the guides, every shown view of the screen is checked; then a finger taps the control, which opens another screen or window. */
    void reach(String control, long ms) throws Exception {
        // At most five guides are dismissed, so a guide that keeps coming back cannot loop
        // forever; each of these taps also runs the fault check on the Finish control.
        for (int i = 0; i < 5; i++) {
            List<View> guide = new ArrayList<>();
            for (View root : host.roots()) AppHost.find(root, "Finish", guide);
            if (guide.isEmpty()) break;
            // Only the first match is tapped per round, and the search is repeated because
            // dismissing one guide can reveal another.
            tap(guide.get(0));
        }
        // The description is taken before the tap so the assertion below can tell whether anything
        // changed.
        String screen = check();
        tap(host.view(control));
        host.hold(ms);
        host.follow();
        // The step counts as reached when the top activity's class or the number of windows
        // differs, so a dialog opening over the same activity passes.
        assertNotEquals(control + " was not reached", screen, screen());
    }

    /** A finger's tap on a control that has room, lies in its window and is on top there. */
    void tap(View control) {
        List<String> found = new ArrayList<>();
        // The control is checked against its own root view, which for a dialog or popup is that
        // window rather than the activity's.
        faults(control, control.getRootView(), false, found);
        // Comparing with an empty list puts every fault into the failure message.
        assertEquals(name(control), new ArrayList<>(), found);
        host.tap(control);
        host.follow();
    }

    String check() {
        List<String> found = new ArrayList<>();
        // Every window the host reports is scanned, not only the top one.
        for (View window : host.windows()) found.addAll(faults(window));
        assertEquals(screen(), new ArrayList<>(), found);
        return screen();
    }

    String screen() {
        return host.top().getClass().getSimpleName() + " + " + host.windows().size() + " windows";
    }

    /** What keeps the shown views of a window from use: a control or text of 0 px, off the window, covered, or text in its background's colour. */
    static List<String> faults(View window) {
        List<String> found = new ArrayList<>();
        faults(window, window, false, found);
        return found;
    }

    static void faults(View v, View window, boolean scrolled, List<String> found) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String name = name(v);
        boolean control = v.isClickable() || v.isLongClickable();
        boolean text = hasWord(v);
        boolean picture = v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        // A view at least as large as the window in both directions counts as a backdrop and is
        // not checked itself, though its children still are.
        boolean backdrop = v.getWidth() >= window.getWidth() && v.getHeight() >= window.getHeight();
        if ((control || text || picture) && !backdrop) {
            Rect at = place(v);
            // Size, placement and cover are exclusive: only the first of these faults found is
            // reported for a view.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                found.add(name + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!scrolled && !new Rect(0, 0, window.getWidth(), window.getHeight()).contains(at)) {
                found.add(name + " at " + at.toShortString() + " is off the window " + window.getWidth() + "x" + window.getHeight());
            } else if (control) {
                Rect shown = new Rect();
                // getGlobalVisibleRect returns false when no part of the view is visible on
                // screen.
                if (!v.getGlobalVisibleRect(shown)) {
                    if (!scrolled) found.add(name + " is cut off");
                } else {
                    int[] w = new int[2];
                    window.getLocationOnScreen(w);
                    // The hit test is made at the centre of the visible part, moved from screen to
                    // window coordinates by subtracting the window's own screen offset.
                    View taker = taker(window, shown.exactCenterX() - w[0], shown.exactCenterY() - w[1]);
                    // A touch taken by a descendant of the control still reaches the control's
                    // subtree, so that is not reported as a cover.
                    if (taker != null && taker != v && !within(taker, v)) found.add(name + " is covered by " + name(taker));
                }
            }
            // A clickable view with no background must show something itself or through a
            // descendant, or the tap target cannot be seen.
            if (control && v.getBackground() == null && !shows(v)) found.add(name + " has no word, picture or shape");
            // Contrast is checked only for real text, not a hint, because getCurrentTextColor is
            // the colour of the text.
            if (text && ((TextView) v).getText().length() > 0) {
                int fore = ((TextView) v).getCurrentTextColor(), back = background(v);
                // Fully transparent text is skipped, and 1.5 lets only near-identical colours
                // fail: grey 0xff999999 on white gives a ratio of about 2.85 and passes.
                if (Color.alpha(fore) > 0 && contrast(fore, back) < 1.5) {
                    found.add(name + " is in the colour of its background (" + Integer.toHexString(fore) + " on " + Integer.toHexString(back) + ")");
                }
            }
        }
        if (v instanceof ViewGroup) {
            // Once any ancestor scrolls, every descendant is walked with scrolled true, since its
            // place depends on the scroll.
            boolean scrolls = scrolled || v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                    || v instanceof NestedScrollView || v instanceof HorizontalScrollView || v instanceof ViewPager || v instanceof ViewPager2;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) faults(((ViewGroup) v).getChildAt(i), window, scrolls, found);
        }
    }

    /** Whether the view or one inside it shows a word or a picture. */
    static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (hasWord(v)) return true;
        // A content description counts as showing, so an icon control described only in words
        // passes.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null || v.getContentDescription() != null) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** A text view with a text or a hint. */
    static boolean hasWord(View v) {
        // A hint alone counts, so an empty field with a placeholder is treated as text.
        return v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null && ((TextView) v).getHint().length() > 0);
    }

    static String name(View v) {
        // Ids of zero or below, NO_ID included, are not looked up and the class name is used
        // instead.
        String id = v.getId() > 0 ? AppHost.idName(v.getId()) : null;
        String word = AppHost.word(v);
        return (id != null ? id : v.getClass().getSimpleName()) + (word != null && !word.isEmpty() ? " \"" + word + "\"" : "");
    }

    /** The view's bounds in its window. */
    static Rect place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Bounds are in window coordinates, the same space as the 0,0 window rectangle that faults
        // compares them with.
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The view that a finger at x, y of the window's pixels reaches: the topmost that takes touches. */
    static View taker(View v, float x, float y) {
        // A view that does not contain the point rules out its whole subtree, as touch dispatch
        // does.
        if (v.getVisibility() != View.VISIBLE || !place(v).contains((int) x, (int) y)) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried from last to first because later children draw on top, so the
            // first hit found is the topmost.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View t = taker(g.getChildAt(i), x, y);
                if (t != null) return t;
            }
        }
        // A group with no taking child at the point takes the touch only if it is clickable
        // itself; otherwise null sends the caller on to earlier siblings.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    static boolean within(View v, View parent) {
        // The walk ends where the parent chain leaves the views, at the first parent that is not a
        // View.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == parent) return true;
        return false;
    }

    /** The colour behind a view: its own or its nearest parent's background, else the window's white. */
    static int background(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            Drawable d = ((View) p).getBackground();
            // getCurrent resolves a state or level drawable to the one drawn now.
            if (d != null) d = d.getCurrent();
            int c = Color.TRANSPARENT;
            if (d instanceof ColorDrawable) c = ((ColorDrawable) d).getColor();
            else if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null) c = ((GradientDrawable) d).getColor().getDefaultColor();
            else if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                // For a bitmap background the centre pixel stands for the whole image.
                c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            }
            // A colour counts only when alpha exceeds 128; a fainter one such as 0x80000000 lets
            // the search go on to the parent.
            if (Color.alpha(c) > 128) return c;
        }
        return Color.WHITE;
    }

    static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        // The ratio runs from 1 for equal colours up to 21 for black on white; the 0.05 keeps
        // black's luminance of 0 from giving a zero divisor.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    static double luminance(int c) {
        // The weights sum to 1, so white gives 1.0 and black 0.0.
        return 0.2126 * channel(Color.red(c)) + 0.7152 * channel(Color.green(c)) + 0.0722 * channel(Color.blue(c));
    }

    static double channel(int c) {
        double s = c / 255.0;
        // Undoes the sRGB gamma: values up to 0.03928 are linear, the rest follow the 2.4 power
        // curve; 153 gives s 0.6 and about 0.319.
        return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }
}
