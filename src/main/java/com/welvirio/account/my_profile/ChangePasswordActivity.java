/*
 * Lets the user change their password. It checks the old, new and confirm fields in a fixed order,
 * posts the old and new passwords with the stored access token, and on success writes the new
 * password into the cached user details and closes the screen. Validation stops at the first rule
 * that fails and shows only that rule's toast, so one error appears at a time. init must follow
 * setContentView, because the toolbar, focus and click setup all read binding.
 */
package com.welvirio.account.my_profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityChangePasswordBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.welvirio.utility.UtilsValidation;

import java.util.Objects;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ActivityChangePasswordBinding binding;
    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_change_password);
        init();
    }

    /**
     * This method is for init.
     */
    private void init() {
        // Sets the window background for this screen.
        this.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                R.drawable.gray_bg));
        // The application object is Globals, which holds the cached user details and access token
        // used by the request.
        globals = (Globals) getActivity().getApplicationContext();
        setUpToolbar();
        // Puts the cursor in the old password field when the screen opens.
        binding.etOldPassword.requestFocus();
        handleClickEvents();
    }

    /**
     * This method is for handle click events.
     */
    private void handleClickEvents() {
        // Only the update button goes through onClick; the back arrow has its own lambda in
        // setUpToolbar.
        binding.btnUpdatePassword.setOnClickListener(this);
    }

    /**
     * Toolbar setting done here.
     */
    private void setUpToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        // The toolbar title and back arrow are set up only when an action bar exists after
        // setSupportActionBar.
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getText(R.string.text_change_password));
            binding.incToolbar.ivBack.setOnClickListener(view -> onBackPressed());
        }
    }

    /**
     * This method is click events listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update_password:
                // The request is sent only when every check in isValid passes.
                if (isValid())
                    doRequestForChangePassword();
                break;
        }
    }

    /**
     * This method is to check validation before calling service.
     *
     * @return true if all password fields are valid
     */
    private boolean isValid() {
        // Order of checks: old not empty; new not empty, without blank spaces, at least 6
        // characters, and passing the match check against old; confirm with the same basic rules;
        // finally new equals confirm. A true result from each utility check rejects the input.
        if (UtilsValidation.validateEmptyEditText(binding.etOldPassword)) {
            Globals.showToast(getActivity(), getString(R.string.err_enter_old_password));
            return false;

        } else if (UtilsValidation.validateEmptyEditText(binding.etNewPassword)) {
            Globals.showToast(getActivity(), getString(R.string.err_enter_new_password));
            return false;

        } else if (UtilsValidation.validatePasswordNoBlankSpaces(binding.etNewPassword)) {
            Globals.showToast(getActivity(), getString(R.string.err_validate_password_blank_space));
            return false;

        } else if (Objects.requireNonNull(binding.etNewPassword.getText()).toString().length() < 6) {
            Globals.showToast(getActivity(), getString(R.string.err_validate_password_six_characters));
            return false;
        } else if (UtilsValidation.matchNewAndConfirmPassword(binding.etNewPassword,
                binding.etOldPassword)) {
            Globals.showToast(getActivity(), getString(R.string.err_password_must_be_not_same));
            return false;
        } else if (UtilsValidation.validateEmptyEditText(binding.etConfirmNewPassword)) {
            Globals.showToast(getActivity(), getString(R.string.err_enter_confirm_password));
            return false;

        } else if (UtilsValidation.validatePasswordNoBlankSpaces(binding.etConfirmNewPassword)) {
            Globals.showToast(getActivity(), getString(R.string.err_validate_password_blank_space));
            return false;

        } else if (Objects.requireNonNull(binding.etConfirmNewPassword.getText()).toString().length() < 6) {
            Globals.showToast(getActivity(), getString(R.string.err_validate_password_six_characters));
            return false;

        } else if (!binding.etNewPassword.getText().toString().equals(binding.etConfirmNewPassword.getText().toString())) {
            Globals.showToast(getActivity(), getString(R.string.err_valid_new_confirm_password));
            return false;

        }
        return true;
    }

    /**
     * This method is to request for change password.
     */
    private void doRequestForChangePassword() {
        // Sends the trimmed old password and the trimmed confirm value as the new password;
        // isValid has already required confirm to equal new.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getChangePassword(Objects.requireNonNull(binding.etOldPassword.getText())
                .toString().trim(), Objects.requireNonNull(binding.etConfirmNewPassword.getText()).toString().trim());

        new PostRequest(getActivity(), jsonObject, getString(R.string.url_change_password), true,
                true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                // The parsed result is used directly; the success flag decides between saving and
                // toasting the message.
                if (commonModel.getIsSuccess()) {
                    Globals.hideKeyboard(getActivity());
                    // The screen closes only when cached user details exist; otherwise a
                    // successful change leaves the user on this screen.
                    if (globals.getUserDetails() != null) {
                        GetRegistrationModel userDetails = globals.getUserDetails();
                        // The cached copy is updated and stored back so that later reads of the
                        // user details see the new password.
                        userDetails.getData().setPassword(UtilsValidation.trimString(binding.etNewPassword));
                        globals.setUserDetails(userDetails);
                        onBackPressed();
                    }
                } else {
                    Globals.showToast(getActivity(), commonModel.getMessage());
                }
            }

            @Override
            public void onFailedToPostCall(int errorCode, String response, String message) {
                Globals.showToast(getActivity(), response);
            }


        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * This method is to get activity context.
     *
     * @return this activity
     */
    private Activity getActivity() {
        // Returns this activity, so the same call works inside anonymous listeners where this
        // would mean the listener.
        return this;
    }
}
