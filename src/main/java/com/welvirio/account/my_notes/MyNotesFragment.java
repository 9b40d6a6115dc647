/*
 * Shows the signed-in user's notes inside DashboardActivity by fetching them with an authenticated
 * GET, passing them to MyNotesAdapter, and handling its three callbacks. Notes are loaded from
 * onCreateView with a progress indicator and again on every onResume without one, so the list
 * refreshes after returning from the editor or detail screens. View and card taps start
 * activities, using extras read from the adapter's list at the tapped position. A delete asks for
 * confirmation, posts the note id, and removes the row locally only after the server reports
 * success. Requests need activity set in onAttach and Globals holding user details with an access
 * token.
 */
package com.welvirio.account.my_notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.add_games_icebreakers.RichInputActivity;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.FragmentMyNotesBinding;
import com.welvirio.model.MyGameDetailsModel;
import com.welvirio.model.MyNotesModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyNotesFragment extends BaseFragment implements MyNotesAdapter.OnCustomClickListener {
    /**
     * Set only when the host is a DashboardActivity; otherwise it stays null, and both request
     * methods then do nothing.
     */
    private DashboardActivity activity;
    private FragmentMyNotesBinding binding;
    /**
     * Replaced by the response's list on each successful load, and the adapter then holds that
     * same instance.
     */
    private ArrayList<MyNotesModel.Data> myNotesList = new ArrayList<>();
    private MyNotesAdapter myNotesAdapter;
    private Globals globals;
    Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext=context;
        if (context instanceof DashboardActivity) {
            activity = (DashboardActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_notes, container, false);
        // init runs after inflation because the response handler writes into binding's views.
        init();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The toolbar menu is inflated only if it is not already present, which avoids duplicate
        // items. The notification icon is then hidden while this screen shows.
        if (menu.findItem(R.id.iv_notification) == null) {
            activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        }
        menu.findItem(R.id.iv_notification).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Method for init.
     */
    private void init() {
        // The application object is Globals; it holds the user details whose access token
        // authenticates every request here.
        globals = (Globals) activity.getApplicationContext();
        myNotesList = new ArrayList<>();
        doRequestForMyNotes(true);
    }

    /**
     * This method is to get my notes.
     */
    private void doRequestForMyNotes(boolean showProgress) {

        // getString and the callbacks need the fragment attached, so the request is skipped when
        // it is not.
        if (activity != null && isAdded()) {
            new GetCall(activity, getString(R.string.url_my_notes), null,
                    showProgress, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    MyNotesModel myNotesModel = new Gson().fromJson(response, MyNotesModel.class);
                    if (myNotesModel != null) {
                        // A success needs both a non-null data list and a true success flag.
                        // Otherwise the server message is toasted, and the list and view
                        // visibility stay unchanged.
                        if (myNotesModel.getData() != null && myNotesModel.getIsSuccess()) {
                            myNotesList = myNotesModel.getData();
                            if (!myNotesList.isEmpty()) {
                                binding.rvMyNotes.setVisibility(View.VISIBLE);
                                binding.tvNoData.setVisibility(View.GONE);
                                setMyListAdapter();
                            } else {
                                binding.tvNoData.setVisibility(View.VISIBLE);
                                binding.rvMyNotes.setVisibility(View.GONE);
                            }

                        } else {
                            Globals.showToast(getActivity(), myNotesModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String response, String message) {
                    Globals.showToast(getActivity(), response);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * This method is to set all data into adapter.
     */
    private void setMyListAdapter() {
        // The adapter is created once and reused on every later reload.
        if (myNotesAdapter == null) {
            myNotesAdapter = new MyNotesAdapter(getActivity(), this);
        }

        myNotesAdapter.doRefresh(myNotesList);
        // The layout manager and adapter are attached only on the first load; later loads only
        // refresh the data.
        if (binding.rvMyNotes.getAdapter() == null) {
            binding.rvMyNotes.setHasFixedSize(false);
            binding.rvMyNotes.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.rvMyNotes.setAdapter(myNotesAdapter);
        }
    }

    /**
     * This method is for ViewNotesClick.
     */
    @Override
    public void onViewNotesClick(int position) {
        // Opens the rich text editor in note-edit mode. All four values come from the adapter's
        // list at the tapped position, so they match the row shown.
        Intent intent = new Intent(getActivity(), RichInputActivity.class);
        intent.putExtra("isFromGameDetails", true);
        intent.putExtra("isNotesEdit", true);
        intent.putExtra("GameId", myNotesAdapter.getAllMyNotesList().get(position).getGameId());
        intent.putExtra("GameNoteId", myNotesAdapter.getAllMyNotesList().get(position).getGameNoteId());
        intent.putExtra("Note", myNotesAdapter.getAllMyNotesList().get(position).getNote());
        intent.putExtra("GameUpdatedDate", myNotesAdapter.getAllMyNotesList().get(position).getNoteUpdatedDate());
        startActivity(intent);
    }

    /**
     * This method is for GameImageClick.
     */
    @Override
    public void onGameImageClick(int position) {
        // Opens the game detail screen as a normal, non-deep-link launch for the tapped note's
        // game.
        startActivity(new Intent(getActivity(), MyGameDescriptionActivity.class)
                .putExtra("IsDeepLink", false)
                .putExtra("SelectedGameId", myNotesAdapter.getAllMyNotesList().get(position).getGameId())
                .putExtra("IsUserGame", myNotesAdapter.getAllMyNotesList().get(position).getIsUserGame()));

    }

    /**
     * This method is for DeleteClick.
     */
    @Override
    public void onDeleteClick(int position) {
        // The position is carried through the dialog so the same row can be removed once the
        // server confirms.
        openDeleteNoteDialog(myNotesAdapter.getAllMyNotesList().get(position).getGameNoteId(), position);
    }

    /**
     * This method is to open delete notes confirm dialog.
     */
    private void openDeleteNoteDialog(final String gameNoteId, int pos) {
        // Only the action button sends the delete request; cancel just closes the dialog.
        Globals.openConfirmationDialog(getActivity(), new Globals.OnConfirmationDialogClickListener() {
                    @Override
                    public void OnConfirmationDialogActionClick() {
                        doRequestRemoveNote(gameNoteId, pos);
                    }

                    @Override
                    public void OnConfirmationDialogCancelClick() {
                    }
                }, ContextCompat.getDrawable(mContext, R.drawable.popup_delete)
                , getString(R.string.text_delete_note),
                getString(R.string.text_delete_note_message),
                getString(R.string.text_yes), true);
    }

    /**
     * This method is to delete note.
     */
    private void doRequestRemoveNote(String gameNoteId, int pos) {
        JSONObject jsonObjectRemoveNotes = HttpRequestHandler.getInstance().getRemoveGameNote(gameNoteId);
        if (activity != null && isAdded()) {
            new PostRequest(activity, jsonObjectRemoveNotes, getString(R.string.url_remove_notes), true,
                    true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    MyGameDetailsModel gameNoteModel = new Gson().fromJson(response, MyGameDetailsModel.class);
                    if (gameNoteModel != null) {
                        if (gameNoteModel.getIsSuccess()) {
                            // The entry is removed from the adapter's own list at the position
                            // captured when delete was tapped. notifyItemRemoved then updates only
                            // that row instead of redrawing the whole list.
                            myNotesAdapter.getAllMyNotesList().remove(pos);
                            myNotesAdapter.notifyItemRemoved(pos);
                        } else {
                            Globals.showToast(getActivity(), gameNoteModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String response, String message) {
                    Globals.showToast(getActivity(), response);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is reset before reloading. The adapter keeps showing its own list until a
        // successful non-empty response refreshes it.
        myNotesList = new ArrayList<>();
        doRequestForMyNotes(false);
    }
}
