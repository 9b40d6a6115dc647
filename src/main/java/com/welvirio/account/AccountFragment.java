/*
 * Shows the dashboard's account tab as a list of rows and sends each tap either to a new activity
 * or to a navigation method on DashboardActivity. init builds eleven default rows. A configuration
 * request may then swap in a twelve-row list headed by an Invite Codes row, or swap back.
 * onItemClick reads the first row to pick the matching position map. A toolbar notification badge
 * is kept current from three sources: the cached count in preferences on resume, a server request
 * for the unseen count, and local broadcasts carrying a "badge" extra. The lifecycle order
 * matters: onAttach supplies mContext and activity, onCreateView runs init (which needs both), and
 * onCreateOptionsMenu captures the badge view that setupBadgeCount writes to.
 */
package com.welvirio.account;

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
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.invite_codes.MyInviteCodesActivity;
import com.welvirio.account.my_filters.MyFiltersActivity;
import com.welvirio.account.my_profile.MyProfileActivity;
import com.welvirio.apis.APIService;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.ResponseListener;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.NotificationActivity;
import com.welvirio.dashboard.WebViewActivity;
import com.welvirio.databinding.FragmentAccountBinding;
import com.welvirio.model.AccountModel;
import com.welvirio.model.ConfigurationModel;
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

/**
 * Implements AdapterView.OnItemClickListener so AccountAdapter can report row taps back here;
 * onItemClick uses only the position argument.
 */
public class AccountFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The application object cast to Globals in init; used for the user's access token and for
     * logout.
     */
    private Globals globals;
    /**
     * Set in onCreateView and read by setAdapter, so setAdapter must not run before the view has
     * been inflated.
     */
    private FragmentAccountBinding binding;
    /**
     * The host activity, but only when it is a DashboardActivity; otherwise it stays null, which
     * doRequestForAccountItems checks before making its request.
     */
    private DashboardActivity activity;
    /**
     * Captured from the notification menu item's action view in onCreateOptionsMenu; null until
     * the menu is built, and setupBadgeCount does nothing while it is null.
     */
    TextView tv_notification_badge;
    /**
     * Rows currently shown, shared by init, the configuration callback and onItemClick. Its first
     * row decides which position map onItemClick uses.
     */
    ArrayList<AccountModel> accountModels = new ArrayList<>();
    /**
     * Holds the last configuration response, if any. onItemClick chooses its position map from
     * the list itself, so it always agrees with what the list currently shows.
     */
    ConfigurationModel configurationModel;
    /**
     * Context received in onAttach, kept for loading drawables, for the local broadcast manager
     * and for starting the Contact Us activity.
     */
    Context mContext;


    /**
     * Receives local broadcasts with the action "ToolNotificationReceiver", registered in init and
     * unregistered in onDestroy.
     */
    BroadcastReceiver accountNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // An intent without a "badge" extra yields 0, which hides the badge instead of leaving
            // a stale number.
            setupBadgeCount(intent.getIntExtra("badge", 0));

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before the instanceof check, so mContext is set for any host while activity is
        // set only for a DashboardActivity.
        mContext = context;
        if (context instanceof DashboardActivity)
            activity = (DashboardActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with FragmentNavigationHandler as the Account tab, together with
        // the sub-fragment container id.
        FragmentNavigationHandler.registerTab(this, ConstantEnum.TabType.Account, R.id.sub_fragment_container);
        // Without this flag the framework would not call onCreateOptionsMenu, so the badge view
        // would never be captured.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever items are already in the menu before inflating this tab's toolbar menu,
        // so entries from elsewhere do not pile up.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The notification item is shown explicitly here.
        menu.findItem(R.id.iv_notification).setVisible(true);
        final MenuItem alertMenuItem = menu.findItem(R.id.iv_notification);
        View rootView = alertMenuItem.getActionView();

        // The badge TextView lives inside the item's custom action view, so it has to be found
        // there rather than through the binding.
        tv_notification_badge = rootView.findViewById(R.id.notification_badge);
        // A menu item with a custom action view does not route its own clicks to
        // onOptionsItemSelected, so the click is forwarded by hand.
        rootView.setOnClickListener(view -> onOptionsItemSelected(alertMenuItem));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.iv_notification) {
            Intent intentNotification = new Intent(getActivity(), NotificationActivity.class);
            startActivity(intentNotification);
        }
        // Returns the superclass result even after opening NotificationActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account, container, false);
        // Runs after binding is assigned, because init ends in setAdapter, which uses
        // binding.rvAccount.
        init();
        return binding.getRoot();
    }

    private void init() {

        // Depends on activity being non-null, which onAttach ensures only when the host is a
        // DashboardActivity.
        globals = (Globals) activity.getApplicationContext();
        // The matching unregisterReceiver call is in onDestroy and uses the same mContext.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(accountNotificationReceiver, new IntentFilter("ToolNotificationReceiver"));

        // The default list has eleven rows, positions 0 to 10, in the order that the else branch
        // of onItemClick expects.
        accountModels = new ArrayList<>();
        // Each row gets a name, an icon, two background drawables, -1 and false. Only the Invite
        // Codes row built in the configuration callback uses different backgrounds and true.
        accountModels.add(new AccountModel(getString(R.string.text_my_profile), ContextCompat.getDrawable(mContext, R.drawable.account_profile), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_my_games), ContextCompat.getDrawable(mContext, R.drawable.account_games), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_played_games), ContextCompat.getDrawable(mContext, R.drawable.account_games), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_my_notes), ContextCompat.getDrawable(mContext, R.drawable.account_notes), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_my_icebreakers), ContextCompat.getDrawable(mContext, R.drawable.account_icebreakers), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_my_filters), ContextCompat.getDrawable(mContext, R.drawable.account_filter), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_my_favorites), ContextCompat.getDrawable(mContext, R.drawable.account_fav), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_contact_us), ContextCompat.getDrawable(mContext, R.drawable.account_avatar), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_term_condition), ContextCompat.getDrawable(mContext, R.drawable.terms_and_conditions), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_privacy_policy), ContextCompat.getDrawable(mContext, R.drawable.privacy_policy), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
        accountModels.add(new AccountModel(getString(R.string.text_log_out), ContextCompat.getDrawable(mContext, R.drawable.logout), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));

        // The default rows are shown at once, so the tab is usable while the configuration request
        // is still running or if it fails.
        setAdapter();
        // The configuration response may replace this list with the invite-codes layout.
        doRequestForAccountItems();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no badge broadcasts reach this fragment after it
        // is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(accountNotificationReceiver);
        super.onDestroy();
    }

    /**
     * Request For Configuration APIs.
     */
    public void doRequestForAccountItems() {
        // Skips the request when the host is not a DashboardActivity or the fragment is not
        // attached; GetCall takes activity as its context.
        if (activity != null && isAdded()) {
            // Requests the configuration endpoint with no parameters; the two boolean flags are
            // passed through to GetCall as given.
            new GetCall(activity, getString(R.string.url_get_configuration), null, false, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String strResponse) {
                    // The response can arrive after the fragment has been detached, and getString
                    // and the drawable lookups below need an attached fragment.
                    if (!isAdded())
                        return;
                    // The parsed response is kept in configurationModel; when parsing yields null,
                    // the check below skips every change.
                    configurationModel = new Gson().fromJson(strResponse, ConfigurationModel.class);
                    // Rows change only on a successful response that has a data object; any other
                    // reply leaves the current list on screen.
                    if (configurationModel != null && configurationModel.getIsSuccess() && configurationModel.getData() != null) {
                        // The invite-code flag decides between the twelve-row layout with Invite
                        // Codes first and the eleven-row default.
                        if (configurationModel.getData().getInviteCode()) {
                            // Rebuilds only if Invite Codes is not already first, so repeated
                            // identical responses cause no change. For example, a first response
                            // with the flag on grows the list from 11 to 12 rows, and a second
                            // such response finds Invite Codes at position 0 and returns without
                            // rebuilding.
                            if (!accountModels.get(0).getItemName().equals(getString(R.string.text_invite_codes))) {
                                // Empties the same list object in place before refilling it, so
                                // nothing from the old rows is left behind.
                                accountModels.clear();
                                // Invite Codes goes in at position 0, which shifts every following
                                // row down by one for onItemClick.
                                accountModels.add(new AccountModel(getString(R.string.text_invite_codes), ContextCompat.getDrawable(mContext, R.drawable.invite_codes), ContextCompat.getDrawable(mContext, R.drawable.corner_13_green_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_light_black_bg), -1, true));
                                accountModels.add(new AccountModel(getString(R.string.text_my_profile), ContextCompat.getDrawable(mContext, R.drawable.account_profile), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_games), ContextCompat.getDrawable(mContext, R.drawable.account_games), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_played_games), ContextCompat.getDrawable(mContext, R.drawable.account_games), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_notes), ContextCompat.getDrawable(mContext, R.drawable.account_notes), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_icebreakers), ContextCompat.getDrawable(mContext, R.drawable.account_icebreakers), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_filters), ContextCompat.getDrawable(mContext, R.drawable.account_filter), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_favorites), ContextCompat.getDrawable(mContext, R.drawable.account_fav), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_contact_us), ContextCompat.getDrawable(mContext, R.drawable.account_avatar), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_term_condition), ContextCompat.getDrawable(mContext, R.drawable.terms_and_conditions), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_privacy_policy), ContextCompat.getDrawable(mContext, R.drawable.privacy_policy), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_log_out), ContextCompat.getDrawable(mContext, R.drawable.logout), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                // A new adapter is built so the RecyclerView shows the rebuilt
                                // twelve rows.
                                setAdapter();
                            }
                        } else {
                            // Only a list currently headed by Invite Codes needs rebuilding when
                            // the flag is off; a default list is left untouched.
                            if (accountModels.get(0).getItemName().equals(getString(R.string.text_invite_codes))) {
                                // Here a new list object replaces the old one, unlike the in-place
                                // clear in the branch above; either way setAdapter hands the
                                // current list to a fresh adapter.
                                accountModels = new ArrayList<>();
                                accountModels.add(new AccountModel(getString(R.string.text_my_profile), ContextCompat.getDrawable(mContext, R.drawable.account_profile), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_games), ContextCompat.getDrawable(mContext, R.drawable.account_games), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_played_games), ContextCompat.getDrawable(mContext, R.drawable.account_games), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_notes), ContextCompat.getDrawable(mContext, R.drawable.account_notes), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_icebreakers), ContextCompat.getDrawable(mContext, R.drawable.account_icebreakers), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_filters), ContextCompat.getDrawable(mContext, R.drawable.account_filter), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_my_favorites), ContextCompat.getDrawable(mContext, R.drawable.account_fav), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_contact_us), ContextCompat.getDrawable(mContext, R.drawable.account_avatar), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_term_condition), ContextCompat.getDrawable(mContext, R.drawable.terms_and_conditions), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_privacy_policy), ContextCompat.getDrawable(mContext, R.drawable.privacy_policy), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                accountModels.add(new AccountModel(getString(R.string.text_log_out), ContextCompat.getDrawable(mContext, R.drawable.logout), ContextCompat.getDrawable(mContext, R.drawable.corner_13_white_bg), ContextCompat.getDrawable(mContext, R.drawable.corner_8_green_bg), -1, false));
                                // Shows the restored eleven-row default list.
                                setAdapter();
                            }
                        }
                    }
                }

                // A failed request changes nothing, so whichever list was last shown stays in
                // place.
                @Override
                public void onFailedToPostCall(int iResponseCallId, String strErrorCode, String strErrorMessage) {
                }
            }).execute();
        }
    }

    private void setAdapter() {
        // A fresh adapter is created on every call; it gets the current rows and this fragment as
        // its click listener.
        AccountAdapter accountAdapter = new AccountAdapter(getContext());
        accountAdapter.setOnItemClickListener(this);
        // Passes the shared accountModels list, so the adapter's positions line up with the
        // position maps in onItemClick.
        accountAdapter.doRefresh(accountModels);
        // A new LinearLayoutManager is set each time as well, giving a vertical list.
        binding.rvAccount.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvAccount.setAdapter(accountAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picks the position map from the list itself, by whether its first row is Invite Codes.
        // With invite codes on, position 0 is Invite Codes and every entry moves down by one; for
        // example, Log Out is 11 instead of 10. Before any configuration has arrived, the default
        // map is used, which matches the default list built in init.
        if (!accountModels.isEmpty() && accountModels.get(0).getItemName().equals(getString(R.string.text_invite_codes))) {
            // Map for the twelve-row list with Invite Codes at 0. Positions 2 to 5 and 7 call
            // navigation methods on the host DashboardActivity instead of starting an activity.
            switch (position) {
                case 0:
                    startActivity(new Intent(getActivity(), MyInviteCodesActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), MyProfileActivity.class));
                    break;
                case 2:
                    activity.goToMyGame();
                    break;
                case 3:
                    activity.goToPlayedGame();
                    break;
                case 4:
                    activity.goToMyNotes();
                    break;
                case 5:
                    activity.goToMyIcebreaker();
                    break;
                case 6:
                    startActivity(new Intent(getActivity(), MyFiltersActivity.class));
                    break;
                case 7:
                    activity.goToMyFavourites();
                    break;
                case 8:
                    startActivity(new Intent(mContext, ContactUsActivity.class));
                    break;
                case 9:
                    // Terms and privacy both open WebViewActivity and pass the page address from
                    // string resources in the "Web_Url" extra.
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("Web_Url", getString(R.string.terms_condition_url)));
                    break;
                case 10:
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("Web_Url", getString(R.string.privacy_policy_url)));
                    break;
                case 11:
                    // Logout is not immediate: a confirmation dialog is opened with the logout
                    // drawable, title, message and a yes label.
                    Globals.openConfirmationDialog(getActivity(), new Globals.OnConfirmationDialogClickListener() {
                        @Override
                        public void OnConfirmationDialogActionClick() {
                            // Only the confirm action logs out, passing the host activity to
                            // Globals.doLogout; cancel does nothing.
                            globals.doLogout(activity);
                        }

                        @Override
                        public void OnConfirmationDialogCancelClick() {

                        }
                    }, ContextCompat.getDrawable(mContext, R.drawable.popup_logout), getString(R.string.logout_title), getString(R.string.logout_message), getString(R.string.text_yes), false);
                    break;
            }
        } else {
            // Default eleven-row map, matching the list from init or the one restored after invite
            // codes are turned off; a position outside 0 to 10 matches no case and does nothing.
            switch (position) {
                case 0:
                    startActivity(new Intent(getActivity(), MyProfileActivity.class));
                    break;
                case 1:
                    activity.goToMyGame();
                    break;
                case 2:
                    activity.goToPlayedGame();
                    break;
                case 3:
                    activity.goToMyNotes();
                    break;
                case 4:
                    activity.goToMyIcebreaker();
                    break;
                case 5:
                    startActivity(new Intent(getActivity(), MyFiltersActivity.class));
                    break;
                case 6:
                    activity.goToMyFavourites();
                    break;
                case 7:
                    startActivity(new Intent(mContext, ContactUsActivity.class));
                    break;
                case 8:
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("Web_Url", getString(R.string.terms_condition_url)));
                    break;
                case 9:
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("Web_Url", getString(R.string.privacy_policy_url)));
                    break;
                case 10:
                    // Same confirmation-then-logout flow as position 11 in the invite-codes map.
                    Globals.openConfirmationDialog(getActivity(), new Globals.OnConfirmationDialogClickListener() {
                        @Override
                        public void OnConfirmationDialogActionClick() {
                            globals.doLogout(activity);
                        }

                        @Override
                        public void OnConfirmationDialogCancelClick() {

                        }
                    }, ContextCompat.getDrawable(mContext, R.drawable.popup_logout), getString(R.string.logout_title), getString(R.string.logout_message), getString(R.string.text_yes), false);
                    break;

            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the count cached in preferences first, so the badge has a value before the network
        // reply arrives.
        setupBadgeCount(PreferenceUtils.getInstance().getIntegerFromPref("badge"));
        // Then asks the server for a fresh count, which overwrites both the cache and the badge
        // when it succeeds.
        doRequestForNotificationCount();
    }

    /**
     * Request for the unseen notification count.
     */
    public void doRequestForNotificationCount() {
        // Builds a Retrofit APIService against the base URL from resources; this call goes through
        // Retrofit directly rather than through GetCall.
        APIService service = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);
        // Needs globals, set in init during onCreateView, which runs before onResume, and the
        // stored user details to supply the access token.
        Call<ResponseBody> call = service.GetRequest(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_get_unseen_notification_count));
        // enqueue runs the request asynchronously and reports back through the callback below.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Retrofit returns a null body for unsuccessful HTTP responses, so those
                    // replies change nothing.
                    if (response.body() != null) {
                        // The body can be read only once; string() loads all of it and may throw
                        // IOException.
                        String strResponse = response.body().string();
                        NotificationCountModel notificationCountModel = new Gson().fromJson(strResponse, NotificationCountModel.class);
                        // Updates happen only for a parsed, successful reply that has a data
                        // object.
                        if (notificationCountModel != null && notificationCountModel.getIsSuccess() && notificationCountModel.getData() != null) {
                            // Caches the count under "badge" so the next onResume can show it
                            // before the request returns.
                            PreferenceUtils.getInstance().setIntegerToPref("badge", notificationCountModel.getData().getNotificationCount());
                            // Passes the same count to Globals.setBadgeCount along with mContext.
                            Globals.setBadgeCount(mContext, notificationCountModel.getData().getNotificationCount());
                            // Updates the toolbar badge last, after the cache and the Globals
                            // call.
                            setupBadgeCount(notificationCountModel.getData().getNotificationCount());
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // Network failures are ignored; the badge keeps the cached count shown in onResume.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Renders a count into the toolbar badge: 0 hides it, above 99 shows the "99 plus" string
     * resource, and any other value shows its decimal text. Calls made before onCreateOptionsMenu
     * has captured the view are ignored.
     */
    public void setupBadgeCount(int badgeCount) {
        if (tv_notification_badge != null) {
            // Visibility is changed only when it differs, so repeated calls with the same count do
            // not set it again.
            if (badgeCount == 0) {
                if (tv_notification_badge.getVisibility() != View.GONE)
                    tv_notification_badge.setVisibility(View.GONE);
            } else if (badgeCount > 99) {
                // The text comes from the badge view's own context, so this path does not need the
                // fragment to be attached. For example, 150 shows the 99-plus text.
                tv_notification_badge.setText(tv_notification_badge.getContext().getString(R.string.text_99_plus));
                if (tv_notification_badge.getVisibility() != View.VISIBLE)
                    tv_notification_badge.setVisibility(View.VISIBLE);
            } else {
                // For example, 7 shows "7" and makes the badge visible if it was hidden.
                tv_notification_badge.setText(String.valueOf(badgeCount));
                if (tv_notification_badge.getVisibility() != View.VISIBLE)
                    tv_notification_badge.setVisibility(View.VISIBLE);
            }
        }
    }


}
