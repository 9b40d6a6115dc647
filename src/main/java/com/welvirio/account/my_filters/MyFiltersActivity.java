/*
 * Shows the user's saved filters for one of two types, chosen by the Games and Icebreakers
 * buttons, and lets the user add, rename or delete them through the server. A single GET fetches
 * every filter group; setFilterData then picks the group whose type matches filterType and hands
 * its list to the adapter, so switching types only re-filters the cached model. Add, edit and
 * delete each send a POST carrying the current filterType and, on success, refetch the whole list.
 * The dialog and tab handlers read the shared fields isEditFilter and filterType, so these must be
 * set before those flows run.
 */
package com.welvirio.account.my_filters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityMyFiltersBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.MyFilterModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.welvirio.utility.UtilsValidation;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Description : MyFiltersActivity class is used to handle filter's display with edit and delete option and also add new filter.
 */

public class MyFiltersActivity extends BaseAppCompatActivity implements MyFilterAdapter.OnCustomClickListener, View.OnClickListener {
    ActivityMyFiltersBinding binding;
    MyFilterAdapter myFilterAdapter;

    /**
     * Last successful fetch result; null until a fetch succeeds, and while null a tab switch only
     * restyles the buttons.
     */
    MyFilterModel myFilterModel;
    /**
     * Chooses between rename and add, both when the dialog is built and when its confirm button is
     * pressed.
     */
    boolean isEditFilter;
    /**
     * Type id whose filters are shown and which is sent with add, edit and delete requests.
     */
    String filterType = "";
    /**
     * Debounce timestamp for the add button only; the adapter keeps its own for the row icons.
     */
    private long mLastClickTime = 0;
    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_my_filters);
        init();
    }

    /**
     * The content area stays hidden until a fetch returns a group matching filterType, so a failed
     * first fetch leaves it hidden; globals is assigned before the fetch because the request reads
     * the access token from it.
     */
    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        binding.rlFilterContent.setVisibility(View.GONE);
        globals = (Globals) getActivity().getApplicationContext();
        setupToolBar();
        // Set before the fetch so its callback has a type to select a group by.
        filterType = ConstantEnum.FilterType.Games.getId();
        doRequestForMyFilters();
        handleClickEvents();
    }

    private void handleClickEvents() {
        binding.btnGames.setOnClickListener(this);
        binding.btnIcebreakers.setOnClickListener(this);
        binding.tvAdd.setOnClickListener(this);
        binding.incToolbar.ivBack.setOnClickListener(this);

    }

    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        // The back arrow and title are shown only when the toolbar was accepted as the action bar.
        if (getSupportActionBar() != null) {

            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getResources().getString(R.string.text_my_filters));
        }
    }


    // Add new filter or edit filter name
    private void openAddFilterDialog(MyFilterModel.FilterData data) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_list);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        final AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
        final AppCompatEditText etName = dialog.findViewById(R.id.et_name);
        final AppCompatTextView tvAdd = dialog.findViewById(R.id.tv_add);
        final AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        // data is read only in the edit branch, which is why the add flow can pass null.
        if (isEditFilter) {
            tvTitle.setText(getString(R.string.text_edit_filter));
            tvAdd.setText(getString(R.string.text_edit));
            etName.setText(data.getFilterName());
        } else {
            tvTitle.setText(getString(R.string.text_add_new_filter));
            tvAdd.setText(getString(R.string.text_add));
            etName.setText("");
        }
        // Places the cursor after the prefilled name when editing, or at position 0 when adding.
        etName.setSelection(Objects.requireNonNull(etName.getText()).length());
        etName.requestFocus();
        etName.setFocusableInTouchMode(true);
        // Focus and the forced keyboard are requested again 10 ms later from the field's message
        // queue, after dialog.show() below has already run.
        etName.postDelayed(new Runnable() {
            @Override
            public void run() {
                etName.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(etName, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 10);

        // Cancelling sends nothing; it sets the activity window's soft-input mode to always hidden
        // rather than hiding the keyboard directly.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (imm != null) {
                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and leaves the dialog open; otherwise the dialog
                // closes and the trimmed text goes to the add or edit request.
                if (isValid(etName)) {
                    dialog.dismiss();
                    if (imm != null) {
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                    // isEditFilter is read at click time, not captured when the dialog was opened.
                    if (isEditFilter) {
                        doRequestForEditFilter(data.getFilterId(), UtilsValidation.trimString(etName));
                    } else {
                        doRequestForAddFilter(UtilsValidation.trimString(etName));
                    }

                }
            }
        });


        dialog.show();
    }

    // Request for edit filter name API
    private void doRequestForEditFilter(String filterId, String fName) {
        // Sends the filter id, the current tab's type and the new name, authenticated by the
        // stored user's access token passed to execute.
        JSONObject jsonObj = HttpRequestHandler.getInstance().getEditFilterJson(filterId, filterType, fName);
        new PostRequest(getActivity(), jsonObj, getString(R.string.url_edit_filter),
                true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                if (commonModel != null) {
                    // Success needs both a non-null data field and isSuccess; the whole list is
                    // then refetched rather than patched locally, otherwise the server message is
                    // toasted, and a body that parses to null is ignored.
                    if (commonModel.getData() != null && commonModel.getIsSuccess()) {
                        doRequestForMyFilters();
                    } else {
                        Globals.showToast(getActivity(), commonModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String errorResponse, String errorMessage) {
                // The raw error body is shown, not errorMessage.
                Globals.showToast(getActivity(), errorResponse);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    // validation check
    private boolean isValid(AppCompatEditText etName) {
        if (UtilsValidation.validateEmptyEditText(etName)) {
            Globals.showToast(getActivity(), getString(R.string.err_enter_filter_name));
            return false;
        }
        return true;
    }

    // Request for add new filter name API
    private void doRequestForAddFilter(String fName) {
        // Same response handling as the edit request; a new filter has no id yet, so only type and
        // name are sent.
        JSONObject jsonObj = HttpRequestHandler.getInstance().getAddFilterJson(filterType, fName);
        new PostRequest(getActivity(), jsonObj, getString(R.string.url_add_filter),
                true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                if (commonModel != null) {
                    if (commonModel.getData() != null && commonModel.getIsSuccess()) {
                        doRequestForMyFilters();
                    } else {
                        Globals.showToast(getActivity(), commonModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String errorResponse, String errorMessage) {
                Globals.showToast(getActivity(), errorResponse);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    // Request for getting filter names API
    private void doRequestForMyFilters() {
        // Fetches the filters of every type in one GET with no body; myFilterModel is replaced
        // only on success, so a failed refresh keeps the previous list on screen.
        new GetCall(getActivity(), getString(R.string.url_get_filter),
                null, true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                MyFilterModel model = new Gson().fromJson(response, MyFilterModel.class);
                if (model != null) {
                    if (model.getData() != null && model.getIsSuccess()) {
                        myFilterModel = model;
                        setFilterData(myFilterModel.getData());
                    } else {
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String errorResponse, String errorMessage) {
                Globals.showToast(getActivity(), errorResponse);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Passes each group whose type equals filterType to setAdapter; if several match, the last one
     * wins, and if none match, the screen keeps what it showed before. Example: with filterType
     * Games and groups [Icebreakers, Games], only the second group reaches the adapter.
     */
    private void setFilterData(ArrayList<MyFilterModel.Data> data) {
        for (int i = 0; i < data.size(); i++) {
            if (filterType.equals(ConstantEnum.FilterType.Games.getId())) {
                if (data.get(i).getFilterType().equals(ConstantEnum.FilterType.Games.getId())) {
                    setAdapter(data.get(i));
                }
            } else if (filterType.equals(ConstantEnum.FilterType.Icebreakers.getId())) {
                if (data.get(i).getFilterType().equals(ConstantEnum.FilterType.Icebreakers.getId())) {
                    setAdapter(data.get(i));
                }
            }
        }
    }

    private void setAdapter(MyFilterModel.Data filterData) {
        // The adapter is created once and reused across fetches and tab switches.
        if (myFilterAdapter == null) {
            myFilterAdapter = new MyFilterAdapter(this);
        }
        // An empty list shows the no-data text in place of the list; both branches reveal the
        // content area hidden in init.
        if (filterData.getFilterData().size() <= 0) {
            binding.rlFilterContent.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.VISIBLE);
            binding.rvMyFilters.setVisibility(View.GONE);
        } else {
            binding.rlFilterContent.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);
            binding.rvMyFilters.setVisibility(View.VISIBLE);
        }
        myFilterAdapter.doRefresh(filterData.getFilterData());

        // The RecyclerView is configured only on the first call; later calls rely on doRefresh to
        // redraw the rows.
        if (binding.rvMyFilters.getAdapter() == null) {
            binding.rvMyFilters.setHasFixedSize(false);
            binding.rvMyFilters.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.rvMyFilters.setAdapter(myFilterAdapter);
            binding.rvMyFilters.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void onFilterDelete(final MyFilterModel.FilterData data) {
        // Nothing is deleted until the user confirms; the cancel callback does nothing.
        Globals.openConfirmationDialog(getActivity(),
                new Globals.OnConfirmationDialogClickListener() {
                    @Override
                    public void OnConfirmationDialogActionClick() {
                        doRequestForDeleteMyFilters(data);
                    }

                    @Override
                    public void OnConfirmationDialogCancelClick() {

                    }
                }, ContextCompat.getDrawable(getActivity(), R.drawable.popup_delete),
                getString(R.string.delete_title), getString(R.string.delete_message), getString(R.string.text_yes), true);
    }

    // Request for delete filter name API
    private void doRequestForDeleteMyFilters(MyFilterModel.FilterData data) {
        // Sends the tapped filter's id with the current filterType; on success the full list is
        // refetched, as with add and edit.
        JSONObject jsonObj = HttpRequestHandler.getInstance().getDeleteFilterJson(data.getFilterId(), filterType);
        new PostRequest(getActivity(), jsonObj, getString(R.string.url_delete_filter),
                true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                if (commonModel != null) {
                    if (commonModel.getData() != null && commonModel.getIsSuccess()) {
                        doRequestForMyFilters();
                    } else {
                        Globals.showToast(getActivity(), commonModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String errorResponse, String errorMessage) {
                Globals.showToast(getActivity(), errorResponse);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    @Override
    public void onFilterEdit(MyFilterModel.FilterData data) {
        // Must be set before opening the dialog, which reads it for the title, button text and
        // prefilled name.
        isEditFilter = true;
        openAddFilterDialog(data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_games:
                onGameClick();
                break;
            case R.id.btn_icebreakers:
                onIceBreakerClick();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add:
                // Handled double click event
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // An ignored tap does not move mLastClickTime, so rapid repeated taps still let
                // one through a second after the last accepted tap.
                mLastClickTime = SystemClock.elapsedRealtime();
                // Clearing the edit flag puts the dialog in add mode, where data is null.
                isEditFilter = false;
                openAddFilterDialog(null);
                break;
        }
    }

    private void onIceBreakerClick() {
        binding.btnIcebreakers.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.corner_13_green_bg));
        binding.btnIcebreakers.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.roboto_bold));
        binding.btnIcebreakers.setTextColor(getResources().getColor(R.color.color_white));

        binding.btnGames.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.corner_13_dark_black_bg));
        binding.btnGames.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.roboto_regular));
        binding.btnGames.setTextColor(getResources().getColor(R.color.color_light_gray));
        // The cached model is re-filtered for the new type without a new request; before the first
        // successful fetch only the buttons change.
        filterType = ConstantEnum.FilterType.Icebreakers.getId();
        if (myFilterModel != null) {
            setFilterData(myFilterModel.getData());
        }
    }

    private void onGameClick() {
        binding.btnGames.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.corner_13_green_bg));
        binding.btnGames.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.roboto_bold));
        binding.btnGames.setTextColor(getResources().getColor(R.color.color_white));

        binding.btnIcebreakers.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.corner_13_dark_black_bg));
        binding.btnIcebreakers.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.roboto_regular));
        binding.btnIcebreakers.setTextColor(getResources().getColor(R.color.color_light_gray));
        // Mirror of onIceBreakerClick, selecting the Games type and highlighting its button.
        filterType = ConstantEnum.FilterType.Games.getId();

        if (myFilterModel != null) {
            setFilterData(myFilterModel.getData());
        }
    }


    /**
     * Returns this activity wherever a Context or Activity is needed.
     */
    private Activity getActivity() {
        return this;
    }
}
