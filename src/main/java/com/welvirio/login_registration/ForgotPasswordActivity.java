/*
 * Collects an email address, checks it locally, and posts a forgot-password request to the server.
 * All taps go through one onClick handler. The reset button runs isValid first and calls
 * doRequestForForgotPassword only if it passes. The back icon and the back-to-login text navigate
 * away. The reply is parsed with Gson into CommonModel, and its message is shown as a toast
 * whether or not the request succeeded.
 */
package com.welvirio.login_registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityForgotPasswordBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.welvirio.utility.UtilsValidation;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener {

    //<editor-fold idesc="Global Data Declaration">
    ActivityForgotPasswordBinding binding;
    //</editor-fold>


    // <editor-fold desc="Override Methods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must be set before init, because init and every handler reach the views through
        // it.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_forgot_password);
        init();
    }
    //</editor-fold>

    //<editor-fold desc="Custom Methods">
    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        // The shared toolbar's back icon is hidden unless shown here; its tap reaches onClick as
        // the iv_back case.
        binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        handleClickEvents();
    }

    private void handleClickEvents() {
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.btnReset.setOnClickListener(this);
        binding.tvBackToLogin.setOnClickListener(this);
    }

    private void doRequestForForgotPassword() {
        // The email is trimmed before it goes into the request body, so spaces typed around it are
        // not sent.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getForgotPasswordJson(UtilsValidation.trimString(binding.etEmail));
        new PostRequest(getActivity(), jsonObject, getString(R.string.url_forgot_password), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                // Gson returns null for an empty response body, which the null check below covers.
                CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                if (commonModel != null) {
                    // The screen closes only when data is present and isSuccess is true. The toast
                    // below still runs for every non-null reply, so the server message is also
                    // shown after finish.
                    if (commonModel.getData() != null) {
                        if (commonModel.getIsSuccess()) {
                            finish();
                        }
                    }
                    Globals.showToast(getActivity(), commonModel.getMessage());
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String responseBody, String errorMessage) {
                Globals.showToast(getActivity(), responseBody);
            }
        }).execute();
    }

    private boolean isValid() {
        // Checks stop at the first failure. An empty field gets the missing-address message; a
        // non-empty one for which validateEmail returns true gets the invalid-address message.
        if (UtilsValidation.validateEmptyEditText(binding.etEmail)) {
            Globals.showToast(getActivity(), getString(R.string.err_email_address));
            return false;
        } else if (UtilsValidation.validateEmail(binding.etEmail)) {
            Globals.showToast(getActivity(), getString(R.string.err_valid_email));
            return false;
        }
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="Click Events">
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_reset:
                if (isValid()) {
                    doRequestForForgotPassword();
                }
                break;
            case R.id.tv_back_to_login:
                // LoginActivity is started on top; this screen is not finished here.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Cursom Methods">
    public Activity getActivity() {
        return ForgotPasswordActivity.this;
    }
    //</editor-fold>
}
