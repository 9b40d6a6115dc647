/*
 * Shows the user's icebreaker questions grouped into expandable rows and lets the user edit,
 * delete or favourite a question. On each resume it fetches the groups with the stored access
 * token, expands the first group and hands the list to MyIcebreakerAdapter. While binding, that
 * adapter calls back into setQuestionAdapter, which loads one shared QuestionAdapter with a
 * group's questions. Header clicks set iceBreakerListPosition, and every question action reads its
 * question through that index, so the position QuestionAdapter reports is an index within the
 * current group. Delete and favourite post to the server and patch the local lists on success,
 * while edit opens CreateIceBreakerActivity and relies on the next resume to reload.
 */
package com.welvirio.account.my_icebreaker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.icebreakers.CreateIceBreakerActivity;
import com.welvirio.add_games_icebreakers.icebreakers.adapter.QuestionAdapter;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.FragmentMyIcebreakerBinding;
import com.welvirio.model.IceBreakerModel;
import com.welvirio.model.MyIcebreakerModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.Globals;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registered as the listener of both adapters. MyIcebreakerAdapter reports header clicks and asks
 * for questions to be bound, and QuestionAdapter reports edit, delete and favourite clicks.
 */
public class MyIceBreakerFragment extends BaseFragment implements MyIcebreakerAdapter.OnCustomClickListener, QuestionAdapter.OnCustomClickListener {

    /*------------------------- Variables ----------------------- */
    private ArrayList<MyIcebreakerModel.Data> myIceBreakerList = new ArrayList<>();
    /**
     * Set only in onAttach, and only when the host is a DashboardActivity. Each request method
     * checks it for null before sending.
     */
    private DashboardActivity activity;
    /**
     * Created in onCreateView. The load callback toggles its RecyclerView and no-data views.
     */
    private FragmentMyIcebreakerBinding binding;
    /**
     * The application object, cast in init. It supplies the logged-in user's access token, which
     * is passed to every request.
     */
    private Globals globals;

    //my icebreaker
    private MyIcebreakerAdapter myIcebreakerAdapter;
    /**
     * Index of the group whose questions were last acted on. Edit, delete and favourite look up
     * the question through this group, so it must be set by a row click first; it starts at 0
     * and goes back to 0 on each load, which opens the first group.
     */
    private int iceBreakerListPosition = 0;

    //question adapter
    private QuestionAdapter questionAdapter;

    /*------------------------- Override Methods ----------------------- */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null.
        if (context instanceof DashboardActivity)
            activity = (DashboardActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new binding is inflated each time the view is created. setMyIcebreakerAdapter still
        // attaches the kept adapter to the new RecyclerView, because its check looks at the
        // RecyclerView's adapter, not at the field.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_icebreaker, container, false);
        // init reads activity, which onAttach has already set by the time the view is created.
        init();
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment gets no onPrepareOptionsMenu callback.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Inflates the toolbar menu when it is not already present and then hides the
        // notification item for this screen.
        if (menu.findItem(R.id.iv_notification) == null) {
            activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        }
        menu.findItem(R.id.iv_notification).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Initialize Default Variables
     */
    private void init() {
        globals = (Globals) activity.getApplicationContext();
        // With no item animator, the notifyItemChanged calls made when a group is toggled redraw
        // rows without the default change animation.
        binding.rvMyIcebreaker.setItemAnimator(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume, so edits made in CreateIceBreakerActivity show up
        // when the user returns. Rows already shown keep their list until the reload replaces it.
        if (myIcebreakerAdapter == null)
            myIceBreakerList = new ArrayList<>();
        doRequestMyIcebreakers();
    }

    /**
     * method to call api of my icebreakers detail
     */
    private void doRequestMyIcebreakers() {
        // Skips the request when the fragment is not added or has no DashboardActivity host, since
        // getString and the callbacks need both.
        if (activity != null && isAdded()) {
            // The GET sends no body. The access token is passed to execute, and the reply arrives
            // on the listener below.
            new GetCall(activity, getString(R.string.url_my_icebreakers), null, true, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    // Gson returns null for an empty response, and in that case nothing on screen
                    // changes.
                    MyIcebreakerModel model = new Gson().fromJson(response, MyIcebreakerModel.class);
                    if (model != null) {
                        // When the reply is unsuccessful or carries no data, the previous list
                        // stays and the server's message is shown.
                        if (model.getData() != null && model.getIsSuccess()) {
                            myIceBreakerList = model.getData();
                            if (myIceBreakerList != null && !myIceBreakerList.isEmpty()) {
                                binding.tvNoData.setVisibility(View.GONE);
                                binding.rvMyIcebreaker.setVisibility(View.VISIBLE);
                                // The first group always opens expanded after a load. Any earlier
                                // expand state is lost, and question actions act on this group.
                                myIceBreakerList.get(0).setExpanded(true);
                                iceBreakerListPosition = 0;
                                setMyIcebreakerAdapter(model.getData());
                            } else {
                                // An empty list hides the RecyclerView and shows the no-data text.
                                // The adapter is not refreshed in this case.
                                binding.rvMyIcebreaker.setVisibility(View.GONE);
                                binding.tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Globals.showToast(activity, model.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int statusCode, String message, String error) {
                    // A failed call only shows a toast, and the current rows stay on screen.
                    Globals.showToast(activity, message);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    //----------------------------------------------------------------------------------------------
    // Method to set my icebreaker to adapter
    //----------------------------------------------------------------------------------------------
    private void setMyIcebreakerAdapter(ArrayList<MyIcebreakerModel.Data> myIceBreakerList) {
        // The adapter is created once and kept across reloads. Each load swaps in the new list and
        // registers this fragment as the listener again.
        if (myIcebreakerAdapter == null) {
            myIcebreakerAdapter = new MyIcebreakerAdapter(activity);
        }
        myIcebreakerAdapter.doRefresh(myIceBreakerList, this);
        // The RecyclerView is configured only while it has no adapter, so later loads on the same
        // view just refresh the existing adapter.
        if (binding.rvMyIcebreaker.getAdapter() == null) {
            binding.rvMyIcebreaker.setHasFixedSize(false);
            binding.rvMyIcebreaker.setLayoutManager(new LinearLayoutManager(activity));
            binding.rvMyIcebreaker.setAdapter(myIcebreakerAdapter);
            binding.rvMyIcebreaker.setNestedScrollingEnabled(false);
            binding.rvMyIcebreaker.setFocusable(false);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Click listeners
    //----------------------------------------------------------------------------------------------
    @Override
    public void onIceBreakerListClick(int iceBreakerListPosition) {
        // Edit, delete and favourite later read this stored index, so clicking a header, even to
        // collapse it, makes that group their target.
        this.iceBreakerListPosition = iceBreakerListPosition;
        //change expand value to show/hide ice-breaker
        for (int i = 0; i < myIceBreakerList.size(); i++) {
            // Only the clicked group flips its state, and all others are collapsed, so at most one
            // group is open. Example with three groups and group 1 open: clicking 1 closes it and
            // leaves none open, while clicking 2 closes 1 and opens 2. Each notifyItemChanged
            // rebinds that row.
            if (iceBreakerListPosition == i) {
                myIceBreakerList.get(iceBreakerListPosition).setExpanded(!myIceBreakerList.get(iceBreakerListPosition).isExpanded());
                myIcebreakerAdapter.notifyItemChanged(iceBreakerListPosition);
            } else {
                myIceBreakerList.get(i).setExpanded(false);
                myIcebreakerAdapter.notifyItemChanged(i);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Method to set question adapter to show questions
    //----------------------------------------------------------------------------------------------
    @Override
    public void setQuestionAdapter(int position) {
        // One QuestionAdapter is shared by every group, so loading one group's questions replaces
        // whatever another group showed.
        if (questionAdapter == null) {
            questionAdapter = new QuestionAdapter(activity, this, 2);
        }

        // Called during each row bind, first for that row and then for every expanded group. The
        // last call of a bind therefore loads the open group's questions when one is open.
        questionAdapter.doRefresh(myIceBreakerList.get(position).getIcebreaker());
        // myIcebreakerAdapter.binding is the row binding most recently created by
        // onCreateViewHolder. The shared adapter is attached to that row's question list only if
        // the list has no adapter yet.
        if (myIcebreakerAdapter.binding.rvQuestionList.getAdapter() == null) {
            myIcebreakerAdapter.binding.rvQuestionList.setHasFixedSize(false);
            myIcebreakerAdapter.binding.rvQuestionList.setLayoutManager(new LinearLayoutManager(activity));
            myIcebreakerAdapter.binding.rvQuestionList.setAdapter(questionAdapter);
            myIcebreakerAdapter.binding.rvQuestionList.setNestedScrollingEnabled(false);
            myIcebreakerAdapter.binding.rvQuestionList.setFocusable(false);
        }
    }


    //show confirmation dialog
    private void removeQDialog(final int position) {
        // Only the confirm action sends the delete request. Cancelling does nothing.
        Globals.openConfirmationDialog(activity, new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogActionClick() {
                doRequestRemoveIcebreaker(position);
            }

            @Override
            public void OnConfirmationDialogCancelClick() {

            }
        }, ContextCompat.getDrawable(activity, R.drawable.popup_delete), getString(R.string.text_delete_icebreaker), getString(R.string.text_delete_icebreaker_message), getString(R.string.text_yes), true);
    }

    //call delete icebreaker
    private void doRequestRemoveIcebreaker(final int position) {
        // The question id is resolved when the request is built, through the group at
        // iceBreakerListPosition and the position QuestionAdapter reported.
        JSONObject removeIcebreaker = HttpRequestHandler.getInstance().getRemoveIcebreaker(myIcebreakerAdapter.getMyIcebreakerList().get(iceBreakerListPosition).getIcebreaker().get(position).getIcebreakerId());
        if (activity != null && isAdded()) {
            new PostRequest(activity, removeIcebreaker, getString(R.string.url_remove_icebreakers), false, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    IceBreakerModel model = new Gson().fromJson(response, IceBreakerModel.class);
                    if (model != null) {
                        if (model.getIsSuccess()) {

                            // The removed id is read again from the same group and position and
                            // then matched against every group, so each group holding that id is
                            // updated.
                            String removedIcebreakerId = myIcebreakerAdapter.getMyIcebreakerList().get(iceBreakerListPosition).getIcebreaker().get(position).getIcebreakerId();
                            for (int i = 0; i < myIcebreakerAdapter.getMyIcebreakerList().size(); i++) {
                                for (int j = 0; j < myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().size(); j++) {
                                    if (removedIcebreakerId.equals(myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().get(j).getIcebreakerId())) {

                                        // If the question is the group's only one, the list is not
                                        // edited locally. It is reloaded from the server instead,
                                        // which expands the first group again and resets
                                        // iceBreakerListPosition to 0.
                                        if (myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().size() == 1) {
                                            //refresh view
                                            doRequestMyIcebreakers();
                                        } else {
                                            // Removes j from group i. The shared question adapter
                                            // holds the current group's list, so it is only
                                            // notified when group i is that group.
                                            myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().remove(j);
                                            if (i == iceBreakerListPosition) {
                                                questionAdapter.notifyItemRemoved(j);
                                                // The range starts at the removed slot and uses the
                                                // new size as the count. Example: a group of 5
                                                // losing j = 1 leaves 4 questions, giving
                                                // notifyItemRangeChanged(1, 4).
                                                questionAdapter.notifyItemRangeChanged(j, myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().size());
                                            }
                                            // Rebinds every group row so the header counts change.
                                            // Rebinding also calls setQuestionAdapter again.
                                            myIcebreakerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }

                        } else {
                            Globals.showToast(activity, model.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int statusCode, String message, String error) {
                    Globals.showToast(activity, message);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    @Override
    public void onQEditClick(int position) {
        // Opens the editor in edit mode for the tapped question of the current group. The changes
        // reach this screen through the reload in onResume.
        Intent intent = new Intent(activity, CreateIceBreakerActivity.class);
        intent.putExtra("IsFromMyIcebreaker", true);
        intent.putExtra("IcebreakerId", myIceBreakerList.get(iceBreakerListPosition).getIcebreaker().get(position).getIcebreakerId());
        intent.putExtra("IcebreakerQuestion", myIceBreakerList.get(iceBreakerListPosition).getIcebreaker().get(position).getIcebreakerQuestion());
        // The cast selects the Serializable overload of putExtra for the filter list.
        intent.putExtra("AssignFilters", (Serializable) myIceBreakerList.get(iceBreakerListPosition).getIcebreaker().get(position).getAssignFilters());
        startActivity(intent);
    }

    @Override
    public void onQDeleteClick(int position) {
        removeQDialog(position);
    }

    @Override
    public void onQFavouriteClick(int position) {
        // The flag is flipped locally and the row redrawn before the request goes out, so the tap
        // shows at once. The request carries the new value.
        if (myIceBreakerList.get(iceBreakerListPosition).getIcebreaker().get(position).getIsFavouriteIcebreaker()) {
            myIceBreakerList.get(iceBreakerListPosition).getIcebreaker().get(position).setIsFavouriteIcebreaker(false);
            questionAdapter.notifyItemChanged(position);
            doRequestFavouriteIcebreaker(myIceBreakerList.get(iceBreakerListPosition).getIcebreaker().get(position).getIcebreakerId(), false, position);
        } else {
            myIceBreakerList.get(iceBreakerListPosition).getIcebreaker().get(position).setIsFavouriteIcebreaker(true);
            questionAdapter.notifyItemChanged(position);
            doRequestFavouriteIcebreaker(myIceBreakerList.get(iceBreakerListPosition).getIcebreaker().get(position).getIcebreakerId(), true, position);
        }

    }

    //call favourite icebreaker
    private void doRequestFavouriteIcebreaker(final String icebreakerId, final boolean isFavouriteIcebreaker, final int position) {
        JSONObject favouriteIcebreaker = HttpRequestHandler.getInstance().getFavouriteIcebreaker(icebreakerId, isFavouriteIcebreaker);
        if (activity != null && isAdded()) {
            new PostRequest(activity, favouriteIcebreaker, getString(R.string.url_favourite_icebreaker), false, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    IceBreakerModel model = new Gson().fromJson(response, IceBreakerModel.class);
                    if (model != null) {
                        // An unsuccessful reply is ignored, and the locally flipped value stays.
                        if (model.getIsSuccess()) {

                            // The confirmed value is written to every copy of that question across
                            // all groups. Those entries are not redrawn here and show the value
                            // when they are next bound.
                            for (int i = 0; i < myIceBreakerList.size(); i++) {
                                for (int j = 0; j < myIceBreakerList.get(i).getIcebreaker().size(); j++) {
                                    if (icebreakerId.equals(myIceBreakerList.get(i).getIcebreaker().get(j).getIcebreakerId())) {
                                        myIceBreakerList.get(i).getIcebreaker().get(j).setIsFavouriteIcebreaker(isFavouriteIcebreaker);
                                    }
                                }
                            }


                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int statusCode, String message, String error) {
                    // On failure, the row at position is rebound from the value the model
                    // currently holds.
                    questionAdapter.notifyItemChanged(position);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }
}
