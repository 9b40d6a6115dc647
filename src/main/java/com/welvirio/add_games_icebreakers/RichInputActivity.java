/*
 * Hosts an Aztec rich-text editor in one of three modes chosen from the launch extras: editing a
 * game description that is passed in and handed back as a result, adding a game note, or viewing
 * an existing note that can be switched into editing. init reads the extras and calls manageView,
 * which fills the editor and shows or hides the formatting toolbar. onCreateOptionsMenu then calls
 * setUpMenus, whose title and visible items depend on isFromGameDetails, isNotesEditable and
 * editNoteTitle. The edit, save and delete menu items change those flags or post requests to the
 * server, and a successful request closes the screen.
 */
package com.welvirio.add_games_icebreakers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityRichInputBinding;
import com.welvirio.model.MyGameDetailsModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.DateTimeUtils;
import com.welvirio.utility.Globals;

import java.util.Objects;

import org.json.JSONObject;
import org.wordpress.aztec.Aztec;
import org.wordpress.aztec.ITextFormat;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

/**
 * Registered both as the Aztec toolbar listener and as the click listener for the back icon.
 */
public class RichInputActivity extends BaseAppCompatActivity implements View.OnClickListener,
        IAztecToolbarClickListener {

    private ActivityRichInputBinding binding;
    private Globals globals;
    /**
     * With isFromGameDetails false the screen edits a description. With it true, isNotesEditable
     * true means an existing note opened read-only, and false means a new note or one unlocked by
     * the edit action.
     */
    private boolean isFromGameDetails, isNotesEditable;
    /**
     * All start empty and are overwritten only when every required note extra is present;
     * gameNoteTitle holds the note's HTML from the Note extra, which manageView loads into the
     * editor.
     */
    private String toolbarTitle = "", gameId = "", gameNotesId = "", gameNoteTitle = "", gameNoteUpdatedDate = "";
    /**
     * Kept so setIntentData can read the description extras after init.
     */
    private Bundle bundle;
    /**
     * Set by the edit action so the next setUpMenus shows the edit-note title; setUpMenus clears
     * it after one use, so a later call falls back to the add-note title.
     */
    private boolean editNoteTitle = false;
    /**
     * Kept from onCreateOptionsMenu so setUpMenus can change item visibility again when the edit
     * action runs.
     */
    private Menu menu;

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_rich_input);
        init();
    }
    //endregion

    //region Init
    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        // The application object doubles as Globals and supplies the access token for both server
        // requests.
        globals = (Globals) getActivity().getApplicationContext();
        handleClickEvent();
        // Ties the editor to its formatting toolbar and routes toolbar callbacks to this activity.
        Aztec.with(binding.etAztec, binding.formattingToolbar, this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The six note extras are read all or nothing: if any key is missing, every flag stays
            // false and the screen runs in description mode, e.g. for an intent carrying only
            // GameDescriptionText and GameDescriptionTag.
            if (bundle.containsKey("isFromGameDetails") && bundle.containsKey("isNotesEdit")
                    && bundle.containsKey("GameId") && bundle.containsKey("GameNoteId") && bundle.containsKey("Note")
                    && bundle.containsKey("GameUpdatedDate")) {
                isFromGameDetails = bundle.getBoolean("isFromGameDetails", false);
                isNotesEditable = bundle.getBoolean("isNotesEdit", false);
                gameId = bundle.getString("GameId");
                gameNotesId = bundle.getString("GameNoteId");
                gameNoteTitle = bundle.getString("Note");
                gameNoteUpdatedDate = bundle.getString("GameUpdatedDate");
            }
        }
        manageView();
    }
    //endregion

    //region getActivity ...
    private Activity getActivity() {
        return RichInputActivity.this;
    }
    //endregion

    //region handleClickEvent
    private void handleClickEvent() {
        binding.incToolbar.ivBack.setOnClickListener(this);
    }
    //endregion

    //region set AreToolbar
    private void setAREToolbar() {
        /*to show the formatting toolbar*/
        binding.formattingToolbar.setVisibility(View.VISIBLE);

        /*to show the keyboard by default when this AddNote activity opens*/
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE));
        // Forces the soft keyboard open; this runs at start in the editable modes and again when
        // the edit action unlocks a note.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    //endregion

    //region Manage View
    private void manageView() {
        // Description mode loads text from the extras; read-only note mode shows the last-edited
        // date, loads the note HTML and hides formatting; new-note mode only shows the toolbar
        // over an empty editor.
        if (!isFromGameDetails) {
            setAREToolbar();
            setIntentData();
        } else if (isNotesEditable) {
            binding.tvLastEditedDate.setVisibility(View.VISIBLE);
            binding.tvLastEditedDate.setText(String.format(getString(R.string.text_name_all_string), getString(R.string.text_last_edited_date),
                    DateTimeUtils.convertDate(gameNoteUpdatedDate), " "));
            binding.etAztec.fromHtml(gameNoteTitle ,true);
            binding.formattingToolbar.setVisibility(View.GONE);
        } else {
            setAREToolbar();
        }

        setupToolBar();

        /*to show the keyboard by default when this AddNote activity opens*/
        binding.etAztec.post(() -> {
            // Posted to the editor's message queue so focus is requested after the view is laid
            // out; this also runs in read-only mode, where setUpMenus later disables the editor.
            binding.etAztec.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        });
    }
    //endregion

    //region set intent data
    private void setIntentData() {
        // Empties the editor first so only the passed description appears.
        Objects.requireNonNull(binding.etAztec.getText()).clear();
        if (bundle != null) {
            if (bundle.containsKey("GameDescriptionText")) {
                // The title comes from GameDescriptionTag only when GameDescriptionText is also
                // present; otherwise toolbarTitle stays empty and setUpMenus shows a blank title.
                toolbarTitle = bundle.getString("GameDescriptionTag");
                binding.etAztec.fromHtml(Objects.requireNonNull(bundle.getString("GameDescriptionText")), true);
            }
        }
    }
    //endregion

    //region Setup Tool Bar
    private void setupToolBar() {
        //Setting Toolbar As Support...
        setSupportActionBar(binding.incToolbar.toolbar);

        //Setting ToolBar Backbutton ...
        if (getSupportActionBar() != null) {
            // Setting Title & Back button...
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            // The back icon and title are shown only once the support action bar exists.
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region onBackPressed
    @Override
    public void onBackPressed() {
        // super runs first, then the keyboard is hidden using the editor's window token, so both
        // the back icon and the save flows that call this hide it.
        super.onBackPressed();
        /*to hide opened keyboard*/
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(binding.etAztec.getWindowToken(), 0);
    }
    //endregion

    //region onItemClick...
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
    //endregion

    //region Open Delete Dialog...
    private void openDeleteNoteDialog() {
        Globals.OnConfirmationDialogClickListener onConfirmationDialogClickListener = new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogActionClick() {
                // Only the confirm action removes the note; cancel leaves the screen unchanged.
                doRequestRemoveNote();
            }

            @Override
            public void OnConfirmationDialogCancelClick() {
            }
        };
        Globals.openConfirmationDialog(getActivity(), onConfirmationDialogClickListener, ContextCompat.getDrawable(getActivity(), R.drawable.popup_delete),
                getString(R.string.text_delete_note), getString(R.string.text_delete_note_message), getString(R.string.text_yes), true);
    }
    //endregion

    //region doRequest SaveNotes
    private void doRequestSaveGameNotes() {
        // The payload is built from the ids read in init and the editor's content as formatted
        // HTML.
        JSONObject js = HttpRequestHandler.getInstance().getSaveGameNote(gameId, gameNotesId, binding.etAztec.toFormattedHtml());

        PostRequest saveNoteRequest = new PostRequest(getActivity(), js, getString(R.string.url_save_notes), true,
                true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String serverResponse) {
                MyGameDetailsModel model = new Gson().fromJson(serverResponse, MyGameDetailsModel.class);
                // A null parse result shows nothing. A failed result shows the server's message
                // and keeps the editor open. On success the keyboard is hidden and onBackPressed
                // closes the screen.
                if (model != null) {
                    if (model.getIsSuccess()) {
                        /*to hide opened keyboard*/
                        Globals.hideKeyboard(getActivity());
                        onBackPressed();
                    } else {
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int errorCode, String message, String error) {
                Globals.showToast(getActivity(), message);
            }
        });
        // The token is read when the request is sent, from the user details held on the
        // application object.
        String accessToken = globals.getUserDetails().getData().getAccessToken();
        saveNoteRequest.execute(accessToken);
    }
    //endregion

    //region doRequest RemoveNote
    private void doRequestRemoveNote() {
        // Only the note id is sent for removal.
        JSONObject js = HttpRequestHandler.getInstance().getRemoveGameNote(gameNotesId);

        PostRequest removeNoteRequest = new PostRequest(getActivity(), js, getString(R.string.url_remove_notes), true,
                true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String serverResponse) {
                MyGameDetailsModel model = new Gson().fromJson(serverResponse, MyGameDetailsModel.class);
                if (model != null) {
                    if (model.getIsSuccess()) {
                        Globals.hideKeyboard(getActivity());
                        // Unlike save, removal closes with finish() directly rather than through
                        // onBackPressed.
                        finish();
                    } else {
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int errorCode, String message, String error) {
                Globals.showToast(getActivity(), message);
            }
        });
        String accessToken = globals.getUserDetails().getData().getAccessToken();
        removeNoteRequest.execute(accessToken);
    }
    //endregion

    //region onCreateOptionsMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.rich_text_menu, menu);
        setUpMenus();
        return true;
    }
    //endregion

    //region setup Menu
    private void setUpMenus() {
        // In note modes the title starts as add-note, or edit-note once after the edit action,
        // with only save shown. A read-only note instead shows delete and edit, blanks the title,
        // hides save and disables the editor. Description mode shows toolbarTitle and save.
        if (isFromGameDetails) {
            if (editNoteTitle) {
                editNoteTitle = false;
                binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_edit_note));
            } else
                binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.add_note));

            menu.findItem(R.id.tv_save).setVisible(true);
            menu.findItem(R.id.iv_delete).setVisible(false);
            menu.findItem(R.id.iv_edit).setVisible(false);
            if (isNotesEditable) {
                menu.findItem(R.id.iv_delete).setVisible(true);
                menu.findItem(R.id.iv_edit).setVisible(true);
                binding.incToolbar.tvToolbarMasterTitle.setText("");
                menu.findItem(R.id.tv_save).setVisible(false);
                binding.etAztec.setEnabled(false);
            }
        } else {
            binding.incToolbar.tvToolbarMasterTitle.setText(toolbarTitle);
            menu.findItem(R.id.tv_save).setVisible(true);
        }
    }
    //endregion

    //region onOption Item Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Unlocks a read-only note: shows formatting, re-enables and focuses the editor, then
            // flips the flags so the setUpMenus call below switches the menu to save and the title
            // to edit-note.
            case R.id.iv_edit:
                binding.formattingToolbar.setVisibility(View.VISIBLE);
                binding.etAztec.setEnabled(true);
                binding.etAztec.requestFocus();

                setAREToolbar();
                isNotesEditable = false;
                editNoteTitle = true;

                // The cursor goes to the length of the trimmed text, which can't exceed the real
                // length; e.g. "Hello  " (7 chars) places it at 5, right after "Hello".
                binding.etAztec.setSelection(binding.etAztec.getText().toString().trim().length());
                binding.tvLastEditedDate.setVisibility(View.GONE);
                setUpMenus();
                break;

            case R.id.iv_delete:
                openDeleteNoteDialog();
                break;

            case R.id.tv_save:
                // Description mode hands the HTML back to the caller instead of contacting the
                // server.
                if (!isFromGameDetails) {
                    /*to hide opened keyboard*/
                    InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(binding.etAztec.getWindowToken(), 0);
                    Intent resultIntent = new Intent();
                    // The same trimmed HTML goes under two keys, and the tag is returned with a
                    // colon appended, e.g. "Rules" becomes "Rules:".
                    resultIntent.putExtra("GameDescriptionResult", binding.etAztec.toFormattedHtml().trim());
                    resultIntent.putExtra("Note", binding.etAztec.toFormattedHtml().trim());
                    resultIntent.putExtra("GameDescriptionTag", toolbarTitle + ":");
                    setResult(RESULT_OK, resultIntent);
                    onBackPressed();
                } else {
                    // Empty text and whitespace-only text show the same error; e.g. "   " passes
                    // the first test but its trimmed form matches "" in the second.
                    if (Objects.requireNonNull(binding.etAztec.getText()).toString().isEmpty()) {
                        Globals.showToast(getActivity(), getResources().getString(R.string.err_empty_note));
                    } else if (binding.etAztec.getText().toString().trim().matches("")) {
                        Globals.showToast(getActivity(), getResources().getString(R.string.err_empty_note));
                    } else {
                        // Composing text is cleared and the keyboard hidden before the save
                        // request is sent.
                        binding.etAztec.clearComposingText();
                        /*to hide opened keyboard*/
                        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(binding.etAztec.getWindowToken(), 0);
                        doRequestSaveGameNotes();
                    }
                }
                break;

        }
        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Aztec Listeners
    @Override
    public boolean onToolbarMediaButtonClicked() {
        // None of the toolbar callbacks changes this activity's state: this one returns false and
        // the rest below have empty bodies.
        return false;
    }
    @Override
    public void onToolbarExpandButtonClicked() {
    }
    @Override
    public void onToolbarCollapseButtonClicked() {
    }
    @Override
    public void onToolbarFormatButtonClicked(ITextFormat iTextFormat, boolean b) {
    }
    @Override
    public void onToolbarHeadingButtonClicked() {
    }
    @Override
    public void onToolbarListButtonClicked() {
    }
    @Override
    public void onToolbarHtmlButtonClicked() {
    }
    @Override
    public void onToolbarImageButtonClicked() {
    }
    //endregion
}
