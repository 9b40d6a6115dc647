/*
 * Shows ten tools in a two-column grid and opens the matching screen when one is tapped, matching
 * the tap by the tool's position in the list. The countdown tool first asks the server how many
 * countdowns exist and opens either the list or the configure screen. The fragment also keeps a
 * notification badge on the toolbar. On each resume the badge is set from the stored "badge"
 * preference and then refreshed from the server, and a local broadcast named
 * "ToolNotificationReceiver" can update it at any time. The host must be a DashboardActivity,
 * because onAttach stores it and init and the menu code use it. The badge view only exists once
 * onCreateOptionsMenu has run, and setupBadgeCount does nothing before that.
 */
package com.welvirio.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.APIService;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.ResponseListener;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.NotificationActivity;
import com.welvirio.databinding.FragmentToolBinding;
import com.welvirio.model.CountdownTotalModel;
import com.welvirio.model.NotificationCountModel;
import com.welvirio.model.ToolModel;
import com.welvirio.tools.buzzer.BuzzerActivity;
import com.welvirio.tools.chess_clock.ChessClockActivity;
import com.welvirio.tools.countdown.ConfigureCountdownActivity;
import com.welvirio.tools.countdown.CountdownListActivity;
import com.welvirio.tools.finger_chooser.FingerChooserActivity;
import com.welvirio.tools.polling.CreatePollActivity;
import com.welvirio.tools.random_name.RandomNameActivity;
import com.welvirio.tools.random_number.RandomNumberActivity;
import com.welvirio.tools.score_board.ScoreBoardToolActivity;
import com.welvirio.tools.stop_watch.StopWatchToolActivity;
import com.welvirio.tools.wheel.CreateWheelActivity;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.FragmentNavigationHandler;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToolFragment extends BaseFragment implements ToolAdapter.OnCustomClickListener {

    DashboardActivity activity;
    Globals globals;
    TextView tv_notification_badge;
    private FragmentToolBinding binding;
    private ToolAdapter toolAdapter;
    private Context mContext;
    private ArrayList<ToolModel> toolModels;
    /**
     * A missing "badge" extra defaults to 0, which hides the badge.
     */
    BroadcastReceiver toolNotificationReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            setupBadgeCount(intent.getIntExtra("badge", 0));
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_tool, container, false);

        init();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentNavigationHandler.registerTab(this, ConstantEnum.TabType.Account, R.id.sub_fragment_container);
        // Without this call, onCreateOptionsMenu is never called for this fragment, and the badge
        // view is never found.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Clearing first keeps items already in the host's menu from appearing twice next to
        // toolbar_menu.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        menu.findItem(R.id.iv_notification).setVisible(true);
        final MenuItem alertMenuItem = menu.findItem(R.id.iv_notification);
        View rootView = alertMenuItem.getActionView();
        tv_notification_badge = rootView.findViewById(R.id.notification_badge);

        // A custom action view takes the tap itself, so the normal menu callback does not fire;
        // this listener sends the tap to onOptionsItemSelected by hand.
        rootView.setOnClickListener(v -> onOptionsItemSelected(alertMenuItem));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.iv_notification) {
            startActivity(new Intent(getActivity(), NotificationActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored count is shown at once, and the network request that follows replaces it when
        // it succeeds.
        setupBadgeCount(PreferenceUtils.getInstance().getIntegerFromPref("badge"));
        doRequestForNotificationCount();
    }

    @Override
    public void onAttach(@NonNull Context c) {
        super.onAttach(c);
        mContext = c;
        // If the host is not a DashboardActivity, activity stays null, and init and
        // onCreateOptionsMenu would fail when they use it.
        if (c instanceof DashboardActivity) {
            activity = (DashboardActivity) c;
        }
    }

    private void init() {
        // The application object is cast to Globals; its user details supply the access token for
        // both requests.
        globals = (Globals) activity.getApplicationContext();

        // This registration pairs with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                toolNotificationReceiver, new IntentFilter("ToolNotificationReceiver"));

        setupTools();
    }

    private void setupTools() {
        toolModels = new ArrayList<>();
        toolModels.clear();

        // The order of these adds must match the cases in onToolClick. For example, countdown is
        // added ninth, so it is index 8, which calls doRequestForCountdownCount.
        toolModels.add(new ToolModel(getString(R.string.text_stopwatch), ContextCompat.getDrawable(mContext, R.drawable.tools_stopwatch)));
        toolModels.add(new ToolModel(getString(R.string.text_chess_clock), ContextCompat.getDrawable(mContext, R.drawable.tools_timer)));
        toolModels.add(new ToolModel(getString(R.string.text_scoreboard), ContextCompat.getDrawable(mContext, R.drawable.tools_scoreboard)));
        toolModels.add(new ToolModel(getString(R.string.text_finger_chooser), ContextCompat.getDrawable(mContext, R.drawable.tap_finger)));
        toolModels.add(new ToolModel(getString(R.string.text_random_number), ContextCompat.getDrawable(mContext, R.drawable.tools_steps)));
        toolModels.add(new ToolModel(getString(R.string.text_random_name), ContextCompat.getDrawable(mContext, R.drawable.tools_random_names)));
        toolModels.add(new ToolModel(getString(R.string.text_wheel), ContextCompat.getDrawable(mContext, R.drawable.tools_wheel)));
        toolModels.add(new ToolModel(getString(R.string.text_polling), ContextCompat.getDrawable(mContext, R.drawable.tools_poll)));
        toolModels.add(new ToolModel(getString(R.string.text_countdown), ContextCompat.getDrawable(mContext, R.drawable.countdown)));
        toolModels.add(new ToolModel(getString(R.string.text_show_buzzer), ContextCompat.getDrawable(mContext, R.drawable.show_buzzer)));

        setAdapter();
    }

    private void setAdapter() {
        // The adapter is kept across view recreation, and only its data is refreshed.
        if (toolAdapter == null)
            toolAdapter = new ToolAdapter(this);

        // doRefresh runs before setAdapter, so the list is already set when the RecyclerView first
        // asks for the item count.
        toolAdapter.doRefresh(toolModels);

        // A newly inflated binding has no adapter, so the grid is set up once for each view; later
        // calls only refresh the data.
        if (binding.rvTools.getAdapter() == null) {
            binding.rvTools.setHasFixedSize(false);
            binding.rvTools.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
            binding.rvTools.setAdapter(toolAdapter);
            binding.rvTools.setNestedScrollingEnabled(false);
            binding.rvTools.setFocusable(false);
        }
    }

    @Override
    public void onToolClick(int adapterPosition) {
        // Positions outside 0 to 9, including NO_POSITION (-1), match no case, and the tap is
        // ignored.
        switch (adapterPosition) {
            case 0:
                startActivity(new Intent(mContext, StopWatchToolActivity.class));
                break;
            case 1:
                startActivity(new Intent(mContext, ChessClockActivity.class));
                break;
            case 2:
                startActivity(new Intent(mContext, ScoreBoardToolActivity.class));
                break;
            case 3:
                startActivity(new Intent(mContext, FingerChooserActivity.class));
                break;
            case 4:
                startActivity(new Intent(mContext, RandomNumberActivity.class));
                break;
            case 5:
                startActivity(new Intent(mContext, RandomNameActivity.class));
                break;
            case 6:
                startActivity(new Intent(mContext, CreateWheelActivity.class));
                break;
            case 7:
                startActivity(new Intent(mContext, CreatePollActivity.class));
                break;
            case 8:
                doRequestForCountdownCount();
                break;
            case 9:
                startActivity(new Intent(mContext, BuzzerActivity.class));
                break;
        }
    }

    private void doRequestForCountdownCount() {
        // The user's access token is passed to execute.
        new GetCall(activity, getString(R.string.url_get_total_countdown), null, true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CountdownTotalModel countdownTotalModel = new Gson().fromJson(response, CountdownTotalModel.class);
                if (countdownTotalModel != null) {
                    if (countdownTotalModel.getIsSuccess() && countdownTotalModel.getData() != null) {
                        // For example, a total of 3 opens the countdown list; a total of 0 opens
                        // the configure screen with IsFromTool set to true. Both screens receive
                        // the parsed model as "CountDownModel".
                        if (countdownTotalModel.getData().getTotalCountDown() > 0) {
                            startActivity(new Intent(mContext, CountdownListActivity.class)
                                    .putExtra("CountDownModel", countdownTotalModel));
                        } else {
                            Intent intent = new Intent(getActivity(), ConfigureCountdownActivity.class);
                            intent.putExtra("CountDownModel", countdownTotalModel);
                            intent.putExtra("IsFromTool", true);
                            startActivity(intent);
                        }
                    } else {
                        // The request succeeded but the server reported failure, so its message is
                        // shown.
                        Globals.showToast(mContext, countdownTotalModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String status, String e) {
                // Only the status text is shown; the status code and error string are not used.
                Globals.showToast(mContext, status);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    public void doRequestForNotificationCount() {
        APIService apiService = RetrofitClient
                .getClient(getString(R.string.base_url))
                .create(APIService.class);

        // The reply is a raw ResponseBody, so it is turned into a NotificationCountModel by hand
        // with Gson below.
        Call<ResponseBody> call = apiService.GetRequest(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_get_unseen_notification_count));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // Reading the body as a string can throw IOException, which the catch
                        // below handles; the body can be read only once.
                        NotificationCountModel notificationCountModel = new Gson().fromJson(response.body().string(), NotificationCountModel.class);
                        if (notificationCountModel != null) {
                            if (notificationCountModel.getIsSuccess() && notificationCountModel.getData() != null) {

                                // The count is saved so the next onResume can show it before the
                                // network reply arrives.
                                PreferenceUtils.getInstance().setIntegerToPref("badge", notificationCountModel.getData().getNotificationCount());
                                Globals.setBadgeCount(mContext, notificationCountModel.getData().getNotificationCount());
                                setupBadgeCount(notificationCountModel.getData().getNotificationCount());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing changes, and the badge keeps whatever count it last showed.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Zero hides the badge. Counts above 99 show the text_99_plus string; for example, 150 shows
     * that string and 42 shows "42". Any other value, including a negative one, is shown as a
     * number. The visibility checks skip setVisibility when the badge is already in that state.
     */
    public void setupBadgeCount(int badgeCount) {
        if (tv_notification_badge != null) {
            if (badgeCount == 0) {
                if (tv_notification_badge.getVisibility() != View.GONE) {
                    tv_notification_badge.setVisibility(View.GONE);
                }
            } else if (badgeCount > 99) {
                tv_notification_badge.setText(tv_notification_badge.getContext().getString(R.string.text_99_plus));
                if (tv_notification_badge.getVisibility() != View.VISIBLE) {
                    tv_notification_badge.setVisibility(View.VISIBLE);
                }
            } else {
                tv_notification_badge.setText(String.valueOf(badgeCount));
                if (tv_notification_badge.getVisibility() != View.VISIBLE) {
                    tv_notification_badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // mContext was set in onAttach, so it is still available here to find the same
        // LocalBroadcastManager that was used for registration.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(toolNotificationReceiver);
        super.onDestroy();
    }
}
