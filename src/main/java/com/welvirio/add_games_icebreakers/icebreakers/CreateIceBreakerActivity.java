/*
 * Runs a two-page flow that creates an icebreaker or edits an existing one: page 0 picks filters
 * and page 1 holds the questions. The filter choice is passed through preferences under
 * "IcebreakerSelectedFilter". That key is reset when the screen opens and after a successful save.
 * Next on page 0 reads it back and pushes it to the registered SendFilterDataToIceBreaker
 * listener, while the question page pushes questions and filters back through sendIceBreakerData.
 * Save on page 1 checks both lists, builds a JSON body, posts it to the edit or create URL and, on
 * success, finishes with RESULT_OK.
 */
package com.welvirio.add_games_icebreakers.icebreakers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.games.CreateGamePagerAdapter;
import com.welvirio.add_games_icebreakers.icebreakers.fragment.AssignIceBreakerFilterFragment;
import com.welvirio.add_games_icebreakers.icebreakers.fragment.CreateIceBreakerFragment;
import com.welvirio.add_games_icebreakers.icebreakers.listener.SendIceBreakerData;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.ActivityCreateGameBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.MyIcebreakerModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateIceBreakerActivity extends BaseAppCompatActivity implements View.OnClickListener, SendIceBreakerData {
    private ActivityCreateGameBinding binding;

    /**
     * Registered through setAboutDataListener and called directly by onNextClick, so it must be
     * set before Next is pressed on the first page.
     */
    private SendFilterDataToIceBreaker sendDataToIceBreaker;
    /**
     * True only when the launch extras carry all four edit keys; it then selects the edit title,
     * opening on page 1, the edit URL and a back action without confirmation.
     */
    private boolean isFromIcebreaker;
    /**
     * Filter ids for the request come from this list; in edit mode it starts from the extras, and
     * sendIceBreakerData later replaces it.
     */
    private ArrayList<MyIcebreakerModel.AssignFilter> icebreakerSelectFilterFinalList = new ArrayList<>();
    /**
     * Filled only by sendIceBreakerData; while it stays empty, Save shows the "at least one
     * icebreaker" error instead of posting.
     */
    private ArrayList<MyIcebreakerModel.Icebreaker> icebreakerQList = new ArrayList<>();
    private String icebreakerQuestion="";
    private String icebreakerQuestionId="";
    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_create_game);
        // init reads the binding, so it must run after setContentView has created it.
        init();
    }

    /**
     * Keeps the references the caller passes rather than copies, so later changes the caller makes
     * to those lists are seen by the next save.
     */
    @Override
    public void sendIceBreakerData(ArrayList<MyIcebreakerModel.Icebreaker> icebreakerQList, ArrayList<MyIcebreakerModel.AssignFilter> icebreakerSelectFilterFinalList) {
        this.icebreakerQList = icebreakerQList;
        this.icebreakerSelectFilterFinalList = icebreakerSelectFilterFinalList;
    }
    /**
     * The parameter name differs from the field, but this is the only place sendDataToIceBreaker
     * is assigned.
     */
    public void setAboutDataListener(SendFilterDataToIceBreaker sendDataToAboutMe) {
        this.sendDataToIceBreaker = sendDataToAboutMe;
    }
    /**
     * Receives the filter list read from preferences each time Next succeeds on the filter page.
     */
    public interface SendFilterDataToIceBreaker {
        void onDataReceived(ArrayList<MyIcebreakerModel.AssignFilter> gameSelectFilterFinalList);
    }
    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.gray_bg));
        globals = (Globals) getActivity().getApplicationContext();
        // String.valueOf of an empty ArrayList stores "[]", so the filter page starts with no
        // selection even if an earlier session left one behind.
        PreferenceUtils.getInstance().setStringToPref("IcebreakerSelectedFilter", String.valueOf(new ArrayList<MyIcebreakerModel.AssignFilter>()));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If any one of the four keys is missing, every edit extra is ignored and the screen
            // runs in create mode with empty defaults.
            if (bundle.containsKey("IsFromMyIcebreaker") && bundle.containsKey("IcebreakerQuestion") &&
                    bundle.containsKey("IcebreakerId") && bundle.containsKey("AssignFilters")) {
                isFromIcebreaker = bundle.getBoolean("IsFromMyIcebreaker", false);
                icebreakerQuestion = bundle.getString("IcebreakerQuestion");
                icebreakerQuestionId = bundle.getString("IcebreakerId");
                // The cast is unchecked; the extra must hold a serializable ArrayList of
                // AssignFilter, or a ClassCastException is thrown here.
                icebreakerSelectFilterFinalList = (ArrayList<MyIcebreakerModel.AssignFilter>) bundle.getSerializable("AssignFilters");
            }
        }
        // The toolbar and pager setup both read isFromIcebreaker and the values parsed above, so
        // they must come after the extras are handled.
        setupToolBar();
        setupViewPager();
        handleClickEvent();
    }

    private void handleClickEvent() {
        binding.btnNext.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);
        binding.incToolbar.ivBack.setOnClickListener(this);
    }

    private void setupViewPager() {
        CreateGamePagerAdapter pagerAdapter = new CreateGamePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new AssignIceBreakerFilterFragment());
        // In create mode the question page gets an empty list, two empty strings and false. In
        // edit mode it gets the values from the extras.
        pagerAdapter.addFragment(CreateIceBreakerFragment.newInstance(icebreakerSelectFilterFinalList,icebreakerQuestion,icebreakerQuestionId,isFromIcebreaker));
        binding.vPagerGame.setAdapter(pagerAdapter);

        // Edit mode opens straight on the question page, with Previous shown and Next styled as
        // Save. Create mode starts on the filter page with Previous hidden.
        if (isFromIcebreaker) {
            binding.vPagerGame.setCurrentItem(1);
            binding.btnPrevious.setVisibility(View.VISIBLE);
            binding.btnNext.setVisibility(View.VISIBLE);
            binding.btnPrevious.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
            binding.btnPrevious.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
            binding.btnPrevious.setTextColor(getResources().getColor(R.color.color_white));
            binding.btnNext.setText(getString(R.string.text_save));
            binding.btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_white_bg, null));
            binding.btnNext.setTextColor(getResources().getColor(R.color.color_dark_black));
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            binding.btnPrevious.setVisibility(View.GONE);

            binding.btnNext.setVisibility(View.VISIBLE);
            binding.btnNext.setText(getString(R.string.text_next));
            binding.btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
            binding.btnNext.setTextColor(getResources().getColor(R.color.color_white));
        }

        binding.vPagerGame.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {

                // The branch is chosen by fragment type, not index. Returning to the filter page
                // re-runs its init and hides the keyboard if a view has focus. Reaching the
                // question page asks for the keyboard.
                if (pagerAdapter.getItem(position) instanceof AssignIceBreakerFilterFragment) {
                    ((AssignIceBreakerFilterFragment) pagerAdapter.getItem(position)).init();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View currentFocus = getWindow().getCurrentFocus();
                    // Both checks are needed: without a focused view there is no window token to
                    // pass to hideSoftInputFromWindow.
                    if (inputManager != null && currentFocus != null) {
                        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                } else if (pagerAdapter.getItem(position) instanceof CreateIceBreakerFragment) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(getWindow().getCurrentFocus(), 0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupToolBar() {

        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            // The title follows the same edit/create mode that chooses the request URL.
            if (isFromIcebreaker) {
                binding.incToolbar.tvToolbarMasterTitle.setText(getText(R.string.text_edit_icebreaker));
            } else {
                binding.incToolbar.tvToolbarMasterTitle.setText(getText(R.string.text_create_icebreaker));
            }
        }
    }

    private void exitDialog() {
        // On Yes the dashboard is started and the stored filter selection is reset to "[]". Cancel
        // does nothing, so the user stays on this page.
        Globals.openConfirmationDialog(getActivity(), new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogActionClick() {
                Intent showDashboard = new Intent(getActivity(), DashboardActivity.class);
                startActivity(showDashboard);
                PreferenceUtils.getInstance().setStringToPref("IcebreakerSelectedFilter", String.valueOf(new ArrayList<MyIcebreakerModel.AssignFilter>()));
            }

            @Override
            public void OnConfirmationDialogCancelClick() {

            }
        }, ContextCompat.getDrawable(getActivity(), R.drawable.exit), getString(R.string.exit_title), getString(R.string.exit_message), getString(R.string.text_yes), false);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                onPreviousClick();
                break;
            case R.id.btn_next:
                onNextClick();
                break;
            case R.id.iv_back:
                // In create mode, leaving asks for confirmation first. In edit mode the screen
                // simply finishes, without resetting the stored filters.
                if (!isFromIcebreaker) {
                    exitDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    private void onPreviousClick() {
        // The check uses the index before the move: from page 1 the pager lands on page 0, where
        // Previous is hidden. With only two pages, Previous is visible only on page 1, so the else
        // branch is not reached from its own click.
        if (binding.vPagerGame.getCurrentItem() == 1) {
            binding.btnPrevious.setVisibility(View.GONE);
        } else {
            binding.btnPrevious.setVisibility(View.VISIBLE);
        }
        // Going back always restores Next to its green "next" style, undoing the Save styling set
        // on page 1.
        binding.btnNext.setVisibility(View.VISIBLE);
        binding.btnNext.setText(getString(R.string.text_next));
        binding.btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
        binding.btnNext.setTextColor(getResources().getColor(R.color.color_white));
        binding.vPagerGame.setCurrentItem(binding.vPagerGame.getCurrentItem() - 1);
    }

    private void onNextClick() {
        // On page 0, Next is gated on a non-empty filter list stored in preferences. A null or
        // empty list only shows the filter error and the page does not change.
        if (binding.vPagerGame.getCurrentItem() == 0) {
            ArrayList<MyIcebreakerModel.AssignFilter> gameSelectFilterFinalList = PreferenceUtils.getInstance().getIceBreakerFilter("IcebreakerSelectedFilter");
            if (gameSelectFilterFinalList != null && !gameSelectFilterFinalList.isEmpty()) {
                binding.vPagerGame.setCurrentItem(binding.vPagerGame.getCurrentItem() + 1);
                binding.btnPrevious.setVisibility(View.VISIBLE);
                binding.btnNext.setVisibility(View.VISIBLE);
                binding.btnPrevious.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
                binding.btnPrevious.setTextColor(getResources().getColor(R.color.color_white));
                binding.btnNext.setText(getString(R.string.text_save));
                binding.btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_white_bg, null));
                binding.btnNext.setTextColor(getResources().getColor(R.color.color_dark_black));
                // This runs after the page change, so the question page is already current when
                // the listener receives the filters.
                sendDataToIceBreaker.onDataReceived(gameSelectFilterFinalList);
            } else {
                Globals.showToast(getActivity(), getString(R.string.err_game_filter));
            }
        } else {
            // On page 1, Next acts as Save, and the mode flag chosen in init picks the request.
            if (isFromIcebreaker) {
                doRequestEditIceBreaker();
            } else {
                doRequestCreateIceBreaker();
            }

        }
    }

    /**
     * Checks filters first, then questions, so only the first failing check shows a toast and no
     * request is sent.
     */
    private void doRequestEditIceBreaker() {
        //Validate
        if (icebreakerSelectFilterFinalList.isEmpty()) {
            Globals.showToast(getActivity(), getString(R.string.err_game_filter));
        } else if (icebreakerQList.isEmpty()) {
            Globals.showToast(getActivity(), getString(R.string.err_enter_at_least_one_icebreaker));
        } else {
            //Request
            ArrayList<String> filterIds = new ArrayList<>();
            // Keeps list order: three selected filters become a JSONArray of three ids in the same
            // order.
            for (int i = 0; i < icebreakerSelectFilterFinalList.size(); i++) {
                filterIds.add(icebreakerSelectFilterFinalList.get(i).getFilterId());
            }

            // Uses the same body builder as create; the two requests differ only in URL and
            // progress text.
            JSONObject icebreakerBody = HttpRequestHandler.getInstance()
                    .getCreateIceBreaker(new JSONArray(filterIds), icebreakerQList);
            // The access token is read from the application's user details when execute is called.
            new PostRequest(getActivity(), icebreakerBody,
                    getString(R.string.url_edit_icebreaker),
                    true, getString(R.string.text_updating_icebreaker),
                    true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    // On success the server message is shown, the stored filters are reset and
                    // RESULT_OK is returned with an empty intent, so the caller learns the save
                    // worked.
                    CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                    Globals.showToast(getActivity(), commonModel.getMessage());
                    PreferenceUtils.getInstance().setStringToPref("IcebreakerSelectedFilter", String.valueOf(new ArrayList<MyIcebreakerModel.AssignFilter>()));
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailedToPostCall(int status, String error,String url) {

                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Follows the same checks, body and success handling as doRequestEditIceBreaker, but posts to
     * the create URL.
     */
    private void doRequestCreateIceBreaker() {
        //Validate
        if (icebreakerSelectFilterFinalList.isEmpty()) {
            Globals.showToast(getActivity(), getString(R.string.err_game_filter));
        } else if (icebreakerQList.isEmpty()) {
            Globals.showToast(getActivity(), getString(R.string.err_enter_at_least_one_icebreaker));
        } else {
            //Request
            ArrayList<String> filterIds = new ArrayList<>();
            // Each selected filter adds one id, in list order; the first check above has already
            // ruled out an empty list.
            for (int i = 0; i < icebreakerSelectFilterFinalList.size(); i++) {
                filterIds.add(icebreakerSelectFilterFinalList.get(i).getFilterId());
            }

            JSONObject icebreakerBody = HttpRequestHandler.getInstance()
                    .getCreateIceBreaker(new JSONArray(filterIds), icebreakerQList);
            new PostRequest(getActivity(), icebreakerBody,
                    getString(R.string.url_create_icebreaker),
                    true, getString(R.string.text_creating_icebreaker),
                    true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    // The response is parsed only for its message. The stored filter key is reset
                    // before finishing so the next create starts empty.
                    CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                    Globals.showToast(getActivity(), commonModel.getMessage());
                    PreferenceUtils.getInstance().setStringToPref("IcebreakerSelectedFilter", String.valueOf(new ArrayList<MyIcebreakerModel.AssignFilter>()));
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailedToPostCall(int status, String error,String url) {

                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the toolbar back arrow, so both exits behave the same way in each mode.
        if (!isFromIcebreaker) {
            exitDialog();
        } else {
            finish();
        }

    }

    /**
     * Returns this activity, so code inside the anonymous listeners can get the Activity without
     * writing the qualified this each time.
     */
    private Activity getActivity() {
        return CreateIceBreakerActivity.this;
    }
}
