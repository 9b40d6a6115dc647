/*
 * Drives the wheel tool's two screens against a fresh signed-in stub backend. On
 * CreateWheelActivity, options are typed in, saved under a name, loaded or deleted through a
 * chooser dialog, and then passed on. WheelActivity receives the options in the "Name_list" extra,
 * spins on its own and on tap, and shows and sounds the chosen slice. Server state is read back
 * with loadLists using tool type 3. Saves and loads answer asynchronously, so checks that depend
 * on them wait with pumpUntil.
 */
package com.welvirio.tools.lists;

import static com.welvirio.AppDriver.click;
import static com.welvirio.AppDriver.listNames;
import static com.welvirio.AppDriver.post;
import static com.welvirio.AppDriver.row;
import static com.welvirio.AppDriver.shownDialog;
import static com.welvirio.AppDriver.str;
import static com.welvirio.AppDriver.tapTool;
import static com.welvirio.AppDriver.text;
import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.model.GetToolListModel;
import com.welvirio.tools.wheel.CreateWheelActivity;
import com.welvirio.tools.wheel.WheelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Wheel jobs (tools.md J36-J38): saved option lists, then the spinning wheel. */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    /**
     * A fresh backend is started for each test and stopped after it.
     */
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
    public void toolsTileOpensTheLastWheel() throws Exception {
        // Tile 6 opens CreateWheelActivity, which loads the seeded Snacks wheel.
        Intent next = tapTool(6);
        assertEquals(CreateWheelActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = AppDriver.follow(next);
        RecyclerView rows = screen.findViewById(R.id.rv_name);
        // The adapter may be null until the load answers. Three rows are Cookies, Fruit and Chips.
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        assertEquals(List.of("Cookies", "Fruit", "Chips"), names(rows));
        assertEquals("Snacks", text(screen, R.id.tv_name));
    }

    @Test
    public void optionsAreNeededAndLimitedTo20Of18CharactersEach() {
        CreateWheelActivity screen = newWheel();
        // Adding with an empty field is refused with a toast.
        click(screen.findViewById(R.id.btn_add));
        assertEquals(str(R.string.err_enter_option), toast());

        EditText field = screen.findViewById(R.id.et_name);
        field.setText("A very long option name");
        // The field caps input at 18 characters: "A very long option name" has 23, and only "A
        // very long option" is kept.
        assertEquals("A very long option", field.getText().toString());
        // Twenty options fill the wheel. The twenty-first is refused with a toast and the count
        // stays at 20.
        for (int i = 1; i <= 20; i++) addOption(screen, "Option " + i);
        RecyclerView rows = screen.findViewById(R.id.rv_name);
        assertEquals(20, rows.getAdapter().getItemCount());
        addOption(screen, "One too many");
        assertEquals(str(R.string.err_msg_wheel_limit), toast());
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    @Test
    public void aWheelIsSavedUnderANameAndAnotherIsLoaded() {
        CreateWheelActivity screen = newWheel();
        addOption(screen, "Tea");
        addOption(screen, "Juice");
        click(screen.findViewById(R.id.btn_save));
        Dialog name = shownDialog(R.id.et_name, 0);
        ((EditText) name.findViewById(R.id.et_name)).setText("Drinks");
        click(name.findViewById(R.id.tv_add));
        assertTrue(AppDriver.pumpUntil(() -> "Drinks".equals(text(screen, R.id.tv_name))));
        // Newer options go on top: Tea then Juice is listed as Juice, Tea.
        assertEquals(List.of("Juice", "Tea"), names(screen.findViewById(R.id.rv_name)));
        // The server now holds two wheels, the seeded Snacks and the new Drinks.
        assertEquals(2, loadLists().size());

        RecyclerView chooser = openChooser(screen);
        // The chooser lists the create entry first, then each wheel with its option count: Snacks
        // has 3 options and Drinks has 2.
        assertEquals(List.of(str(R.string.text_create_new_wheel), "Snacks (03)", "Drinks (02)"), listNames(chooser));
        click(row(chooser, 1));
        assertTrue(AppDriver.pumpUntil(() -> "Snacks".equals(text(screen, R.id.tv_name))));
        assertEquals(List.of("Cookies", "Fruit", "Chips"), names(screen.findViewById(R.id.rv_name)));
    }

    @Test
    public void anOptionAndAWheelAreDeletedAfterAsking() {
        CreateWheelActivity screen = openWheel();
        RecyclerView rows = screen.findViewById(R.id.rv_name);
        // Row 1 is Fruit; its delete icon asks for confirmation before anything is removed.
        click(row(rows, 1).findViewById(R.id.iv_delete));
        assertEquals(str(R.string.text_delete_option), ((TextView) shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_title)).getText().toString());
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        assertEquals(List.of("Cookies", "Chips"), names(rows));
        // Deleting an option also saves the wheel, so the server's option count drops from 3 to 2.
        assertTrue(AppDriver.pumpUntil(() -> loadLists().get(0).getAsJsonObject().get("OptionCount").getAsInt() == 2));

        RecyclerView chooser = openChooser(screen);
        // Deleting Snacks from the chooser leaves the server with no wheels.
        click(row(chooser, 1).findViewById(R.id.iv_list_icon));
        assertEquals(str(R.string.text_delete_wheel), ((TextView) shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_title)).getText().toString());
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        assertTrue(AppDriver.pumpUntil(() -> loadLists().size() == 0));
    }

    @Test
    public void spinNeedsTwoOptionsAndPassesThem() {
        CreateWheelActivity screen = newWheel();
        addOption(screen, "Tea");
        // With one option, spinning only shows a toast and starts no activity.
        click(screen.findViewById(R.id.btn_generate));
        assertEquals(str(R.string.err_enter_two_options), toast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        addOption(screen, "Juice");
        click(screen.findViewById(R.id.btn_generate));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WheelActivity.class.getName(), next.getComponent().getClassName());
        // With two options, WheelActivity starts with both options in the Name_list extra.
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("Name_list")).size());
    }

    @Test
    public void theWheelSpinsByItselfThenOnTapAndShowsAndSoundsTheSlice() {
        AtomicInteger sounds = new AtomicInteger();
        // The provider is consulted each time a sound is set up, so counting its calls counts the
        // sounds played. Each sound reports a length of 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        WheelActivity wheel = launchWheel("Tea", "Juice", "Water");
        TextView result = wheel.findViewById(R.id.tv_history);
        // The wheel spins once on launch without a tap. The result appears when it stops, after
        // exactly one sound.
        assertTrue(AppDriver.pumpUntil(() -> result.getText().length() > 0));
        assertTrue(List.of("Tea", "Juice", "Water").contains(result.getText().toString()));
        assertEquals(1, sounds.get());

        // The result is cleared so the next wait only passes on the tapped spin's result.
        result.setText("");
        click(wheel.findViewById(R.id.iv_spin));
        assertTrue(AppDriver.pumpUntil(() -> result.getText().length() > 0));
        assertEquals(2, sounds.get());
    }

    @Test
    public void theWheelCanStopOnTheLastSlice() {
        // With one option, the only slice is also the last one, and stopping must still name it.
        WheelActivity wheel = launchWheel("Only");
        TextView result = wheel.findViewById(R.id.tv_history);
        assertTrue(AppDriver.pumpUntil(() -> result.getText().length() > 0));
        assertEquals("Only", result.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The seed's wheel "Snacks" (Cookies, Fruit, Chips). */
    private CreateWheelActivity openWheel() {
        // Without the Is_New extra, the screen loads the last wheel.
        CreateWheelActivity screen = AppDriver.launch(CreateWheelActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_name);
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        return screen;
    }

    /** An empty wheel, as "create new wheel" in the chooser opens it. */
    private CreateWheelActivity newWheel() {
        // Is_New set to true opens the screen with no options and nothing loaded.
        return AppDriver.launch(CreateWheelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateWheelActivity.class).putExtra("Is_New", true));
    }

    private WheelActivity launchWheel(String... options) {
        ArrayList<GetToolListModel.Teams> list = new ArrayList<>();
        // Each option becomes a Teams built from its name alone, the form WheelActivity reads from
        // Name_list.
        for (String o : options) list.add(new GetToolListModel.Teams(o));
        return AppDriver.launch(WheelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WheelActivity.class).putExtra("Name_list", list));
    }

    private RecyclerView openChooser(Activity screen) {
        // The dialog count before the click keeps dialogs already open from being mistaken for the
        // chooser.
        int before = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.btn_load).performClick();
        assertTrue(AppDriver.pumpUntil(() -> shownDialog(R.id.rv_load_games, before) != null));
        Dialog dialog = shownDialog(R.id.rv_load_games, before);
        RecyclerView chooser = dialog.findViewById(R.id.rv_load_games);
        // every loader has gone: no request is still on its way
        assertTrue(AppDriver.pumpUntil(() -> chooser.getChildCount() > 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d != dialog && d.isShowing())));
        return chooser;
    }

    private void addOption(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        click(screen.findViewById(R.id.btn_add));
    }

    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString());
        return out;
    }

    private JsonArray loadLists() {
        JsonObject body = new JsonObject();
        // Tool type 3 asks for wheel lists.
        body.addProperty("ToolType", 3);
        return post(backend, "url_load_tool_list", body).getAsJsonArray("Data");
    }
}
