/*
 * Asks for an invite code, posts it to the server, and on acceptance saves to preferences that a
 * code has been validated, along with the returned code id. It then returns RESULT_OK if the
 * ReturnResultInviteCode preference is set; otherwise it opens the login screen. It closes itself
 * in both cases. That preference is cleared when it is used, so each caller that wants a result
 * has to set it again. Back must be pressed twice to leave.
 */
package com.welvirio.login_registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityInviteCodeBinding;
import com.welvirio.model.InviteCodeModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.welvirio.utility.UtilsValidation;

import java.util.Objects;

import org.json.JSONObject;

public class InviteCodeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    //<editor-fold idesc="Global Data Declaration">
    ActivityInviteCodeBinding binding;
    Globals globals;
    /**
     * Set by the first back press and never cleared, so every later press exits.
     */
    private boolean isBack;
    //</editor-fold>


    //<editor-fold desc="Override Methods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_invite_code);
        init();
    }
    //</editor-fold>

    //<editor-fold desc="Custom Methods">
    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        globals = (Globals) getActivity().getApplicationContext();
        // AllCaps turns letters to upper case as they are typed, so the code is sent upper-cased.
        binding.etCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        binding.btnContinue.setOnClickListener(this);
    }

    private void doRequestForValidateCode() {
        // The code is sent exactly as typed, without trimming.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getInviteCodeJson(Objects.requireNonNull(binding.etCode.getText()).toString());
        new PostRequest(getActivity(), jsonObject, getString(R.string.url_check_invite_code), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                InviteCodeModel inviteCodeModel = new Gson().fromJson(response, InviteCodeModel.class);
                if (inviteCodeModel != null) {
                    // A success flag and a non-null data object are both required. Otherwise the
                    // server message is shown and the screen stays open for another try.
                    if (inviteCodeModel.getIsSuccess() && inviteCodeModel.getData()!=null) {
                        // The update screen reads this flag to send later launches straight to
                        // login.
                        globals.setBooleanToPreference("isInviteCodeValidateOnce",true);
                        globals.setStringToPreference("MyInviteCode",inviteCodeModel.getData().getInviteCodeId());
                        if(globals.getBooleanFromPreference("ReturnResultInviteCode")){
                            globals.setBooleanToPreference("ReturnResultInviteCode",false);
                            Intent intent = new Intent();
                            setResult(RESULT_OK,intent);
                        }else{
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        finish();
                    }else{
                        Globals.showToast(getActivity(),inviteCodeModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String responseBody, String errorMessage) {
                Globals.showToast(getActivity(), responseBody);
            }
        }).execute();
    }

    private boolean isValid(){
        // Only emptiness is checked locally; the server decides whether the code is valid.
        if(UtilsValidation.validateEmptyEditText(binding.etCode)){
            Globals.showToast(getActivity(),getString(R.string.err_enter_code));
            return false;
        }
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="Override Methods">
    @Override
    public void onBackPressed() {
        if (isBack) {
            super.onBackPressed();
        } else {
            isBack = true;
            Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Click Events">
    @Override
    public void onClick(View v) {
        // Only the continue button is registered with this listener, so it is the one case
        // handled.
        switch (v.getId()){
            case R.id.btn_continue:
                if(isValid()){
                    doRequestForValidateCode();
                }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Cursom Methods">
    private Activity getActivity() {
        return InviteCodeActivity.this;
    }
    //</editor-fold>
}
