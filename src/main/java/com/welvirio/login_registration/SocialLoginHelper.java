/*
 * Runs a Facebook or Google sign-in for a host Activity and copies the returned profile id, name,
 * email and picture URL into public fields. It then either logs in to the backend with those
 * fields or links the social id to the user already stored in Globals, chosen by
 * isFromLoginRegistration. performSocialLogin starts a provider flow, and the host must forward
 * its onActivityResult here so the Google result, the invite-code result (102) and the Facebook
 * CallbackManager are all handled. A login response leads to the update, dashboard, ministry-role,
 * invite-code or registration screen, and user state is shared through the application-level
 * Globals instance.
 */
package com.welvirio.login_registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_profile.MyProfileActivity;
import com.welvirio.apis.ConnectionDetector;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.login_registration.ministry_role.MinistryRoleActivity;
import com.welvirio.model.CommonModel;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.SocialDetailsModel;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance belongs to one Activity, and its fields carry the last provider result into
 * doRequestForLogin, including when a login is retried after the invite-code screen.
 */
public class SocialLoginHelper {
    /**
     * Profile fields default to "" and are overwritten by each provider callback; the login path
     * also blanks the other provider's id so only one social id is sent.
     */
    public String FacebookId = "";
    public String GoogleId = "";
    public String Name = "";
    public String Email = "";
    public String Password = "";
    public String fb_google_image_url = "";
    /**
     * When true a finished sign-in logs in; when false it links the social id to the current
     * user's account.
     */
    public boolean isFromLoginRegistration;
    /**
     * Set to true only after a link request reports success.
     */
    public boolean isLinkSocial;
    /**
     * Request code that onActivityResult uses to recognise the Google sign-in result; 102 is used
     * separately for the invite-code screen.
     */
    private static final int GP_SIGN_IN = 7;

    private final Activity activity;
    private Globals globals;
    /**
     * Stays null until a Facebook login has started, and a new one is created on every Facebook
     * attempt.
     */
    private CallbackManager callbackmanager;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * init runs right away, so the Google client and Globals are ready before performSocialLogin
     * can be called.
     */
    public SocialLoginHelper(Activity activity, boolean isFromLoginRegistration){
        this.activity = activity;
        this.isFromLoginRegistration = isFromLoginRegistration;
        init();
    }

    private void init(){
        // The application context must be the Globals subclass for this cast to succeed.
        globals = (Globals)activity.getApplicationContext();
        // Starting a login from the login/registration screens drops any stored user, so the login
        // request below is sent with an empty access token.
        if (isFromLoginRegistration){
            globals.setUserDetails(null);
        }
        configGooglePlus();
    }

    /* ################## Perform Social Login Call  ############### */
    private void configGooglePlus(){
        try{
            // Email is requested on top of the default sign-in so getGooglePlusUserData can fill
            // Email.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns without doing anything when there is no activity or no connection; ids other than 1
     * and 2 are ignored.
     */
    public void performSocialLogin(ConstantEnum.LoginType loginType){
        if (activity == null){
            return;
        }
        if (!ConnectionDetector.internetCheck(activity, true)){
            return;
        }

        // 1 = Facebook, 2 = Google
        switch (loginType.getId()){
            case 1:
                performFacebookLogin();
                break;
            case 2:
                performGooglePlusLogin();
                break;
        }
    }

    private void performGooglePlusLogin() {

        // A second connectivity check, made without the flag the first check was given.
        if (!ConnectionDetector.isConnectingToInternet(activity)){
            return;
        }

        // The sign-in intent is only launched after signOut completes, so an earlier Google
        // session is cleared before the new sign-in starts.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(activity, task -> {

                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // The result comes back through the host's onActivityResult with GP_SIGN_IN
                    // and is routed to getGooglePlusUserData.
                    activity.startActivityForResult(signInIntent, GP_SIGN_IN);
                });
    }

    private void performFacebookLogin() {

        callbackmanager = CallbackManager.Factory.create();

        // Logging out first drops any cached Facebook token, so every attempt goes through a fresh
        // login.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile", "email"));

        // Registering after logInWithReadPermissions still works because the result only arrives
        // later, when onActivityResult passes it to callbackmanager.
        LoginManager.getInstance().registerCallback(callbackmanager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A Graph "me" request fetches the profile; a null jsonObject means
                        // nothing is stored and no request is sent.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (jsonObject, response) -> {
                            if (jsonObject != null) {
                                getFaceBookUserData(jsonObject);
                            }
                        });
                        Bundle parameters = new Bundle();
                        // picture.type(large) returns a nested picture.data.url object, which
                        // getFaceBookUserData reads.
                        parameters.putString("fields", "id, name, first_name, last_name, email, picture.type(large)");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onError(FacebookException exception) {
                        exception.printStackTrace();
                    }
                });
    }

    /**
     * A missing key sets that field to "", so a profile with only id and name ends up with Email
     * "" and an empty picture URL. A picture object without data or url throws JSONException,
     * which stops the method before any login or link request is sent.
     */
    private void getFaceBookUserData(JSONObject object) {
        try {
            if (object.has("id")) {
                FacebookId = object.getString("id");
            } else {
                FacebookId = "";
            }
            if (object.has("name")) {
                Name = object.getString("name");
            } else {
                Name = "";
            }
            if (object.has("email")) {
                Email = object.getString("email");
            } else {
                Email = "";
            }
            if (object.has("picture")) {
                fb_google_image_url = object.getJSONObject("picture").getJSONObject("data").getString("url");
            } else {
                fb_google_image_url = "";
            }
            // On the login path Password and GoogleId are cleared so the request identifies the
            // user by FacebookId and Email alone.
            if (isFromLoginRegistration){
                Password = "";
                GoogleId = "";

                doRequestForLogin();
            }
            else {
                doRequestLinkFacebook(FacebookId);
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs a signed-in user in Globals, because both the success handler and the request itself
     * read its stored details and access token.
     */
    public void doRequestLinkFacebook(String strFacebookID) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        JSONObject AddEditJson = HttpRequestHandler.getInstance().getFacebookLinked(strFacebookID);

        PostRequest request = new PostRequest(activity, AddEditJson, activity.getString(R.string.url_link_facebook_account),
                true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {

                // The message toast is shown whether or not isSuccess is true; a null parse result
                // shows nothing.
                CommonModel jRequestModel = new Gson().fromJson(response, CommonModel.class);

                if (jRequestModel != null) {

                    if (jRequestModel.getIsSuccess()) {
                        isLinkSocial = true;
                        GetRegistrationModel mUserDetails = globals.getUserDetails();
                        // Saving the new FacebookId back to Globals keeps the stored user matching
                        // the server before MyProfileActivity is reopened.
                        mUserDetails.getData().setFacebookId(strFacebookID);
                        globals.setUserDetails(mUserDetails);
                        activity.finish();
                        activity.startActivity(new Intent(activity, MyProfileActivity.class));
                    }
                    Globals.showToast(activity, jRequestModel.getMessage());
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String errorMessage, String response) {
                Globals.showToast(activity, errorMessage);
            }
        });
        request.execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * A failed result or null account is dropped without notice. Name is built from given and
     * family names: "Ann" and "Lee" give "Ann Lee". With only a family name, " Lee" is appended to
     * whatever Name already held, so from the initial "" it becomes " Lee".
     */
    private void getGooglePlusUserData(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                GoogleId = acct.getId(); // user id to request on server side
                if (acct.getGivenName() != null && !acct.getGivenName().isEmpty()) {

                    Name = acct.getGivenName();
                }
                if (acct.getFamilyName() != null && !acct.getFamilyName().isEmpty()) {

                    Name = Name + " " + acct.getFamilyName();
                }

                if (acct.getEmail() != null && !acct.getEmail().isEmpty()) {

                    Email = acct.getEmail();
                }
                else {
                    Email = "";
                }

                if (acct.getPhotoUrl() != null) {

                    fb_google_image_url = String.valueOf(acct.getPhotoUrl());
                }
                else {
                    fb_google_image_url = "";
                }

                if (isFromLoginRegistration){
                    Password = "";
                    FacebookId = "";
                    doRequestForLogin();
                }
                else {
                    // Linking sends only the Google id; the name, email and photo collected above
                    // are kept only in the fields.
                    doRequestLinkGoogle(GoogleId);
                }
            }
        }
    }
    /**
     * Mirrors doRequestLinkFacebook, but calls the Google link endpoint and saves GoogleId on the
     * stored user.
     */
    private void doRequestLinkGoogle(String strGoogleID) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        JSONObject mReqGoogleLink = HttpRequestHandler.getInstance().getGoogleLinked(strGoogleID);

        PostRequest request = new PostRequest(activity, mReqGoogleLink, activity.getString(R.string.url_link_google_account),
                true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {

                CommonModel jRequestModel = new Gson().fromJson(response, CommonModel.class);

                if (jRequestModel != null) {

                    if (jRequestModel.getIsSuccess()) {
                        isLinkSocial = true;
                        GetRegistrationModel mUserDetails = globals.getUserDetails();
                        mUserDetails.getData().setGoogleId(strGoogleID);
                        globals.setUserDetails(mUserDetails);
                        activity.finish();
                        activity.startActivity(new Intent(activity, MyProfileActivity.class));
                    }
                    Globals.showToast(activity, jRequestModel.getMessage());
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String errorMessage, String response) {
                Globals.showToast(activity, errorMessage);
            }
        });
        request.execute(globals.getUserDetails().getData().getAccessToken());
    }


    /* ################## On Activity Result  ############### */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        try{
            if (requestCode == GP_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {
                    getGooglePlusUserData(result);
                }
            } else if (requestCode == 102){
                if (resultCode == Activity.RESULT_OK)
                    doRequestForLogin();
            } else {
                callbackmanager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /* ############## Request For Login  ########### */
    public void doRequestForLogin(){
        if (activity == null || activity.isFinishing()) {
            return;
        }
        JSONObject reqLogin = HttpRequestHandler.getInstance().getLoginJson(Email, Password, FacebookId, GoogleId, 1,
                globals.getFCM_DeviceToken(), 13, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE,
                globals.getStringFromPreference("MyInviteCode"));

        PostRequest request = new PostRequest(activity, reqLogin, activity.getString(R.string.url_login), true, true,
                new ResponseListener() {
                    @Override
                    public void onSucceedToPostCall(String response) {
                        GetRegistrationModel userDetails = new Gson().fromJson(response, GetRegistrationModel.class);

                        if (userDetails != null) {
                            if (userDetails.getData() != null && userDetails.getIsSuccess()) {

                                try{
                                    // If the installed versionCode is below the server's Android
                                    // version, a forced update always opens InAppUpdateActivity.
                                    // An optional update opens it only while Is_App_Update is
                                    // false. Example: installed 20, server 21, not forced and
                                    // Is_App_Update true leads straight to the normal sign-in
                                    // below.
                                    if (activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode
                                            < userDetails.getData().getAppVersionAndroid()) {

                                        if (userDetails.getData().getIsForceUpdateAndroid()) {
                                            // The update screen gets the model and password so it
                                            // can finish the sign-in, and this activity is not
                                            // finished on that branch.
                                            activity.startActivity(new Intent(activity, InAppUpdateActivity.class)
                                                    .putExtra("RegisterModel",userDetails)
                                                    .putExtra("Password",Password)
                                                    .putExtra("IsForceFul", userDetails.getData().getIsForceUpdateAndroid())
                                                    .putExtra("IsFromLogin", true));
                                        }
                                        else if (!GamesDataManager.getInstance().Is_App_Update){
                                            activity.startActivity(new Intent(activity, InAppUpdateActivity.class)
                                                    .putExtra("RegisterModel",userDetails)
                                                    .putExtra("Password",Password)
                                                    .putExtra("IsForceFul", userDetails.getData().getIsForceUpdateAndroid())
                                                    .putExtra("IsFromLogin", true));
                                        }
                                        else {
                                            // The password is put on the user data before it is
                                            // saved, so Globals keeps the full login state.
                                            userDetails.getData().setPassword(Password);
                                            globals.setUserDetails(userDetails);

                                            //Check for Ministry Role Selection
                                            if (userDetails.getData().getIsMinistryRoleAssigned()) {
                                                activity.startActivity(new Intent(activity, DashboardActivity.class));
                                            }
                                            else {
                                                activity.startActivity(new Intent(activity, MinistryRoleActivity.class));
                                            }
                                            activity.finish();
                                        }
                                    }
                                    else {
                                        userDetails.getData().setPassword(Password);
                                        globals.setUserDetails(userDetails);

                                        //Check for Ministry Role Selection
                                        if (userDetails.getData().getIsMinistryRoleAssigned()) {
                                            activity.startActivity(new Intent(activity, DashboardActivity.class));
                                        }
                                        else {
                                            activity.startActivity(new Intent(activity, MinistryRoleActivity.class));
                                        }
                                        activity.finish();
                                    }
                                }
                                catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Also covers a successful response that has no data.
                                Globals.showToast(activity, userDetails.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailedToPostCall(int responseCode, String errorMessage, String response) {
                        // 403 means an invite code is needed: the flag is saved, and the screen is
                        // opened for result 102 so onActivityResult can retry the login.
                        if (responseCode == 403) {
                            globals.setBooleanToPreference("ReturnResultInviteCode", true);
                            activity.startActivityForResult(new Intent(activity, InviteCodeActivity.class), 102);
                            Globals.showToast(activity, errorMessage);
                        }
                        else if (responseCode == 404){
                            activity.startActivity(new Intent(activity, RegistrationActivity.class)
                                    .putExtra("SocialUser", new SocialDetailsModel(Name, Email, FacebookId,
                                            GoogleId, fb_google_image_url)));
                        }
                        else {
                            Globals.showToast(activity, errorMessage);
                        }
                    }
                });
        // Falls back to an empty token when no user is stored, which is the normal case on the
        // login path after init.
        request.execute(globals.getUserDetails() != null && globals.getUserDetails().getData().getAccessToken() != null
                ? globals.getUserDetails().getData().getAccessToken() : "");
    }
}
