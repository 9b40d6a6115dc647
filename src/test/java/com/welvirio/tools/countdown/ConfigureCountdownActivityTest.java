/*
 * Drives the countdown configure screen from end to end against a local backend. A new user with
 * no countdowns is signed in, and configure is reached from the Tools grid. Backgrounds are set
 * from preset colours, the colour picker, preset, gallery and camera images, and preset and picked
 * videos. The screen's orientation is flipped, the timer box is dragged, pinched and turned, and
 * the box settings are edited in BoxConfigActivity. Child screens are built by show, kept in
 * screens for teardown and answered through returnResult. Saves are checked by fetching the
 * server's countdown list over HTTP with the signed-in access token and reading its last entry.
 * The time wheels are turned with synthetic drags followed by a draw pass.
 */
package com.welvirio.tools.countdown;

import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.esafirm.imagepicker.features.ImagePicker;
import com.skydoves.colorpickerview.ColorPickerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The configure screen: backgrounds, orientation, the timer box and its settings, and save. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureCountdownActivityTest {

    private BackendServer backend;
    /**
     * This holds every controller show built, so tearDown can pause, stop and destroy them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        // Storage and camera are granted ahead of time so the picker flows go straight to their
        // intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The user is new and has no countdowns yet, which makes the countdown tile open
        // configure.
        backend.addUser("new@example.com", "secret2", "New", "Leader");
        AppDriver.signIn(backend, "new@example.com", "secret2");
    }

    @After
    public void tearDown() {
        // The screens are closed before the backend stops.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void saveWithoutATitleShowsItsError() {
        ConfigureCountdownActivity configure = openConfigure();
        configure.findViewById(R.id.tv_save).performClick();
        // A fresh configure screen has no title, so saving only shows the title error.
        assertEquals(configure.getString(R.string.err_msg_enter_countdown_title), toast());
    }

    @Test
    public void saveUploadsSavesAsksForTheVideoAndListsTheCountdown() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        setTitle(configure, "Family Night");
        configure.findViewById(R.id.tv_save).performClick();

        // The save runs asynchronously; confirmation() finds the showing dialog that has a
        // tv_message.
        assertTrue(AppDriver.pumpUntil(() -> confirmation() != null));
        // dialogShown searches every dialog ever shown, so the upload progress dialog counts even
        // after it closed.
        assertTrue(dialogShown(configure.getString(R.string.text_uploading_image)));
        assertEquals(configure.getString(R.string.msg_export_video), ((TextView) confirmation().findViewById(R.id.tv_message)).getText().toString());
        // The new user has only this countdown, so it is the first entry.
        JsonObject saved = serverList().get(0).getAsJsonObject();
        assertEquals("Family Night", saved.get("BoxTitle").getAsString());
        // 300 s is the untouched timer of five minutes, the same 05 the minute wheel starts from
        // in the duration test.
        assertEquals(300, saved.get("TimerSeconds").getAsInt());
        assertEquals(2, saved.get("ExportStatus").getAsInt());

        // Confirming the video prompt moves on to the countdown list.
        confirmation().findViewById(R.id.tv_action).performClick();
        Intent next = AppDriver.nextScreen(configure);
        assertEquals(CountdownListActivity.class.getName(), next.getComponent().getClassName());
        CountdownListActivity list = show(CountdownListActivity.class, next);
        RecyclerView rows = list.findViewById(R.id.rv_countdown);
        // The list loads from the server, so the test waits for exactly one row before reading its
        // name.
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        assertEquals("Family Night", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aPresetColourBecomesTheBackground() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        // Position 1 of the colour presets is the one saved as #1E88E5 below.
        choose(configure, R.id.iv_pick_color, 1);
        assertEquals(View.VISIBLE, configure.findViewById(R.id.iv_bg_color).getVisibility());
        JsonObject saved = save(configure, "Ocean");
        // BackgroundType is 3 for both colour tests, 1 for both image tests and 2 for both video
        // tests.
        assertEquals(3, saved.get("BackgroundType").getAsInt());
        assertEquals("#1E88E5", saved.get("BackgroundValue").getAsString());
    }

    @Test
    public void aPickedColourBecomesTheBackground() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        configure.findViewById(R.id.iv_pick_color).performClick();
        configure.findViewById(R.id.iv_upload).performClick();
        // Idling lets the colour picker dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ColorPickerView palette = picker.findViewById(R.id.color_picker_view);
        // The tap lands at 80% of the palette's width and half its height. The exact colour is not
        // fixed here, so it is read back from the palette instead.
        tap(palette, palette.getWidth() * 0.8f, palette.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        int chosen = palette.getColor();
        picker.findViewById(R.id.btn_yes).performClick();
        JsonObject saved = save(configure, "Blue");
        assertEquals(3, saved.get("BackgroundType").getAsInt());
        // The hex strings are compared as parsed ints, so letter case in the saved value does not
        // matter.
        assertEquals(chosen, Color.parseColor(saved.get("BackgroundValue").getAsString()));
    }

    @Test
    public void aPresetImageBecomesTheBackground() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        choose(configure, R.id.iv_pick_image, 1);
        ImageView background = configure.findViewById(R.id.iv_bg);
        // The preset image loads asynchronously, so the test waits for a drawable in a visible
        // view.
        assertTrue(AppDriver.pumpUntil(() -> background.getVisibility() == View.VISIBLE && background.getDrawable() != null));
        JsonObject saved = save(configure, "Lake");
        assertEquals(1, saved.get("BackgroundType").getAsInt());
        // Presets are saved as the server's countdown_media address, and uploads as an /uploads/
        // one.
        assertTrue(saved.get("BackgroundValue").getAsString().endsWith("/api/countdown_media/lake.png"));
        assertTrue(saved.get("IsLandscape").getAsBoolean());
    }

    @Test
    public void aGalleryImageIsCroppedUploadedAndSaved() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        configure.findViewById(R.id.iv_pick_image).performClick();
        configure.findViewById(R.id.iv_upload).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the source menu, item 1 is the gallery, checked by ACTION_GET_CONTENT below, and item
        // 0 is the camera.
        options.getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(configure).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery answers with a 1600 by 900 landscape photo file.
        shadowOf(configure).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(1600, 900))));

        Intent crop = AppDriver.nextScreen(configure);
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        ImageCropActivity cropper = show(ImageCropActivity.class, crop);
        // The 16:9 crop is chosen before Done.
        cropper.findViewById(R.id.tv_16_9).performClick();
        cropper.findViewById(R.id.iv_done).performClick();
        // The crop finishes asynchronously, so the test waits for it before handing the result
        // back.
        assertTrue(AppDriver.pumpUntil(cropper::isFinishing));
        returnResult(configure, crop, cropper);
        View screen = configure.findViewById(R.id.rl_countdown);
        // The background is ready once a drawable is set and the screen has turned wider than tall
        // for the landscape crop.
        assertTrue(AppDriver.pumpUntil(() -> ((ImageView) configure.findViewById(R.id.iv_bg)).getDrawable() != null && screen.getWidth() > screen.getHeight()));

        JsonObject saved = save(configure, "Retreat");
        assertTrue(dialogShown(configure.getString(R.string.text_uploading_image)));
        assertEquals(1, saved.get("BackgroundType").getAsInt());
        assertTrue(saved.get("BackgroundValue").getAsString().contains("/uploads/"));
        assertTrue(saved.get("IsLandscape").getAsBoolean());
        // A saved time text size above zero shows the box's text size was stored with the
        // countdown.
        assertTrue(saved.get("TimeTextSize").getAsFloat() > 0);
    }

    @Test
    public void aCameraPhotoGoesToTheCropScreen() {
        ConfigureCountdownActivity configure = openConfigure();
        configure.findViewById(R.id.iv_pick_image).performClick();
        configure.findViewById(R.id.iv_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(configure).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // The camera replies with a bitmap in the "data" extra, the reply ACTION_IMAGE_CAPTURE
        // gives when no output file is named.
        shadowOf(configure).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));

        Intent crop = AppDriver.nextScreen(configure);
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // The camera bitmap reaches the crop screen as a non-empty file named in ImagePath.
        assertTrue(new File(Uri.parse(crop.getStringExtra("ImagePath")).getPath()).length() > 0);
    }

    @Test
    public void aPresetVideoIsDownloadedAndShown() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        // The preset is expected to download into Downloads/Videos under the app's external files.
        // A portrait 90 by 160 frame is registered for that path before the download.
        File video = new File(configure.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Videos/waves.mp4");
        frame(video.getPath(), 90, 160);
        choose(configure, R.id.iv_pick_video, 0);
        assertTrue(AppDriver.pumpUntil(() -> configure.findViewById(R.id.vv_bg).getVisibility() == View.VISIBLE));
        // A non-empty file at that path shows the download was written.
        assertTrue(video.length() > 0);
        JsonObject saved = save(configure, "Waves");
        assertEquals(2, saved.get("BackgroundType").getAsInt());
        assertTrue(saved.get("BackgroundValue").getAsString().endsWith("/api/countdown_media/waves.mp4"));
    }

    @Test
    public void aPickedLandscapeVideoIsSavedAsLandscape() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        configure.findViewById(R.id.iv_pick_video).performClick();
        configure.findViewById(R.id.iv_upload).performClick();
        Intent picker = shadowOf(configure).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        Intent picked = new Intent().setData(Uri.fromFile(file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'})));
        // The path is resolved from the picked Intent as the screen resolves it. A landscape 160
        // by 90 first frame is registered under it.
        frame(ImagePicker.getFirstImageOrNull(picked).getPath(), 160, 90);
        shadowOf(configure).receiveResult(picker, Activity.RESULT_OK, picked);
        // The picked video shows as soon as the result arrives, with no wait.
        assertEquals(View.VISIBLE, configure.findViewById(R.id.vv_bg).getVisibility());

        JsonObject saved = save(configure, "Clip");
        // A picked video is uploaded, so the video upload dialog must have shown and the saved
        // address is an /uploads/ one.
        assertTrue(dialogShown(configure.getString(R.string.text_uploading_video)));
        assertEquals(2, saved.get("BackgroundType").getAsInt());
        assertTrue(saved.get("BackgroundValue").getAsString().contains("/uploads/"));
        assertTrue(saved.get("IsLandscape").getAsBoolean());
    }

    @Test
    public void theOrientationButtonTurnsTheScreenToLandscapeAndBack() {
        ConfigureCountdownActivity configure = openConfigure();
        View screen = configure.findViewById(R.id.rl_countdown);
        // The screen starts out portrait.
        assertTrue(screen.getHeight() > screen.getWidth());
        configure.findViewById(R.id.iv_orientation).performClick();
        assertTrue(AppDriver.pumpUntil(() -> screen.getWidth() > screen.getHeight()));
        configure.findViewById(R.id.iv_orientation).performClick();
        assertTrue(AppDriver.pumpUntil(() -> screen.getHeight() > screen.getWidth()));
    }

    @Test
    public void theBoxIsDraggedPinchedAndTurned() {
        ConfigureCountdownActivity configure = openConfigure();
        View box = configure.findViewById(R.id.cv_countdown);
        float x = box.getX(), y = box.getY();
        long t = SystemClock.uptimeMillis();
        // The finger moves from (10,10) to (60,40), so the box should move 50 px right and 30 px
        // down, within 1 px.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 40, 0));
        assertEquals(x + 50, box.getX(), 1);
        assertEquals(y + 30, box.getY(), 1);

        // two fingers 40 px apart on a level line move to 80 px apart on an upright line
        long t2 = t + 200;
        box.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, 40, 30, 0));
        // The second finger goes down at action index 1.
        box.dispatchTouchEvent(twoFingers(t2, t2 + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 30, 80, 30));
        // The midpoint stays at (60,30) while the span grows from 40 to 80 px. That gives scale 80
        // / 40 = 2, and the line turns from level to upright, 90 degrees.
        box.dispatchTouchEvent(twoFingers(t2, t2 + 60, MotionEvent.ACTION_MOVE, 60, 10, 60, 90));
        assertEquals(2f, box.getScaleX(), 0.05f);
        assertEquals(90f, box.getRotation(), 1f);
        // Save stays visible after the gestures.
        assertEquals(View.VISIBLE, configure.findViewById(R.id.tv_save).getVisibility());
    }

    @Test
    public void boxSettingsChangeTheTitleColoursAndFont() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        View box = configure.findViewById(R.id.cv_countdown);
        // A tap 2 px below the box's top edge, at mid width, lands on the title and opens the box
        // settings.
        tap(box, box.getWidth() / 2f, 2);
        Intent settings = AppDriver.nextScreen(configure);
        BoxConfigActivity boxConfig = show(BoxConfigActivity.class, settings);
        // Idling lets the settings screen bind its colour and font lists before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = boxConfig.findViewById(R.id.et_countdown_name);
        name.setText("Game Time");
        boxConfig.findViewById(R.id.iv_choose_bg_color).performClick();
        // Background position 1 is the one asserted as black, text position 2 is #FDD835 and font
        // position 4 is comic_sans_ms_regular. All of these follow the settings screen's list
        // order.
        pick(boxConfig, R.id.rv_choose, 1);
        boxConfig.findViewById(R.id.iv_choose_text_color).performClick();
        pick(boxConfig, R.id.rv_choose, 2);
        boxConfig.findViewById(R.id.iv_choose_font).performClick();
        pick(boxConfig, R.id.rv_font, 4);
        // Done finishes BoxConfigActivity with its result, and returnResult hands that result to
        // configure.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        returnResult(configure, settings, boxConfig);

        TextView title = configure.findViewById(R.id.tv_countdown_name);
        assertEquals("Game Time", title.getText().toString());
        assertEquals(Color.parseColor("#FDD835"), title.getCurrentTextColor());
        assertEquals(Color.BLACK, ((CardView) configure.findViewById(R.id.cv_countdown)).getCardBackgroundColor().getDefaultColor());
        // A null title keeps the name typed above instead of setting a new one.
        JsonObject saved = save(configure, null);
        assertEquals("comic_sans_ms_regular", saved.get("BoxFontStyle").getAsString());
        assertEquals("#FDD835", saved.get("BoxTitleColor").getAsString());
        assertEquals("#000000", saved.get("BoxBgColor").getAsString());
    }

    @Test
    public void saveWithoutATimeShowsItsError() {
        ConfigureCountdownActivity configure = openConfigure();
        Intent settings = tapTheTime(configure);
        BoxConfigActivity boxConfig = show(BoxConfigActivity.class, settings);
        // 300 ms lets the time picker dialog open, since tapping the time starts the settings
        // screen in picker mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelPicker minutes = picker.findViewById(R.id.wp_minute);
        // The minutes go to 00; the seconds stay at their 00 start, as the checks below show.
        spinToTop(minutes);
        picker.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(configure, settings, boxConfig);
        assertEquals("00", ((TextView) configure.findViewById(R.id.tv_minute)).getText().toString());
        assertEquals("00", ((TextView) configure.findViewById(R.id.tv_second)).getText().toString());

        configure.findViewById(R.id.tv_save).performClick();
        // A zero duration cannot be saved and shows the date and time error.
        assertEquals(configure.getString(R.string.err_msg_please_select_date_time), toast());
    }

    @Test
    public void theDurationGoesUpToTwentyMinutesAndNoFurther() throws Exception {
        ConfigureCountdownActivity configure = openConfigure();
        Intent settings = tapTheTime(configure);
        BoxConfigActivity boxConfig = show(BoxConfigActivity.class, settings);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelPicker minutes = picker.findViewById(R.id.wp_minute), seconds = picker.findViewById(R.id.wp_second);
        // 05:59, then the minutes wheel turned past its end stops at 20 and puts the seconds back to 00
        spinToBottom(seconds);
        spinToBottom(minutes);
        // at 20 minutes a seconds choice falls back to 00
        spinToBottom(seconds);
        picker.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(configure, settings, boxConfig);
        assertEquals("20", ((TextView) configure.findViewById(R.id.tv_minute)).getText().toString());
        assertEquals("00", ((TextView) configure.findViewById(R.id.tv_second)).getText().toString());
        // Twenty minutes is 20 × 60 = 1200 s.
        assertEquals(1200, save(configure, "Long Game").get("TimerSeconds").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the Tools tab and taps the countdown tile; with no countdowns yet it opens configure. */
    private ConfigureCountdownActivity openConfigure() {
        // The Dashboard is built through show so tearDown closes it too.
        DashboardActivity dashboard = show(DashboardActivity.class, new Intent());
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView tools = dashboard.findViewById(R.id.rv_tools);
        tools.scrollToPosition(8);
        // Two seconds of idle let the scrolled tile bind and also pass the grid's one-second tap
        // guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tools.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent next = AppDriver.nextScreen(dashboard);
        assertNotNull(next);
        ConfigureCountdownActivity configure = show(ConfigureCountdownActivity.class, next);
        // A visible rl_pick marks the configure screen as loaded.
        assertTrue(AppDriver.pumpUntil(() -> configure.findViewById(R.id.rl_pick).getVisibility() == View.VISIBLE));
        return configure;
    }

    /** Taps the box's title, types the title in the box settings and comes back with Done. */
    private void setTitle(ConfigureCountdownActivity configure, String title) {
        View box = configure.findViewById(R.id.cv_countdown);
        tap(box, box.getWidth() / 2f, 2);
        Intent settings = AppDriver.nextScreen(configure);
        assertEquals(BoxConfigActivity.class.getName(), settings.getComponent().getClassName());
        BoxConfigActivity boxConfig = show(BoxConfigActivity.class, settings);
        EditText name = boxConfig.findViewById(R.id.et_countdown_name);
        name.setText(title);
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        returnResult(configure, settings, boxConfig);
    }

    /** Taps the time in the box; it opens the box settings with the time picker. */
    private static Intent tapTheTime(ConfigureCountdownActivity configure) {
        View box = configure.findViewById(R.id.cv_countdown);
        int[] boxAt = new int[2], timeAt = new int[2];
        box.getLocationInWindow(boxAt);
        View time = box.findViewById(R.id.ll_set_countdown);
        time.getLocationInWindow(timeAt);
        // The tap must be in box coordinates: the time view's window position minus the box's,
        // plus half the time view's size. With the box at (100,400) and the time at (140,520), 80
        // by 40 in size, the tap lands at (80,140).
        tap(box, timeAt[0] - boxAt[0] + time.getWidth() / 2f, timeAt[1] - boxAt[1] + time.getHeight() / 2f);
        Intent settings = AppDriver.nextScreen(configure);
        // The IsForDateTimeSet extra shows the tap reached the time and not the title.
        assertTrue(settings.getBooleanExtra("IsForDateTimeSet", false));
        return settings;
    }

    /** Opens a background menu and taps one of its presets. */
    private static void choose(ConfigureCountdownActivity configure, int menu, int position) {
        configure.findViewById(menu).performClick();
        pick(configure, R.id.rv_choose, position);
    }

    private static void pick(Activity screen, int list, int position) {
        RecyclerView items = screen.findViewById(list);
        // Idling before the click binds the holders, and a missing holder would throw here. Idling
        // after it runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Names the countdown (unless title is null), saves it, confirms the video and returns it as the server keeps it. */
    private JsonObject save(ConfigureCountdownActivity configure, String title) throws Exception {
        if (title != null) setTitle(configure, title);
        configure.findViewById(R.id.tv_save).performClick();
        // Save waits for the video prompt and confirms it, so every saved countdown goes through
        // the same path.
        assertTrue(AppDriver.pumpUntil(() -> confirmation() != null));
        confirmation().findViewById(R.id.tv_action).performClick();
        JsonArray all = serverList();
        // The last entry of the server's list is taken as the one just saved.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Drags a wheel slowly down past its first item, lets it settle and draws the frames that move it. */
    private static void spinToTop(WheelPicker wheel) {
        long t = SystemClock.uptimeMillis();
        // The drag starts a quarter of the way down. It moves half the wheel's height every 500 ms
        // for ten steps and lifts five heights below the start. Slow steps keep the fling speed
        // low.
        float y = wheel.getHeight() / 4f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++)
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 10, y + i * wheel.getHeight() / 2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5500, MotionEvent.ACTION_UP, 10, y + 5 * wheel.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the wheel settles while its frames are drawn, which the test's window does not do by itself
        Bitmap frame = Bitmap.createBitmap(wheel.getRootView().getWidth(), wheel.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        wheel.getRootView().draw(new Canvas(frame));
    }

    /** Drags a wheel slowly up past its last item, lets it settle and draws the frames that move it. */
    private static void spinToBottom(WheelPicker wheel) {
        long t = SystemClock.uptimeMillis();
        // The drag starts three quarters of the way down. It moves twice the wheel's height up
        // every 500 ms and lifts twenty heights above the start, far past the last item.
        float y = wheel.getHeight() * 3 / 4f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++)
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 10, y - i * wheel.getHeight() * 2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5500, MotionEvent.ACTION_UP, 10, y - 20 * wheel.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap frame = Bitmap.createBitmap(wheel.getRootView().getWidth(), wheel.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        wheel.getRootView().draw(new Canvas(frame));
        // A further 300 ms idle runs after the draw, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static MotionEvent twoFingers(long down, long time, int action, float x0, float y0, float x1, float y1) {
        // Only ids and coordinates are set; pressure, size and tool type keep their defaults.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A photo file of this size, as a camera or gallery would give. */
    private static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill gives the PNG real pixel data to decode and crop.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // Every call writes to the same photo.png in the cache directory, replacing the last one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File file(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** What the device's decoder would read as the video's first frame. */
    private static void frame(String path, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The frame is registered under two times, 1 and -1, so a lookup at either time finds it.
        ShadowMediaMetadataRetriever.addFrame(path, 1, bitmap);
        ShadowMediaMetadataRetriever.addFrame(path, -1, bitmap);
    }

    private static void returnResult(Activity caller, Intent started, Activity finished) {
        // The child screen must already have called finish before its result is delivered.
        assertTrue(finished.isFinishing());
        // The child's result code and data are read from its shadow and delivered to the caller as
        // an activity result.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start, resume and visible before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static Dialog confirmation() {
        Dialog found = null;
        // The last showing dialog with a tv_message wins, so an earlier dialog still open does not
        // hide the newest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_message) != null) found = d;
        return found;
    }

    /** Whether a dialog showing this text was shown. */
    private static boolean dialogShown(String text) {
        // Dismissed dialogs are included, so a progress dialog that already closed still counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (hasText(d.getWindow().getDecorView(), text)) return true;
        return false;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private JsonArray serverList() throws Exception {
        // The backend gives the address for the url_get_countdown_list name.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url("url_get_countdown_list")).openConnection();
        // The access token comes from the user details stored on the Globals application at
        // sign-in.
        c.setRequestProperty("AccessToken", ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken());
        // The reply is read as UTF-8 JSON, and its Data array holds the user's countdowns.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("Data");
    }
}
