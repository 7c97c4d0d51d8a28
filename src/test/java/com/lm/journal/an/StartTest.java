package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.DiaryBookDao;
import app.dialog.PrivacyDialog;
import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.PrefsHelper;
import app.util.UserManager;

import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.WelcomeActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: privacy agreement, default books, the home screen and its book list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    private static Intent launchWelcome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Idling for the interval runs the delayed start; Robolectric only records the intent, so
        // openHome builds the activity itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.INTERVAL));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static HomeActivity openHome(Intent intent) {
        // Fails early if the welcome screen went anywhere but home.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static String bookNames(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // Only attached rows are children, so names further down the list that are not laid out
        // are not seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_book_name);
            // Rows without a book name view are skipped, and names are joined with | between them.
            if (name != null) names.append(name.getText()).append('|');
        }
        return names.toString();
    }

    @Test
    public void firstLaunchAsksAgreementThenCreatesBooksAndOpensHome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a first install the privacy dialog shows while no book exists yet.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertTrue(DiaryBookDao.queryAll().isEmpty());

        // Agreeing clears the first-install flag and creates the default books at once, as the
        // asserts below run without idling the looper.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(PrefsHelper.getBoolean("is_first_install", true));
        assertFalse(DiaryBookDao.queryAll().isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.INTERVAL));
        HomeActivity home = openHome(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The first book in the local database must appear once the list is bound.
        await(() -> bookNames(list).contains(DiaryBookDao.queryAll().get(0).bookName));
        assertTrue(list.getHeight() > 0); // the list has room below the home screen's controls
        TextView first = list.getChildAt(0).findViewById(R.id.tv_book_name);
        // The first row matches the first entry of home's static list data, so the rows follow
        // that list's order.
        assertEquals(HomeActivity.sBookListData.get(0).bookName, first.getText().toString());
        assertTrue(first.isShown() && first.getWidth() > 0 && first.getHeight() > 0);
    }

    @Test
    public void idsMadeInOneBurstAllDiffer() {
        // the default books are made back to back; one shared id would leave only the drafts box
        java.util.Set<String> ids = new java.util.HashSet<>();
        // Ids are generated back to back; a set holding fewer than 500 shows that two of them
        // collided.
        for (int i = 0; i < 500; i++) ids.add(app.util.AppUtils.generateUid());
        assertEquals(500, ids.size());
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        // With the flag false the welcome screen shows no dialog and starts home directly.
        PrefsHelper.putValue("is_first_install", false);
        Intent next = launchWelcome();
        assertNull(ShadowDialog.getLatestDialog());
        openHome(next);
    }

    @Test
    public void homeListsTheCloudBookBesideTheLocalOnes() {
        PrefsHelper.putValue("is_first_install", false);
        DiaryBookDao.createDefaultBooks();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("albumName", "Cloud trip");
        params.put("coverUrl", server.baseUrl() + "file/cover.png");
        // The album is saved on the server before home opens; toBlocking().first() waits on this
        // thread for the answer.
        ServiceFactory.getAlbumApi().saveAlbum(JsonUtil.buildRequestBody(params)).toBlocking().first();

        RecyclerView list = openHome(launchWelcome()).findViewById(R.id.recyclerView);
        await(() -> bookNames(list).contains("Cloud trip"));
        // The local books must still be listed beside the cloud one.
        assertTrue(bookNames(list).contains(DiaryBookDao.queryAll().get(0).bookName));
    }
}
