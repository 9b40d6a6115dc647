/*
 * Hosts the main tabs in a ViewPager built from TabFragments. It keeps the toolbar title and menu
 * in step with the visible tab and its FragmentStack, and routes navigation into the per-tab
 * stacks through FragmentNavigationHandler. The filter screens report back through
 * onActivityResult, which reloads either the Icebreaker tab or the top fragment of the current
 * tab. A local broadcast makes it fetch the unseen notification count and rebroadcast it. Back
 * first goes to the tab stacks, then needs a second press within two seconds to close the app.
 */
package com.welvirio.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_favorites.MyFavouritesFragment;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.account.my_games.MyGamesFragment;
import com.welvirio.account.my_icebreaker.MyIceBreakerFragment;
import com.welvirio.account.my_notes.MyNotesFragment;
import com.welvirio.account.played_game.PlayedGameFragment;
import com.welvirio.add_games_icebreakers.games.CreateGameActivity;
import com.welvirio.add_games_icebreakers.icebreakers.CreateIceBreakerActivity;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityDashboardBinding;
import com.welvirio.games.FilterByActivity;
import com.welvirio.games.GameListFragment;
import com.welvirio.icebreakers.FilterByIcebreakerActivity;
import com.welvirio.icebreakers.IcebreakerAnswerFragment;
import com.welvirio.model.NotificationCountModel;
import com.welvirio.model.TabFragments;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.FragmentNavigationHandler;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import java.util.ArrayList;

import io.github.dravalia.FragmentStack;
import io.github.dravalia.PageManager;

/**
 * The home screen: a pager over the Games, Icebreaker, Tools and Account tabs, each with its own
 * fragment stack, the shared toolbar menu, and the add game / add icebreaker chooser.
 */
public class DashboardActivity extends BaseAppCompatActivity {

    /**
     * Request code of the filter screens; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_FILTER = 201;
    // the request code that the game lists reload on
    private static final int Game_Data_Refresh = 101;

    ActivityDashboardBinding binding;
    private Globals globals;
    private ArrayList<TabFragments> tabFragments;
    /**
     * True for two seconds after a back press that nothing else handled; a second press in that
     * window closes the app.
     */
    private boolean isBackPressedOnce = false;

    /**
     * A push message's badge arrives without its count, so the count is asked again and handed to
     * the tabs, which listen on "ToolNotificationReceiver".
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doRequestForNotificationCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_dashboard);
        globals = (Globals) getApplicationContext();
        setSupportActionBar(binding.incToolbar.toolbar);
        binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);

        tabFragments = TabFragments.initMainFragment(getActivity());
        // Every tab stays alive offscreen, so switching tabs keeps each tab's fragment stack and
        // views.
        binding.vpDashboard.setOffscreenPageLimit(tabFragments.size());
        binding.vpDashboard.setAdapter(new DashboardVPAdapter(getSupportFragmentManager(), tabFragments));
        binding.tabLayout.setupWithViewPager(binding.vpDashboard);
        for (int i = 0; i < tabFragments.size(); i++)
            binding.tabLayout.getTabAt(i).setText(tabFragments.get(i).getTag());
        binding.vpDashboard.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
                // The menu depends on the visible tab, so it is rebuilt on every page change.
                invalidateOptionsMenu();
            }
        });
        // onPageSelected does not fire for the first page, so its title is set here.
        showTitle(0);
        binding.ivAdd.setOnClickListener(v -> openAddGamesIceBreakers());

        // Unregistered in onDestroy, so the receiver lives exactly as long as the activity.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notificationReceiver, new IntentFilter("CustomNotificationReceiver"));

        // a game deep link resolved at start opens that game once
        if (globals.getGameId() != null) {
            startActivity(new Intent(getActivity(), MyGameDescriptionActivity.class)
                    .putExtra("IsDeepLink", true)
                    .putExtra("SelectedGameId", globals.getGameId())
                    .putExtra("IsUserGame", globals.isUserGame()));
            // Cleared so that recreating this activity does not open the same game again.
            globals.setGameId(null);
        }
    }

    private void showTitle(int position) {
        binding.incToolbar.tvToolbarMasterTitle.setText(tabFragments.get(position).getToolbar_title());
    }

    private Activity getActivity() {
        return this;
    }

    private ConstantEnum.TabType currentTab() {
        // Maps the pager's current page to its tab type through the TabFragments list.
        return tabFragments.get(binding.vpDashboard.getCurrentItem()).getDashboardTabType();
    }

    private void showTab(ConstantEnum.TabType tabType) {
        // Selects the page whose entry has this tab type. If none matches, the pager stays where
        // it is.
        for (int i = 0; i < tabFragments.size(); i++)
            if (tabFragments.get(i).getDashboardTabType() == tabType)
                binding.vpDashboard.setCurrentItem(i);
    }

    private void pushFragment(Fragment fragment, ConstantEnum.TabType tabType) {
        // The tab is selected before the push, so the fragment goes onto the stack of the tab now
        // in view. The menu is then rebuilt for the new top fragment.
        showTab(tabType);
        FragmentNavigationHandler.addFragment(fragment, tabType);
        invalidateOptionsMenu();
    }

    public void goToMyGame() {
        pushFragment(new MyGamesFragment(), ConstantEnum.TabType.Account);
    }

    public void goToPlayedGame() {
        pushFragment(new PlayedGameFragment(), ConstantEnum.TabType.Account);
    }

    public void goToMyNotes() {
        pushFragment(new MyNotesFragment(), ConstantEnum.TabType.Account);
    }

    public void goToMyIcebreaker() {
        pushFragment(new MyIceBreakerFragment(), ConstantEnum.TabType.Account);
    }

    public void goToMyFavourites() {
        pushFragment(new MyFavouritesFragment(), ConstantEnum.TabType.Account);
    }

    public void goToIcebreakerAnswer(ArrayList<String> filterIds, boolean isFavourite) {
        pushFragment(IcebreakerAnswerFragment.newInstance(filterIds, isFavourite), ConstantEnum.TabType.Icebreaker);
    }

    public void goToAllGameList() {
        pushFragment(new GameListFragment(), ConstantEnum.TabType.Games);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // the all-games list on the Games tab has the filter in the toolbar
        PageManager games = FragmentStack.of(String.valueOf(ConstantEnum.TabType.Games));
        // The menu is inflated only in this case, so other tabs and other fragments on the Games
        // tab get no filter item from here.
        if (currentTab() == ConstantEnum.TabType.Games && games != null && games.getLastFragment() instanceof GameListFragment) {
            getMenuInflater().inflate(R.menu.toolbar_menu, menu);
            menu.findItem(R.id.iv_filter).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.iv_filter) {
            // The filter screen is chosen by the visible tab.
            Class<?> filterScreen = currentTab() == ConstantEnum.TabType.Icebreaker ? FilterByIcebreakerActivity.class : FilterByActivity.class;
            startActivityForResult(new Intent(getActivity(), filterScreen), REQUEST_FILTER);
            return true;
        } else if (item.getItemId() == R.id.iv_close) {
            // Close goes through the same FragmentNavigationHandler.onBackPressedHome call as the
            // back button, then rebuilds the menu.
            FragmentNavigationHandler.onBackPressedHome(binding.vpDashboard);
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FILTER || resultCode != RESULT_OK)
            return;
        // This is the root fragment of the visible page, taken from TabFragments rather than from
        // the stack.
        Fragment tabFragment = tabFragments.get(binding.vpDashboard.getCurrentItem()).getFragment();
        if (currentTab() == ConstantEnum.TabType.Icebreaker && data != null) {
            // the tab reads its filters from its arguments when its view is made
            Bundle arguments = tabFragment.getArguments() != null ? tabFragment.getArguments() : new Bundle();
            arguments.putStringArrayList("SelectedFilter", data.getStringArrayListExtra("SelectedFilter"));
            arguments.putBoolean("IsFavourite", data.getBooleanExtra("IsFavourite", false));
            // a tab with arguments has its stack looked up by their "TabType" (onBackPressedHome)
            arguments.putSerializable("TabType", ConstantEnum.TabType.Icebreaker);
            if (tabFragment.getArguments() == null)
                tabFragment.setArguments(arguments);
            // Detaching and reattaching with commitNow tears down and rebuilds the tab's view at
            // once, so the tab reads the new filters before this method returns.
            getSupportFragmentManager().beginTransaction().detach(tabFragment).commitNow();
            getSupportFragmentManager().beginTransaction().attach(tabFragment).commitNow();
        } else {
            // the games list reads the chosen filters from GamesDataManager when it reloads
            PageManager pageManager = FragmentStack.of(String.valueOf(currentTab()));
            Fragment top = pageManager != null ? pageManager.getLastFragment() : null;
            (top != null ? top : tabFragment).onActivityResult(Game_Data_Refresh, resultCode, data);
        }
    }

    private void openAddGamesIceBreakers() {
        // A new untitled dialog is built on every tap of the add button.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_games_icebreakers);
        LinearLayout llAddGame = dialog.findViewById(R.id.ll_add_game);
        LinearLayout llAddIcebreaker = dialog.findViewById(R.id.ll_add_icebreaker);
        AppCompatImageView ivAddGame = dialog.findViewById(R.id.iv_add_game);
        AppCompatImageView ivAddIcebreaker = dialog.findViewById(R.id.iv_add_icebreaker);
        AppCompatTextView tvAddGame = dialog.findViewById(R.id.tv_add_game);
        AppCompatTextView tvAddIcebreaker = dialog.findViewById(R.id.tv_add_icebreaker);
        IceBreakersTouchListener touchListener = new IceBreakersTouchListener(this, llAddGame, llAddIcebreaker,
                ivAddGame, ivAddIcebreaker, tvAddGame, tvAddIcebreaker, dialog);
        llAddGame.setOnTouchListener(touchListener);
        llAddIcebreaker.setOnTouchListener(touchListener);
        dialog.show();
    }

    /**
     * Touch handling of the add chooser: the touched option is lit while pressed, and lifting the
     * finger on it opens the create screen of that option.
     */
    public boolean _lambda$openAddGamesIceBreakers$2$DashboardActivity(LinearLayout first, LinearLayout second, AppCompatImageView img1, AppCompatImageView img2, AppCompatTextView txt1, AppCompatTextView txt2, Dialog dialog, View v, MotionEvent e) {
        // v is compared with first to tell which option was touched; any other view counts as the
        // second option.
        boolean isFirst = v == first;
        switch (e.getAction()) {
            // Returning true on ACTION_DOWN makes the view receive the later UP or CANCEL of the
            // same gesture.
            case MotionEvent.ACTION_DOWN:
                (isFirst ? first : second).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.corner_10_green_bg));
                (isFirst ? txt1 : txt2).setTextColor(ContextCompat.getColor(getActivity(), R.color.color_light_black));
                return true;
            case MotionEvent.ACTION_UP:
                dialog.dismiss();
                startActivity(new Intent(getActivity(), isFirst ? CreateGameActivity.class : CreateIceBreakerActivity.class));
                return true;
            // A cancelled press restores the option's resting background and text color. After UP
            // the dialog is already gone, so no reset is needed there.
            case MotionEvent.ACTION_CANCEL:
                (isFirst ? first : second).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.corner_10_light_black_bg));
                (isFirst ? txt1 : txt2).setTextColor(ContextCompat.getColor(getActivity(), R.color.color_white));
                return true;
            default:
                return true;
        }
    }

    private void doRequestForNotificationCount() {
        // No request is made without a signed-in user, since the token below comes from the user
        // details.
        if (globals.getUserDetails() == null)
            return;
        // Runs with no loader and no no-internet dialog, since the count is fetched in the
        // background.
        new GetCall(getActivity(), getString(R.string.url_get_unseen_notification_count), null, false, false, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String responseBody) {
                NotificationCountModel model = new Gson().fromJson(responseBody, NotificationCountModel.class);
                if (model != null && model.getIsSuccess() && model.getData() != null) {
                    int count = model.getData().getNotificationCount();
                    // The count is stored under "badge" as well as broadcast, so views created
                    // later can read the last count.
                    PreferenceUtils.getInstance().setIntegerToPref("badge", count);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ToolNotificationReceiver").putExtra("badge", count));
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String message, String errorBody) {
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    @Override
    public void onBackPressed() {
        // Back first goes to FragmentNavigationHandler. When that handles the press, the menu is
        // rebuilt and the app stays open.
        if (FragmentNavigationHandler.onBackPressedHome(binding.vpDashboard)) {
            invalidateOptionsMenu();
            return;
        }
        if (isBackPressedOnce) {
            finishAffinity();
            return;
        }
        isBackPressedOnce = true;
        Globals.showToast(getActivity(), getString(R.string.press_again_to_exit));
        // Example: a second press 1.5 s after the first closes the app. After 2 s the flag is
        // reset, and the next press shows the toast again.
        new Handler(Looper.getMainLooper()).postDelayed(() -> isBackPressedOnce = false, 2000);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the broadcast manager keeps no reference to
        // a destroyed activity.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }
}
