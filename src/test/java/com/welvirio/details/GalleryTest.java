/*
 * Tests a game's media across three screens: the details pager, the grid and the full-screen
 * pager, including reporting and video playback. The flow tests open game 1's details, follow
 * "view all" into the grid and tap a tile into the full-screen pager, whose list is read through
 * reflection to check its contents and position. The other tests start the full-screen screen
 * directly with a built list and a start position, so exact indices are known. A signed-in backend
 * is started before each test and stopped after it.
 */
package com.welvirio.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.GalleryDetailActivity;
import com.welvirio.account.my_games.GalleryViewActivity;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.model.GalleryMediaModel;
import com.welvirio.utility.videoplayer.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A game's media: the details' pager, the "view all" grid (GalleryViewActivity) and the full
 * screen pager (GalleryDetailActivity) with its report action. Sardines has the game's picture,
 * then a reviewer's picture without a file, his picture and his video.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theGridOpensTheTappedMediaFullScreenAndSwipes() throws Exception {
        MyGameDescriptionActivity details = openDetails();
        details.findViewById(R.id.tv_view_all).performClick();
        GalleryViewActivity grid = (GalleryViewActivity) AppDriver.follow(AppDriver.nextScreen(details));
        RecyclerView tiles = grid.findViewById(R.id.rv_common);
        assertEquals(4, tiles.getAdapter().getItemCount());

        // the reviewer's picture, after his picture without a file
        tile(tiles, 2).performClick();
        GalleryDetailActivity gallery = (GalleryDetailActivity) AppDriver.follow(AppDriver.nextScreen(grid));
        // The full-screen pager must open on the tapped media, and the uploader's name is shown
        // for it.
        assertEquals("u1", media(gallery).get(pager(gallery).getCurrentItem()).getFileId());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tv_username).getVisibility());
        assertEquals("Alex Rivera", ((TextView) gallery.findViewById(R.id.tv_username)).getText().toString());

        swipe(gallery, 0); // the game's own picture has no uploader
        assertEquals(View.GONE, gallery.findViewById(R.id.tv_username).getVisibility());
        swipe(gallery, 2);
        assertEquals("u3", media(gallery).get(2).getFileId());
        // The report icon shows for the reviewer's media at index 2.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.iv_report).getVisibility());
    }

    @Test
    public void thePagersPictureOpensFullScreen() {
        MyGameDescriptionActivity details = openDetails();
        ViewPager pager = details.findViewById(R.id.vp_images);
        // Jumps without animation, then looks for the child whose left edge equals the scroll
        // offset, the page actually on screen. The pager also keeps neighbouring pages as
        // children, so the first child cannot be used.
        pager.setCurrentItem(1, false);
        View[] page = new View[1];
        assertTrue(AppDriver.pumpUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == pager.getScrollX()) page[0] = pager.getChildAt(i);
            return page[0] != null;
        }));
        page[0].findViewById(R.id.iv_game_images).performClick();
        Intent full = AppDriver.nextScreen(details);
        assertEquals(GalleryDetailActivity.class.getName(), full.getComponent().getClassName());
        // Position and the whole list travel as extras, and the list's item 1 must be the picture
        // that was tapped.
        assertEquals(1, full.getIntExtra("Media_Position", -1));
        @SuppressWarnings("unchecked")
        List<GalleryMediaModel> list = (List<GalleryMediaModel>) full.getSerializableExtra("Gallery_Media");
        assertEquals("u1", list.get(1).getFileId());
    }

    @Test
    public void reportingTakesTheMediaOutOfTheGallery() throws Exception {
        MyGameDescriptionActivity details = openDetails();
        details.findViewById(R.id.tv_view_all).performClick();
        GalleryViewActivity grid = (GalleryViewActivity) AppDriver.follow(AppDriver.nextScreen(details));
        tile(grid.findViewById(R.id.rv_common), 2).performClick();
        GalleryDetailActivity gallery = (GalleryDetailActivity) AppDriver.follow(AppDriver.nextScreen(grid));

        report(gallery);
        // The full-screen list held the three media with a file. One report leaves two, and the
        // pager moves on to the next item.
        assertTrue(AppDriver.pumpUntil(() -> media(gallery).size() == 2));
        assertEquals("Thanks for your report. We will review it.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals("u3", media(gallery).get(pager(gallery).getCurrentItem()).getFileId());


        gallery.onBackPressed();
        // Robolectric does not pass results between activities on its own, so the gallery's result
        // code and intent are handed to the grid by hand.
        shadowOf(grid).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.rv_common)).getAdapter().getItemCount()); // the media with a file, less the reported one
        // the server no longer gives it to this user
        MyGameDescriptionActivity again = openDetails();
        // A fresh details screen loads from the server, which now leaves out the reported media.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.vp_images)).getAdapter().getCount());
    }

    @Test
    public void afterAReportThePagerStaysWhereTheUserWas() {
        // Five pictures f1 to f5, opened at position 3 and swiped to 1. Reporting f2 at index 1
        // leaves four, and the pager must stay at index 1, now f3, instead of jumping back to the
        // start position.
        ArrayList<GalleryMediaModel> list = new ArrayList<>();
        for (int i = 1; i <= 5; i++)
            list.add(new GalleryMediaModel(1, "f" + i, "http://localhost/uploads/p" + i + ".jpg", "", "", "", "", "", true, false));
        GalleryDetailActivity gallery = AppDriver.launch(GalleryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryDetailActivity.class)
                        .putExtra("Gallery_Media", list).putExtra("Media_Position", 3));
        swipe(gallery, 1);
        report(gallery);
        assertTrue(AppDriver.pumpUntil(() -> media(gallery).size() == 4));
        assertEquals("f3", media(gallery).get(pager(gallery).getCurrentItem()).getFileId());
    }

    @Test
    public void aVideoSwipedAwayDoesNotRestartOnReturn() {
        String url = "http://localhost/uploads/clip.mp4";
        // Robolectric's media player can only prepare a source it has info for. This gives the
        // clip a 60 s length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ArrayList<GalleryMediaModel> list = new ArrayList<>();
        list.add(new GalleryMediaModel(2, "v1", url, "", "", "", "", "", false, false));
        list.add(new GalleryMediaModel(1, "p1", "http://localhost/uploads/photo.jpg", "", "", "", "", "", false, false));
        GalleryDetailActivity gallery = AppDriver.launch(GalleryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryDetailActivity.class)
                        .putExtra("Gallery_Media", list).putExtra("Media_Position", 0));
        VideoPlayerView player = gallery.findViewById(R.id.player);
        // The loader hides once the video is ready, and only then is play tapped.
        AppDriver.pumpUntil(() -> gallery.findViewById(R.id.pb_loader).getVisibility() == View.GONE);
        player.getChildAt(0).performClick(); // a tap on the picture plays
        assertTrue(player.isPlaying());

        swipe(gallery, 1);
        assertFalse(player.isPlaying());
        swipe(gallery, 0);
        // After swiping back, the looper runs for 2 seconds so that any delayed restart would have
        // happened, and the player must still be paused.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
    }

    // ---------------------------------------------------------------- helpers

    private static MyGameDescriptionActivity openDetails() {
        MyGameDescriptionActivity details = AppDriver.launch(MyGameDescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGameDescriptionActivity.class)
                        .putExtra("IsDeepLink", false).putExtra("SelectedGameId", "1").putExtra("IsUserGame", false));
        assertTrue(AppDriver.pumpUntil(() -> ((TextView) details.findViewById(R.id.tv_game_title)).length() > 0));
        return details;
    }

    private static View tile(RecyclerView tiles, int position) {
        // The tile's holder exists only once the grid has bound that position.
        AppDriver.pumpUntil(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        return tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_gallery);
    }

    private static ViewPager pager(GalleryDetailActivity gallery) {
        return gallery.findViewById(R.id.vp_gallery);
    }

    private static void swipe(Activity gallery, int position) {
        ((ViewPager) gallery.findViewById(R.id.vp_gallery)).setCurrentItem(position, false);
        // Running the main looper for 100 ms lets the page-change work posted by setCurrentItem
        // run before the test checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The media the full screen pager holds now. */
    @SuppressWarnings("unchecked")
    private static List<GalleryMediaModel> media(GalleryDetailActivity gallery) {
        try {
            // Reads the activity's own list, the one a report removes items from.
            java.lang.reflect.Field f = GalleryDetailActivity.class.getDeclaredField("galleryMediaList");
            f.setAccessible(true);
            return (List<GalleryMediaModel>) f.get(gallery);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The toolbar's report icon, its menu's item, then the confirmation's action. */
    private static void report(GalleryDetailActivity gallery) {
        gallery.findViewById(R.id.iv_report).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called with item 0, the report item, the same way a tap on that
        // item would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
    }
}
