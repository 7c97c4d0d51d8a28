package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import app.dialog.CloudTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    @Test
    public void dialogInflatesItsLayoutAndItsButtonCallsBack() {
        assertEquals(35, Build.VERSION.SDK_INT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] login = {false};
        CloudTipDialog dialog = new CloudTipDialog(activity, new CloudTipDialog.CloudTipListener() {
            public void onLoginClick() { login[0] = true; }
            public void onCancelClick() { }
        });
        dialog.show();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(R.id.tv_go_login).performClick();
        assertTrue(login[0]);
        assertTrue(!dialog.isShowing());
    }
}
