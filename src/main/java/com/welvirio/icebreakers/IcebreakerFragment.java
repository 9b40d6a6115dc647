/*
 * Root fragment of the icebreaker tab. It registers with FragmentNavigationHandler for the tab's
 * sub-fragment container, keeps the filters from its arguments, and hands them to
 * DashboardActivity.goToIcebreakerAnswer when the break button is pressed. It also drives the
 * toolbar notification badge from three sources: a local broadcast carrying a "badge" extra, the
 * count cached in preferences under "badge" on resume, and a server count fetched on resume that
 * refreshes both the cache and the badge. setupBadgeCount does nothing until onPrepareOptionsMenu
 * has found the badge view.
 */
package com.welvirio.icebreakers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.APIService;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.NotificationActivity;
import com.welvirio.databinding.FragmentIcebrakerBinding;
import com.welvirio.model.NotificationCountModel;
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

public class IcebreakerFragment extends BaseFragment implements View.OnClickListener {

    private DashboardActivity activity;
    private FragmentIcebrakerBinding binding;
    Globals globals;
    /**
     * Badge text view inside the notification item's action view; it stays null until the menu is
     * prepared.
     */
    TextView tv_notification_badge;
    private boolean isFavourite;
    /**
     * Updates the badge from local broadcasts on the "ToolNotificationReceiver" action; a missing
     * extra counts as 0 and hides the badge.
     */
    BroadcastReceiver icebreakerNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int badgeCount = intent.getIntExtra("badge", 0);
            setupBadgeCount(badgeCount);
        }
    };

    Context mContext;

    public static IcebreakerFragment newInstance(ArrayList<String> selectedFilter, boolean isFavouriteSelectedFilter) {
        IcebreakerFragment icebreakerDetailsFragment = new IcebreakerFragment();
        Bundle b = new Bundle();
        b.putStringArrayList("SelectedFilter", selectedFilter);
        b.putBoolean("IsFavourite", isFavouriteSelectedFilter);
        icebreakerDetailsFragment.setArguments(b);
        return icebreakerDetailsFragment;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        menu.findItem(R.id.iv_notification).setVisible(true);
        menu.findItem(R.id.iv_filter).setVisible(true);
        MenuItem menuItem = menu.findItem(R.id.iv_notification);
        // The notification item uses a custom action view, which does not route taps to
        // onOptionsItemSelected by itself, so the click listener forwards them to open
        // NotificationActivity.
        View badge = menuItem.getActionView();
        tv_notification_badge = badge.findViewById(R.id.notification_badge);
        badge.setOnClickListener(view -> onOptionsItemSelected(menuItem));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.iv_notification) {
            startActivity(new Intent(getActivity(), NotificationActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashboardActivity) {
            this.activity = (DashboardActivity) context;
        }
        mContext = context;
    }

    private ArrayList<String> filterId = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment under the Icebreaker tab type together with the
        // sub_fragment_container id.
        FragmentNavigationHandler.registerTab(this, ConstantEnum.TabType.Icebreaker, R.id.sub_fragment_container);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_icebraker, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        globals = (Globals) activity.getApplicationContext();

        // Registered here and unregistered in onDestroy, so broadcasts reach the badge from view
        // creation until the fragment is destroyed.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(icebreakerNotificationReceiver, new IntentFilter("ToolNotificationReceiver"));

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Stored unchanged and passed on by onClick; this screen never reads the filters
            // itself.
            filterId = bundle.getStringArrayList("SelectedFilter");
            isFavourite = bundle.getBoolean("IsFavourite");
        }
        handleClickEvents();
    }

    private void handleClickEvents() {
        binding.btnBreakIce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_break_ice) {
            activity.goToIcebreakerAnswer(filterId, isFavourite);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached count shows at once; the server request below may then replace it.
        int count = PreferenceUtils.getInstance().getIntegerFromPref("badge");
        setupBadgeCount(count);
        doRequestForNotificationCount();
    }

    public void doRequestForNotificationCount() {
        Call<ResponseBody> responseBodyCall = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class).GetRequest(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_get_unseen_notification_count));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // string() reads the body and can throw IOException, which is only printed; the
                // badge then keeps the cached value.
                try {
                    if (response.body() != null) {
                        NotificationCountModel model = new Gson().fromJson(response.body().string(), NotificationCountModel.class);
                        if (model != null && model.getIsSuccess() && model.getData() != null) {
                            // Stores the count for the next onResume, passes it to
                            // Globals.setBadgeCount, then updates this badge.
                            PreferenceUtils.getInstance().setIntegerToPref("badge", model.getData().getNotificationCount());
                            Globals.setBadgeCount(mContext, model.getData().getNotificationCount());
                            setupBadgeCount(model.getData().getNotificationCount());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setupBadgeCount(int badgeCount) {
        if (tv_notification_badge != null) {
            // Zero hides the badge, anything above 99 shows the text_99_plus string, and any other
            // value, negatives included, shows as digits; for example 150 gives the 99-plus text
            // and 7 gives "7". Visibility is set only when it differs.
            if (badgeCount == 0) {
                if (tv_notification_badge.getVisibility() != View.GONE)
                    tv_notification_badge.setVisibility(View.GONE);
            } else if (badgeCount > 99) {
                tv_notification_badge.setText(tv_notification_badge.getContext().getString(R.string.text_99_plus));
                if (tv_notification_badge.getVisibility() != View.VISIBLE)
                    tv_notification_badge.setVisibility(View.VISIBLE);
            } else {
                tv_notification_badge.setText(String.valueOf(badgeCount));
                if (tv_notification_badge.getVisibility() != View.VISIBLE)
                    tv_notification_badge.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init so the receiver no longer updates this fragment
        // after destruction.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(icebreakerNotificationReceiver);
        super.onDestroy();
    }
}
