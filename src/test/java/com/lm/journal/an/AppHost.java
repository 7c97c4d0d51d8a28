package com.lm.journal.an;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lm.journal.an.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
public class AppHost {
    static JournalServer server;
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // activities started for a result: their caller and request
    final Map<ActivityController<? extends Activity>, Object[]> requests = new HashMap<>();

    // the manifest's singleTask activities (Robolectric's package manager does not report launch modes)
    static final Set<String> singleTask = new HashSet<>();

    @BeforeClass
    public static void startServer() throws Exception {
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element a = (Element) activities.item(i);
            if ("singleTask".equals(a.getAttribute("android:launchMode"))) singleTask.add(a.getAttribute("android:name"));
        }
        server = JournalServer.start(0);
        System.setProperty("journal.server", server.baseUrl());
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
        open(new Intent(MyApp.getContext(), WelcomeActivity.class));
        String steps = System.getProperty("steps", "wait:2000");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            System.out.println("> " + step);
            if (step.startsWith("click:")) {
                View v = find(root(), arg); // a label taps the nearest of its parents that takes the tap
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                while (!v.performClick() && v.getParent() instanceof View) v = (View) v.getParent();
            } else if (step.startsWith("type:")) {
                String[] kv = arg.split("=", 2);
                ((EditText) find(root(), kv[0])).setText(kv[1]);
            } else if (step.equals("back")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                android.widget.PopupWindow popup = popup();
                if (popup != null) popup.dismiss();
                else if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else top().onBackPressed();
            } else if (step.startsWith("wait:")) { // clock and real time, for the app's worker threads
                for (long t = 0; t < Long.parseLong(arg); t += 20) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                }
            } else if (step.startsWith("open:")) {
                String[] parts = arg.split(",");
                Intent intent = new Intent(MyApp.getContext(), Class.forName(parts[0]));
                for (int i = 1; i < parts.length; i++) {
                    String[] kv = parts[i].split("=", 2);
                    intent.putExtra(kv[0], kv[1]);
                }
                open(intent);
            } else if (step.startsWith("png:")) {
                View v = root();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(arg)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            follow();
        }
    }

    /** Opens the activities the current one started, pops finished ones, and prints the screen. */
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
        while (!stack.isEmpty() && top().isFinishing()) {
            close(stack.pop());
        }
        print();
    }

    /** Ends an activity and, when it was started for a result, hands its result to its caller. */
    void close(ActivityController<? extends Activity> done) {
        done.pause().stop().destroy();
        Object[] request = requests.remove(done);
        if (request != null && !((Activity) request[0]).isDestroyed()) {
            shadowOf((Activity) request[0]).receiveResult((Intent) request[1],
                    shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        }
    }

    void open(Intent intent) {
        ActivityController<? extends Activity> task = null;
        if (singleTask.contains(intent.getComponent().getClassName())) {
            for (ActivityController<? extends Activity> c : stack) if (c.get().getClass() == classOf(intent)) task = c;
        }
        if (task != null) { // singleTask: the screens above it close, and it gets the intent
            while (stack.peek() != task) close(stack.pop());
            task.newIntent(intent);
            follow();
            return;
        }
        Activity caller = stack.isEmpty() ? null : top();
        ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(classOf(intent), intent).setup();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(caller).getNextStartedActivityForResult();
            requests.put(started, new Object[]{caller, forResult.intent});
        }
        stack.push(started);
        follow();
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

    /** The popup window showing, if one is. */
    static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    View root() {
        android.widget.PopupWindow popup = popup();
        if (popup != null) return popup.getContentView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    void print() {
        if (stack.isEmpty()) {
            System.out.println("== (no screen)");
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean showing = dialog != null && dialog.isShowing();
        System.out.println("== " + top().getClass().getName() + (showing ? " + " + dialog.getClass().getName() : "")
                + (popup() != null ? " + popup" : ""));
        print(root(), "  ");
    }

    void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = v.getId() > 0 ? idName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (name != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (name == null ? "-" : name) + " " + v.getClass().getSimpleName()
                    + (text != null ? " \"" + text + "\"" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + (name != null ? "  " : ""));
        }
    }

    static String idName(int id) {
        try {
            return MyApp.getContext().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** A view by id name, else by its text. */
    static View find(View root, String key) {
        if (root.getId() > 0 && key.equals(idName(root.getId()))) return root;
        if (root instanceof TextView && key.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        if (root.getParent() == null) throw new IllegalArgumentException("no view " + key);
        return null;
    }
}
