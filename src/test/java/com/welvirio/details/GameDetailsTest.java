/*
 * Drives the game details screen under Robolectric against a backend started signed in before each
 * test and stopped after it. Every test enters through open(), which launches the screen with the
 * extras the game lists send and pumps the looper until the title is filled, so assertions only
 * run once the server's details are bound. Follow-on screens are reached by taking the next
 * started intent and following it. Their results come back through returnTo, since Robolectric
 * does not carry results between activities by itself. game() asks the server directly, so the
 * favourite and played marks are checked where they are stored rather than on screen.
 */
package com.welvirio.details;

import static com.welvirio.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fuzzproductions.ratingbar.RatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.add_games_icebreakers.RichInputActivity;
import com.welvirio.add_games_icebreakers.games.CreateGameActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.login_registration.SplashActivity;
import com.welvirio.model.MyGameDetailsModel;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The game details screen (MyGameDescriptionActivity) as the game lists open it: what it shows,
 * the favourite and played marks, sharing the game's link, the note and the edit screens.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {

    /**
     * A fresh server per test: setUp replaces it and tearDown stops it, so no marks or notes
     * written by one test are seen by the next.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // game() later reads the access token from the application object, so the signed-in start
        // must come before any call to it.
        backend = AppDriver.startSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void detailsShowMediaSectionsRatingNoteAndFilters() {
        MyGameDescriptionActivity details = open("1", false);

        // The label joins the average and the number of ratings: 4.6 and 25 give "4.6 (25
        // Ratings)".
        assertEquals("4.6 (25 Ratings)", text(details, R.id.tv_review_count));
        // Floats are compared with a 0.01 tolerance, because the bar holds the rating as a float.
        assertEquals(4.6f, ((RatingBar) details.findViewById(R.id.rating_bar)).getRating(), 0.01f);
        // four media, one without a file: the pager shows the three with one, "view all" shows
        assertEquals(3, ((ViewPager) details.findViewById(R.id.vp_images)).getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_view_all).getVisibility());
        assertEquals("Reverse hide and seek: one hides, everyone seeks.", text(details, R.id.tv_description_content).trim());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_game_description)).getAdapter().getItemCount());
        assertEquals("Turn off the hall lights first.", text(details, R.id.tv_notes_description).trim());
        // Game "1" already has a note, so the button offers editing; game "2" in addANote has none
        // and shows "Add Note".
        assertEquals("Edit Note", text(details, R.id.btn_add_notes));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rv_game_filters)).getAdapter().getItemCount());
        // With IsUserGame false, the download label and the edit button stay hidden;
        // editTheGameOrItsFiltersOpensCreateGame opens a user game and taps edit.
        assertEquals(View.GONE, details.findViewById(R.id.tv_download).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_edit).getVisibility());
    }

    @Test
    public void favouriteAndPlayedMarksFlipOnTheServer() throws Exception {
        MyGameDescriptionActivity details = open("1", false);

        details.findViewById(R.id.iv_favorite).performClick();
        // The toggle request runs off the main thread, so this polls, and each poll asks the
        // server afresh; both marks start set on game "1", so one click clears each.
        assertTrue(AppDriver.pumpUntil(() -> !game("1").getIsFavouriteGame()));
        details.findViewById(R.id.iv_played).performClick();
        assertTrue(AppDriver.pumpUntil(() -> !game("1").getIsPlayedGame()));
        // After a mark changes, the screen sets RESULT_OK for whichever screen opened it.
        assertTrue(AppDriver.pumpUntil(() -> shadowOf(details).getResultCode() == Activity.RESULT_OK));
        // An unmarked favourite shows R.drawable.fav; this is checked through the resource the
        // drawable was created from.
        assertEquals(R.drawable.fav, shadowOf(((ImageView) details.findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheGamesLinkWhichOpensTheGame() throws Exception {
        MyGameDescriptionActivity details = open("1", false);

        // Menu.FIRST is the id of the share item in the options menu.
        shadowOf(details).clickMenuItem(Menu.FIRST);
        Intent chooser = AppDriver.nextScreen(details);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, and the subject and text are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sardines", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the title on one line and the link on the next, so splitting on "\n"
        // gives the title at [0] and the link at [1].
        String[] text = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("Sardines", text[0]);
        // Fetching the link from the test backend checks that it serves a page headed with the
        // game's title.
        assertTrue(new String(new URL(text[1]).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Sardines</h1>"));

        // the link, opened on the phone, starts the app on that game
        Intent next = AppDriver.nextScreen(AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(text[1]))));
        // Opening the link as ACTION_VIEW on the splash screen goes to the dashboard first. The
        // dashboard then starts the details with the id in SelectedGameId.
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        Intent game = AppDriver.nextScreen(AppDriver.follow(next));
        assertEquals("1", game.getStringExtra("SelectedGameId"));
        MyGameDescriptionActivity opened = (MyGameDescriptionActivity) AppDriver.follow(game);
        // The title appears only after the deep-linked screen has loaded the game, hence the poll.
        assertTrue(AppDriver.pumpUntil(() -> "Sardines".equals(text(opened, R.id.tv_game_title))));
    }

    @Test
    public void addANote() throws Exception {
        MyGameDescriptionActivity details = open("2", false);
        assertEquals("Add Note", text(details, R.id.btn_add_notes));
        assertEquals(View.GONE, details.findViewById(R.id.tv_notes_description).getVisibility());

        details.findViewById(R.id.btn_add_notes).performClick();
        RichInputActivity note = (RichInputActivity) AppDriver.follow(AppDriver.nextScreen(details));
        ((TextView) note.findViewById(R.id.et_aztec)).setText("Try it with two knots.");
        shadowOf(note).clickMenuItem(R.id.tv_save);
        // The note screen finishes only after the save has gone through, so the poll waits for
        // that before handing its result back.
        assertTrue(AppDriver.pumpUntil(note::isFinishing));

        // Without handing the result back, the details would never learn that the note changed,
        // and the label below would stay empty.
        returnTo(details, note);
        assertTrue(AppDriver.pumpUntil(() -> "Try it with two knots.".equals(text(details, R.id.tv_notes_description).trim())));
        assertEquals("Edit Note", text(details, R.id.btn_add_notes));
    }

    @Test
    public void viewEditAndDeleteANote() throws Exception {
        MyGameDescriptionActivity details = open("1", false);

        // view, then edit
        details.findViewById(R.id.tv_notes_description).performClick();
        RichInputActivity note = (RichInputActivity) AppDriver.follow(AppDriver.nextScreen(details));
        TextView editor = note.findViewById(R.id.et_aztec);
        assertEquals("Turn off the hall lights first.", editor.getText().toString().trim());
        assertFalse(editor.isEnabled());
        assertEquals(View.VISIBLE, note.findViewById(R.id.tv_last_edited_date).getVisibility());
        shadowOf(note).clickMenuItem(R.id.iv_edit);
        assertTrue(editor.isEnabled());
        editor.setText("Turn off every light.");
        shadowOf(note).clickMenuItem(R.id.tv_save);
        assertTrue(AppDriver.pumpUntil(note::isFinishing));
        returnTo(details, note);
        assertTrue(AppDriver.pumpUntil(() -> "Turn off every light.".equals(text(details, R.id.tv_notes_description).trim())));

        // delete
        details.findViewById(R.id.btn_add_notes).performClick();
        RichInputActivity again = (RichInputActivity) AppDriver.follow(AppDriver.nextScreen(details));
        shadowOf(again).clickMenuItem(R.id.iv_delete);
        // Deleting asks for confirmation; tv_action is the confirming button of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertTrue(AppDriver.pumpUntil(again::isFinishing));
        returnTo(details, again);
        // Once the note is deleted, its text is hidden and the button goes back to "Add Note".
        assertTrue(AppDriver.pumpUntil(() -> details.findViewById(R.id.tv_notes_description).getVisibility() == View.GONE));
        assertEquals("Add Note", text(details, R.id.btn_add_notes));
    }

    @Test
    public void editTheGameOrItsFiltersOpensCreateGame() {
        // Opened as a user game, the screen hides the rate button and shows the edit controls.
        MyGameDescriptionActivity details = open("12", true);
        assertEquals(View.GONE, details.findViewById(R.id.btn_rate_game).getVisibility());

        details.findViewById(R.id.btn_edit).performClick();
        Intent edit = AppDriver.nextScreen(details);
        assertEquals(CreateGameActivity.class.getName(), edit.getComponent().getClassName());
        // The whole details model travels serialized under SelectedGame, together with the id
        // under GameId, for CreateGameActivity to start from.
        assertEquals("Shoe Scramble", ((MyGameDetailsModel.Data) edit.getSerializableExtra("SelectedGame")).getGameTitle());
        assertEquals("12", edit.getStringExtra("GameId"));

        details.findViewById(R.id.ib_edit_filters).performClick();
        Intent filters = AppDriver.nextScreen(details);
        assertEquals(CreateGameActivity.class.getName(), filters.getComponent().getClassName());
        // Editing filters opens the same create screen, flagged with IsFromEditFilter and given
        // the chosen filters under SelectedFilter.
        assertTrue(filters.getBooleanExtra("IsFromEditFilter", false));
        assertEquals(3, ((ArrayList<?>) filters.getSerializableExtra("SelectedFilter")).size());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a game's details as the game lists do, and waits for them. */
    private static MyGameDescriptionActivity open(String gameId, boolean userGame) {
        // IsDeepLink false takes the in-app path rather than the one SplashActivity uses for
        // links.
        MyGameDescriptionActivity details = AppDriver.launch(MyGameDescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGameDescriptionActivity.class)
                        .putExtra("IsDeepLink", false).putExtra("SelectedGameId", gameId).putExtra("IsUserGame", userGame));
        // A non-empty title is the sign that the details response has been bound.
        assertTrue(AppDriver.pumpUntil(() -> !text(details, R.id.tv_game_title).isEmpty()));
        return details;
    }

    /** Hands the finished screen's result back to the details, as Android does on return. */
    private static void returnTo(Activity details, Activity finished) {
        // The finished screen's starting intent goes back as the request, with its result code and
        // result data, so the details receive it as if returning from that screen.
        shadowOf(details).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The game's details as the server now gives them to the signed-in user. */
    private static MyGameDetailsModel.Data game(String gameId) {
        try {
            String token = ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken();
            // The same base URL and details path the app uses, read from its string resources.
            HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)
                    + RuntimeEnvironment.getApplication().getString(R.string.url_get_game_details)).openConnection();
            // setDoOutput makes the request a POST carrying the JSON body written below.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("AccessToken", token);
            // The id is spliced into the JSON as is, so it must hold no quote; the ids here are
            // plain digits.
            c.getOutputStream().write(("{\"GameId\":\"" + gameId + "\"}").getBytes(StandardCharsets.UTF_8));
            JsonObject o = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return new Gson().fromJson(o, MyGameDetailsModel.class).getData();
        } catch (Exception e) {
            // Any failure, network or parsing, becomes an AssertionError, so pumpUntil callers
            // fail the test instead of swallowing a checked exception.
            throw new AssertionError(e);
        }
    }
}
