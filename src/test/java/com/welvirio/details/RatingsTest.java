/*
 * Tests the ratings list and the rating screen against a signed-in backend, reaching both the way
 * a user does from the details screen. setUp moves the JVM default time zone and grants camera and
 * storage permissions, so the pickers open without prompts. tearDown puts the zone back and stops
 * the server. Gallery and camera results are handed back with receiveResult and built the way the
 * platform would build them. The upload HUD is checked by walking the text views of every dialog
 * shown so far.
 */
package com.welvirio.details;

import static com.welvirio.AppDriver.row;
import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.RatingBar;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.GalleryDetailActivity;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.games.AddRatingActivity;
import com.welvirio.games.ViewRatingActivity;
import com.welvirio.model.GalleryMediaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Ratings and reviews (ViewRatingActivity, from the details' reviews link) and rating a game
 * (AddRatingActivity, from its "rate this game" button), with the pickers' results handed back as
 * Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

    /**
     * Replaced in setUp and stopped in tearDown, so each test starts from the server's seeded
     * ratings.
     */
    private BackendServer backend;
    /**
     * The default zone is JVM-wide and would otherwise leak into later test classes, so it is
     * saved here and restored in tearDown.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startSignedIn();
        zone = TimeZone.getDefault();
        // the reviews' UTC dates are shown in the phone's zone, a day ahead here
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
        // With these granted up front, no permission request interrupts the camera and gallery
        // choosers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        backend.stop();
    }

    @Test
    public void ratingsShowTheAverageCountsGamePlayAndReviews() throws Exception {
        ViewRatingActivity ratings = openRatings("1");
        // The average, the rating count and the review count each have their own label; the review
        // count reads 12 while the list holds two rows.
        assertEquals("4.6", text(ratings, R.id.tv_rating));
        assertEquals("25 Ratings", text(ratings, R.id.tv_rating_count));
        assertEquals("12 Reviews", text(ratings, R.id.tv_review_count));
        RecyclerView reviews = ratings.findViewById(R.id.rv_review);
        assertEquals(2, reviews.getAdapter().getItemCount());
        View alex = row(reviews, 0);
        assertEquals("Alex Rivera", text(alex, R.id.tv_name));
        assertEquals("Best played with the lights off.", text(alex, R.id.tv_comment));
        // The expected text depends on the default zone set in setUp, because the review's UTC
        // time lands a day later there.
        assertEquals("11 May 2024", text(alex, R.id.tv_date_time));
        assertEquals(5f, ((RatingBar) alex.findViewById(R.id.rating_review)).getRating(), 0f);
        // The second review has no comment, so its comment view is hidden instead of left blank.
        assertEquals(View.GONE, row(reviews, 1).findViewById(R.id.tv_comment).getVisibility());

        // the game play strip and a review's strip open the tapped picture, after one without a file
        RecyclerView gamePlay = ratings.findViewById(R.id.rv_image_video);
        assertEquals(3, gamePlay.getAdapter().getItemCount());
        // Row 1 follows a media entry without a file. assertOpens checks that the position sent
        // with the gallery list still lands on "u1", so the index is counted without the skipped
        // entry.
        row(gamePlay, 1).performClick();
        assertOpens(AppDriver.nextScreen(ratings), "u1");
        row(alex.findViewById(R.id.rv_image), 1).performClick();
        assertOpens(AppDriver.nextScreen(ratings), "u1");
    }

    @Test
    public void withoutReviewsTheNoDataTextShows() throws Exception {
        ViewRatingActivity ratings = openRatings("2");
        assertEquals("18 Ratings", text(ratings, R.id.tv_rating_count));
        // Game "2" has ratings but no reviews, so the no-data text replaces the list and the game
        // play section is hidden.
        assertEquals(View.VISIBLE, ratings.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, ratings.findViewById(R.id.rv_review).getVisibility());
        assertEquals(View.GONE, ratings.findViewById(R.id.ll_game_play).getVisibility());
    }

    @Test
    public void rateWithPhotosAndAVideoThenTheRatingsReload() throws Exception {
        ViewRatingActivity ratings = openRatings("2");
        ratings.findViewById(R.id.btn_rate_game).performClick();
        AddRatingActivity rate = (AddRatingActivity) AppDriver.follow(AppDriver.nextScreen(ratings));
        RecyclerView images = rate.findViewById(R.id.rv_game_images), videos = rate.findViewById(R.id.rv_game_videos);
        // Both adapters are set only after the screen has finished loading, so tiles cannot be
        // tapped before this.
        assertTrue(AppDriver.pumpUntil(() -> images.getAdapter() != null && videos.getAdapter() != null));

        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        ((TextView) rate.findViewById(R.id.et_comment)).setText("Great for big groups.");
        // two photos from the gallery, then one of them taken off again
        addPhotos(rate, images, jpeg("a.jpg"), jpeg("b.jpg"));
        // Two photos plus the trailing "Add" tile make 3 rows; deleting row 0 leaves one photo and
        // the tile.
        assertEquals(3, images.getAdapter().getItemCount());
        row(images, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(2, images.getAdapter().getItemCount());
        // a video from the camera
        row(videos, 0).findViewById(R.id.iv_game_video).performClick();
        choose(0); // "Open camera"
        Intent camera = shadowOf(rate).getNextStartedActivityForResult().intent;
        // The camera's output path is read from the picker's preferences. The test writes 4096
        // bytes there and registers a frame for that path, so a thumbnail can be made once the
        // result arrives.
        File clip = new File(rate.getSharedPreferences("pl.aprilapps.easyphotopicker.standin", Context.MODE_PRIVATE).getString("camera_file", null));
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) { out.write(new byte[4096]); }
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getAbsolutePath()), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(rate).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // One clip plus the "Add" tile make 2 video rows.
        assertEquals(2, videos.getAdapter().getItemCount());

        rate.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppDriver.pumpUntil(rate::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        // One photo and one video make two uploads, each labelled with its place out of the total,
        // one after the other.
        assertEquals(List.of("Uploading media 1/2", "Uploading media 2/2"), hudLabels());
        // The HUD must be dismissed once the last upload is done, not just replaced.
        assertFalse(hudShowing());

        // The rating screen's result carries no data, so null is handed back with RESULT_OK.
        shadowOf(ratings).receiveResult(rate.getIntent(), Activity.RESULT_OK, null);
        // The new rating lifts the count from 18 to 19 once the ratings reload.
        assertTrue(AppDriver.pumpUntil(() -> "19 Ratings".equals(text(ratings, R.id.tv_rating_count))));
        RecyclerView reviews = ratings.findViewById(R.id.rv_review);
        assertEquals("Sam Seed", text(row(reviews, 0), R.id.tv_name));
        RecyclerView gamePlay = ratings.findViewById(R.id.rv_image_video);
        // The new review's photo and video now fill the game play strip.
        assertEquals(2, gamePlay.getAdapter().getItemCount());
        // the uploaded picture is served
        row(gamePlay, 0).performClick();
        @SuppressWarnings("unchecked")
        List<GalleryMediaModel> shown = (List<GalleryMediaModel>) AppDriver.nextScreen(ratings).getSerializableExtra("Gallery_Media");
        // Fetching the first item's URL checks that the server stored the uploaded bytes and
        // serves them.
        assertTrue(new URL(shown.get(0).getFileUrl()).openStream().readAllBytes().length > 0);

        // the rating comes back to be edited
        ratings.findViewById(R.id.btn_rate_game).performClick();
        AddRatingActivity edit = (AddRatingActivity) AppDriver.follow(AppDriver.nextScreen(ratings));
        // Reopening the rating screen loads the user's existing rating, its comment, stars and
        // media.
        assertTrue(AppDriver.pumpUntil(() -> "Great for big groups.".equals(text(edit, R.id.et_comment))));
        assertEquals(4f, ((RatingBar) edit.findViewById(R.id.rating_bar)).getRating(), 0f);
        // One photo plus the "Add" tile in each strip gives 2 rows.
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.rv_game_images)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.rv_game_videos)).getAdapter().getItemCount());
    }

    @Test
    public void withoutStarsTheRatingIsNotSent() throws Exception {
        AddRatingActivity rate = openRate("2");
        ((TextView) rate.findViewById(R.id.et_comment)).setText("No stars");
        rate.findViewById(R.id.btn_submit).performClick();
        // The check runs before any request: a comment alone, with zero stars, is refused with
        // this toast.
        assertEquals("Please give the game a rating", toast());
        // Idling a second gives any delayed work a chance to run, so the assertions below show
        // that nothing was sent or closed later either.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(rate.isFinishing());
        assertEquals("18 Ratings", text(openRatings("2"), R.id.tv_rating_count));
    }

    @Test
    public void aPhotoOver25MiBIsRefused() throws Exception {
        AddRatingActivity rate = openRate("2");
        RecyclerView images = rate.findViewById(R.id.rv_game_images);
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        // 25 × 1024 × 1024 + 1 = 26,214,401 bytes, one byte over the limit; setLength makes the
        // file without writing any content, since only the size is checked.
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) { f.setLength(25L * 1024 * 1024 + 1); }
        addPhotos(rate, images, big);
        assertEquals("The photo is too large. Please choose one under 25 MB.", toast());
        // The refused photo is not added, so only the "Add" tile remains.
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void theUploadHudClosesWhenTheServerRefusesAFile() throws Exception {
        AddRatingActivity rate = openRate("2");
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(3);
        addPhotos(rate, rate.findViewById(R.id.rv_game_images), jpeg("c.jpg"));
        // With the token expired, the upload is refused. The HUD must then close and the screen
        // stay open for another try.
        backend.expireToken(backend.user("sam@example.com").token);
        rate.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppDriver.pumpUntil(() -> "Your session has expired. Please log in again.".equals(toast())));
        assertFalse(hudShowing());
        assertFalse(rate.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The ratings as the details' reviews link opens them. */
    private static ViewRatingActivity openRatings(String gameId) throws Exception {
        MyGameDescriptionActivity details = AppDriver.launch(MyGameDescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGameDescriptionActivity.class)
                        .putExtra("IsDeepLink", false).putExtra("SelectedGameId", gameId).putExtra("IsUserGame", false));
        // The reviews link is shown only after the game has loaded, so the poll waits for it
        // before the tap.
        assertTrue(AppDriver.pumpUntil(() -> details.findViewById(R.id.tv_reviews).getVisibility() == View.VISIBLE));
        details.findViewById(R.id.tv_reviews).performClick();
        ViewRatingActivity ratings = (ViewRatingActivity) AppDriver.follow(AppDriver.nextScreen(details));
        // Non-empty count text is the sign that the ratings response has been bound.
        assertTrue(AppDriver.pumpUntil(() -> text(ratings, R.id.tv_rating_count).length() > 0));
        return ratings;
    }

    /** The rating screen as the details' "rate this game" button opens it, with its tiles loaded. */
    private static AddRatingActivity openRate(String gameId) throws Exception {
        MyGameDescriptionActivity details = AppDriver.launch(MyGameDescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGameDescriptionActivity.class)
                        .putExtra("IsDeepLink", false).putExtra("SelectedGameId", gameId).putExtra("IsUserGame", false));
        // the button's row shows once the game has loaded; before that a tap is ignored
        assertTrue(AppDriver.pumpUntil(() -> details.findViewById(R.id.btn_rate_game).isShown()));
        details.findViewById(R.id.btn_rate_game).performClick();
        AddRatingActivity rate = (AddRatingActivity) AppDriver.follow(AppDriver.nextScreen(details));
        assertTrue(AppDriver.pumpUntil(() -> ((RecyclerView) rate.findViewById(R.id.rv_game_images)).getAdapter() != null));
        return rate;
    }

    /** The "Add" tile, "Open gallery", then the gallery's picks handed back. */
    private static void addPhotos(AddRatingActivity rate, RecyclerView images, File... files) {
        // The "Add" tile is always the last row, at index count − 1.
        row(images, images.getAdapter().getItemCount() - 1).findViewById(R.id.iv_game_image).performClick();
        // Item 1 of the chooser is the gallery; item 0 is the camera.
        choose(1);
        Intent pick = shadowOf(rate).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // The first file creates the ClipData and the rest are added as items, so at least one
        // file must be passed.
        ClipData clip = ClipData.newRawUri("picked", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        data.setClipData(clip);
        shadowOf(rate).receiveResult(pick, Activity.RESULT_OK, data);
    }

    /** Picks an item of the camera / gallery chooser. */
    private static void choose(int which) {
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick needs the row view at that position, so the chooser's list must already
        // be laid out when this is called.
        chooser.getListView().performItemClick(chooser.getListView().getChildAt(which), which, which);
    }

    private static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 80 × 60 JPEG written by ImageIO, so the picked file is a real image of small size.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void assertOpens(Intent intent, String fileId) {
        assertEquals(GalleryDetailActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<GalleryMediaModel> list = (List<GalleryMediaModel>) intent.getSerializableExtra("Gallery_Media");
        // A missing Media_Position gives −1, and list.get(-1) throws, so a missing position fails
        // the test.
        assertEquals(fileId, list.get(intent.getIntExtra("Media_Position", -1)).getFileId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * An overload on View, so rows of a RecyclerView can be read in the same way as a whole
     * screen.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The labels of the progress HUDs shown so far, in order. */
    private static List<String> hudLabels() {
        List<String> labels = new ArrayList<>();
        // Every dialog shown so far is searched, dismissed ones included, so labels pile up in the
        // order the dialogs were shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            collect(d.getWindow().getDecorView(), texts);
            for (String t : texts) if (t.startsWith("Uploading media")) labels.add(t);
        }
        return labels;
    }

    private static boolean hudShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            collect(d.getWindow().getDecorView(), texts);
            // Only a dialog still showing counts, so a HUD that was dismissed makes this false.
            if (d.isShowing() && texts.stream().anyMatch(t -> t.startsWith("Uploading media"))) return true;
        }
        return false;
    }

    /**
     * Depth-first, each view before its children, so texts come out in layout order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
