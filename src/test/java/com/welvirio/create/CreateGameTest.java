/*
 * Robolectric tests that drive the game creation screens the way a user would: they tap views,
 * feed picker and rich editor results back into the screen, and walk the three pages with Next. A
 * stub BackendServer, started signed in by setUp, answers the app. Each test then reads the stored
 * game back over plain HTTP with the signed-in user's access token. The helpers fall into screen
 * drivers (next, pick, describe, format, chip, tapChip, addFilter) and fixture files written to
 * the app's cache directory (photo, video, emptyVideo, big). setUp must run first, because token()
 * and every backend helper depend on the sign-in and the server it starts.
 */
package com.welvirio.create;

import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.add_games_icebreakers.RichInputActivity;
import com.welvirio.add_games_icebreakers.games.CreateGameActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Creating and editing a game, its filters and its rich text, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class CreateGameTest {

    /**
     * A fresh stub server for each test, stopped in tearDown; its url(name) resolves the endpoint
     * names that post, get and upload call directly.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Must come before anything that reads the user, since token() takes the access token from
        // the signed-in user details held by Globals.
        backend = AppDriver.startSignedIn();
        // Granted up front, so picking photos and videos never meets a permission request in these
        // tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the upload lists live in a singleton that outlives one test
        GamesDataManager.getInstance().fileUploadingModels.clear();
        GamesDataManager.getInstance().videoFileUploadingModels.clear();
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next test's setUp starts from a new one.
        backend.stop();
    }

    @Test
    public void createAGameFromTheDashboardAndItIsInMyGames() throws Exception {
        // Starts where a user would: the dashboard's add button opens a chooser dialog, and the
        // game option on it leads to CreateGameActivity.
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class);
        dashboard.findViewById(R.id.iv_add).performClick();
        // The chooser option is driven with dispatched touch events through tap, not performClick.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_add_game));
        CreateGameActivity create = (CreateGameActivity) AppDriver.follow(AppDriver.nextScreen(dashboard));

        ((EditText) create.findViewById(R.id.et_game_title)).setText("Balloon Relay");
        describe(create, "Race with a balloon between your knees.");
        // Two photos come back in one picker result as ClipData, while the videos come back one
        // per result, so both ways of returning files are exercised.
        pick(create, R.id.rv_game_image, R.id.iv_game_image, photo("a"), photo("b"));
        pick(create, R.id.rv_game_video, R.id.iv_game_video, video("v1"));
        pick(create, R.id.rv_game_video, R.id.iv_game_video, video("v2"));
        RecyclerView images = create.findViewById(R.id.rv_game_image);
        // Three children are the two photos plus the trailing "Add" tile that pick taps.
        assertTrue(AppDriver.pumpUntil(() -> images.getChildCount() == 3));
        // a picture drawn in the holder that showed the grey "Add" tile is not tinted
        assertEquals(null, ((ImageView) images.getChildAt(0).findViewById(R.id.iv_game_image)).getColorFilter());
        // two videos fill the row: no "Add" tile is left
        assertTrue(AppDriver.pumpUntil(() -> ((RecyclerView) create.findViewById(R.id.rv_game_video)).getChildCount() == 2));

        // Page 0 is complete here (title, description, a photo), so Next moves to page 1, the
        // description sections.
        next(create);
        // the editor hands back the section's heading, which picks the section to fill
        RecyclerView sections = create.findViewById(R.id.rv_add_game_description);
        // Waits until at least three section rows are laid out, so that child 2 exists.
        assertTrue(AppDriver.pumpUntil(() -> sections.getChildCount() > 2));
        // Child 2 is the section whose text later shows up in HowToPlay.
        sections.getChildAt(2).findViewById(R.id.iv_edit_description).performClick();
        ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        // Robolectric does not launch a started activity by itself, so the editor is built from
        // the recorded intent, as the system would build it.
        RichInputActivity editor = Robolectric.buildActivity(RichInputActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_aztec)).setText("Pass it on.");
        shadowOf(editor).clickMenuItem(R.id.tv_save);
        // Hands the editor's result code and intent to the creating screen, as onActivityResult
        // would receive them.
        shadowOf(create).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        next(create);
        // Page 2 is the filter page; the sections on page 1 did not stop the move.
        assertEquals(2, page(create));
        // On the stub, "Outdoor" is the filter whose id 6 is asserted at the end.
        tapChip(create, R.id.rv_popular_filters, "Outdoor");
        next(create);
        // Submitting uploads the picked files and then creates the game, and the screen finishes
        // only after that, so the test polls instead of checking once.
        assertTrue(AppDriver.pumpUntil(create::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("Your game has been created.", toast());
        // each upload's HUD was closed
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());

        // The game's id is not known to the test, so it is found by title in the first page of the
        // user's games.
        JsonObject mine = post("url_my_games", "{\"PageNo\":1}");
        JsonObject game = null;
        for (JsonElement e : mine.getAsJsonArray("Data"))
            if (e.getAsJsonObject().get("GameTitle").getAsString().equals("Balloon Relay")) game = e.getAsJsonObject();
        assertNotNull(game);
        JsonObject details = details(game.get("GameId").getAsString());
        assertEquals(2, details.getAsJsonArray("GameImages").size());
        assertEquals(2, details.getAsJsonArray("GameVideos").size());
        // Only a video that got a thumbnail carries a non-empty ThumbnailFileUrl; pick registered
        // a first frame for each picked copy so one could be made.
        assertFalse(details.getAsJsonArray("GameVideos").get(1).getAsJsonObject().get("ThumbnailFileUrl").getAsString().isEmpty());
        // Matched with contains because the editor returns HTML around the typed text.
        assertTrue(details.get("GameDescription").getAsString().contains("Race with a balloon between your knees."));
        assertTrue(details.get("HowToPlay").getAsString().contains("Pass it on."));
        assertEquals("6", details.getAsJsonArray("AssignFilters").get(0).getAsJsonObject().get("FilterId").getAsString());
    }

    @Test
    public void nextShowsWhatIsMissingOnEachPageAndBackAsksBeforeLeaving() throws Exception {
        // Opened directly rather than from the dashboard, since only the checks on Next matter
        // here.
        CreateGameActivity create = AppDriver.launch(CreateGameActivity.class);
        // The checks run in a fixed order, title, then photo, then description; each is met in
        // turn below to reach the next one.
        next(create);
        assertEquals(create.getString(R.string.err_game_title), toast());
        ((EditText) create.findViewById(R.id.et_game_title)).setText("Balloon Relay");
        next(create);
        assertEquals(create.getString(R.string.err_game_image), toast());
        pick(create, R.id.rv_game_image, R.id.iv_game_image, photo("a"));
        next(create);
        assertEquals(create.getString(R.string.err_game_description), toast());
        // Every failed check keeps the pager on page 0.
        assertEquals(0, page(create));
        describe(create, "Race with a balloon.");
        next(create);
        // Two presses go from page 0 through page 1 to page 2 without filling any section.
        next(create);
        assertEquals(2, page(create));
        // Waits for the filters to load, so that Next meets a filled list with nothing selected.
        assertTrue(AppDriver.pumpUntil(() -> chip(create, R.id.rv_popular_filters, "Outdoor") != null));
        next(create);
        assertEquals(create.getString(R.string.err_game_filter), toast());
        assertFalse(create.isFinishing());

        // Back first asks in a dialog instead of finishing straight away.
        create.onBackPressed();
        assertFalse(create.isFinishing());
        // tv_action confirms leaving the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertTrue(create.isFinishing());
        // Leaving the screen discards the photo that was picked and queued for upload.
        assertTrue(GamesDataManager.getInstance().fileUploadingModels.isEmpty());
    }

    @Test
    public void photosAndVideosOver25MiBAreRefused() throws Exception {
        CreateGameActivity create = AppDriver.launch(CreateGameActivity.class);
        pick(create, R.id.rv_game_image, R.id.iv_game_image, big("big.jpg"));
        assertEquals(create.getString(R.string.err_msg_invalid_photo_size), toast());
        pick(create, R.id.rv_game_video, R.id.iv_game_video, big("big.mp4"));
        assertEquals(create.getString(R.string.err_msg_invalid_video_size), toast());
        // A refused file is never queued for upload.
        assertTrue(GamesDataManager.getInstance().fileUploadingModels.isEmpty());
        assertTrue(GamesDataManager.getInstance().videoFileUploadingModels.isEmpty());
        // The image row holds only its "Add" tile.
        assertEquals(1, ((RecyclerView) create.findViewById(R.id.rv_game_image)).getAdapter().getItemCount());
    }

    @Test
    public void editAGameFromItsDetailsUploadsOnlyNewMediaAndSendsTheRemovedFiles() throws Exception {
        // Three photos are uploaded straight to the stub, so the game starts with known file ids
        // and the edit can be checked file by file.
        String[] old = {upload(photo("e1")), upload(photo("e2")), upload(photo("e3"))};
        JsonObject made = post("url_create_game", "{\"GameTitle\":\"Lava Floor\",\"GameDescription\":\"<p>The floor is lava.</p>\","
                + "\"WhatToGet\":\"<p>Cushions</p>\",\"GameImages\":[\"" + String.join("\",\"", old) + "\"],\"GameVideos\":[],"
                + "\"AssignFilters\":[\"5\"],\"RemoveGameFiles\":[]}");
        String gameId = made.getAsJsonObject("Data").get("GameId").getAsString();
        // true marks it as the user's own game; btn_edit opens the full editor instead of the
        // filter page alone.
        CreateGameActivity edit = openFromDetails(gameId, true, R.id.btn_edit);

        assertEquals("Lava Floor", ((EditText) edit.findViewById(R.id.et_game_title)).getText().toString());
        // The stored description is HTML and is shown as its text, compared after trimming.
        assertEquals("The floor is lava.", ((TextView) edit.findViewById(R.id.et_game_description)).getText().toString().trim());
        RecyclerView images = edit.findViewById(R.id.rv_game_image);
        // Four items are the three stored photos plus the "Add" tile.
        assertTrue(AppDriver.pumpUntil(() -> images.getAdapter().getItemCount() == 4));
        // Deleting index 0 twice removes e1 and then e2, because the row closes up after each
        // delete; e3, old[2], stays at the front.
        deleteTile(images, 0);
        deleteTile(images, 0);
        pick(edit, R.id.rv_game_image, R.id.iv_game_image, photo("n1"));
        ((EditText) edit.findViewById(R.id.et_game_title)).setText("Lava Floor Deluxe");
        next(edit);
        RecyclerView sections = edit.findViewById(R.id.rv_add_game_description);
        // All five sections are bound, and the first one is filled from the game's WhatToGet HTML.
        assertTrue(AppDriver.pumpUntil(() -> sections.getChildCount() > 0 && sections.getAdapter().getItemCount() == 5));
        assertEquals("Cushions", ((TextView) sections.getChildAt(0).findViewById(R.id.et_description_content)).getText().toString().trim());
        next(edit);
        // The game already has filter 5, so Next can submit once the chips are loaded.
        assertTrue(AppDriver.pumpUntil(() -> chip(edit, R.id.rv_popular_filters, "Small Group") != null));
        next(edit);
        assertTrue(AppDriver.pumpUntil(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        JsonObject details = details(gameId);
        assertEquals("Lava Floor Deluxe", details.get("GameTitle").getAsString());
        List<String> ids = fileIds(details.getAsJsonArray("GameImages"));
        // the kept photo is the same file, the new one a new upload, and both removed ones are gone
        assertEquals(2, ids.size());
        // The kept photo keeps its first place and its file id, so it was not uploaded again.
        assertEquals(old[2], ids.get(0));
        // The new photo gets an id that none of the three starting uploads had.
        assertFalse(Arrays.asList(old).contains(ids.get(1)));
        // A section that was not touched goes back to the server with its HTML unchanged.
        assertEquals("<p>Cushions</p>", details.get("WhatToGet").getAsString());
    }

    @Test
    public void aFailedUploadClosesItsHudAndSubmitAgainWithoutTheFileSaves() throws Exception {
        // Game 12 is the user's own game on the stub.
        CreateGameActivity edit = openFromDetails("12", true, R.id.btn_edit);
        pick(edit, R.id.rv_game_video, R.id.iv_game_video, video("good"));
        // A zero-byte file, which the upload refuses, so submitting fails partway through.
        pick(edit, R.id.rv_game_video, R.id.iv_game_video, emptyVideo("empty"));
        next(edit);
        next(edit);
        assertTrue(AppDriver.pumpUntil(() -> chip(edit, R.id.rv_popular_filters, "Large Group") != null));
        next(edit);
        // The upload error text is shown as a toast; the test polls because the failure arrives
        // asynchronously.
        assertTrue(AppDriver.pumpUntil(() -> "Please choose a file to upload.".equals(toast())));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());

        // Two presses go back from page 2 to page 0, where the videos are.
        edit.findViewById(R.id.btn_previous).performClick();
        edit.findViewById(R.id.btn_previous).performClick();
        RecyclerView videos = edit.findViewById(R.id.rv_game_video);
        // Two children and no "Add" tile, since two videos fill the row.
        assertTrue(AppDriver.pumpUntil(() -> videos.getChildCount() == 2));
        // Index 1 is the empty video, picked second.
        deleteTile(videos, 1);
        next(edit);
        next(edit);
        // Three presses walk pages 0, 1 and 2 again and submit.
        next(edit);
        assertTrue(AppDriver.pumpUntil(edit::isFinishing));
        // Only the good video was stored on the game.
        assertEquals(1, details("12").getAsJsonArray("GameVideos").size());
    }

    @Test
    public void editTheFiltersOfAnAppGameAndOfAUserGame() throws Exception {
        // the app's own game: the user's own filters are offered, and may be put on it
        CreateGameActivity admin = openFromDetails("1", false, R.id.ib_edit_filters);
        // Since the filter page is the only page, its button reads Submit instead of Next.
        assertEquals(admin.getString(R.string.text_submit), ((Button) admin.findViewById(R.id.btn_next)).getText().toString());
        tapChip(admin, R.id.rv_custom_filters, "Youth Night");
        next(admin);
        assertTrue(AppDriver.pumpUntil(admin::isFinishing));
        // The app's game keeps its filters and gains the user's custom one, in the order the stub
        // returns them.
        assertEquals(Arrays.asList("1", "2", "8", "11"), filterIds("1"));

        // the user's own game: all filters, its own marked; at least one must stay
        CreateGameActivity mine = openFromDetails("12", true, R.id.ib_edit_filters);
        // Game 12 opens with its stored filters already shown as selected.
        assertTrue(AppDriver.pumpUntil(() -> selected(mine, R.id.rv_all_other_filters, "No Supplies")));
        assertTrue(selected(mine, R.id.rv_popular_filters, "Large Group"));
        // Tapping a selected chip clears it, and tapping an unselected one selects it.
        tapChip(mine, R.id.rv_all_other_filters, "No Supplies");
        tapChip(mine, R.id.rv_popular_filters, "Outdoor");
        next(mine);
        assertTrue(AppDriver.pumpUntil(mine::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        // Compared as sets, since only membership is checked: No Supplies is gone and Outdoor, id
        // 6, is added.
        assertEquals(new HashSet<>(Arrays.asList("1", "11", "6")), new HashSet<>(filterIds("12")));
    }

    @Test
    public void addAFilterOnTheFilterPage() throws Exception {
        CreateGameActivity filters = openFromDetails("12", true, R.id.ib_edit_filters);
        assertTrue(AppDriver.pumpUntil(() -> chip(filters, R.id.rv_popular_filters, "Outdoor") != null));
        // a name that a filter has selects that filter
        addFilter(filters, "outdoor");
        // The typed name matches "Outdoor" whatever its case, so the existing chip is selected and
        // no custom filter is made.
        assertTrue(selected(filters, R.id.rv_popular_filters, "Outdoor"));
        // The custom row still holds only the one it had before.
        assertEquals(1, ((RecyclerView) filters.findViewById(R.id.rv_custom_filters)).getAdapter().getItemCount());
        // a new name makes a filter of the user's, selected
        addFilter(filters, "Water Games");
        assertTrue(AppDriver.pumpUntil(() -> selected(filters, R.id.rv_custom_filters, "Water Games")));
        // The new filter's id is known only to the server, so it is read back from the Custom
        // group of the filter list.
        JsonObject groups = get("url_game_filter");
        String newId = null;
        for (JsonElement e : groups.getAsJsonObject("Data").getAsJsonArray("Custom"))
            if (e.getAsJsonObject().get("FilterName").getAsString().equals("Water Games")) newId = e.getAsJsonObject().get("FilterId").getAsString();
        assertNotNull(newId);
        next(filters);
        assertTrue(AppDriver.pumpUntil(filters::isFinishing));
        // Both the earlier Outdoor pick and the new filter are saved on game 12.
        assertTrue(filterIds("12").containsAll(Arrays.asList("6", newId)));
    }

    @Test
    public void richInputKeepsBoldItalicListsAndHeadingsAndReturnsHtmlAndTag() {
        CreateGameActivity create = AppDriver.launch(CreateGameActivity.class);
        // Tapping the description field opens the rich editor for the description.
        ShadowActivity.IntentForResult started = openEditor(create, R.id.et_game_description);
        RichInputActivity editor = Robolectric.buildActivity(RichInputActivity.class, started.intent).setup().get();
        // Runs the editor's posted work before its toolbar title is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The editor is titled with the section's heading taken from the intent.
        assertEquals(create.getString(R.string.text_description), ((TextView) editor.findViewById(R.id.tv_toolbar_master_title)).getText().toString());
        EditText text = editor.findViewById(R.id.et_aztec);
        // Offsets in the text: "Rules" is 0 to 5, "\n" is at 5, "Bring a ball" is 6 to 18, "\n" is
        // at 18 and "Have fun" is 19 to 27.
        text.setText("Rules\nBring a ball\nHave fun");
        format(editor, 0, 5, "Heading");
        // 6 to 25 reaches into both lines, so both become list items.
        format(editor, 6, 25, "List");
        // 14 to 18 is "ball" and 24 to 27 below is "fun", which gives the b and i tags in the
        // expected HTML.
        format(editor, 14, 18, "Bold");
        format(editor, 24, 27, "Italic");
        shadowOf(editor).clickMenuItem(R.id.tv_save);
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        String html = "<h1>Rules</h1><ul><li>Bring a <b>ball</b></li><li>Have <i>fun</i></li></ul>";
        assertEquals(html, result.getStringExtra("GameDescriptionResult"));
        // The tag is the heading followed by a colon, which is how the caller tells which section
        // the result belongs to.
        assertEquals(create.getString(R.string.text_description) + ":", result.getStringExtra("GameDescriptionTag"));
        shadowOf(create).receiveResult(started.intent, shadowOf(editor).getResultCode(), result);

        // the field shows it, and the editor opens on the same HTML
        assertEquals(View.VISIBLE, create.findViewById(R.id.ib_edit_description).getVisibility());
        started = openEditor(create, R.id.ib_edit_description);
        // Reopening passes the current HTML into the editor unchanged.
        assertEquals(html, started.intent.getStringExtra("GameDescriptionText"));
        RichInputActivity again = Robolectric.buildActivity(RichInputActivity.class, started.intent).setup().get();
        shadowOf(again).clickMenuItem(R.id.tv_save);
        // Saving without changes returns the same HTML, so a round trip loses no formatting.
        assertEquals(html, shadowOf(again).getResultIntent().getStringExtra("GameDescriptionResult"));
    }

    // ---------------------------------------------------------------- helpers

    private static void tap(View view) {
        // A DOWN then UP pair 50 ms apart at (1, 1), for views that respond to touch events, which
        // performClick never dispatches.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Next and Submit drop taps within a second of the last one. */
    private static void next(Activity a) {
        // Moves the clock 1100 ms, past the one-second window, so this press is not dropped as too
        // quick after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.findViewById(R.id.btn_next).performClick();
        // Runs the work posted by the press, such as checks, page changes and toasts, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int page(Activity a) {
        // Pages are 0 for title and media, 1 for the description sections and 2 for filters.
        return ((ViewPager) a.findViewById(R.id.v_pager_game)).getCurrentItem();
    }

    /** Opens the game's details as the lists do, then its edit or edit-filters button. */
    private CreateGameActivity openFromDetails(String gameId, boolean userGame, int button) throws Exception {
        // These are the extras the lists launch the details screen with; IsUserGame decides which
        // game is loaded and edited.
        MyGameDescriptionActivity details = AppDriver.launch(MyGameDescriptionActivity.class, new Intent()
                .putExtra("IsDeepLink", false).putExtra("SelectedGameId", gameId).putExtra("IsUserGame", userGame));
        // The bottom buttons become visible only once the details have loaded, and only then do
        // they open the editor with a filled game.
        assertTrue(AppDriver.pumpUntil(() -> details.findViewById(R.id.ll_bottom_buttons).getVisibility() == View.VISIBLE));
        details.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertNotNull(started);
        // follow launches the recorded intent, which must be for CreateGameActivity.
        CreateGameActivity screen = (CreateGameActivity) AppDriver.follow(started.intent);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Taps the description field or its edit button and returns the editor's intent. */
    private static ShadowActivity.IntentForResult openEditor(CreateGameActivity create, int id) {
        View view = create.findViewById(id);
        // The description field is opened with touches, and any other id is clicked.
        if (id == R.id.et_game_description) tap(view);
        else view.performClick();
        ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        // Fails early if something other than the rich editor was started.
        assertEquals(RichInputActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Writes the description in the rich editor and hands its result back. */
    private static void describe(CreateGameActivity create, String text) {
        // Typing goes through the editor, because the description field is filled only from the
        // editor's result.
        ShadowActivity.IntentForResult started = openEditor(create, R.id.et_game_description);
        RichInputActivity editor = Robolectric.buildActivity(RichInputActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_aztec)).setText(text);
        shadowOf(editor).clickMenuItem(R.id.tv_save);
        shadowOf(create).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Selects [start, end) and taps the editor toolbar's button with this label. */
    private static void format(RichInputActivity editor, int start, int end, String label) {
        ((EditText) editor.findViewById(R.id.et_aztec)).setSelection(start, end);
        ViewGroup toolbar = editor.findViewById(R.id.formatting_toolbar);
        // Clicks every child whose label matches; each child is cast to Button, so the toolbar
        // must hold only buttons.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (((Button) toolbar.getChildAt(i)).getText().toString().equals(label)) toolbar.getChildAt(i).performClick();
    }

    /** Taps the row's "Add" tile, chooses the gallery and returns these files as the picker does. */
    private static void pick(CreateGameActivity create, int rowId, int tileId, File... files) {
        RecyclerView row = create.findViewById(rowId);
        // The row needs at least its "Add" tile laid out, and that tile is always its last child.
        assertTrue(AppDriver.pumpUntil(() -> row.getChildCount() > 0));
        row.getChildAt(row.getChildCount() - 1).findViewById(tileId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(create).getNextStartedActivityForResult().intent;
        // The first file is always the intent's data; with more files, ClipData holds all of them
        // in order, starting with that same first file.
        Intent data = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            data.setClipData(clip);
        }
        // a first frame for each copy the picker makes, which the video thumbnail is taken from
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // Frames are keyed by the paths ImagePicker reports for this result, which are the copies'
        // paths, not the source files.
        for (Image image : ImagePicker.getImages(data)) ShadowMediaMetadataRetriever.addFrame(image.getPath(), 0, frame);
        // Returns the files to the screen as a successful picker result, tied to the gallery
        // intent that was started.
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteTile(RecyclerView row, int index) {
        row.getChildAt(index).findViewById(R.id.iv_delete).performClick();
        // Advances a second so work posted by the delete runs before the next step reads the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static TextView chip(Activity a, int rowId, String name) {
        // Searches only the children that are laid out, so a chip not yet bound returns null;
        // callers poll with pumpUntil.
        RecyclerView row = a.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView chip = row.getChildAt(i).findViewById(R.id.tv_filter);
            if (chip.getText().toString().equals(name)) return chip;
        }
        return null;
    }

    /** A selected chip is drawn with white text. */
    private static boolean selected(Activity a, int rowId, String name) {
        TextView chip = chip(a, rowId, name);
        // False when the chip is missing, so it can be polled as well.
        return chip != null && chip.getCurrentTextColor() == ContextCompat.getColor(a, R.color.color_white);
    }

    private static void tapChip(Activity a, int rowId, String name) {
        assertTrue(name, AppDriver.pumpUntil(() -> chip(a, rowId, name) != null));
        // Records the state before the tap and waits for it to flip, so the helper works for
        // selecting and for clearing alike.
        boolean was = selected(a, rowId, name);
        chip(a, rowId, name).performClick();
        assertTrue(name, AppDriver.pumpUntil(() -> selected(a, rowId, name) != was));
    }

    /** Adds a filter by name through the filter page's add dialog. */
    private static void addFilter(Activity a, String name) {
        // the add button drops taps within a second of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Opens the add dialog; its own tv_add below confirms the name.
        a.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_add).performClick();
        // The dialog closes as soon as the name is added.
        assertFalse(dialog.isShowing());
        // Advances a second so the add, and any request it posts, completes before the chips are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static File photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The blue channel comes from the name's length: "a" gives rgb(200, 120, 20) and "e1"
        // gives 40, so names of equal length make identical images.
        bitmap.eraseColor(Color.rgb(200, 120, name.length() * 20));
        // The name fixes the path, so a second call with the same name overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are just text, not a real video; a thumbnail comes only from the frame
            // that pick registers.
            out.write(("video " + name).getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static File emptyVideo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp4");
        // Zero bytes, which makes its upload fail.
        new FileOutputStream(file).close();
        return file;
    }

    /** A file one byte over 25 MiB. */
    private static File big(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // 25 × 1024 × 1024 + 1 = 26,214,401.
            f.setLength(26214401L);
        }
        return file;
    }

    private static String token() {
        // Depends on the sign-in done in setUp; before it, there are no user details to read.
        return ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken();
    }

    private String upload(File file) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("File", file.getName(), RequestBody.create(MediaType.parse("image/png"), file)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(backend.url("url_file_upload"))
                .header("AccessToken", token()).post(body).build()).execute()) {
            // Returns Data.FileId, the id the game's GameImages list refers to.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("Data").get("FileId").getAsString();
        }
    }

    private JsonObject post(String urlName, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url(urlName)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("AccessToken", token());
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getInputStream sends the body written above and reads the whole reply.
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any call the stub reports as failed fails the test, with the reply as the message.
        assertTrue(reply.toString(), reply.get("IsSuccess").getAsBoolean());
        return reply;
    }

    private JsonObject get(String urlName) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url(urlName)).openConnection();
        c.setRequestProperty("AccessToken", token());
        // Unlike post, this does not check IsSuccess; callers read the fields they need.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject details(String gameId) throws Exception {
        // Only the Data object is returned; post has already asserted success.
        return post("url_get_game_details", "{\"GameId\":\"" + gameId + "\"}").getAsJsonObject("Data");
    }

    private List<String> filterIds(String gameId) throws Exception {
        List<String> ids = new ArrayList<>();
        // Ids are kept in the server's order; callers that do not depend on order compare them as
        // sets.
        for (JsonElement e : details(gameId).getAsJsonArray("AssignFilters")) ids.add(e.getAsJsonObject().get("FilterId").getAsString());
        return ids;
    }

    private static List<String> fileIds(JsonArray files) {
        List<String> ids = new ArrayList<>();
        // Each entry's FileId in the order given, so its position can be checked.
        for (JsonElement e : files) ids.add(e.getAsJsonObject().get("FileId").getAsString());
        return ids;
    }
}
