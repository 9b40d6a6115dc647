package com.welvirio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.tools.ToolFragment;
import com.welvirio.utility.Globals;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens as the app joins them: the stub backend on base_url's port, an activity
 * launched with an intent, the main looper pumped until the HTTP replies arrive, and the next
 * screen that the current one starts.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the stub backend on the port that the app's base_url setting names. */
    public static BackendServer startBackend() throws Exception {
        return BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    /**
     * Signs a user in through the backend's login, as the login screen does, and saves the reply
     * with its password as the app keeps a logged-in user.
     */
    public static GetRegistrationModel signIn(BackendServer backend, String email, String password) throws Exception {
        JSONObject body = HttpRequestHandler.getInstance().getLoginJson(email, password, null, null, 1, "",
                BuildConfig.VERSION_CODE, "test device", "15", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url("url_login")).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        GetRegistrationModel user = new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), GetRegistrationModel.class);
        user.getData().setPassword(password);
        ((Globals) RuntimeEnvironment.getApplication()).setUserDetails(user);
        return user;
    }

    /** Pumps the main looper (timers included) until the condition holds or ten seconds pass. */
    public static boolean pumpUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent());
    }

    /** Waits for the activity to start another screen and returns that screen's intent, or null. */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        pumpUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the screen that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(activityClass, intent);
    }

    /** The text of the latest toast (Globals.showToast puts it on R.id.toast_text), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text == null ? null : text.getText().toString();
    }

    /** The text of a TextView on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts text into an EditText on the screen. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** An app string, formatted with the arguments if any are given. */
    public static String str(int id, Object... args) {
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(id) : RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Clicks a view and idles the main looper for 200 ms. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Scrolls the list to the position and waits until the row there is laid out. */
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        pumpUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The view of the list's row at the position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        return holder(list, position).itemView;
    }

    /** The names (R.id.tv_list_name) of the rows of a saved-lists chooser. */
    public static List<String> listNames(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(rv, i).findViewById(R.id.tv_list_name)).getText().toString());
        return out;
    }

    /** The newest dialog shown after the first {@code after} ones that is still showing and holds the view. */
    public static Dialog shownDialog(int viewId, int after) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= after; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) return shown.get(i);
        return null;
    }

    /** The listener that a pull-down gesture on the layout calls. */
    public static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the Dashboard's Tools tab, taps the tile at the position (after the 1 s debounce) and returns the intent it starts. */
    public static Intent tapTool(int position) {
        DashboardActivity dashboard = launch(DashboardActivity.class);
        ((ViewPager) dashboard.findViewById(R.id.vp_dashboard)).setCurrentItem(2);
        RecyclerView grid = fragment(dashboard, ToolFragment.class).requireView().findViewById(R.id.rv_tools);
        pumpUntil(() -> grid.getChildCount() > 0);
        grid.scrollToPosition(position);
        assertTrue(pumpUntil(() -> grid.findViewHolderForAdapterPosition(position) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextScreen(dashboard);
    }

    /** Starts the backend and signs the seed user sam@example.com in. */
    public static BackendServer startSignedIn() throws Exception {
        BackendServer backend = startBackend();
        signIn(backend, "sam@example.com", "secret1");
        return backend;
    }

    /** POSTs a JSON body to the backend with the signed-in user's token and returns the JSON reply. */
    public static JsonObject post(BackendServer backend, String urlName, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url(urlName)).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("AccessToken", ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken());
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Selects the Dashboard's tab and waits until its pager shows it. */
    public static void openTab(Activity dashboard, int tab) {
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        pumpUntil(() -> ((ViewPager) dashboard.findViewById(R.id.vp_dashboard)).getCurrentItem() == tab);
    }

    /** The last of the activity's fragments that has the type, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) found = type.cast(f);
        return found;
    }
}
