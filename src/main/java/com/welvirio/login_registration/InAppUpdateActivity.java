/*
 * Shows an update prompt that either opens the Play Store listing or, on decline, continues to the
 * screen the caller would otherwise have opened. The launching intent selects one of three routes
 * through extras: auto-login, login, or a default route that carries a ConfigurationModel. init
 * copies those extras into fields, and onClick reads them when decline is tapped. A forced update
 * turns decline into an exit that closes the whole task. On the auto-login route with a
 * notification id, a seen-notification request is also posted and the app badge is updated from
 * its reply.
 */
package com.welvirio.login_registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.ActivityInAppUpdateBinding;
import com.welvirio.login_registration.ministry_role.MinistryRoleActivity;
import com.welvirio.model.ConfigurationModel;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.NotificationSeenModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;

import org.json.JSONObject;

public class InAppUpdateActivity extends BaseAppCompatActivity implements View.OnClickListener {

    //<editor-fold idesc="Global Data Declaration">
    ActivityInAppUpdateBinding binding;
    Bundle bundle;
    boolean isForceUpdate = false, isFromAutoLogin = false, isFromLogin = false;
    ConfigurationModel configurationModel;
    Globals globals;
    String already_login_password, notificationId;
    GetRegistrationModel getRegistrationModel;
    //</editor-fold>


    //<editor-fold desc="Override Methods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_in_app_update);
        init();
    }
    //</editor-fold>

    //<editor-fold desc="Custom Methods">
    private void init() {
        // Records in the shared GamesDataManager singleton that the update screen has been
        // reached.
        GamesDataManager.getInstance().Is_App_Update = true;
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        bundle = getIntent().getExtras();
        globals = (Globals) getApplicationContext();
        if (bundle != null) {
            // Missing boolean keys read as false from the Bundle, so an intent without them gives
            // an optional update on the default route.
            isForceUpdate = bundle.getBoolean("IsForceFul");
            isFromAutoLogin = bundle.getBoolean("IsFromAutoLogin");
            isFromLogin = bundle.getBoolean("IsFromLogin");
            // Auto-login wins if both flags are set, and only that route also reads a notification
            // id. The default branch reads only the configuration model.
            if (isFromAutoLogin) {
                getRegistrationModel = (GetRegistrationModel) bundle.getSerializable("RegisterModel");
                already_login_password = bundle.getString("Password");
                notificationId = bundle.getString("NotificationId");
            } else if (isFromLogin) {
                already_login_password = bundle.getString("Password");
                getRegistrationModel = (GetRegistrationModel) bundle.getSerializable("RegisterModel");
            } else {
                configurationModel = (ConfigurationModel) bundle.getSerializable("ConfigurationModel");
            }
        }
        // The decline text reads as exit for a forced update and as no-thanks otherwise, matching
        // what onClick does with it.
        binding.tvDecline.setText(getString(isForceUpdate ? R.string.text_exit : R.string.text_no_thanks));
        binding.btnUpdate.setOnClickListener(this);
        binding.tvDecline.setOnClickListener(this);
    }

    public void openPlayStoreApp(Context context) {
        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    //</editor-fold>

    //<editor-fold desc="Click Events">
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                openPlayStoreApp(this);
                break;
            case R.id.tv_decline:
                if (isForceUpdate) {
                    // finishAffinity closes this activity and those below it in the task, so a
                    // forced update gives no way back into the app.
                    finishAffinity();
                } else {
                    if (isFromAutoLogin) {
                        // The password passed in the extras is put back into the registration data
                        // before setUserDetails stores it as the current user.
                        getRegistrationModel.getData().setPassword(already_login_password);
                        globals.setUserDetails(getRegistrationModel);
                        // Users who already have a ministry role go to the dashboard; the others
                        // are sent to choose a role first.
                        if (getRegistrationModel.getData().getIsMinistryRoleAssigned()) {
                            startActivity(new Intent(getActivity(), DashboardActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), MinistryRoleActivity.class));
                        }
                        // This runs after setUserDetails because doRequestSeenNotification reads
                        // the access token from the stored user details.
                        if (notificationId != null && !notificationId.isEmpty()) {
                            doRequestSeenNotification();
                        }
                    } else if (isFromLogin) {
                        getRegistrationModel.getData().setPassword(already_login_password);
                        globals.setUserDetails(getRegistrationModel);
                        if (getRegistrationModel.getData().getIsMinistryRoleAssigned()) {
                            startActivity(new Intent(getActivity(), DashboardActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), MinistryRoleActivity.class));
                        }
                    } else {
                        // If the configuration requires an invite code, a code validated earlier
                        // sends the user straight to login; otherwise the invite screen opens. If
                        // codes are off, the flag is reset to false so a later configuration that
                        // turns codes on asks again.
                        if (configurationModel.getData().getInviteCode()) {
                            if (globals.getBooleanFromPreference("isInviteCodeValidateOnce")) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), InviteCodeActivity.class));
                            }
                        } else {
                            globals.setBooleanToPreference("isInviteCodeValidateOnce", false);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                    // Every non-forced decline finishes this screen after starting the next one,
                    // so back does not return here.
                    finish();
                }
                break;
        }
    }
    //</editor-fold>

    //<editor-fold desc="API Calling">
    private void doRequestSeenNotification() {
        JSONObject jsonObject = HttpRequestHandler.getInstance().getSeenNotification(notificationId);
        // The request is authorised with the stored user's access token, passed to execute.
        new PostRequest(getActivity(), jsonObject, getString(R.string.url_seen_notification), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                NotificationSeenModel commonModel = new Gson().fromJson(response, NotificationSeenModel.class);
                if (commonModel != null) {
                    if (commonModel.getIsSuccess()) {
                        // On success, the badge count from the reply is applied through Globals;
                        // otherwise the server message is shown.
                        Globals.setBadgeCount(getActivity(), commonModel.getBadgeCount());
                    } else {
                        Globals.showToast(getActivity(), commonModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String responseBody, String errorMessage) {
                Globals.showToast(getActivity(), responseBody);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }
    //</editor-fold>

    //<editor-fold desc="customMethods">
    private Activity getActivity() {
        return this;
    }
    //</editor-fold>

}
