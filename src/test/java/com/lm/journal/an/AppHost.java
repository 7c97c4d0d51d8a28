package com.lm.journal.an;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import ad.reward.FlutterBridge;

import com.lm.journal.an.activity.WelcomeActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import server.JournalServer;

/**
 * The host: runs the app under Robolectric as Android would (the Application, then the launcher
 * activity) against the server stand-in, follows the screens it opens and prints each one.
 * Steps come from the system property "steps" (see README); run through ./run-app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp") // a phone
public class AppHost {
    static JournalServer server;
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // activities started for a result: their caller and request
    final Map<ActivityController<? extends Activity>, Object[]> requests = new HashMap<>();

    // the manifest's singleTask activities (Robolectric's package manager does not report launch modes)
    static final Set<String> singleTask = new HashSet<>();
    int toasts; // toasts printed so far
    boolean quiet; // prints no screen (a test's walk)

    @BeforeClass
    public static void startServer() throws Exception {
        readLaunchModes();
        server = JournalServer.start(0);
        System.setProperty("journal.server", server.baseUrl());
    }

    static void readLaunchModes() throws Exception {
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element a = (Element) activities.item(i);
            if ("singleTask".equals(a.getAttribute("android:launchMode"))) singleTask.add(a.getAttribute("android:name"));
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        // the user allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(media);
        open(new Intent(MyApp.getContext(), WelcomeActivity.class));
        String steps = System.getProperty("steps", "wait:2000");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            String[] kv = arg.split("=", 2);
            System.out.println("> " + step);
            if (step.startsWith("click:")) {
                tap(view(arg));
            } else if (step.startsWith("longclick:")) { // a finger held on it for a second
                View v = view(arg);
                while (!touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f) && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                hold(1000);
                touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
            } else if (step.startsWith("type:")) {
                ((EditText) view(kv[0])).setText(kv[1]);
            } else if (step.startsWith("key:")) { // the keyboard's Enter (its action key in a one-line field)
                if (!kv[1].equals("enter")) throw new IllegalArgumentException("no key " + kv[1]);
                View v = view(kv[0]);
                v.requestFocus();
                EditorInfo info = new EditorInfo();
                InputConnection keyboard = v.onCreateInputConnection(info);
                if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
                    keyboard.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
                } else {
                    keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }
            } else if (step.equals("back")) { // the Back key, to the newest window that takes keys
                View window = windows().stream().filter(w -> (((WindowManager.LayoutParams) w.getLayoutParams()).flags
                        & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0).findFirst().get();
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.startsWith("wait:")) {
                hold(Long.parseLong(arg));
            } else if (step.startsWith("open:")) {
                String[] parts = arg.split(",");
                Intent intent = new Intent(MyApp.getContext(), Class.forName(parts[0]));
                for (int i = 1; i < parts.length; i++) {
                    String[] p = parts[i].split("=", 2);
                    intent.putExtra(p[0], p[1]);
                }
                open(intent);
            } else if (step.startsWith("png:")) {
                try (FileOutputStream out = new FileOutputStream(arg)) {
                    draw().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (step.startsWith("swipe:")) {
                View pager = pager(view(kv[0]));
                if (pager instanceof ViewPager2) ((ViewPager2) pager).setCurrentItem(Integer.parseInt(kv[1]));
                else ((ViewPager) pager).setCurrentItem(Integer.parseInt(kv[1]));
            } else if (step.startsWith("scroll:")) {
                View list = view(kv[0]);
                if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(Integer.parseInt(kv[1]));
                else ((AbsListView) list).setSelection(Integer.parseInt(kv[1]));
            } else if (step.startsWith("drag:")) {
                String[] fromTo = kv[1].split(",");
                drag((RecyclerView) view(kv[0]), Integer.parseInt(fromTo[0]), Integer.parseInt(fromTo[1]));
            } else if (step.startsWith("stroke:")) { // a finger down on the first point, moved through the others, lifted
                View v = view(kv[0]);
                String[] xy = kv[1].split(",");
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                touch(v, MotionEvent.ACTION_DOWN, x, y);
                for (int i = 2; i < xy.length; i += 2) { // a move every 4 pixels on the way, 20 ms apart
                    float x2 = Float.parseFloat(xy[i]), y2 = Float.parseFloat(xy[i + 1]);
                    int n = (int) Math.max(1, Math.hypot(x2 - x, y2 - y) / 4);
                    for (int k = 1; k <= n; k++) {
                        hold(20);
                        touch(v, MotionEvent.ACTION_MOVE, x + (x2 - x) * k / n, y + (y2 - y) * k / n);
                    }
                    x = x2;
                    y = y2;
                }
                touch(v, MotionEvent.ACTION_UP, x, y);
            } else if (step.startsWith("photo:")) {
                photo(arg);
            } else if (step.startsWith("dart:")) {
                dart(arg.split(","));
            } else if (step.equals("finish")) { // the system ends the app: its screens go without closing themselves
                stack.clear();
                requests.clear();
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            }
            follow();
        }
    }

    /** Opens the activities the current one started, closes finished ones, draws and prints the screen. */
    void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // every startActivity, from an activity or from the app context, is recorded here
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) { // a permission request (answered below) or another app's screen
                System.out.println("-> outside the app: " + next.getAction());
                continue;
            }
            open(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) close(c, true);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        if (!stack.isEmpty()) draw();
        print();
    }

    /**
     * Ends an activity as Android does and hands its result to the screen that asked for it; the
     * screen below, when it comes back to the top (comeBack), is restarted and resumed after that.
     */
    void close(ActivityController<? extends Activity> done, boolean comeBack) {
        stack.remove(done);
        if (done.get().isResumed()) done.pause();
        Object[] request = requests.remove(done);
        if (request != null && !((Activity) request[0]).isDestroyed()) {
            shadowOf((Activity) request[0]).receiveResult((Intent) request[1],
                    shadowOf(done.get()).getResultCode(), parcel(shadowOf(done.get()).getResultIntent()));
        }
        if (comeBack && !stack.isEmpty() && !top().isFinishing() && !top().isResumed()) {
            (stopped(stack.peek()) ? stack.peek().restart() : stack.peek()).resume();
        }
        if (!stopped(done)) done.stop();
        done.destroy();
    }

    void open(Intent intent) {
        intent = parcel(intent);
        ActivityController<? extends Activity> task = null;
        if (singleTask.contains(intent.getComponent().getClassName())) {
            for (ActivityController<? extends Activity> c : stack) if (c.get().getClass() == classOf(intent)) task = c;
        }
        if (task != null) { // singleTask: it takes the intent, and the screens above it close
            boolean resumed = task.get().isResumed();
            if (resumed) task.pause();
            task.newIntent(intent);
            if (resumed) task.resume();
            while (stack.peek() != task) close(stack.peek(), stack.size() == 2);
            follow();
            return;
        }
        Activity caller = stack.isEmpty() ? null : top();
        ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null && below.get().isResumed()) below.pause();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(classOf(intent), intent).setup();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(caller).getNextStartedActivityForResult();
            requests.put(started, new Object[]{caller, forResult.intent});
        }
        stack.push(started);
        if (below != null && !stopped(below)) below.stop();
        follow();
    }

    static boolean stopped(ActivityController<? extends Activity> c) {
        return ReflectionHelpers.getField(c.get(), "mStopped");
    }

    /** The intent as the next activity gets it on a device: written to a Parcel and read back. */
    static Intent parcel(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(AppHost.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    Activity top() {
        return stack.peek().get();
    }

    /** The showing windows of the top screen, newest first: its dialogs and popups (and theirs), then its own. */
    List<View> windows() {
        View decor = top().getWindow().getDecorView();
        Set<IBinder> owned = new HashSet<>(Arrays.asList(decor.getWindowToken(), top().getActivityToken()));
        LinkedList<View> windows = new LinkedList<>();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w == decor || !owned.contains(((WindowManager.LayoutParams) w.getLayoutParams()).token)) continue;
            owned.add(w.getWindowToken());
            if (w.getVisibility() == View.VISIBLE) windows.addFirst(w);
        }
        windows.add(decor);
        return windows;
    }

    /** The windows that take the steps: the dialogs and popups showing, else the screen itself. */
    List<View> roots() {
        List<View> windows = windows();
        return windows.size() > 1 ? windows.subList(0, windows.size() - 1) : windows;
    }

    static String name(View window) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getWindow().peekDecorView() == window) return d.getClass().getName();
        return "popup";
    }

    /** Draws the screen as a device does after each change: the top screen's window, then the ones over it. */
    Bitmap draw() {
        List<View> windows = windows();
        View decor = windows.get(windows.size() - 1);
        Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        int[] at = new int[2];
        for (int i = windows.size() - 1; i >= 0; i--) {
            windows.get(i).getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            windows.get(i).draw(canvas);
            canvas.restore();
        }
        return screen;
    }

    void print() {
        if (quiet) return;
        if (stack.isEmpty()) {
            System.out.println("== (no screen)");
            return;
        }
        List<View> roots = roots();
        StringBuilder over = new StringBuilder();
        if (roots.size() < windows().size()) for (int i = roots.size() - 1; i >= 0; i--) over.append(" + ").append(name(roots.get(i)));
        System.out.println("== " + top().getClass().getName() + over);
        for (View root : roots) {
            if (roots.size() > 1) System.out.println("  -- " + name(root));
            print(root, "  ");
        }
    }

    void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = v.getId() > 0 ? idName(v.getId()) : null;
        String word = word(v);
        if (name != null || (word != null && !word.isEmpty())) {
            System.out.println(indent + (name == null ? "-" : name) + " " + v.getClass().getSimpleName()
                    + (word != null ? " \"" + word + "\"" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + (name != null ? "  " : ""));
        }
    }

    static String idName(int id) {
        if (id >>> 24 == 0) return null; // made by View.generateViewId, no resource
        try {
            return MyApp.getContext().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** What a view says: a text view its text, another view its content description. */
    static String word(View v) {
        CharSequence word = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        return word == null ? null : word.toString();
    }

    /** A shown view by id name, else by its word; "#n" after it takes the n-th in the printed order. */
    View view(String key) {
        boolean nth = key.matches(".*#\\d+");
        int n = nth ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 1;
        List<View> found = new ArrayList<>();
        for (View root : roots()) find(root, nth ? key.substring(0, key.lastIndexOf('#')) : key, found);
        if (n < 1 || found.size() < n) throw new IllegalArgumentException("no view " + key);
        return found.get(n - 1);
    }

    static void find(View v, String key, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if ((v.getId() > 0 && key.equals(idName(v.getId()))) || key.equals(word(v))) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), key, found);
        }
    }

    /**
     * A finger's tap on the middle of the view's part on the screen, sent to its window: what lies
     * there on top takes it, as on a device (a text's nearest parent that takes taps, a list its
     * item, a disabled view nothing). A view that its layout leaves off the screen gets the
     * finger's events itself, or the nearest of its parents that takes them.
     */
    void tap(View v) {
        Rect shown = new Rect();
        View target = v.getRootView();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        if (v.getGlobalVisibleRect(shown)) {
            x = shown.exactCenterX();
            y = shown.exactCenterY();
        } else {
            System.out.println("(off the screen: the finger's tap goes to the view)");
            target = v;
        }
        while (!touch(target, MotionEvent.ACTION_DOWN, x, y) && target.getParent() instanceof View) {
            x += target.getLeft() - ((View) target.getParent()).getScrollX();
            y += target.getTop() - ((View) target.getParent()).getScrollY();
            target = (View) target.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(target, MotionEvent.ACTION_UP, x, y);
        // a list clicks its item once the item has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    long down; // when the finger touched

    /** One finger event on the view, at x, y of its own pixels; true when the view took it. */
    boolean touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) down = now;
        MotionEvent event = MotionEvent.obtain(down, now, action, x, y, 0);
        boolean taken = v.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    /**
     * Time passes: the clock and real time, for the app's worker threads; a window that has
     * changed is drawn again, as the next frame draws it (a fade or other drawn animation runs on).
     */
    void hold(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (!stack.isEmpty() && windows().stream().anyMatch(View::isDirty)) draw();
        }
    }

    /**
     * A finger held on item from of the list (on its handle, the item's view that takes a long
     * press, if it has one), moved in small steps until the item has gone a quarter of its size
     * past item to, and lifted there; the list lays itself out between the steps, so the item
     * passes the rows on its way one by one. Meanwhile frames come one per 15 ms of the clock, as
     * on a device (Robolectric otherwise runs the next frame at once, and a list scrolling while
     * dragged would scroll without end).
     */
    void drag(RecyclerView list, int from, int to) throws InterruptedException {
        View item = list.findViewHolderForAdapterPosition(from).itemView;
        View handle = handle(item);
        float[] a = centre(list, handle != null ? handle : item);
        Rect f = rect(list, item), t = rect(list, list.findViewHolderForAdapterPosition(to).itemView);
        float dx = t.left < f.left ? t.left - f.left - f.width() / 4f : t.right > f.right ? t.right - f.right + f.width() / 4f : 0;
        float dy = t.top < f.top ? t.top - f.top - f.height() / 4f : t.bottom > f.bottom ? t.bottom - f.bottom + f.height() / 4f : 0;
        int steps = (int) Math.max(1, Math.hypot(dx, dy) / 4); // a move every 4 pixels
        ShadowChoreographer.setPaused(true);
        touch(list, MotionEvent.ACTION_DOWN, a[0], a[1]);
        hold(1000);
        for (int k = 1; k <= steps; k++) {
            touch(list, MotionEvent.ACTION_MOVE, a[0] + dx * k / steps, a[1] + dy * k / steps);
            hold(20);
        }
        touch(list, MotionEvent.ACTION_UP, a[0] + dx, a[1] + dy);
        hold(500);
        ShadowChoreographer.setPaused(false);
        hold(20);
    }

    /** The pager a view is or holds. */
    static View pager(View v) {
        if (v instanceof ViewPager || v instanceof ViewPager2 || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View p = pager(((ViewGroup) v).getChildAt(i));
            if (p instanceof ViewPager || p instanceof ViewPager2) return p;
        }
        return v;
    }

    static View handle(View v) {
        if (v.isLongClickable()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View h = handle(((ViewGroup) v).getChildAt(i));
                if (h != null) return h;
            }
        }
        return null;
    }

    /** The middle of v in the pixels of its parent list. */
    static float[] centre(ViewGroup list, View v) {
        Rect r = rect(list, v);
        return new float[]{r.exactCenterX(), r.exactCenterY()};
    }

    /** The bounds of v in the pixels of its parent list. */
    static Rect rect(ViewGroup list, View v) {
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        list.offsetDescendantRectToMyCoords(v, r);
        return r;
    }

    /** A picture taken as a camera would: a plain colour (from its name), saved into the gallery as DCIM/Camera/<name>.jpg. */
    static void photo(String name) throws Exception {
        Bitmap picture = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.HSVToColor(new float[]{Math.floorMod(name.hashCode(), 360), 0.5f, 0.9f}));
        ContentResolver gallery = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = gallery.openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        values.clear();
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        gallery.update(uri, values, null, null);
    }

    /** A call from the Flutter page showing (method, then key=value arguments) on the channel FlutterBridge listens to. */
    void dart(String[] call) {
        if (!(top() instanceof FlutterActivity)) throw new IllegalStateException("no Flutter page shows");
        Map<String, Object> args = new HashMap<>();
        for (int i = 1; i < call.length; i++) args.put(call[i].split("=", 2)[0], call[i].split("=", 2)[1]);
        ((FlutterActivity) top()).getFlutterEngine().getDartExecutor().dispatchFromDart(FlutterBridge.FUNCTION_JUMP_CHANNEL,
                new MethodCall(call[0], args), new MethodChannel.Result() {
                    public void success(Object result) {
                        System.out.println("dart: " + call[0] + " -> " + result);
                    }

                    public void error(String code, String message, Object details) {
                        System.out.println("dart: " + call[0] + " -> error " + code + " " + message);
                    }

                    public void notImplemented() {
                        System.out.println("dart: " + call[0] + " -> not implemented");
                    }
                });
    }
}
