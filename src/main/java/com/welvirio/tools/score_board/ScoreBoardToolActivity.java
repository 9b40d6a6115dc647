/*
 * Runs a scoreboard screen where teams with scores are shown in a RecyclerView, added from a title
 * field, renamed, deleted and reset, and saved as named boards on a server through PostRequest
 * calls that carry the user's access token. On a fresh portrait start with no teams,
 * doRequestForLoadGame asks for the user's boards and opens one through doRequestForGetList, or
 * falls back to a copy kept in preferences. teamListModelArrayList is the shared state that
 * adapter callbacks, dialogs, saves and lifecycle methods all read and change. A non-null
 * getToolListModel marks a board loaded from the server, and lastAddedListId holds that board's
 * id, also stored in preferences. removeList and removeOptions collect list and team ids that go
 * out with each save request.
 */
package com.welvirio.tools.score_board;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.ActivityScoreBoardBinding;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.GetToolListModel;
import com.welvirio.model.LoadToolListModel;
import com.welvirio.model.SaveToolListModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;
import com.welvirio.utility.UtilsValidation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own adapter callbacks, button clicks and the title field's editor action, so every
 * user action arrives in this activity and works on the same fields.
 */
public class ScoreBoardToolActivity extends BaseAppCompatActivity implements
    ScoreBoardAdapter.OnScoreBoardClickListener,
    LoadGamesListAdapter.OnCustomClickListener,
    View.OnClickListener,
    TextView.OnEditorActionListener {

  private ActivityScoreBoardBinding binding;
  private ScoreBoardAdapter adapter;
  /**
   * dialog is created in init and only dismissed after a normal save. loadGameDialog is replaced
   * with a new instance each time the board chooser is built, and the chooser callbacks dismiss
   * whichever instance is current.
   */
  private Dialog dialog, loadGameDialog;
  private LoadGamesListAdapter loadGamesListAdapter;
  private Globals globals;
  private Menu menu;

  /**
   * Rows of the last board chooser: index 0 is always the create-board row, followed by the
   * server's boards. It stays null until the chooser has been opened once.
   */
  private ArrayList<LoadToolListModel.Data> scoreBoardList;
  /**
   * Option ids of deleted teams. Ids are only ever added here, so each later save of the open
   * board sends every id collected so far.
   */
  private final ArrayList<String> removeOptions = new ArrayList<>();
  /**
   * Board ids queued for deletion on the server. The whole list goes out with every save and every
   * delete request.
   */
  private final ArrayList<String> removeList = new ArrayList<>();
  /**
   * Static, so every instance of the activity shares it. True means the linear layout and false
   * the two-column grid; landscape forces it to false without touching the stored preference.
   */
  public static boolean linearGridType = true;
  /**
   * Survives recreation through the saved-state bundle, so returning from landscape, which forces
   * the grid, brings back the layout chosen in portrait.
   */
  public boolean linearGridTypeWhenPortrait = true;
  /**
   * Teams in screen order; addTeamLogic inserts new teams at index 0, so the newest team is shown
   * first.
   */
  private ArrayList<GetToolListModel.Teams> teamListModelArrayList = new ArrayList<>();
  /**
   * Result of the last successful get-list call. While it is null the teams are treated as an
   * unsaved board: the Save button is shown instead of the edit row.
   */
  private GetToolListModel getToolListModel;
  /**
   * An empty string means no server board is open. The value is mirrored in preferences so the
   * same board is fetched the next time the screen starts.
   */
  private String lastAddedListId = "";
  private boolean isEditMode = false;
  /**
   * Next entry to take from the configured colour list; addTeamLogic wraps it back to 0.
   */
  private int colorIndex = 0;
  InputMethodManager imm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_score_board);
    // The bundle is present only after recreation. The restored team list is then non-empty, so
    // init lays it out directly and skips the network load.
    if (savedInstanceState != null) {
      teamListModelArrayList = (ArrayList<GetToolListModel.Teams>) savedInstanceState
          .getSerializable(Constant.TGA_Score_Board_Team_List);
      linearGridTypeWhenPortrait = savedInstanceState.getBoolean(Constant.TGA_ScoreBoardLayout);
      getToolListModel = (GetToolListModel) savedInstanceState
          .getSerializable(Constant.TGA_Score_Board_GET_LIST);
    }
    init();
  }

  /**
   * The adapters, preference values and imm must be set before the orientation branch, because
   * both layout handlers and the network callbacks use them.
   */
  private void init() {
    getWindow().setBackgroundDrawable(
        ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    dialog = new Dialog(getActivity());
    loadGameDialog = new Dialog(getActivity());
    globals = (Globals) getActivity().getApplicationContext();
    adapter = new ScoreBoardAdapter(this);
    loadGamesListAdapter = new LoadGamesListAdapter(getActivity(), this);
    lastAddedListId = PreferenceUtils.getInstance()
        .getStringFromPref(Constant.TGA_Last_Added_List_Id);
    // The same preference key feeds both flags: true means the linear layout.
    linearGridType = PreferenceUtils.getInstance().getBooleanFromPref("ScoreBoardListType");
    linearGridTypeWhenPortrait = PreferenceUtils.getInstance()
        .getBooleanFromPref("ScoreBoardListType");
    // Only the portrait branch sets up the toolbar and click listeners; landscape just lays out
    // teams already held and starts no request.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      setUpToolbar();
      handleClickListener();
      handlePortraitOrientation();
    } else {
      handleLandscapeOrientation();
    }
  }

  /**
   * Each view is null-checked because data binding leaves a field null when the view is missing
   * from the layout inflated for the current configuration.
   */
  private void handleClickListener() {
    if (binding.btnAddTeam != null) {
      binding.btnAddTeam.setOnClickListener(this);
    }
    if (binding.btnSave != null) {
      binding.btnSave.setOnClickListener(this);
    }
    if (binding.imgEdit != null) {
      binding.imgEdit.setOnClickListener(this);
    }
    if (binding.imgRightMark != null) {
      binding.imgRightMark.setOnClickListener(this);
    }
    if (binding.btnEditSave != null) {
      binding.btnEditSave.setOnClickListener(this);
    }
    if (binding.btnLoadMore != null) {
      binding.btnLoadMore.setOnClickListener(this);
    }
    if (binding.ivListDelete != null) {
      binding.ivListDelete.setOnClickListener(this);
    }
    if (binding.ivResetList != null) {
      binding.ivResetList.setOnClickListener(this);
    }
    if (binding.edtScoreTitle != null) {
      binding.edtScoreTitle.setOnEditorActionListener(this);
    }
  }

  private void setUpToolbar() {
    if (binding.incToolbar != null) {
      setSupportActionBar(binding.incToolbar.toolbar);
    }
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
      binding.incToolbar.tvToolbarMasterTitle
          .setText(getResources().getText(R.string.text_scoreboard));
      binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
      // Back starts the dashboard activity; this activity is not finished here.
      binding.incToolbar.ivBack.setOnClickListener(
          v -> startActivity(new Intent(getActivity(), DashboardActivity.class)));
    }
  }

  /**
   * Column count follows the team count up to four. Three teams give a grid of three columns in
   * one row; six teams give four columns and a second row of two. With no teams nothing is laid
   * out and no request is made.
   */
  private void handleLandscapeOrientation() {
    if (teamListModelArrayList != null && !teamListModelArrayList.isEmpty()) {
      linearGridType = false;
      if (teamListModelArrayList.size() < 4) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
            teamListModelArrayList.size(), RecyclerView.VERTICAL, false);
        binding.rvScoreBoard.setLayoutManager(gridLayoutManager);
        adapter.doRefresh(teamListModelArrayList, isEditMode);
        binding.rvScoreBoard.setAdapter(adapter);
      } else {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4,
            RecyclerView.VERTICAL, false);
        binding.rvScoreBoard.setLayoutManager(gridLayoutManager);
        adapter.doRefresh(teamListModelArrayList, isEditMode);
        binding.rvScoreBoard.setAdapter(adapter);
      }
    }

  }

  /**
   * A non-empty list, as after rotation, is shown straight away with no network call. An empty
   * list takes its layout from the stored preference and then loads the user's boards from the
   * server.
   */
  private void handlePortraitOrientation() {
    if (teamListModelArrayList != null && !teamListModelArrayList.isEmpty()) {
      visibleControls();
      // When true, the linear layout is used, as in the empty-list branch below.
      if (linearGridTypeWhenPortrait) {
        linearGridType = true;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
            RecyclerView.VERTICAL, false);
        binding.rvScoreBoard.setLayoutManager(mLayoutManager);
      } else {
        linearGridType = false;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2,
            RecyclerView.VERTICAL, false);
        binding.rvScoreBoard.setLayoutManager(gridLayoutManager);
      }
      adapter.doRefresh(teamListModelArrayList, isEditMode);
      binding.rvScoreBoard.setAdapter(adapter);
      // A loaded board shows its name and the edit row; an unsaved local board shows the Save
      // button instead.
      if (getToolListModel != null) {
        if (binding.tvTeams != null) {
          binding.tvTeams.setText(getToolListModel.getData().getListName());
        }
        if (binding.lenEditTeam != null) {
          binding.lenEditTeam.setVisibility(View.VISIBLE);
        }
      } else {
        if (binding.btnSave != null) {
          binding.btnSave.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if (linearGridType) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
            RecyclerView.VERTICAL, false);
        binding.rvScoreBoard.setLayoutManager(mLayoutManager);
      } else {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2,
            RecyclerView.VERTICAL, false);
        binding.rvScoreBoard.setLayoutManager(gridLayoutManager);
      }
      doRequestForLoadGame();
    }
  }

  //Hide the controls
  private void hideControls() {
    if (binding.tvTeams != null) {
      binding.tvTeams.setVisibility(View.GONE);
    }
    if (binding.imgEdit != null) {
      binding.imgEdit.setVisibility(View.GONE);
    }
    if (binding.ivResetList != null) {
      binding.ivResetList.setVisibility(View.GONE);
    }
    if (binding.ivListDelete != null) {
      binding.ivListDelete.setVisibility(View.GONE);
    }
    if (binding.imgRightMark != null) {
      binding.imgRightMark.setVisibility(View.GONE);
    }
    if (binding.btnSave != null) {
      binding.btnSave.setVisibility(View.GONE);
    }
  }

  private void visibleControls() {
    if (binding.tvTeams != null) {
      binding.tvTeams.setVisibility(View.VISIBLE);
    }
    if (binding.ivResetList != null) {
      binding.ivResetList.setVisibility(View.VISIBLE);
    }
    if (binding.imgEdit != null) {
      binding.imgEdit.setVisibility(View.VISIBLE);
    }
  }

  //region request for get list and load game
  private void doRequestForLoadGame() {
    // Asks for every scoreboard-type board the user has. The reply decides which board to open, or
    // whether to fall back to the local copy.
    JSONObject requestObject = HttpRequestHandler.getInstance()
        .getLoadToolList(Constant.TGA_Score_Board_Tool_Type);
    PostRequest postRequest = new PostRequest(
        getActivity(),
        requestObject,
        getString(R.string.url_load_tool_list),
        true,
        true,
        new ResponseListener() {
          @Override
          public void onSucceedToPostCall(String response) {
            LoadToolListModel loadToolListModel = new Gson().fromJson(response,
                LoadToolListModel.class);
            if (loadToolListModel != null) {
              if (loadToolListModel.getIsSuccess()) {
                if (!loadToolListModel.getData().isEmpty()) {
                  // With no remembered id, the last entry in the reply is opened and its id
                  // stored. For a reply of boards A, B and C, board C is opened.
                  if (lastAddedListId.isEmpty()) {
                    lastAddedListId = (loadToolListModel.getData()
                        .get(loadToolListModel.getData().size() - 1)).getListId();
                    PreferenceUtils.getInstance()
                        .setStringToPref(Constant.TGA_Last_Added_List_Id, lastAddedListId);
                  }
                  doRequestForGetList(lastAddedListId);
                } else {
                  fetchDataFromLocalList();
                }
              } else {
                // An unsuccessful reply only shows its message; unlike a failed call, it does not
                // fall back to the local copy.
                Globals.showToast(getActivity(), loadToolListModel.getMessage());
              }
            }
          }

          @Override
          public void onFailedToPostCall(int responseCode, String msg, String res) {
            fetchDataFromLocalList();
            Globals.showToast(getActivity(), msg);
          }
        }
    );
    // Needs the logged-in user's details already held in Globals, since the access token is read
    // from them on every request.
    postRequest.execute(globals.getUserDetails().getData().getAccessToken());
  }

  ///fetch the local list
  private void fetchDataFromLocalList() {
    // Shows the copy written to preferences as an unsaved board: the Save button is visible, the
    // edit row hidden, and the title is the generic teams text rather than a board name.
    teamListModelArrayList = PreferenceUtils.getInstance()
        .getScoreListFromLocal(Constant.TGA_Score_Board_List);
    if ((teamListModelArrayList != null) && (teamListModelArrayList.size() > 0)) {
      visibleControls();
      if (binding.btnSave != null) {
        binding.btnSave.setVisibility(View.VISIBLE);
      }
      if (binding.lenEditTeam != null) {
        binding.lenEditTeam.setVisibility(View.GONE);
      }
      adapter.doRefresh(teamListModelArrayList, isEditMode);
      binding.rvScoreBoard.setAdapter(adapter);
      if (binding.tvTeams != null) {
        binding.tvTeams.setText(getString(R.string.text_teams));
      }
      // The menu field is assigned in onCreateOptionsMenu, so this branch needs the options menu
      // to exist before a reply arrives.
      if (linearGridType) {
        menu.findItem(R.id.iv_list).setVisible(true);
        menu.findItem(R.id.iv_grid).setVisible(false);
      } else {
        menu.findItem(R.id.iv_list).setVisible(false);
        menu.findItem(R.id.iv_grid).setVisible(true);
      }
    } else {
      // With nothing stored locally, the title field gets focus so the first team can be typed in
      // at once.
      if (binding.edtScoreTitle != null) {
        binding.edtScoreTitle.requestFocus();
      }
      if ((binding.edtScoreTitle != null) && (binding.edtScoreTitle.hasFocus()) && (imm != null)) {
        imm.toggleSoftInput(2, 1);
      }
      // A fresh list replaces whatever the preference lookup returned, so later adds and saves
      // always have a list to work on.
      teamListModelArrayList = new ArrayList<>();
    }
  }

  //controls based on edit mode
  private void editModeManage() {
    // Edit mode shows the confirm and delete-board icons and hides the edit, reset, edit-row and
    // Save controls. Leaving it restores the edit and reset icons, plus either the edit row for a
    // loaded board or Save for an unsaved one.
    if (isEditMode) {
      if (binding.imgRightMark != null) {
        binding.imgRightMark.setVisibility(View.VISIBLE);
      }
      if (binding.ivListDelete != null) {
        binding.ivListDelete.setVisibility(View.VISIBLE);
      }
      if (binding.imgEdit != null) {
        binding.imgEdit.setVisibility(View.GONE);
      }
      if (binding.ivResetList != null) {
        binding.ivResetList.setVisibility(View.GONE);
      }
      if (binding.lenEditTeam != null) {
        binding.lenEditTeam.setVisibility(View.GONE);
      }
      if (binding.btnSave != null) {
        binding.btnSave.setVisibility(View.GONE);
      }
    } else {
      if (binding.imgRightMark != null) {
        binding.imgRightMark.setVisibility(View.GONE);
      }
      if (binding.ivListDelete != null) {
        binding.ivListDelete.setVisibility(View.GONE);
      }
      if (binding.imgEdit != null) {
        binding.imgEdit.setVisibility(View.VISIBLE);
      }
      if (binding.ivResetList != null) {
        binding.ivResetList.setVisibility(View.VISIBLE);
      }
      if (getToolListModel != null) {
        if (binding.lenEditTeam != null) {
          binding.lenEditTeam.setVisibility(View.VISIBLE);
        }
      } else {
        if (binding.btnSave != null) {
          binding.btnSave.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Asks for a board name and saves the current teams as a new board. With no teams it only shows
   * a message.
   */
  private void showListDialog() {
    if (teamListModelArrayList.size() > 0) {
      Dialog customDialog = new Dialog(getActivity());
      customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      customDialog.setCancelable(false);
      customDialog.setContentView(R.layout.dialog_add_list);
      if (customDialog.getWindow() != null) {
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        customDialog.getWindow().setGravity(Gravity.BOTTOM);
      }

      final AppCompatTextView tvTitle = customDialog.findViewById(R.id.tv_title);
      final AppCompatEditText edtName = customDialog.findViewById(R.id.et_name);
      final AppCompatTextView tvAdd = customDialog.findViewById(R.id.tv_add);
      final AppCompatTextView tvCancel = customDialog.findViewById(R.id.tv_cancel);
      tvTitle.setText(getString(R.string.text_save_scoreboard));
      edtName.setHint(getString(R.string.hint_name_your_scoreboard));
      tvAdd.setText(getString(R.string.text_save));

      edtName.requestFocus();
      customDialog.getWindow()
          .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

      tvCancel.setOnClickListener(v -> {
        customDialog.dismiss();
        if (imm != null) {
          // Cancel does not hide the keyboard directly; it sets the activity window to keep the
          // soft input hidden.
          getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
      });

      tvAdd.setOnClickListener(v -> {
        // Only an empty name is rejected. Unlike the team rename dialog, the text is not trimmed,
        // so a name of spaces is accepted.
        if (!Objects.requireNonNull(edtName.getText()).toString().isEmpty()) {
          customDialog.dismiss();
          // The empty list id asks the server to create a board. normal_save makes a successful
          // reply store the new id and reload the board.
          doRequestSaveList(edtName.getText().toString(), "",
              Constant.TGA_Score_board_normal_save);

        } else {
          Globals.showToast(getActivity(), getString(R.string.text_enter_list_name));
        }
      });
      customDialog.show();
    } else {
      Globals.showToast(getActivity(), getResources().getString(R.string.empty_team_message));
    }
  }

  /**
   * Shown when the user opens the chooser while holding unsaved teams. Yes goes to the naming
   * dialog, No opens the chooser without saving, and Cancel leaves everything as it is.
   */
  private void saveBoardDialog() {
    Dialog customDialog = new Dialog(getActivity());
    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    customDialog.setCancelable(false);
    customDialog.setContentView(R.layout.dialog_save_board);
    if (customDialog.getWindow() != null) {
      customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
      customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      customDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    final AppCompatTextView tvDialogYes = customDialog.findViewById(R.id.btn_yes);
    final AppCompatTextView tvDialogNo = customDialog.findViewById(R.id.btn_no);
    final AppCompatTextView tvCancel = customDialog.findViewById(R.id.tv_cancel);
    tvCancel.setOnClickListener(v -> customDialog.dismiss());

    tvDialogYes.setOnClickListener(v -> {
      customDialog.dismiss();
      // The Yes path does not open the chooser afterwards; a successful save reloads the newly
      // saved board instead.
      showListDialog();
    });

    tvDialogNo.setOnClickListener(v -> {
      customDialog.dismiss();
      doRequestForLoadMoreOnButton();
    });
    customDialog.show();
  }

  /**
   * Fetches one board's teams and name. On success the screen switches to saved-board mode: the
   * edit row is shown, Save is hidden, and the menu icon matches the current layout.
   */
  private void doRequestForGetList(String lastAddedListId) {
    //create json object and set it to request
    JSONObject requestObject = HttpRequestHandler.getInstance().getToolList(lastAddedListId);

    PostRequest postRequest = new PostRequest(
        getActivity(),
        requestObject,
        getString(R.string.url_get_tool_list),
        true,
        true,
        new ResponseListener() {
          @Override
          public void onSucceedToPostCall(String response) {
            getToolListModel = new Gson().fromJson(response, GetToolListModel.class);
            // getToolListModel is replaced before the success check. A failed response clears it,
            // so the local copy shown afterwards is treated as an unsaved board.
            if (getToolListModel.getIsSuccess()) {
              visibleControls();
              // The team list is replaced by the server's list, so teams held before this call
              // that were never saved are dropped from the screen.
              teamListModelArrayList = getToolListModel.getData().getTeams();
              binding.rvScoreBoard.setVisibility(View.VISIBLE);
              adapter.doRefresh(teamListModelArrayList, isEditMode);
              binding.rvScoreBoard.setAdapter(adapter);
              if (binding.tvTeams != null) {
                binding.tvTeams.setText(getToolListModel.getData().getListName());
              }
              if (binding.lenEditTeam != null) {
                binding.lenEditTeam.setVisibility(View.VISIBLE);
              }
              if (binding.btnSave != null) {
                binding.btnSave.setVisibility(View.GONE);
              }
              if (linearGridType) {
                menu.findItem(R.id.iv_list).setVisible(true);
                menu.findItem(R.id.iv_grid).setVisible(false);
              } else {
                menu.findItem(R.id.iv_list).setVisible(false);
                menu.findItem(R.id.iv_grid).setVisible(true);
              }
            } else {
              getToolListModel = null;
              fetchDataFromLocalList();
            }
          }

          @Override
          public void onFailedToPostCall(int responseCode, String msg, String res) {
            fetchDataFromLocalList();
          }
        }
    );
    postRequest.execute(globals.getUserDetails().getData().getAccessToken());
  }
  //endregion

  //region adapter call backs
  @Override
  public void onScorePlus(String Score, int position) {
    // The adapter passes the new score as text, and only the model is updated here. A non-numeric
    // string makes Integer.parseInt throw NumberFormatException.
    Globals.playSoundFromAssets(getActivity(), "increase.mp3");
    this.teamListModelArrayList.get(position).setOptionScore(Integer.parseInt(Score));
  }

  @Override
  public void onScoreMinus(String Score, int position) {
    Globals.playSoundFromAssets(getActivity(), "decrease.mp3");
    this.teamListModelArrayList.get(position).setOptionScore(Integer.parseInt(Score));
  }

  @Override
  public void onDeleteTeam(int position, String optionId) {
    Dialog customDialog = new Dialog(getActivity());
    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    customDialog.setCancelable(false);
    customDialog.setContentView(R.layout.dialog_confirmation);
    if (customDialog.getWindow() != null) {
      customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
      customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      customDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    final AppCompatTextView tvTitle = customDialog.findViewById(R.id.tv_title);
    final AppCompatTextView tvMsg = customDialog.findViewById(R.id.tv_message);
    final AppCompatTextView tvAction = customDialog.findViewById(R.id.tv_action);
    final AppCompatTextView tvCancel = customDialog.findViewById(R.id.tv_cancel);
    final AppCompatImageView ivImage = customDialog.findViewById(R.id.iv_image);
    Glide.with(getActivity()).load(R.drawable.delete).into(ivImage);
    tvMsg.setText(getString(R.string.delete_team_message));
    tvTitle.setText(getString(R.string.delete_team));

    tvCancel.setOnClickListener(v -> customDialog.dismiss());

    tvAction.setOnClickListener(v -> {
      customDialog.dismiss();
      if (teamListModelArrayList.size() > 0) {
        // Removing the only team also empties the board. A saved board is queued for deletion, its
        // id is cleared in memory and in preferences, and a save_on_delete request follows. An
        // unsaved board only has its controls and menu icons hidden.
        if (teamListModelArrayList.size() == 1) {
          if (!lastAddedListId.isEmpty()) {
            // The list is queued for removal only when its model is loaded.
            if (getToolListModel != null) {
              removeList.add(getToolListModel.getData().getListId());
            }
            lastAddedListId = "";
            PreferenceUtils.getInstance().setStringToPref(Constant.TGA_Last_Added_List_Id, "");
            hideControls();
            menu.findItem(R.id.iv_list).setVisible(false);
            menu.findItem(R.id.iv_grid).setVisible(false);
            if (getToolListModel != null) {
              // This request is built before the removal below, so it still carries the last team,
              // but not that team's option id. Reversing a one-team list does not move it, so
              // position 0 stays valid for the remove.
              doRequestSaveList(getToolListModel.getData().getListName(),
                  getToolListModel.getData().getListId(), Constant.TGA_Score_board_save_on_delete);
            }
          } else {
            hideControls();
            menu.findItem(R.id.iv_list).setVisible(false);
            menu.findItem(R.id.iv_grid).setVisible(false);
          }
        }
        teamListModelArrayList.remove(position);
        adapter.notifyDataSetChanged();
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, teamListModelArrayList.size());
        // Queued after the request above was built, so this id goes out with the next save.
        removeOptions.add(optionId);
      }
      // Once the list is empty, the title field is focused at once and again 10 ms later, when the
      // keyboard is also requested, so the next team can be typed straight away.
      if (teamListModelArrayList != null && teamListModelArrayList.isEmpty()
          && binding.edtScoreTitle != null) {
        binding.edtScoreTitle.postDelayed(() -> {
          binding.edtScoreTitle.requestFocus();
          if (imm != null) {
            imm.showSoftInput(binding.edtScoreTitle, InputMethodManager.SHOW_FORCED);
          }
        }, 10);
        binding.edtScoreTitle.requestFocus();
      }
    });
    customDialog.show();
  }

  @Override
  public void onEditTeam(int position, String teamName) {
    Dialog customDialog = new Dialog(getActivity());
    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    customDialog.setCancelable(false);
    customDialog.setContentView(R.layout.dialog_add_list);
    if (customDialog.getWindow() != null) {
      customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
      customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      customDialog.getWindow()
          .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
      customDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    final AppCompatTextView tvTitle = customDialog.findViewById(R.id.tv_title);
    final AppCompatEditText edtName = customDialog.findViewById(R.id.et_name);
    final AppCompatTextView tvAdd = customDialog.findViewById(R.id.tv_add);
    final AppCompatTextView tvCancel = customDialog.findViewById(R.id.tv_cancel);

    tvTitle.setText(getString(R.string.text_update_team_name));
    tvAdd.setText(getString(R.string.text_update));
    edtName.setText(teamName);
    // Puts the cursor after the current name so typing continues at the end.
    edtName.setSelection((Objects.requireNonNull(edtName.getText()).length()));

    edtName.postDelayed(() -> {
      edtName.requestFocus();
      if (imm != null) {
        imm.showSoftInput(edtName, InputMethodManager.SHOW_FORCED);
      }
    }, 10);

    tvCancel.setOnClickListener(v -> {
      customDialog.dismiss();
      if (imm != null) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      }
    });

    tvAdd.setOnClickListener(v -> {
      // The name is trimmed before it is checked and stored, so a name of spaces is rejected. For
      // example, "  Reds " is stored as "Reds".
      if (!Objects.requireNonNull(edtName.getText()).toString().trim().isEmpty()) {
        teamListModelArrayList.get(position).setOptionName(edtName.getText().toString().trim());
        adapter.notifyItemChanged(position);
        customDialog.dismiss();
        if (imm != null) {
          getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
      } else {
        Globals.showToast(getActivity(), getString(R.string.err_enter_team_name));
      }
    });
    customDialog.show();
  }

  @Override
  public void onLongClickScorePlus(String Score, int position) {
    Globals.playSoundFromAssets(getActivity(), "increase.mp3");
    this.teamListModelArrayList.get(position).setOptionScore(Integer.parseInt(Score));
  }

  @Override
  public void onLongClickScoreMinus(String Score, int position) {
    Globals.playSoundFromAssets(getActivity(), "decrease.mp3");
    this.teamListModelArrayList.get(position).setOptionScore(Integer.parseInt(Score));
  }
  //endregion

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // These three values are exactly what onCreate reads back. The team list and the model are
    // stored with putSerializable, so their types must stay serializable.
    super.onSaveInstanceState(outState);
    outState.putSerializable(Constant.TGA_Score_Board_Team_List, teamListModelArrayList);
    outState.putBoolean(Constant.TGA_ScoreBoardLayout, linearGridTypeWhenPortrait);
    outState.putSerializable(Constant.TGA_Score_Board_GET_LIST, getToolListModel);
    Globals.hideKeyboard1(getActivity());
  }

  @Override
  protected void onStop() {
    super.onStop();
    PreferenceUtils.getInstance()
        .saveScoreListInLocal(teamListModelArrayList, Constant.TGA_Score_Board_List);
    if (!lastAddedListId.isEmpty()
        && getToolListModel != null) {
      // doRequestSaveList sends the teams oldest first, as a normal save does; the reverse after it
      // puts the list back in screen order. The local copy is written above.
      doRequestSaveList(getToolListModel.getData().getListName(),
          getToolListModel.getData().getListId(), Constant.TGA_Score_board_save_on_stop);
      Collections.reverse(teamListModelArrayList);
    }
  }

  //region save list
  private void doRequestSaveList(String listName, String listId, int isFrom) {
    // Reverses the shared team list in place before it is serialised, so the teams go out oldest
    // first; the server gives them back newest first. A normal save reloads the list afterwards,
    // and onStop reverses it back.
    Collections.reverse(teamListModelArrayList);
    //create json object and set it to request
    JSONObject requestObject = HttpRequestHandler.getInstance().setSaveToolList(listId, listName,
        Constant.TGA_Score_Board_Tool_Type, teamListModelArrayList, new JSONArray(removeList),
        new JSONArray(removeOptions));

    // What happens after a successful reply depends on isFrom. normal_save stores the returned id,
    // shows the edit row, hides Save and reloads the board. save_on_delete reloads the board list,
    // which opens the newest remaining board because the id was cleared first. save_on_stop does
    // nothing. A failure only shows a message.
    PostRequest postRequest = new PostRequest(
        getActivity(),
        requestObject,
        getString(R.string.url_save_tool_list),
        true,
        true,
        new ResponseListener() {
          @Override
          public void onSucceedToPostCall(String response) {
            SaveToolListModel saveToolListModel = new Gson().fromJson(response,
                SaveToolListModel.class);
            if (saveToolListModel != null) {
              if (saveToolListModel.getIsSuccess()) {
                if (isFrom == Constant.TGA_Score_board_normal_save) {
                  PreferenceUtils.getInstance().setStringToPref(Constant.TGA_Last_Added_List_Id,
                      saveToolListModel.getData().getListId());
                  dialog.dismiss();
                  if (binding.lenEditTeam != null) {
                    binding.lenEditTeam.setVisibility(View.VISIBLE);
                  }
                  if (binding.btnSave != null) {
                    binding.btnSave.setVisibility(View.GONE);
                  }
                  lastAddedListId = saveToolListModel.getData().getListId();
                  doRequestForGetList(lastAddedListId);
                } else {
                  if (isFrom == Constant.TGA_Score_board_save_on_delete) {
                    doRequestForLoadGame();
                  }
                }
              } else {
                Globals.showToast(getActivity(), saveToolListModel.getMessage());
              }
            }
          }

          @Override
          public void onFailedToPostCall(int responseCode, String msg, String res) {
            Globals.showToast(getActivity(), msg);
          }
        }
    );
    postRequest.execute(globals.getUserDetails().getData().getAccessToken());
  }
  //endregion

  @Override
  public void onListNameClick(LoadToolListModel.Data loadToolListModel, int position) {
    // Index 0 is the create-board row added first to scoreBoardList. Choosing it starts a blank
    // board by clearing the teams, the id and the model. The id stored in preferences is not
    // cleared, so the next fresh start loads that board again.
    if (position == 0) {
      loadGameDialog.dismiss();
      teamListModelArrayList = new ArrayList<>();
      lastAddedListId = "";
      hideControls();
      binding.rvScoreBoard.setVisibility(View.GONE);

      if (imm != null) {
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
      }
      if (binding.edtScoreTitle != null) {
        binding.edtScoreTitle.requestFocus();
      }
      getToolListModel = null;
    } else {
      loadGameDialog.dismiss();
      // Any other row becomes the open board. Its id is stored before the fetch, so a failed fetch
      // still leaves it remembered.
      lastAddedListId = loadToolListModel.getListId();
      PreferenceUtils.getInstance().setStringToPref(Constant.TGA_Last_Added_List_Id, lastAddedListId);
      doRequestForGetList(loadToolListModel.getListId());
    }
  }

  @Override
  public void onDeleteNameClick(int position) {
    // The chosen board is deleted once the user confirms. Position 0 is the "create board" row,
    // which never comes here.
    String listId = loadGamesListAdapter.getAllLoadList().get(position).getListId();
    loadGameDialog.dismiss();
    // listDeleteLogic compares this id with lastAddedListId to decide between deleting another
    // board and clearing the open one.
    listDeleteLogic(listId);
  }

  // Deletes a board other than the open one: only its id is sent, and the open board stays.
  private void doRequestDeleteList(String listId) {
    // The id goes into the shared removeList, so it is also sent with every later save of the open
    // board.
    removeList.add(listId);
    // An empty list id, name and team list are sent together with the queued board ids. The
    // reply's message is shown, and the chooser is not reopened.
    JSONObject requestObject = HttpRequestHandler.getInstance().setSaveToolList("", "",
        Constant.TGA_Score_Board_Tool_Type, new ArrayList<>(), new JSONArray(removeList),
        new JSONArray());
    PostRequest postRequest = new PostRequest(
        getActivity(),
        requestObject,
        getString(R.string.url_save_tool_list),
        true,
        true,
        new ResponseListener() {
          @Override
          public void onSucceedToPostCall(String response) {
            SaveToolListModel saveToolListModel = new Gson().fromJson(response,
                SaveToolListModel.class);
            if (saveToolListModel != null) {
              Globals.showToast(getActivity(), saveToolListModel.getMessage());
            }
          }

          @Override
          public void onFailedToPostCall(int responseCode, String msg, String res) {
            Globals.showToast(getActivity(), msg);
          }
        }
    );
    postRequest.execute(globals.getUserDetails().getData().getAccessToken());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_add_team:
        addTeamLogic();
        break;

      case R.id.btn_save:
        firstTeamSaveLogic();
        break;

      // Both the edit icon and the confirm mark toggle edit mode, so the confirm mark acts as the
      // way out of it.
      case R.id.img_edit:
      case R.id.img_right_mark:
        teamEditLogic();
        break;

      case R.id.btn_edit_save:
        editTeamSaveLogic();
        break;

      case R.id.btn_load_more:
        loadMoreLogic();
        break;

      case R.id.iv_list_delete:
        // For an unsaved board the id is empty, and listDeleteLogic compares "" with "". That
        // takes the open-board path, which clears the teams locally and sends no request.
        listDeleteLogic(lastAddedListId);
        break;

      case R.id.iv_reset_list:
        openResetDialog();
        break;

      default:
        break;
    }
  }

  //reset list
  private void openResetDialog() {
    // Confirms before every score is set to zero; this dialog hides its image.
    Dialog customDialog = new Dialog(getActivity());
    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    customDialog.setCancelable(false);
    customDialog.setContentView(R.layout.dialog_confirmation);
    if (customDialog.getWindow() != null) {
      customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
      customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      customDialog.getWindow().setGravity(Gravity.BOTTOM);
    }
    final AppCompatTextView tvTitle = customDialog.findViewById(R.id.tv_title);
    final AppCompatTextView tvMsg = customDialog.findViewById(R.id.tv_message);
    final AppCompatTextView tvAction = customDialog.findViewById(R.id.tv_action);
    final AppCompatTextView tvCancel = customDialog.findViewById(R.id.tv_cancel);
    final AppCompatImageView ivImage = customDialog.findViewById(R.id.iv_image);

    tvTitle.setText(getString(R.string.text_reset_board));
    tvMsg.setText(getString(R.string.text_reset_score));
    ivImage.setVisibility(View.GONE);

    tvCancel.setOnClickListener(v -> customDialog.dismiss());

    tvAction.setOnClickListener(v -> {
      customDialog.dismiss();
      resetListLogic();
    });
    customDialog.show();
  }

  /**
   * Adds a team named from the title field, shown first in the list. Colours are handed out in
   * turn from the user's configured list: with three colours and colorIndex 2, the team gets
   * colour 2 and the index wraps from 3 back to 0. An empty or missing colour list leaves the
   * colour code and id blank.
   */
  private void addTeamLogic() {
    if (binding.edtScoreTitle != null) {
      if (!UtilsValidation.validateEmptyEditText(binding.edtScoreTitle)) {
        String colorCode = "";
        String colorId = "";
        ArrayList<GetRegistrationModel.ColorList> colorList =
            globals.getUserDetails().getData().getConfiguration().getColorList();
        if (colorList != null && !colorList.isEmpty()){
          colorCode = colorList.get(colorIndex).getColorCode();
          colorId = colorList.get(colorIndex).getColorId();
          colorIndex++;
          if (colorIndex >= colorList.size()) {
            colorIndex = 0;
          }
        }
        visibleControls();
        // Adding a team always leaves edit mode and refreshes the controls to match.
        isEditMode = false;
        editModeManage();
        binding.rvScoreBoard.setVisibility(View.VISIBLE);
        teamListModelArrayList.add(0, new GetToolListModel.Teams(
            Objects.requireNonNull(binding.edtScoreTitle.getText()).toString(), colorCode, colorId));
        adapter.doRefresh(teamListModelArrayList, isEditMode);
        binding.rvScoreBoard.setAdapter(adapter);
        if (linearGridType) {
          menu.findItem(R.id.iv_list).setVisible(true);
          menu.findItem(R.id.iv_grid).setVisible(false);
        } else {
          menu.findItem(R.id.iv_list).setVisible(false);
          menu.findItem(R.id.iv_grid).setVisible(true);
        }
        if (imm != null) {
          imm.hideSoftInputFromWindow(binding.edtScoreTitle.getWindowToken(), 0);
        }
        binding.edtScoreTitle.setText("");
        binding.edtScoreTitle.setHint(getResources().getString(R.string.hint_type_team_name));
        // The header and buttons follow the board's state: a loaded board keeps its name and edit
        // row, while an unsaved one shows the generic title and Save.
        if (getToolListModel != null) {
          if (binding.tvTeams != null) {
            binding.tvTeams.setText(getToolListModel.getData().getListName());
          }
          if (binding.lenEditTeam != null) {
            binding.lenEditTeam.setVisibility(View.VISIBLE);
          }
          if (binding.btnSave != null) {
            binding.btnSave.setVisibility(View.GONE);
          }
        } else {
          if (binding.tvTeams != null) {
            binding.tvTeams.setText(getString(R.string.text_teams));
          }
          if (binding.btnSave != null) {
            binding.btnSave.setVisibility(View.VISIBLE);
          }
          if (binding.lenEditTeam != null) {
            binding.lenEditTeam.setVisibility(View.GONE);
          }
        }
      } else {
        Globals.showToast(getActivity(),
            getResources().getString(R.string.please_enter_team_name));
        Globals.hideKeyboard(getActivity());
      }
    }
  }

  /**
   * The teams are written locally before the naming dialog opens; that stored copy is what
   * fetchDataFromLocalList shows when the server has no board.
   */
  private void firstTeamSaveLogic() {
    PreferenceUtils.getInstance()
        .saveScoreListInLocal(teamListModelArrayList, Constant.TGA_Score_Board_List);
    showListDialog();
  }

  private void teamEditLogic() {
    // The flag is flipped even when there are no teams, but the adapter and controls are refreshed
    // only when teams exist.
    isEditMode = !isEditMode;
    if (teamListModelArrayList.size() > 0) {
      adapter.doRefresh(teamListModelArrayList, isEditMode);
      editModeManage();
    }
  }

  /**
   * An unsaved board is named through the dialog first; a loaded board is saved again under its
   * own id, and the normal_save reply reloads it.
   */
  private void editTeamSaveLogic() {
    if (teamListModelArrayList.size() > 0) {
      if (lastAddedListId.isEmpty()) {
        showListDialog();
      } else {
        // The resave needs the loaded model for the board's name and id.
        if (getToolListModel != null) {
          doRequestSaveList(getToolListModel.getData().getListName(),
              getToolListModel.getData().getListId(), Constant.TGA_Score_board_normal_save);
        }
      }
    } else {
      Globals.showToast(getActivity(), getResources().getString(R.string.empty_team_message));
    }
  }

  /**
   * Three cases: unsaved board with teams asks whether to save first; unsaved board with no teams
   * opens the chooser directly; loaded board is saved and the chooser requested at once. In the
   * last case the two requests run independently, without waiting for each other.
   */
  private void loadMoreLogic() {
    if (lastAddedListId.isEmpty()) {
      if (teamListModelArrayList.size() > 0) {
        saveBoardDialog();
      } else {
        doRequestForLoadMoreOnButton();
      }
    } else {
      if (getToolListModel != null) {
        doRequestSaveList(getToolListModel.getData().getListName(),
            getToolListModel.getData().getListId(), Constant.TGA_Score_board_normal_save);
      }
      doRequestForLoadMoreOnButton();
    }
  }

  /**
   * Fetches the boards again each time and builds a new chooser dialog on success. A failed call
   * falls back to the local copy, as the first load does.
   */
  private void doRequestForLoadMoreOnButton() {
    JSONObject requestObject = HttpRequestHandler.getInstance()
        .getLoadToolList(Constant.TGA_Score_Board_Tool_Type);
    PostRequest postRequest = new PostRequest(
        getActivity(),
        requestObject,
        getString(R.string.url_load_tool_list),
        true,
        true,
        new ResponseListener() {
          @Override
          public void onSucceedToPostCall(String response) {
            LoadToolListModel loadToolListModel = new Gson().fromJson(response,
                LoadToolListModel.class);
            if (loadToolListModel != null) {
              if (loadToolListModel.getIsSuccess()) {
                //manage the score boards
                loadGameDialog = new Dialog(getActivity());
                loadGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadGameDialog.setCancelable(false);
                loadGameDialog.setContentView(R.layout.dialog_load_list);
                if (loadGameDialog.getWindow() != null) {
                  loadGameDialog.getWindow()
                      .setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                          WindowManager.LayoutParams.WRAP_CONTENT);
                  loadGameDialog.getWindow()
                      .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                  loadGameDialog.getWindow().setGravity(Gravity.BOTTOM);
                }
                final AppCompatTextView tvTitle = loadGameDialog.findViewById(R.id.tv_title);
                final AppCompatTextView tvCancel = loadGameDialog.findViewById(R.id.tv_cancel);
                final RecyclerView rvLoadGames = loadGameDialog.findViewById(R.id.rv_load_games);
                tvTitle.setText(getString(R.string.choose_scoreboard));
                tvCancel.setOnClickListener(v -> loadGameDialog.dismiss());

                // The create-board row is always placed at index 0, ahead of the server's boards;
                // onListNameClick relies on that index.
                scoreBoardList = new ArrayList<>();
                scoreBoardList.add(0, new LoadToolListModel.Data(getString(R.string.create_board)));
                scoreBoardList.addAll(loadToolListModel.getData());
                rvLoadGames.setLayoutManager(new LinearLayoutManager(getActivity()));
                loadGamesListAdapter.doRefresh(scoreBoardList);
                rvLoadGames.setAdapter(loadGamesListAdapter);
                loadGameDialog.show();
              } else {
                Globals.showToast(getActivity(), loadToolListModel.getMessage());
              }
            }
          }

          @Override
          public void onFailedToPostCall(int responseCode, String msg, String res) {
            fetchDataFromLocalList();
            Globals.showToast(getActivity(), msg);
          }
        }
    );
    postRequest.execute(globals.getUserDetails().getData().getAccessToken());
  }

  /**
   * Confirms deletion of a board. An id other than the open board's sends only a delete request.
   * The open board is cleared instead: teams are emptied in this list and in the adapter, its id
   * is queued, the stored id is cleared, and for a loaded board a save_on_delete request follows.
   */
  private void listDeleteLogic(String listId) {
    Dialog customDialog = new Dialog(getActivity());
    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    customDialog.setCancelable(false);
    customDialog.setContentView(R.layout.dialog_confirmation);
    if (customDialog.getWindow() != null) {
      customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
      customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      customDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    final AppCompatTextView tvTitle = customDialog.findViewById(R.id.tv_title);
    final AppCompatTextView tvMsg = customDialog.findViewById(R.id.tv_message);
    final AppCompatTextView tvAction = customDialog.findViewById(R.id.tv_action);
    final AppCompatTextView tvCancel = customDialog.findViewById(R.id.tv_cancel);
    final AppCompatImageView ivImage = customDialog.findViewById(R.id.iv_image);
    tvTitle.setText(getResources().getText(R.string.delete_Board));
    tvMsg.setText(getResources().getText(R.string.delete_team_message));
    Glide.with(getActivity()).load(R.drawable.delete).into(ivImage);

    tvCancel.setOnClickListener(v -> customDialog.dismiss());

    tvAction.setOnClickListener(v -> {
      customDialog.dismiss();
      if (!listId.equals(lastAddedListId)) {
        doRequestDeleteList(listId);
        return;
      }
      teamListModelArrayList.clear();
      // The adapter's list is cleared as well as this one, followed by a full refresh.
      adapter.getAllTeamList().clear();
      adapter.notifyDataSetChanged();
      // Runs even for an unsaved board, so an empty id can be queued here.
      removeList.add(lastAddedListId);
      menu.findItem(R.id.iv_list).setVisible(false);
      menu.findItem(R.id.iv_grid).setVisible(false);
      hideControls();
      if (!lastAddedListId.isEmpty()) {
        lastAddedListId = "";
        PreferenceUtils.getInstance().setStringToPref(Constant.TGA_Last_Added_List_Id, "");
        if (getToolListModel != null) {
          doRequestSaveList(getToolListModel.getData().getListName(),
              getToolListModel.getData().getListId(), Constant.TGA_Score_board_save_on_delete);
          // A chooser holding only the create-board row listed no server boards, so the model is
          // dropped. The save request above was already built from it, so that request is
          // unaffected.
          if ((scoreBoardList != null) && (scoreBoardList.size() == 1)) {
            getToolListModel = null;
          }
          isEditMode = false;
        }
      }
      if (teamListModelArrayList != null && teamListModelArrayList.isEmpty()
          && binding.edtScoreTitle != null) {
        binding.edtScoreTitle.postDelayed(() -> {
          binding.edtScoreTitle.requestFocus();
          if (imm != null) {
            imm.showSoftInput(binding.edtScoreTitle, InputMethodManager.SHOW_FORCED);
          }
        }, 10);
        binding.edtScoreTitle.requestFocus();
      }
    });
    customDialog.show();
  }

  private void resetListLogic() {
    // Scores are zeroed in memory only. They reach the server on the next save of a loaded board
    // and are written locally at the next stop.
    for (int i = 0; i < teamListModelArrayList.size(); i++) {
      teamListModelArrayList.get(i).setOptionScore(0);
    }
    adapter.doRefresh(teamListModelArrayList, isEditMode);
    binding.rvScoreBoard.setAdapter(adapter);
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Either the Enter key or the Done action adds the team. Returning false leaves the event for
    // the default handling.
    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
      addTeamLogic();
    }
    return false;
  }

  //region Grid types implementation
  @Override
  public boolean onCreateOptionsMenu(Menu menu1) {
    // The inflated menu is kept in a field, since most flows toggle its two icons after server
    // replies or list changes. With no teams both icons are hidden; otherwise iv_list is visible
    // while the linear layout is active and iv_grid while the grid is.
    menu = menu1;
    getMenuInflater().inflate(R.menu.scoreboard_menu, menu);
    if (teamListModelArrayList.isEmpty()) {
      menu.findItem(R.id.iv_list).setVisible(false);
      menu.findItem(R.id.iv_grid).setVisible(false);
    } else {
      if (linearGridType) {
        menu.findItem(R.id.iv_list).setVisible(true);
        menu.findItem(R.id.iv_grid).setVisible(false);
      } else {
        menu.findItem(R.id.iv_list).setVisible(false);
        menu.findItem(R.id.iv_grid).setVisible(true);
      }
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.iv_list) {
      linearGridType = false;
      linearGridTypeWhenPortrait = false;
      PreferenceUtils.getInstance().setBooleanToPref("ScoreBoardListType", linearGridType);
      GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2,
          RecyclerView.VERTICAL, false);
      binding.rvScoreBoard.setLayoutManager(mLayoutManager);
      adapter.doRefresh(teamListModelArrayList, isEditMode);
      binding.rvScoreBoard.setAdapter(adapter);
      menu.findItem(R.id.iv_list).setVisible(false);
      menu.findItem(R.id.iv_grid).setVisible(true);
      // Only the iv_list branch returns true here; the iv_grid branch falls through and returns
      // the result of the superclass call.
      return true;
    }
    if (item.getItemId() == R.id.iv_grid) {
      linearGridType = true;
      linearGridTypeWhenPortrait = true;
      PreferenceUtils.getInstance().setBooleanToPref("ScoreBoardListType", linearGridType);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
          RecyclerView.VERTICAL, false);
      binding.rvScoreBoard.setLayoutManager(mLayoutManager);
      adapter.doRefresh(teamListModelArrayList, isEditMode);
      binding.rvScoreBoard.setAdapter(adapter);
      menu.findItem(R.id.iv_list).setVisible(true);
      menu.findItem(R.id.iv_grid).setVisible(false);
    }
    return super.onOptionsItemSelected(item);
  }
  //endregion

  public ScoreBoardToolActivity getActivity() {
    // Returns this instance. The activity's own methods and its listener callbacks use it wherever
    // a Context or activity is needed.
    return ScoreBoardToolActivity.this;
  }
}
