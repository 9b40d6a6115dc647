/*
 * Decides where the app goes at launch, after a one-second delay. If a user is saved in the
 * application-wide Globals object, that user is logged in again against the server. Otherwise the
 * server configuration is fetched to choose between invite-code entry and login. Either response
 * can first send the user to InAppUpdateActivity when the server reports a higher Android version
 * code than the installed one. Dynamic-link data in the launch intent is resolved in init into a
 * game id and flag in Globals, and the isDeepLink field tells the auto-login path whether that
 * lookup has already finished.
 */
package com.welvirio.login_registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;
import com.welvirio.BuildConfig;
import com.welvirio.R;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.ActivitySplashBinding;
import com.welvirio.login_registration.ministry_role.MinistryRoleActivity;
import com.welvirio.model.ConfigurationModel;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.NotificationSeenModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;

import org.json.JSONObject;

public class SplashActivity extends BaseAppCompatActivity {
    ActivitySplashBinding binding;
    Globals globals;
    /**
     * Sent as the device type in the login JSON; it is always 1 here.
     */
    int DeviceType = 1;
    /**
     * Compile-time version code, sent with the login request. The update checks read the installed
     * version from PackageManager instead.
     */
    int AppVersion = BuildConfig.VERSION_CODE;
    /**
     * Filled by doRequestForAutoLogin from the saved user. A type that is not used, or a saved id
     * that is empty, leaves the field null.
     */
    String FacebookId;
    String GoogleId;
    /**
     * Set to empty strings for Facebook and Google logins. The password is kept so it can be put
     * back into the refreshed user model.
     */
    String already_login_email;
    String already_login_password;
    /**
     * Created anew on every onResume, so it is null before the first resume. onPause and onStop
     * check for that.
     */
    Handler handler;
    /**
     * Taken from the launch extras. It stays null when the activity was not opened with that
     * extra.
     */
    private String notificationId;
    /**
     * Set to true only by the success callback in init, once it gets a non-null link. It stays
     * false until that asynchronous lookup returns.
     */
    private boolean isDeepLink = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept so the network callbacks can show and hide the progress bar.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_splash);
        init();
    }

    private void init() {

        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.splash_bg));
        //to access application level object
        globals = (Globals) getActivity().getApplicationContext();

        // The extras bundle is null when the activity is launched without extras, so the key check
        // is guarded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(Constant.TGA_Notification_Sent_Id))
            notificationId = bundle.getString(Constant.TGA_Notification_Sent_Id);

        // Only a launch intent that carries a data URI starts the lookup. The listener is
        // registered against this activity, so the Tasks API drops it when the activity stops.
        if (getIntent().getData() != null) {
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                            if (pendingDynamicLinkData != null) {
                                Uri deepLink = pendingDynamicLinkData.getLink();
                                if (deepLink != null) {
                                    isDeepLink = true;
                                    String gameId = deepLink.getQueryParameter("gameId");
                                    String isAdminGame = deepLink.getQueryParameter("isAdminGame");
                                    boolean isAdminState = false;
                                    if (isAdminGame != null) {
                                        // The stored flag is the opposite of the parameter. "true"
                                        // gives false, and any other value, such as "false", gives
                                        // true. A missing parameter leaves it false.
                                        isAdminState = !isAdminGame.equals("true");
                                        invalidateOptionsMenu();
                                    }

                                    // gameId is stored as is, so it is null when the link has no
                                    // gameId parameter.
                                    globals.setGameId(gameId);
                                    globals.setUserGame(isAdminState);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Handler on the main thread's looper is created on each resume. The navigation is
        // posted again, so coming back to the screen restarts the one-second wait.
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks in onPause and onStop matches the
     * object that was posted.
     */
    private final Runnable runnable = this::navigateToNextScreen;

    private void navigateToNextScreen() {
        // The indeterminate progress bar stays visible until one of the request callbacks hides
        // it.
        binding.progress.setIndeterminate(true);
        binding.progress.setVisibility(View.VISIBLE);
        // A saved user chooses auto-login. Without one, the configuration request picks the next
        // screen.
        if (globals.getUserDetails() != null) {
            //to auto login
            doRequestForAutoLogin();

        } else {
            //check invite code validation configuration
            checkInviteCodeConfiguration();
        }
    }

    private void doRequestForAutoLogin() {
        //get saved model
        GetRegistrationModel savedModel = globals.getUserDetails();
        if (savedModel != null) {
            // Normal login sends the email and password plus any linked social ids. Facebook or
            // Google sends only that id, with an empty email and password. Any other type falls
            // back to email and password. getData() on the saved model must not be null.
            if (globals.getUserDetails().getData().getLoginType() == ConstantEnum.LoginType.Normal.getId()) {
                already_login_email = globals.getUserDetails().getData().getEmail();
                already_login_password = globals.getUserDetails().getData().getPassword();

                // An empty saved id leaves the field null rather than sending an empty string.
                if (!globals.getUserDetails().getData().getFacebookId().isEmpty())
                    FacebookId = globals.getUserDetails().getData().getFacebookId();

                if (!globals.getUserDetails().getData().getGoogleId().isEmpty())
                    GoogleId = globals.getUserDetails().getData().getGoogleId();

            } else if (globals.getUserDetails().getData().getLoginType() == ConstantEnum.LoginType.Facebook.getId()) {
                FacebookId = globals.getUserDetails().getData().getFacebookId();
                already_login_email = "";
                already_login_password = "";
            } else if (globals.getUserDetails().getData().getLoginType() == ConstantEnum.LoginType.Google.getId()) {
                GoogleId = globals.getUserDetails().getData().getGoogleId();
                already_login_email = "";
                already_login_password = "";
            } else {
                already_login_email = globals.getUserDetails().getData().getEmail();
                already_login_password = globals.getUserDetails().getData().getPassword();
            }
        }

        // The login body combines the stored credentials, the push token, the device make and
        // model, the OS release, and the invite code saved under "MyInviteCode".
        JSONObject parameters = HttpRequestHandler.getInstance().getLoginJson(already_login_email,
                already_login_password, FacebookId, GoogleId, DeviceType, globals.getFCM_DeviceToken(), AppVersion, Build.MANUFACTURER + " " + Build.MODEL,
                Build.VERSION.RELEASE, globals.getStringFromPreference("MyInviteCode"));
        PostRequest postRequest = new PostRequest(getActivity(), parameters, getString(R.string.url_login), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String responseBody) {
                Gson gson = new Gson();
                GetRegistrationModel getRegistrationModel = gson.fromJson(responseBody, GetRegistrationModel.class);
                if (getRegistrationModel != null) {
                    // Only a success flag together with data continues. Any other parsed response
                    // shows the server message and clears the session.
                    if (getRegistrationModel.getIsSuccess() && getRegistrationModel.getData() != null) {

                        try {
                            //Check App Update
                            if (getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < getRegistrationModel.getData().getAppVersionAndroid()) {
                                startActivity(new Intent(SplashActivity.this, InAppUpdateActivity.class)
                                        .putExtra("RegisterModel", getRegistrationModel).putExtra("NotificationId", notificationId).
                                                putExtra("Password", already_login_password)
                                        .putExtra("IsForceFul", getRegistrationModel.getData().getIsForceUpdateAndroid()).
                                                putExtra("IsFromAutoLogin", true));
                            } else {
                                //added password into model
                                getRegistrationModel.getData().setPassword(already_login_password);
                                //added model into preference
                                globals.setUserDetails(getRegistrationModel);
                                // A user with a ministry role goes to the dashboard. A user
                                // without one is sent to choose a role first.
                                if (getRegistrationModel.getData().getIsMinistryRoleAssigned()) {
                                    Intent homeIntent;
                                    // Data on the launch intent means the app was opened from a
                                    // link.
                                    if (getIntent().getData() != null) {
                                        // When the first lookup in init has already resolved, the
                                        // game id is already in globals and the dashboard opens
                                        // directly. Otherwise the link is resolved again here, and
                                        // the dashboard opens once that lookup returns.
                                        if (isDeepLink) {
                                            homeIntent = new Intent(getActivity(), DashboardActivity.class);
                                            startActivity(homeIntent);
                                        } else {
                                            // finish() below runs right after this registration,
                                            // so this callback starts the dashboard after the
                                            // splash has already been asked to finish.
                                            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                                                    .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                                                        @Override
                                                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                                                            if (pendingDynamicLinkData != null) {
                                                                Uri deepLink = pendingDynamicLinkData.getLink();
                                                                if (deepLink != null) {
                                                                    String gameId = deepLink.getQueryParameter("gameId");
                                                                    String isAdminGame = deepLink.getQueryParameter("isAdminGame");
                                                                    boolean isAdminState = false;
                                                                    if (isAdminGame != null) {
                                                                        isAdminState = !isAdminGame.equals("true");

                                                                        invalidateOptionsMenu();
                                                                    }

                                                                    globals.setGameId(gameId);
                                                                    globals.setUserGame(isAdminState);
                                                                }
                                                            }
                                                            // The dashboard opens whether or not the link
                                                            // resolved. With no link, Globals keeps whatever
                                                            // game id it held before.
                                                            Intent homeIntent = new Intent(getActivity(), DashboardActivity.class);
                                                            startActivity(homeIntent);
                                                        }
                                                    });
                                        }
                                    } else {
                                        homeIntent = new Intent(getActivity(), DashboardActivity.class);
                                        startActivity(homeIntent);
                                    }
                                } else {
                                    startActivity(new Intent(getActivity(), MinistryRoleActivity.class));
                                }
                                //Check for Notification Call
                                if (notificationId != null && !notificationId.isEmpty()) {
                                    doRequestSeenNotification();
                                }
                            }
                            // Reached after both the update branch and the normal branch. It is
                            // not reached when the package lookup throws.
                            finish();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Globals.showToast(getActivity(), getRegistrationModel.getMessage());
                        //Clear Session; this also opens Login
                        globals.performLogout(getActivity());
                    }
                }
                // Runs for every response, including one that Gson parses to null, in which case
                // no screen is started.
                binding.progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailedToPostCall(int status_code, String json_response, String from) {
                binding.progress.setVisibility(View.GONE);
                Globals.showToast(getActivity(), json_response);
                //Clear Session; this also opens Login
                globals.performLogout(getActivity());
            }
        });
        // The access token comes from the saved user. An empty string is used when there is no
        // user or no token.
        postRequest.execute(globals.getUserDetails() != null && globals.getUserDetails().getData().getAccessToken() != null ? globals.getUserDetails().getData().getAccessToken() : "");
    }

    private void navigateToLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        finish();
    }

    private void checkInviteCodeConfiguration() {
        // The configuration GET sends no parameters. Its response decides between the update
        // screen, invite-code entry and login.
        GetCall getCall = new GetCall(getActivity(), getString(R.string.url_get_configuration), null, false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String responseBody) {
                Gson gson = new Gson();
                ConfigurationModel configurationModel = gson.fromJson(responseBody, ConfigurationModel.class);
                if (configurationModel != null) {
                    if (configurationModel.getIsSuccess() && configurationModel.getData() != null) {
                        try {
                            //Check App Update
                            if (getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < configurationModel.getData().getAppVersionAndroid()) {
                                startActivity(new Intent(SplashActivity.this, InAppUpdateActivity.class).
                                        putExtra("IsForceFul", configurationModel.getData().getForceUpdateAndroid()).
                                        putExtra("ConfigurationModel", configurationModel).
                                        putExtra("IsFromAutoLogin", false));
                            } else {
                                Intent intent;
                                if (configurationModel.getData().getInviteCode()) {
                                    // Once an invite code has been validated, as the saved flag
                                    // records, the user goes straight to login instead of the
                                    // invite-code screen.
                                    if (globals.getBooleanFromPreference("isInviteCodeValidateOnce")) {
                                        intent = new Intent(getActivity(), LoginActivity.class);
                                    } else {
                                        intent = new Intent(getActivity(), InviteCodeActivity.class);
                                    }
                                    startActivity(intent);

                                } else {
                                    // The flag is reset while invite codes are switched off, so
                                    // turning them back on asks for a code again.
                                    globals.setBooleanToPreference("isInviteCodeValidateOnce", false);
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }
                            finish();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // An unsuccessful configuration response still leads to login after
                        // showing the server message.
                        Globals.showToast(getActivity(), configurationModel.getMessage());
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    // Reached for every non-null parsed response, including the unsuccessful
                    // branch, which has no finish() of its own.
                    finish();
                }
                binding.progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailedToPostCall(int status_code, String json_response, String from) {
                // A failed request also falls through to login, so the splash never stays on
                // screen after a response.
                binding.progress.setVisibility(View.GONE);
                Globals.showToast(getActivity(), json_response);
                //Navigate to Login
                startActivity(new Intent(getActivity(), LoginActivity.class));
                finish();
            }
        });
        getCall.execute();
    }

    private void doRequestSeenNotification() {
        // Sent only after a successful auto-login has stored the user, so the saved user and its
        // token are available for the request.
        JSONObject parameter = HttpRequestHandler.getInstance().getSeenNotification(notificationId);
        PostRequest postRequest = new PostRequest(getActivity(), parameter, getString(R.string.url_seen_notification), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String responseBody) {
                Gson gson = new Gson();
                NotificationSeenModel notificationSeenModel = gson.fromJson(responseBody, NotificationSeenModel.class);
                if (notificationSeenModel != null) {
                    if (notificationSeenModel.getIsSuccess()) {
                        // A successful reply updates the launcher badge with the count the server
                        // returns.
                        Globals.setBadgeCount(getActivity(), notificationSeenModel.getBadgeCount());
                    } else {
                        Globals.showToast(getActivity(), notificationSeenModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int status_code, String json_response, String from) {
                Globals.showToast(getActivity(), json_response);
            }
        });
        postRequest.execute(globals.getUserDetails().getData().getAccessToken());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the whole process is ended, including any requests still
        // pending.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending navigation so it does not fire while the screen is in the
        // background.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the removal from onPause, so the pending navigation is also cleared if the
        // activity stops.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    /**
     * Returns this activity for the calls that need an Activity or a Context.
     */
    private Activity getActivity() {
        return this;
    }
}
