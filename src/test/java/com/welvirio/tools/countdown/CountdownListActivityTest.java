/*
 * These Robolectric tests drive the countdown list end to end against a local backend created for
 * each test, checking both the rows on screen and the list the server stores. Each test signs in
 * through AppDriver and reaches the list either by tapping the dashboard's tools tile or by
 * launching the list directly. AppDriver.pumpUntil then runs the main looper until a row count or
 * a status text reaches the expected value. Every activity opened through show is recorded in
 * screens, and tearDown destroys them all before stopping the backend. Downloads are checked as
 * .mp4 files in the public Downloads directory.
 */
package com.welvirio.tools.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.model.CountdownModel;
import com.welvirio.model.CountdownTotalModel;
import com.welvirio.utility.ConstantEnum;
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

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The countdown tile and the list: open, newest first, delete, make the video, download, cancel and queue downloads. */
@RunWith(RobolectricTestRunner.class)
public class CountdownListActivityTest {

    /**
     * Started anew in setUp and stopped in tearDown; tests add users through it and read its
     * stored countdowns back through serverList.
     */
    private BackendServer backend;
    /**
     * Controllers of every activity launched with show, in launch order, so tearDown can walk them
     * all whatever screen a test ended on.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        // Both storage permissions are granted before any screen starts, so no test here exercises
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // the list's progress receiver sits in a process-wide broadcast manager until the screen is destroyed
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Stopped after the screens are destroyed; the next test's setUp starts a new one.
        backend.stop();
    }

    /**
     * The tests expect sam's account to hold three countdowns; the expected order is Camp Games,
     * Sunday Service, Youth Night.
     */
    @Test
    public void theTileOpensTheListNewestFirst() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        Intent next = tapCountdownTile();
        assertEquals(CountdownListActivity.class.getName(), next.getComponent().getClassName());

        CountdownListActivity list = show(CountdownListActivity.class, next);
        assertTrue(AppDriver.pumpUntil(() -> rowCount(list) == 3));
        assertEquals("Camp Games", text(list, 0, R.id.tv_name));
        assertEquals("Sunday Service", text(list, 1, R.id.tv_name));
        assertEquals("Youth Night", text(list, 2, R.id.tv_name));
        // The top row's time, in the format the list shows, with zero-padded minutes and seconds.
        assertEquals("01M 30S", text(list, 0, R.id.tv_countdown_time));
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_data).getVisibility());
    }

    /**
     * A newly added user has no countdowns, so the tile skips the list and opens the configure
     * screen with IsFromTool set and a total of 0.
     */
    @Test
    public void withNoCountdownsTheTileOpensConfigure() throws Exception {
        backend.addUser("new@example.com", "secret2", "New", "Leader");
        AppDriver.signIn(backend, "new@example.com", "secret2");
        Intent next = tapCountdownTile();
        assertEquals(ConfigureCountdownActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsFromTool", false));
        assertEquals(0, ((CountdownTotalModel) next.getSerializableExtra("CountDownModel")).getData().getTotalCountDown());
    }

    @Test
    public void anEmptyListShowsTheNoDataText() throws Exception {
        backend.addUser("new@example.com", "secret2", "New", "Leader");
        AppDriver.signIn(backend, "new@example.com", "secret2");
        // The list is launched directly here, not through the tile, to reach its empty state.
        CountdownListActivity list = show(CountdownListActivity.class, new Intent());
        assertTrue(AppDriver.pumpUntil(() -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        // The empty text and the recycler are shown one instead of the other.
        assertEquals(View.GONE, list.findViewById(R.id.rv_countdown).getVisibility());
    }

    /**
     * Deleting the middle row, Sunday Service, shifts Youth Night from index 2 up to index 1. The
     * server's list must no longer mention the title.
     */
    @Test
    public void deleteAsksAndRemovesTheCountdown() throws Exception {
        CountdownListActivity list = openList();
        // The delete icon only opens the confirmation; nothing is removed until tv_action is
        // clicked.
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        Dialog dialog = confirmation();
        assertEquals(list.getString(R.string.text_delete_countdown_message), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_action).performClick();

        assertTrue(AppDriver.pumpUntil(() -> rowCount(list) == 2));
        assertEquals("Youth Night", text(list, 1, R.id.tv_name));
        assertFalse(serverList().toString().contains("Sunday Service"));
    }

    /**
     * Row 1 starts in the make-video state; confirming the dialog changes its label to
     * making-video. It must also set ExportStatus to 2 on the server for countdown id 2.
     */
    @Test
    public void makeVideoAsksTheServerToExportIt() throws Exception {
        CountdownListActivity list = openList();
        assertEquals(list.getString(R.string.text_make_video), text(list, 1, R.id.tv_status));
        row(list, 1).findViewById(R.id.ll_status).performClick();

        // Waited for, since unlike the delete dialog this one is shown only after the looper runs.
        assertTrue(AppDriver.pumpUntil(() -> confirmation() != null));
        Dialog dialog = confirmation();
        assertEquals(list.getString(R.string.msg_export_video), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_action).performClick();
        assertTrue(AppDriver.pumpUntil(() -> list.getString(R.string.text_making_video).equals(text(list, 1, R.id.tv_status))));
        assertEquals(2, countdown(serverList(), "2").get("ExportStatus").getAsInt());
    }

    /**
     * Row 0 can already be downloaded. The click sets DOWNLOADING at once, checked before any
     * looper pass, and the finished file must be non-empty.
     */
    @Test
    public void downloadSavesTheVideoIntoDownloads() throws Exception {
        CountdownListActivity list = openList();
        assertEquals(list.getString(R.string.text_download_video), text(list, 0, R.id.tv_status));
        row(list, 0).findViewById(R.id.ll_status).performClick();
        assertEquals(ConstantEnum.DownloadStatus.DOWNLOADING.getId(), adapter(list).getAllCountDownList().get(0).getDownloadStatus());

        assertTrue(AppDriver.pumpUntil(() -> list.getString(R.string.text_saved).equals(text(list, 0, R.id.tv_status))));
        // The names the tests expect join the title with underscores to the countdown id: Camp
        // Games has id 3 and gives Camp_Games_3.
        assertTrue(download("Camp_Games_3").length() > 0);
    }

    /**
     * A second tap on a row that is still DOWNLOADING cancels it. The partial file is gone right
     * after the click, the row returns to the download label, and Globals.downloadsList is left
     * empty.
     */
    @Test
    public void tappingARunningDownloadCancelsItAndDeletesThePartialFile() throws Exception {
        CountdownListActivity list = openList();
        row(list, 0).findViewById(R.id.ll_status).performClick();
        assertEquals(ConstantEnum.DownloadStatus.DOWNLOADING.getId(), adapter(list).getAllCountDownList().get(0).getDownloadStatus());
        // the file is being written while the app still shows the download running
        assertTrue(waitForFile(download("Camp_Games_3")));

        row(list, 0).findViewById(R.id.ll_status).performClick();
        // Checked before pumping, so the file is deleted within the click itself, not by a later
        // callback.
        assertFalse(download("Camp_Games_3").exists());
        assertTrue(AppDriver.pumpUntil(() -> list.getString(R.string.text_download_video).equals(text(list, 0, R.id.tv_status))));
        // Checked again after the looper ran, so no late write from the cancelled worker brings
        // the file back.
        assertFalse(download("Camp_Games_3").exists());
        assertTrue(((Globals) RuntimeEnvironment.getApplication()).downloadsList.isEmpty());
    }

    /**
     * While row 0 downloads, a tap on row 2 only marks it QUEUED. Both rows must later reach the
     * saved label, with both files on disk.
     */
    @Test
    public void aSecondDownloadQueuesAndRunsAfterTheFirst() throws Exception {
        CountdownListActivity list = openList();
        row(list, 0).findViewById(R.id.ll_status).performClick();
        row(list, 2).findViewById(R.id.ll_status).performClick();
        assertEquals(ConstantEnum.DownloadStatus.QUEUED.getId(), adapter(list).getAllCountDownList().get(2).getDownloadStatus());

        assertTrue(AppDriver.pumpUntil(() -> list.getString(R.string.text_saved).equals(text(list, 0, R.id.tv_status))
                && list.getString(R.string.text_saved).equals(text(list, 2, R.id.tv_status))));
        assertTrue(download("Camp_Games_3").exists());
        assertTrue(download("Youth_Night_1").exists());
    }

    /**
     * Adding a countdown shifts Youth Night from index 2 to index 3 while its download runs. The
     * completion must land on that same object, now at index 3, and not on whatever row sits at
     * index 2.
     */
    @Test
    public void aRunningDownloadUpdatesItsOwnRowAfterANewCountdownMovesIt() throws Exception {
        CountdownListActivity list = openList();
        row(list, 2).findViewById(R.id.ll_status).performClick();
        // a new countdown comes back before the download reports, and sorts to the top
        list.findViewById(R.id.btn_generate).performClick();
        // The generate button only starts a screen; its result is delivered by hand below.
        Intent add = shadowOf(list).getNextStartedActivity();
        // A Gson round trip builds a separate copy of row 1, so changing its id and date leaves
        // the listed object untouched.
        CountdownModel.Data added = new Gson().fromJson(new Gson().toJson(adapter(list).getAllCountDownList().get(1)), CountdownModel.Data.class);
        added.setCountdownId("9");
        added.setCreatedDateTime("2024-05-01T10:00:00");
        // Delivered as if the configure screen had returned OK with the new countdown.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("SelectCountDownModel", added));

        // This is the adapter's live list, so the pump below sees the status change on the shifted
        // object.
        List<CountdownModel.Data> rows = adapter(list).getAllCountDownList();
        assertEquals("Youth Night", rows.get(3).getBoxTitle());
        assertTrue(AppDriver.pumpUntil(() -> rows.get(3).getDownloadStatus() == ConstantEnum.DownloadStatus.COMPLETED.getId()));
        // Zero is the untouched status of the row now at index 2, the original Sunday Service.
        assertEquals(0, rows.get(2).getDownloadStatus());
    }

    /**
     * The CountdownId extra makes the list start that countdown's download once the rows load.
     * Only id 3, Camp Games, is saved; Youth Night is not.
     */
    @Test
    public void openedFromItsNotificationTheListDownloadsThatVideo() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        CountdownListActivity list = show(CountdownListActivity.class, new Intent().putExtra("CountdownId", "3"));
        assertTrue(AppDriver.pumpUntil(() -> rowCount(list) == 3
                && list.getString(R.string.text_saved).equals(text(list, 0, R.id.tv_status))));
        assertTrue(download("Camp_Games_3").length() > 0);
        assertFalse(download("Youth_Night_1").exists());
    }

    /**
     * Editing runs list, configure and box settings, passing each result back by hand. The edit
     * must rename countdown 2 on screen and on the server without adding a fourth entry.
     */
    @Test
    public void anEditedCountdownIsSavedAndItsRowUpdated() throws Exception {
        CountdownListActivity list = openList();
        row(list, 1).performClick();
        Intent edit = AppDriver.nextScreen(list);
        assertEquals("2", ((CountdownModel.Data) edit.getSerializableExtra("SelectCountDownModel")).getCountdownId());
        ConfigureCountdownActivity configure = show(ConfigureCountdownActivity.class, edit);
        // A freshly opened existing countdown shows rl_pick but hides tv_save; the test waits for
        // both before editing.
        assertTrue(AppDriver.pumpUntil(() -> configure.findViewById(R.id.rl_pick).getVisibility() == View.VISIBLE
                && configure.findViewById(R.id.tv_save).getVisibility() == View.GONE));

        View box = configure.findViewById(R.id.cv_countdown);
        // A down and an up 50 ms apart, at the box's horizontal centre and 2 px from its top, make
        // a tap at that spot. The arguments are down time, event time, action, x, y and meta
        // state.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box.getWidth() / 2f, 2, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, box.getWidth() / 2f, 2, 0));
        Intent settings = AppDriver.nextScreen(configure);
        BoxConfigActivity boxConfig = show(BoxConfigActivity.class, settings);
        EditText name = boxConfig.findViewById(R.id.et_countdown_name);
        name.setText("Sunday Brunch");
        // The IME done action is what applies the typed name in the box settings screen.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Robolectric does not route results between activities, so the box screen's result code
        // and intent are handed to the configure screen manually.
        shadowOf(configure).receiveResult(settings, shadowOf(boxConfig).getResultCode(), shadowOf(boxConfig).getResultIntent());
        configure.findViewById(R.id.tv_save).performClick();
        assertTrue(AppDriver.pumpUntil(() -> confirmation() != null));
        confirmation().findViewById(R.id.tv_action).performClick();

        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        // The configure screen's result is handed back to the list the same way.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(configure).getResultIntent());
        assertTrue(AppDriver.pumpUntil(() -> "Sunday Brunch".equals(text(list, 1, R.id.tv_name))));
        assertEquals("Sunday Brunch", countdown(serverList(), "2").get("BoxTitle").getAsString());
        // Still three entries, so saving an edit updated countdown 2 instead of creating another.
        assertEquals(3, serverList().size());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the Tools tab of the dashboard and taps the countdown tile; returns the screen it starts. */
    private Intent tapCountdownTile() {
        DashboardActivity dashboard = show(DashboardActivity.class, new Intent());
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView tools = dashboard.findViewById(R.id.rv_tools);
        // Position 8 is the countdown tile. Scrolling there lets the idle below lay out its view
        // holder, which is null until then.
        tools.scrollToPosition(8);
        // lays the tile out, and lets the tiles' one-second tap guard pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tools.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent next = AppDriver.nextScreen(dashboard);
        assertNotNull(next);
        return next;
    }

    /**
     * Each test using this starts signed in as sam, with the list reached through the tile and all
     * three rows loaded.
     */
    private CountdownListActivity openList() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        CountdownListActivity list = show(CountdownListActivity.class, tapCountdownTile());
        assertTrue(AppDriver.pumpUntil(() -> rowCount(list) == 3));
        return list;
    }

    /** Launches a screen as AppDriver.launch does, and keeps it to be destroyed after the test. */
    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist on return.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The confirmation dialog on screen, or null. */
    private static Dialog confirmation() {
        Dialog found = null;
        // Only dialogs with a tv_message view count as confirmations. If several are showing, the
        // last match in ShadowDialog's list wins, and null means none is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_message) != null) found = d;
        return found;
    }

    private static int rowCount(CountdownListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv_countdown);
        // Reads 0 until the list sets its adapter, so pumpUntil can poll before the first load.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static CountdownListAdapter adapter(CountdownListActivity list) {
        return (CountdownListAdapter) ((RecyclerView) list.findViewById(R.id.rv_countdown)).getAdapter();
    }

    private static View row(CountdownListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_countdown);
        // The holder is null for rows not laid out. text then returns null, and the
        // getString(...).equals(text(...)) checks stay false and keep pumping instead of throwing.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(CountdownListActivity list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static File download(String name) {
        // The resolved public Downloads directory joined with the given name plus ".mp4".
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name + ".mp4");
    }

    /** Waits (without running the main thread) for the downloader's worker to write the file. */
    private static boolean waitForFile(File file) throws InterruptedException {
        // Polls every 20 ms for up to 500 tries, about 10 seconds, with a plain sleep. The main
        // looper does not advance meanwhile, so the app cannot yet act on the download's progress.
        for (int i = 0; i < 500 && !file.exists(); i++) Thread.sleep(20);
        return file.exists();
    }

    /** The signed-in user's countdowns as the server keeps them. */
    private JsonArray serverList() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url("url_get_countdown_list")).openConnection();
        // The access token stored in Globals at sign-in, so the request reads the same user's list
        // the app shows.
        c.setRequestProperty("AccessToken", ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken());
        // The body is decoded as UTF-8 and only its Data array is kept.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("Data");
    }

    private static com.google.gson.JsonObject countdown(JsonArray all, String id) {
        // Matches CountdownId as a string and returns the first match, or null when no entry has
        // that id.
        for (JsonElement e : all) if (e.getAsJsonObject().get("CountdownId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }
}
