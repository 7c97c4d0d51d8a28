/*
 * Checks the app's resources under Robolectric by reflection: each file name in a res folder is
 * turned into a field name of the generated R class, and that field's int id is then inflated or
 * loaded. Layout failures are gathered into one list, so a single run reports every broken layout.
 * Drawables and mipmaps stop at the first one that loads as null. The activity check reads the
 * declared activities through the package manager and looks for a fixed set of class names.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout inflates with the app's theme, every image shows, every activity is declared. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The names of the app's own resources of one folder (the libraries' are theirs to test). */
    private static List<String> ownResources(String folder) {
        List<String> names = new ArrayList<>();
        // Everything from the first dot on is cut, so "bg.9.png" gives "bg" and "icon.xml" gives
        // "icon", the names the R fields carry; the path is relative to the process's working
        // directory, so the test must run from the module folder.
        for (String file : new File("src/main/res/" + folder).list()) names.add(file.substring(0, file.indexOf('.')));
        return names;
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // A bare Activity serves only as a context; the theme is set before inflation so that
        // theme attributes in the layouts resolve against AppTheme.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<String> failed = new ArrayList<>();
        for (String name : ownResources("layout")) {
            try {
                // The FrameLayout parent supplies layout params for the root's layout_* attributes
                // while attachToRoot false keeps the view detached; getField throws the checked
                // NoSuchFieldException, which escapes the catch and fails the test outright.
                LayoutInflater.from(activity).inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // The joined entries become the failure message, one broken layout per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void everyImageShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String name : ownResources("drawable")) {
            assertNotNull(name, activity.getDrawable(R.drawable.class.getField(name).getInt(null)));
        }
        // Only the xxhdpi mipmap folder is listed, so an icon kept only in other densities is not
        // checked.
        for (String name : ownResources("mipmap-xxhdpi")) {
            assertNotNull(name, activity.getDrawable(R.mipmap.class.getField(name).getInt(null)));
        }
    }

    @Test
    public void everyActivityOfTheBuildIsDeclared() throws Exception {
        PackageManager pm = MyApp.getContext().getPackageManager();
        ActivityInfo[] declared = pm.getPackageInfo(MyApp.getContext().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> names = new ArrayList<>();
        for (ActivityInfo info : declared) names.add(info.name);
        for (String name : new String[]{"WelcomeActivity", "HomeActivity", "DiaryEditActivity", "AppUnlockActivity",
                "AboutActivity", "FlutterProxyActivity", "ShopActivity", "VipActivity"}) {
            // Each expected name is prefixed with the activity package, because info.name holds
            // the full class name.
            assertTrue(name, names.contains("com.lm.journal.an.activity." + name));
        }
    }
}
