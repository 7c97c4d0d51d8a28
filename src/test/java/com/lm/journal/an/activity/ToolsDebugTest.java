package com.lm.journal.an.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.fragment.TemplateListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsDebugTest extends ServerTestBase {
    static void dump(View v, String ind) {
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        System.out.println(ind + name + " " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void debug() throws Exception {
        HomeActivity home = ToolsTest.open(ToolsTest.launch());
        home.findViewById(R.id.iv_add_diary).performClick();
        CreateTemplateActivity create = ToolsTest.open(ToolsTest.nextStarted());
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30); }
        System.out.println("tags=" + create.mTagBeanList.size() + " current=" + create.mViewPager.getCurrentItem());
        for (Fragment f : create.getSupportFragmentManager().getFragments()) {
            System.out.println("frag " + f + " " + (f instanceof TemplateListFragment ? ((TemplateListFragment) f).mListData : ""));
        }
        dump(create.getWindow().getDecorView(), "");
    }
}
