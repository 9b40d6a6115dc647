/*
 * Drives the crop screen end to end under Robolectric. Each test signs a fresh user in against a
 * local backend, then walks from the dashboard tile through the countdown configure screen and a
 * faked gallery pick to ImageCropActivity. There it picks a ratio, rotates the picture and taps
 * Done. openCrop, show and done share the screens list, so every activity built here is torn down
 * after its test. The outcome is judged from the "ImagePosition" flag and from the size of the
 * file named by the "ImagePath" extra.
 */
package com.welvirio.tools.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The crop screen opened after a gallery pick: 9:16 or 16:9, rotate both ways, Done returns the cropped picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees its own server state.
     */
    private BackendServer backend;
    /**
     * Every controller built by show, in build order; tearDown walks this list so no activity
     * outlives its test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        // Storage and camera are granted up front so the upload and crop paths never stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The user must exist on the backend before signIn can log in with the same credentials.
        backend.addUser("new@example.com", "secret2", "New", "Leader");
        AppDriver.signIn(backend, "new@example.com", "secret2");
    }

    @After
    public void tearDown() {
        // Activities are taken down before the backend stops, so nothing is still talking to a
        // stopped server.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void portraitTurnedRightGivesANineBySixteenCrop() throws Exception {
        // The photo is 1600 wide and 1200 high; one right turn makes it 1200x1600, and a 9:16 cut
        // over the full 1600 height is 1600*9/16 = 900 wide.
        ImageCropActivity cropper = openCrop(1600, 1200);
        cropper.findViewById(R.id.tv_9_16).performClick();
        cropper.findViewById(R.id.iv_rotate_right).performClick();
        Intent result = done(cropper);
        // The flag is true after 9:16 here and false after 16:9 in the other test, so it follows
        // the chosen ratio.
        assertTrue(result.getBooleanExtra("ImagePosition", false));
        // cut from the turned 1200x1600 picture; unturned it would be 675x1200
        assertSize(900, 1600, result);
    }

    @Test
    public void landscapeTurnedLeftGivesASixteenByNineCrop() throws Exception {
        // The photo is 1200x1600; right, left, left nets one left turn, giving 1600x1200, and 16:9
        // over the full 1600 width is 1600*9/16 = 900 high.
        ImageCropActivity cropper = openCrop(1200, 1600);
        cropper.findViewById(R.id.tv_16_9).performClick();
        // each turn is laid out before the next one
        for (int view : new int[]{R.id.iv_rotate_right, R.id.iv_rotate_left, R.id.iv_rotate_left}) {
            cropper.findViewById(view).performClick();
            // Advances the main looper 100 ms so the turn just tapped is applied before the next
            // tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent result = done(cropper);
        assertFalse(result.getBooleanExtra("ImagePosition", true));
        // cut from the turned 1600x1200 picture; unturned it would be 1200x675
        assertSize(1600, 900, result);
    }

    // ---------------------------------------------------------------- helpers

    /** Opens configure from the countdown tile, picks a photo of this size from the gallery and opens the crop screen it starts. */
    private ImageCropActivity openCrop(int width, int height) throws Exception {
        // The third tab of the dashboard holds the tool grid this helper taps.
        DashboardActivity dashboard = show(DashboardActivity.class, new Intent());
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView tools = dashboard.findViewById(R.id.rv_tools);
        // The tile at adapter position 8 must be scrolled in and bound before its view holder can
        // be fetched.
        tools.scrollToPosition(8);
        // Without this idle, findViewHolderForAdapterPosition can return null and the click below
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tools.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent next = AppDriver.nextScreen(dashboard);
        // A null intent would mean the tile tap started no screen.
        assertNotNull(next);
        ConfigureCountdownActivity configure = show(ConfigureCountdownActivity.class, next);
        // The pick area turns visible only once the configure screen has finished loading.
        assertTrue(AppDriver.pumpUntil(() -> configure.findViewById(R.id.rl_pick).getVisibility() == View.VISIBLE));

        configure.findViewById(R.id.iv_pick_image).performClick();
        configure.findViewById(R.id.iv_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(configure).getNextStartedActivityForResult().intent;
        // Answers that request as a gallery would, with a file Uri to a freshly written photo of
        // the requested size.
        shadowOf(configure).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(width, height))));
        Intent crop = AppDriver.nextScreen(configure);
        // The configure screen must hand the picked image straight on to the crop screen.
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        ImageCropActivity cropper = show(ImageCropActivity.class, crop);
        ImageView view = cropper.findViewById(R.id.crop_image_view);
        // Tapping ratio or rotate before the picture is decoded and set would leave nothing to
        // crop.
        assertTrue(AppDriver.pumpUntil(() -> view.getDrawable() != null));
        return cropper;
    }

    /** A photo file of this size, as a gallery would give. */
    private static File photo(int width, int height) throws Exception {
        // A solid-coloured ARGB bitmap is enough, since only the cropped size is checked.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // The same file name is reused, so each call overwrites the previous photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file decodes back to exactly width x height.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The cropped file the result names has this size (give or take a pixel of rounding). */
    private static void assertSize(int width, int height, Intent result) {
        // decodeFile gives null for a missing or unreadable file, which makes the size checks
        // below fail.
        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("ImagePath"));
        // A delta of 1 lets the crop's ratio arithmetic round either way.
        assertEquals(width, cropped.getWidth(), 1);
        assertEquals(height, cropped.getHeight(), 1);
    }

    /** Taps Done, waits for the crop to be saved and returns the screen's result. */
    private static Intent done(ImageCropActivity cropper) {
        cropper.findViewById(R.id.iv_done).performClick();
        // Saving the crop happens off the tap, so the test pumps until the screen finishes rather
        // than checking at once.
        assertTrue(AppDriver.pumpUntil(cropper::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        return shadowOf(cropper).getResultIntent();
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup() carries the activity through create, start, resume and visible, as a real launch
        // would.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }
}
