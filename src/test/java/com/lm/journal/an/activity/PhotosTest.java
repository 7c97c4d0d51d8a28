/*
 * Drives the photo-editing screens end to end under Robolectric with native graphics. Each test
 * writes a generated PNG into the app's files directory and opens PhotoEditActivity with it under
 * the "image_list" extra. It then taps through to a child screen (crop, frame, filter or cutout)
 * and hands the child's result back with returnResult. Finally it checks the editor's
 * mSelectImgList or the editor's own result intent. The helpers share the application shadow's
 * queue of started activities, so each open(...) consumes the intent the preceding click produced.
 * The main looper must be idled after a click for posted work to run.
 */
package com.lm.journal.an.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UserManager;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.activity.user.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Photos (crop, frame, filter, compress back to the editor) and cutout (daub, save, AI person cutout). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest extends ServerTestBase {

    /**
     * Butterknife's click debounce is re-armed by a runnable on the main looper; Robolectric drops
     * what a test leaves queued, so the shared flag is re-armed before each test.
     */
    @Before
    public void rearmClicks() throws Exception {
        // The flag is static, which is why setBoolean can take a null target; on an instance field
        // this call would throw NullPointerException.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap, then the main looper runs what it posted (Butterknife re-arms its clicks there). */
    private static void click(View v) {
        // performClick runs the listener synchronously, and idle() then drains what it posted,
        // including the re-arm runnable, so a later click in the same test is not dropped by the
        // debounce.
        v.performClick();
        idle();
    }

    private static Intent next() {
        // Pops the oldest started intent not yet consumed; it returns null when nothing was
        // started, which callers that dereference it turn into a NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A white w x h picture with a red block in its middle half. */
    private static String makeImage(String name, int w, int h) throws Exception {
        // For 400 x 300 the red block covers x 100..299 and y 75..224, so a cut centred on the
        // picture lands in red.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int y = h / 4; y < h * 3 / 4; y++) {
            for (int x = w / 4; x < w * 3 / 4; x++) b.setPixel(x, y, Color.RED);
        }
        File f = new File(MyApp.getContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG at quality 100 is lossless, so pixels read back exactly as set; reusing a name
            // overwrites the earlier file.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The photo editor as the diary editor opens it with the album's pick. */
    private static PhotoEditActivity openPhotoEdit(String... pics) {
        // Duplicated paths are kept in order, which
        // theSamePhotoChosenTwiceIsReturnedTwiceOnComplete depends on; setup() takes the screen
        // through create, start and resume.
        ArrayList<String> list = new ArrayList<>();
        for (String p : pics) list.add(p);
        Intent intent = new Intent(MyApp.getContext(), PhotoEditActivity.class).putExtra("image_list", list);
        return Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
    }

    /** Builds the activity the click started, asserting its class. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = next();
        // getComponent() is dereferenced directly, so if the click started nothing this fails with
        // a NullPointerException rather than an assertion message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished child's result back to the activity that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // This also consumes the parent's for-result queue; receiveResult matches the recorded
        // request and calls the parent's onActivityResult, so the child must already have set its
        // result, which is why tests wait for isFinishing first.
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** One frame of the screen, as the device draws it. */
    static void draw(Activity a) {
        View root = a.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so this needs a laid-out window; createBitmap
        // rejects a zero width or height.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A closed loop of half-size r around the centre of v, drawn with one finger. */
    private static void loop(View v, float r) {
        // Nine points visit each corner and edge midpoint clockwise and end on the start, closing
        // the path; with r = 30 the square is 60 px a side around the view centre.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        EditorMoreTest.drag(v, new float[][]{{cx - r, cy - r}, {cx, cy - r}, {cx + r, cy - r}, {cx + r, cy}, {cx + r, cy + r},
                {cx, cy + r}, {cx - r, cy + r}, {cx - r, cy}, {cx - r, cy - r}});
    }

    private static CutoutImageActivity openCutout(PhotoEditActivity edit) {
        click(edit.findViewById(R.id.ll_cutout));
        CutoutImageActivity cutout = open(CutoutImageActivity.class);
        // Both conditions are needed: the drawable shows the image has loaded and a positive
        // picParentWidth shows the view has been measured; idle() then runs any layout work still
        // posted.
        await(() -> cutout.mFreeCutImageView.getDrawable() != null && cutout.picParentWidth > 0);
        idle();
        return cutout;
    }

    private static void clickTool(CutoutImageActivity cutout, int position) {
        // getChildAt indexes laid-out children, so position must be a visible row; the tests use 0
        // for the person cutout and 3 for the eraser.
        RecyclerView tools = cutout.findViewById(R.id.function_recyclerView);
        click(tools.getChildAt(position).findViewById(R.id.ll_root));
    }

    @Test
    public void cropToSquareThenFrameThenCompleteReturnsTheEditedPhotoToTheEditor() throws Exception {
        PhotoEditActivity edit = openPhotoEdit(makeImage("crop.png", 400, 300));

        click(edit.findViewById(R.id.ll_crop));
        PhotoCropActivity crop = open(PhotoCropActivity.class);
        // A non-zero centerY is taken as the sign that the crop view has placed its image.
        await(() -> crop.mCutImageView.centerY != 0);
        RecyclerView scales = crop.findViewById(R.id.recyclerView);
        click(scales.getChildAt(2).findViewById(R.id.ll_item));   // "1:1"
        // One frame is drawn before Done, as a device would, so any state the crop view sets while
        // drawing is in place when it saves.
        draw(crop);
        click(crop.findViewById(R.id.ll_done));
        // Done finishes the screen asynchronously, so the result is read only after isFinishing
        // turns true.
        await(crop::isFinishing);
        returnResult(edit, crop);
        String cropped = edit.mSelectImgList.get(0);
        Bitmap square = BitmapFactory.decodeFile(cropped);
        // From a 400 x 300 source, the 1:1 choice must give a square file.
        assertEquals(square.getWidth(), square.getHeight());

        click(edit.findViewById(R.id.ll_frame));
        PhotoFrameActivity frame = open(PhotoFrameActivity.class);
        // Frames load asynchronously; idle() then lets the RecyclerView bind rows so getChildAt(0)
        // exists.
        await(() -> !frame.mAllFrameList.isEmpty());
        idle();
        RecyclerView frames = frame.findViewById(R.id.frameRecyclerView);
        click(frames.getChildAt(0).findViewById(R.id.ll_item));
        await(() -> frame.mPicFrameIV.getDrawable() != null);
        click(frame.findViewById(R.id.ll_done));
        assertTrue(frame.isFinishing());
        returnResult(edit, frame);
        // The framed picture is written to a new file, so the editor's entry no longer equals the
        // cropped path.
        assertNotEquals(cropped, edit.mSelectImgList.get(0));

        click(edit.findViewById(R.id.tv_title_right));
        await(edit::isFinishing);
        // The editor reports completion with code 1, the value of Activity.RESULT_FIRST_USER.
        assertEquals(1, shadowOf(edit).getResultCode());
        ArrayList<String> back = shadowOf(edit).getResultIntent().getStringArrayListExtra("image_list");
        assertEquals(1, back.size());
        assertTrue(new File(back.get(0)).length() > 0);
    }

    @Test
    public void theSamePhotoChosenTwiceIsReturnedTwiceOnComplete() throws Exception {
        String pic = makeImage("twice.png", 200, 150);
        // The same path passed twice must come back as two non-empty files, not be merged into
        // one.
        PhotoEditActivity edit = openPhotoEdit(pic, pic);
        click(edit.findViewById(R.id.tv_title_right));
        await(edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultCode());
        ArrayList<String> back = shadowOf(edit).getResultIntent().getStringArrayListExtra("image_list");
        assertEquals(2, back.size());
        for (String photo : back) assertTrue(photo, photo != null && new File(photo).length() > 0);
    }

    @Test
    public void filterScreenWithTheOriginalChosenReturnsNothingAndKeepsThePhoto() throws Exception {
        String pic = makeImage("filter.png", 200, 150);
        PhotoEditActivity edit = openPhotoEdit(pic);
        click(edit.findViewById(R.id.ll_filter));
        FilterActivity filter = open(FilterActivity.class);
        await(() -> filter.mPicIV.getDrawable() != null);
        RecyclerView filters = filter.findViewById(R.id.recyclerView);
        click(filters.getChildAt(0).findViewById(R.id.ll_item));   // the original
        click(filter.findViewById(R.id.ll_done));
        assertTrue(filter.isFinishing());
        // With the original chosen the filter screen sets no result intent, so the editor keeps
        // the source path.
        assertNull(shadowOf(filter).getResultIntent());
        returnResult(edit, filter);
        assertEquals(pic, edit.mSelectImgList.get(0));
    }

    @Test
    public void aFilterChosenThenDoneReturnsANewPhotoToThePhotoEditor() throws Exception {
        String pic = makeImage("filtered.png", 200, 150);
        PhotoEditActivity edit = openPhotoEdit(pic);
        click(edit.findViewById(R.id.ll_filter));
        FilterActivity filter = open(FilterActivity.class);
        await(() -> filter.mPicIV.getDrawable() != null);
        RecyclerView filters = filter.findViewById(R.id.recyclerView);
        click(BooksTest.item(filters, 1, R.id.ll_item));   // the first filter
        // The filter click shows a dialog; Done is pressed only once that dialog is no longer
        // showing.
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        click(filter.findViewById(R.id.ll_done));
        assertTrue(filter.isFinishing());
        returnResult(edit, filter);
        String filtered = edit.mSelectImgList.get(0);
        assertNotEquals(pic, filtered);
        assertTrue(new File(filtered).length() > 0);
    }

    @Test
    public void aFilterStillAppliedWhenTheScreenClosesIsDropped() throws Exception {
        PhotoEditActivity edit = openPhotoEdit(makeImage("closed.png", 200, 150));
        click(edit.findViewById(R.id.ll_filter));
        // The controller is kept, not just the activity, so the screen can later be paused,
        // stopped and destroyed by hand.
        org.robolectric.android.controller.ActivityController<FilterActivity> screen =
                Robolectric.buildActivity(FilterActivity.class, next()).setup();
        FilterActivity filter = screen.get();
        await(() -> filter.mPicIV.getDrawable() != null);
        View first = BooksTest.item(filter.findViewById(R.id.recyclerView), 1, R.id.ll_item);
        // Reset so an earlier tap's recorded time cannot suppress this one; performClick is called
        // without idle() on purpose.
        app.util.AppUtils.lastClickTime = 0;
        first.performClick(); // the filter is applied off the main thread, which is not run here
        // The sleep gives the background work time to finish before the screen is torn down; the
        // test passes as long as nothing throws.
        Thread.sleep(1000);
        screen.pause().stop().destroy();
        idle(); // the filtered image arrives for a closed screen
    }

    @Test
    public void daubCutoutKeepsOnlyTheMarkedAreaAndReplacesThePhoto() throws Exception {
        String pic = makeImage("cut.png", 400, 300);
        PhotoEditActivity edit = openPhotoEdit(pic);
        CutoutImageActivity cutout = openCutout(edit);
        View canvas = cutout.mFreeCutImageView;
        loop(canvas, 30);
        click(cutout.findViewById(R.id.bottom_done));
        await(cutout::isFinishing);
        // Done from the editor reports RESULT_FIRST_USER, the code the editor's result handling
        // reads.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(cutout).getResultCode());

        returnResult(edit, cutout);
        String cut = edit.mSelectImgList.get(0);
        assertNotEquals(pic, cut);
        Bitmap out = BitmapFactory.decodeFile(cut);
        // the loop spans 60 px plus the 40 px brush; the picture fills the 320 px wide view
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        // The corner lies outside the marked loop, so it must be fully transparent.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        // x 50, y 20 sits on the top stroke, inside the red block; OR-ing 0xFF000000 forces full
        // alpha so only the RGB has to be pure red.
        assertEquals(Color.RED, out.getPixel(out.getWidth() / 2, 20) | 0xFF000000);
    }

    @Test
    public void cutoutWithNothingMarkedCannotBeSavedAndEraserUndoesTheMark() throws Exception {
        CutoutImageActivity cutout = openCutout(openPhotoEdit(makeImage("empty.png", 400, 300)));
        click(cutout.findViewById(R.id.save_to_sticker));
        // With nothing marked, the save is refused and the flag stays false.
        assertFalse(cutout.mIsSave2Sticker);

        loop(cutout.mFreeCutImageView, 30);
        clickTool(cutout, 3);   // eraser
        loop(cutout.mFreeCutImageView, 30);
        // The history holds two strokes, the daub loop and the eraser loop; revoke drops the
        // erase, so the mark is back and saving now succeeds and closes the screen.
        assertEquals(2, cutout.mFreeCutImageView.mHistoryList.size());
        click(cutout.findViewById(R.id.iv_revoke));   // undo the erase
        click(cutout.findViewById(R.id.save_to_sticker));
        await(() -> cutout.mIsSave2Sticker);
        assertTrue(cutout.isFinishing());
    }

    @Test
    public void cutoutFromTheToolboxSavesToTheStickerFolderAndStaysOpen() throws Exception {
        String pic = makeImage("tool.png", 400, 300);
        // Opened directly with a "pic" extra rather than from the editor; in this mode saving
        // keeps the screen open.
        Intent intent = new Intent(MyApp.getContext(), CutoutImageActivity.class).putExtra("pic", pic);
        CutoutImageActivity cutout = Robolectric.buildActivity(CutoutImageActivity.class, intent).setup().get();
        await(() -> cutout.mFreeCutImageView.getDrawable() != null && cutout.picParentWidth > 0);
        idle();
        loop(cutout.mFreeCutImageView, 30);
        click(cutout.findViewById(R.id.save_to_sticker));
        await(() -> cutout.mIsSave2Sticker);
        assertFalse(cutout.isFinishing());
        // One loop saved once must leave exactly one file; listFiles returns null if the directory
        // does not exist.
        File[] stickers = new File(app.util.FileUtils.getCutoutDir()).listFiles();
        assertEquals(1, stickers.length);
    }

    @Test
    public void personCutoutAsksAGuestToLogIn() throws Exception {
        CutoutImageActivity cutout = openCutout(openPhotoEdit(makeImage("guest.png", 200, 150)));
        // As a guest, the person cutout tool starts the login screen and no cutout dialog is
        // created.
        clickTool(cutout, 0);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(cutout.mPersonCutDialog);
    }

    @Test
    public void personCutoutForAMemberWithoutVipUsesAFreeCutoutFromTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.iv_check));
        click(login.findViewById(R.id.rl_wx_login));
        // Login runs against the test server, so the test waits for the logged-in state; the
        // account must not be VIP.
        await(UserManager::isLoggedIn);
        assertFalse(UserManager.isVip());

        CutoutImageActivity cutout = openCutout(openPhotoEdit(makeImage("person.png", 200, 150)));
        clickTool(cutout, 0);
        // The free-use offer appears as a popup window, found through the application shadow
        // rather than the activity.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView use = popup.getContentView().findViewById(R.id.surplus_use);
        assertTrue(use.getText().toString().contains("3"));
        click(use);
        await(() -> cutout.mIsPersonCutSuccess);
        // The cut image's URL must start with the test server's base URL, showing the result came
        // from the server; the blurred backdrop is then awaited.
        assertTrue(cutout.mPersonImageUrl.startsWith(server.baseUrl()));
        await(() -> cutout.mBlurImage.getDrawable() != null);
    }
}
