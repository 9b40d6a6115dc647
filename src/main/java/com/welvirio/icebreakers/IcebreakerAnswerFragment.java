/*
 * Shows one randomly picked icebreaker question at a time for the filters passed in its arguments.
 * init loads the question list from the server, and each pick runs generateQuestion.
 * generateQuestion flickers shuffled questions on screen for two seconds, then reveals a question
 * chosen in advance, records its id, removes it from the local pool and reports it back.
 * generatedIcebreakerId collects every revealed id and goes out with each list request, and
 * counter counts reveals so onClick refetches after three. manageFlicker locks the break and
 * favourite controls while the timer runs, and the favourite row toggles the current icebreakerId.
 */
package com.welvirio.icebreakers;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.FragmentIcebreakerAnswerBinding;
import com.welvirio.model.GetIcebreakerListModel;
import com.welvirio.model.IceBreakerModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.Globals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class IcebreakerAnswerFragment extends BaseFragment implements View.OnClickListener {

    private FragmentIcebreakerAnswerBinding binding;
    private DashboardActivity activity;
    private Globals globals;
    private boolean isFavourite, isFavouriteSelectedFilter;
    /**
     * Ids of every question revealed in this fragment; it is never cleared and is sent as a JSON
     * array with each list request.
     */
    private final ArrayList<String> generatedIcebreakerId = new ArrayList<>();
    ArrayList<GetIcebreakerListModel.AssignFilters> assignFiltersList = new ArrayList<>();
    private Animation animShake;
    private StateListDrawable icebreakerStates;
    private String randomResult = "";
    /**
     * inc drives the shrinking shuffle threshold in onTick, counter counts reveals since the last
     * refetch, and randomNo is the index chosen before the flicker starts.
     */
    private int inc = 0, counter = 0, randomNo = 0;
    /**
     * Id of the question last revealed; the favourite toggle and the generated-icebreaker report
     * both use it, so it is null until the first reveal finishes.
     */
    private String icebreakerId;
    private ArrayList<String> filterId = new ArrayList<>();
    /**
     * Remaining local pool; generateQuestion shuffles it in place and onFinish removes the
     * revealed entry, so it shrinks with each reveal until a refetch replaces it.
     */
    private ArrayList<GetIcebreakerListModel.Data> data = new ArrayList<>();

    Context mContext;

    /**
     * Packs the chosen filter ids and the favourite-only flag under the same keys that init reads
     * back.
     */
    public static IcebreakerAnswerFragment newInstance(ArrayList<String> selectedFilter, boolean isFavouriteSelectedFilter) {
        IcebreakerAnswerFragment detailsFragment = new IcebreakerAnswerFragment();
        Bundle b = new Bundle();
        b.putStringArrayList("SelectedFilter", selectedFilter);
        b.putBoolean("IsFavourite", isFavouriteSelectedFilter);
        detailsFragment.setArguments(b);
        return detailsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null for any other host, but init dereferences it, so the fragment relies
        // on being attached to a DashboardActivity.
        if (context instanceof DashboardActivity) {
            this.activity = (DashboardActivity) context;
        }
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called and the close item replaces the tab's items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_icebreaker_answer, container, false);
        init();
        return binding.getRoot();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Clearing first drops the items the previous screen added, so only the close item from
        // the shared toolbar menu shows.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        menu.findItem(R.id.iv_close).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    private void init() {
        globals = (Globals) activity.getApplicationContext();
        handleClickEvents();
        // Entries are matched in order and the first hit wins: an enabled button gets the green
        // background, and a disabled one falls through to the empty state set and shows gray.
        icebreakerStates = new StateListDrawable();
        icebreakerStates.addState(new int[]{android.R.attr.state_enabled}, ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.corner_10_green_bg, null));
        icebreakerStates.addState(new int[]{android.R.attr.state_pressed}, ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.corner_10_green_bg, null));
        icebreakerStates.addState(new int[]{}, ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.shape_round_corner_ten_light_gray_background, null));
        binding.btnBreakIce.setBackgroundDrawable(icebreakerStates);
        Bundle bundle = this.getArguments();

        // Without arguments filterId stays an empty list and the favourite-only flag stays false,
        // so the first request goes out with no filters.
        if (bundle != null) {
            filterId = bundle.getStringArrayList("SelectedFilter");
            isFavouriteSelectedFilter = bundle.getBoolean("IsFavourite");
        }
        animShake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        // The first load shows the progress indicator; refetches from onClick pass false.
        doRequestForGetIcebreakerList(filterId, isFavouriteSelectedFilter, true);
    }

    private void handleClickEvents() {
        binding.btnBreakIce.setOnClickListener(this);
        binding.llAddToFavourite.setOnClickListener(this);
    }

    private void doRequestForGetIcebreakerList(ArrayList<String> filterId, boolean isFavourite, boolean isVisibleProgress) {
        // Alongside the filters, the request carries the ids already revealed in this fragment.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getIcebreakerList(new JSONArray(filterId), isFavourite, new JSONArray(generatedIcebreakerId));
        if (activity != null && isAdded()) {
            new PostRequest(activity, jsonObject, getString(R.string.url_get_icebreaker_list), isVisibleProgress, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    GetIcebreakerListModel getIcebreakerListModel = new Gson().fromJson(response, GetIcebreakerListModel.class);
                    if (getIcebreakerListModel != null && getIcebreakerListModel.getData() != null && getIcebreakerListModel.getIsSuccess()) {
                        // A successful reply replaces the whole pool; on failure or isSuccess
                        // false the old pool and UI are left as they were.
                        data = getIcebreakerListModel.getData();
                        if (data.isEmpty()) {
                            Globals.showToast(activity, activity.getString(R.string.text_no_icebreakers));
                            binding.llAddToFavourite.setVisibility(View.GONE);
                        } else {
                            generateQuestion(data);
                            binding.llAddToFavourite.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int responseCode, String ErrorResponse, String p) {
                    Globals.showToast(activity, ErrorResponse);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    private void setupHistoryAdapter(ArrayList<GetIcebreakerListModel.AssignFilters> assignFilters) {
        // A null or empty filter list hides the row; otherwise the single adapter is refilled, and
        // it is attached to the RecyclerView only on first use, so later calls just refresh its
        // items.
        if (assignFilters != null && !assignFilters.isEmpty()) {
            binding.rvHistory.setVisibility(View.VISIBLE);
            if (filterFlickerAdapter == null) {
                filterFlickerAdapter = new FilterFlickerAdapter();
            }
            filterFlickerAdapter.doRefresh(assignFilters);

            if (binding.rvHistory.getAdapter() == null) {
                binding.rvHistory.setHasFixedSize(false);
                binding.rvHistory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                binding.rvHistory.setAdapter(filterFlickerAdapter);
                binding.rvHistory.setNestedScrollingEnabled(false);
            }
        } else {
            binding.rvHistory.setVisibility(View.GONE);
        }
    }

    private void generateQuestion(ArrayList<GetIcebreakerListModel.Data> data) {
        Random generator = new Random();
        if (data != null && !data.isEmpty()) {
            // The pick is fixed here, as an index from 0 to size-1, before any shuffle; shuffles
            // during the flicker only change what is shown, and onFinish finds the pick again by
            // its question text.
            randomNo = generator.nextInt(data.size());
            assignFiltersList = data.get(randomNo).getAssignFilters();
            randomResult = data.get(randomNo).getIcebreakerQuestion();
            binding.layoutRipplePulse.startRippleAnimation();
            animShake.setRepeatCount(Animation.INFINITE);
            binding.ivAddIcebreakers.startAnimation(animShake);
            // A single line keeps the label height steady while the text changes every tick;
            // onFinish restores multi-line.
            binding.tvQuestion.setSingleLine(true);
            inc = 10;
            // Flicker through shuffled questions for two seconds, then show the picked one
            new CountDownTimer(2000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // With inc starting at 10, the first shuffle needs at most 1790 ms left. Int
                    // truncation then takes inc to 15, 22, 33, 49 and so on, so the thresholds run
                    // 1785, 1778, 1767, 1751 and onward. Once inc exceeds 1800, no further shuffle
                    // happens before the timer ends.
                    if (millisUntilFinished <= (1800 - inc)) {
                        Collections.shuffle(data);
                        inc *= 1.5;
                    }
                    // Each tick writes every question in turn, so the label ends the tick on the
                    // last element of the current order, and the filter row shows that element's
                    // filters.
                    int length = data.size();
                    for (int i = 0; i < length; i++) {
                        binding.tvQuestion.setText(String.valueOf(data.get(i).getIcebreakerQuestion()));
                        setupHistoryAdapter(data.get(i).getAssignFilters());
                    }
                    // Called on every tick so the controls stay locked for the whole two seconds.
                    manageFlicker(true);
                }

                @Override
                public void onFinish() {
                    // data here is the same list object that onTick shuffled and that the field
                    // holds.
                    if (!data.isEmpty()) {
                        binding.ivAddIcebreakers.clearAnimation();
                        binding.tvQuestion.setSingleLine(false);
                        binding.layoutRipplePulse.stopRippleAnimation();
                        // Each reveal counts toward the refetch that onClick triggers after three.
                        counter++;
                        binding.tvQuestion.setText(String.valueOf(randomResult));
                        setupHistoryAdapter(assignFiltersList);
                        for (int i = 0; i < data.size(); i++) {
                            // Matching is by question text, ignoring case. A matching entry's id
                            // is stored, its favourite state sets the row, and the entry is
                            // removed so later picks from this pool skip it.
                            if (data.get(i).getIcebreakerQuestion().equalsIgnoreCase(String.valueOf(randomResult))) {
                                generatedIcebreakerId.add(data.get(i).getIcebreakerId());
                                icebreakerId = data.get(i).getIcebreakerId();
                                if (data.get(i).getIsFavouriteIcebreaker()) {
                                    binding.ivFavorite.setImageResource(R.drawable.fav_fill);
                                    binding.tvAddToFavourite.setText(activity.getString(R.string.text_remove_from_favorite));
                                    isFavourite = true;
                                } else {
                                    binding.ivFavorite.setImageResource(R.drawable.fav);
                                    binding.tvAddToFavourite.setText(activity.getString(R.string.text_add_to_favorite));
                                    isFavourite = false;
                                }
                                data.remove(i);
                            }
                        }
                        // Controls unlock before the report goes out, since the report runs
                        // without a progress indicator.
                        manageFlicker(false);
                        // Reports the icebreakerId set in the loop above.
                        doRequestGeneratedIcebreaker();
                    }
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_break_ice) {
            // Every third break reloads the list from the server
            if (counter == 3) {
                counter = 0;
                doRequestForGetIcebreakerList(filterId, isFavouriteSelectedFilter, false);
            } else {
                // An exhausted pool between refetches shows the no-icebreakers toast instead of
                // starting a flicker.
                if (data.isEmpty()) {
                    Globals.showToast(activity, getString(R.string.text_no_icebreakers));
                    binding.llAddToFavourite.setVisibility(View.GONE);
                } else {
                    generateQuestion(data);
                    binding.llAddToFavourite.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.ll_add_to_favourite) {
            // The flag and the UI flip before the server answers; the request sends the new state,
            // and a failure is reported only by a toast.
            isFavourite = !isFavourite;
            if (isFavourite) {
                binding.ivFavorite.setImageResource(R.drawable.fav_fill);
                doRequestFavouriteIcebreaker(icebreakerId, true);
                binding.tvAddToFavourite.setText(getString(R.string.text_remove_from_favorite));
            } else {
                binding.ivFavorite.setImageResource(R.drawable.fav);
                doRequestFavouriteIcebreaker(icebreakerId, false);
                binding.tvAddToFavourite.setText(getString(R.string.text_add_to_favorite));
            }
        }
    }

    private void doRequestFavouriteIcebreaker(String icebreakerId, boolean isFavourite) {
        JSONObject jsonObject = HttpRequestHandler.getInstance().getFavouriteIcebreaker(icebreakerId, isFavourite);
        new PostRequest(activity, jsonObject, getString(R.string.url_favourite_icebreaker), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                IceBreakerModel model = new Gson().fromJson(response, IceBreakerModel.class);
                // Only a reply with isSuccess false shows its message; success is silent.
                if (model != null && !model.getIsSuccess())
                    Globals.showToast(activity, model.getMessage());
            }

            @Override
            public void onFailedToPostCall(int responseCode, String ErrorResponse, String p) {
                Globals.showToast(activity, ErrorResponse);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * true locks both controls, dims the favourite row to half opacity and shows the unbroken-ice
     * image; false reverses each step. Reapplying icebreakerStates lets the background follow the
     * new enabled state.
     */
    private void manageFlicker(boolean isStartFlicker) {
        if (isStartFlicker) {
            binding.btnBreakIce.setEnabled(false);
            binding.llAddToFavourite.setEnabled(false);
            binding.btnBreakIce.setBackgroundDrawable(icebreakerStates);
            binding.llAddToFavourite.setAlpha(0.5f);
            binding.ivAddIcebreakers.setVisibility(View.VISIBLE);
            binding.ivBrokeIcebreakers.setVisibility(View.GONE);
            binding.btnBreakIce.setTextColor(ContextCompat.getColor(activity, R.color.color_light_gray));
        } else {
            binding.btnBreakIce.setEnabled(true);
            binding.llAddToFavourite.setEnabled(true);
            binding.btnBreakIce.setBackgroundDrawable(icebreakerStates);
            binding.llAddToFavourite.setAlpha(1f);
            binding.ivAddIcebreakers.setVisibility(View.GONE);
            binding.ivBrokeIcebreakers.setVisibility(View.VISIBLE);
            binding.btnBreakIce.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
        }
    }

    /**
     * Tells the server which icebreaker was just revealed; the success reply is ignored and only
     * failures show a toast.
     */
    private void doRequestGeneratedIcebreaker() {
        if (activity != null && isAdded()) {
            JSONObject jsonObject = HttpRequestHandler.getInstance().getGeneratedIcebreaker(icebreakerId);
            new PostRequest(activity, jsonObject, getString(R.string.url_generated_icebreaker), false, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                }

                @Override
                public void onFailedToPostCall(int responseCode, String ErrorResponse, String p) {
                    Globals.showToast(activity, ErrorResponse);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Created lazily by setupHistoryAdapter and reused for every update of the filter row.
     */
    FilterFlickerAdapter filterFlickerAdapter;
}
