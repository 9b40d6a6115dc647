/*
 * Runs the sign-up screen: it collects first and last name, email, password, an optional profile
 * photo and agreement to linked terms, then sends them as a multipart registration request. init
 * prefills the form from a SocialDetailsModel extra when there is one, then wires the listeners. A
 * sign-up click runs isValid and then doRequestForRegistration. The social IDs and the social
 * image URL are fields shared by the prefill, the click handler and the request, while
 * selectedFile is set only by the photo picker and decides which of two API calls is built.
 * onActivityResult serves social login results, the invite-code retry and the camera or gallery
 * picker.
 */
package com.welvirio.login_registration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.APIService;
import com.welvirio.apis.ConnectionDetector;
import com.welvirio.apis.ProgressUtil;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.dashboard.WebViewActivity;
import com.welvirio.databinding.ActivityRegistrationBinding;
import com.welvirio.login_registration.ministry_role.MinistryRoleActivity;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.SimpleModel;
import com.welvirio.model.SocialDetailsModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.welvirio.utility.UtilsValidation.trimString;
import static com.welvirio.utility.UtilsValidation.validateEmail;
import static com.welvirio.utility.UtilsValidation.validateEmptyEditText;
import static com.welvirio.utility.UtilsValidation.validatePasswordNoBlankSpaces;

/**
 * Acts as its own text watcher for the password field, touch listener for the eye icon and click
 * listener for every button, so those callbacks tell sources apart by view id or by which field
 * they read.
 */
public class RegistrationActivity extends BaseAppCompatActivity implements TextWatcher, View.OnTouchListener, View.OnClickListener {

    ActivityRegistrationBinding binding;
    Globals globals;
    /**
     * Local path of the picked image, used only to show the preview through Glide.
     */
    String imagePath = "";
    /**
     * These start empty, but init copies them from the social model's getters, which may return
     * null, so the sign-up click turns null back into an empty string before they become multipart
     * bodies.
     */
    String FacebookId = "";
    String GoogleId = "";
    String fb_google_image_url = "";
    /**
     * Set from the picker result; while it is non-null, doRequestForRegistration uploads it as a
     * file part instead of sending a social image URL.
     */
    private File selectedFile;
    private SocialLoginHelper socialLoginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_registration);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        globals = (Globals) getActivity().getApplicationContext();
        setupToolBar();
        // Created here so that onClick, for the social buttons, and onActivityResult, for their
        // results, share one helper instance.
        socialLoginHelper = new SocialLoginHelper(getActivity(), true);
        setSpannableLink();
        binding.layoutSocial.tvSocialRegistration.setText(getText(R.string.text_register_with_social_account));
        binding.etFirstName.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        binding.etLastName.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        Intent intent = getIntent();
        // Prefill runs only when a social login handed over its details; a plain launch shows an
        // empty form.
        if (intent != null && intent.hasExtra("SocialUser")) {
            SocialDetailsModel model = (SocialDetailsModel) intent.getSerializableExtra("SocialUser");
            if (model == null)
                return;
            String name = model.getName();
            if (name != null && !name.isEmpty()) {
                // Splitting on runs of whitespace means "A B C" fills first name A and last name
                // B, with C dropped; a name with leading whitespace yields an empty first token.
                String[] wordNames = name.split("\\s+");
                if (wordNames.length > 0) {
                    if (wordNames.length >= 2) {
                        binding.etFirstName.setText(wordNames[0]);
                        binding.etLastName.setText(wordNames[1]);
                    } else {
                        binding.etFirstName.setText(wordNames[0]);
                    }
                }
            }
            // A social email is shown greyed out and disabled so the registered address matches
            // the social account.
            if (!model.getEmail().isEmpty()) {
                binding.etEmail.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_dark_gray));
                binding.etEmail.setEnabled(false);
                binding.etEmail.setText(model.getEmail());
            }

            GoogleId = model.getGoogleId();
            FacebookId = model.getFacebookId();
            fb_google_image_url = model.getProfileImage();
            // The placeholder also covers a missing or failing image URL, so the avatar is never
            // blank.
            Glide.with(getActivity())
                    .load(fb_google_image_url)
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)
                    .centerCrop()
                    .into(binding.civUserProfile);
        }

        // Runs only after any prefill, so setting the prefilled text does not go through listeners
        // set up below.
        handleClickEvents();
    }

    private void handleClickEvents() {
        binding.etPassword.addTextChangedListener(this);
        binding.ivViewPassword.setOnTouchListener(this);
        binding.btnSignUp.setOnClickListener(this);
        binding.civUserProfile.setOnClickListener(this);
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.layoutSocial.btnFacebookLogin.setOnClickListener(this);
        binding.layoutSocial.btnGoogleLogin.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Shows the eye icon only while the password has text, so there is nothing to reveal when
        // it is empty.
        if (Objects.requireNonNull(binding.etPassword.getText()).toString().isEmpty()) {
            binding.ivViewPassword.setVisibility(View.GONE);
        } else {
            binding.ivViewPassword.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes two ranges of the agreement text clickable, each opening WebViewActivity with its own
     * URL under the "Web_Url" extra.
     */
    public void setSpannableLink() {
        final String mClickableText = getString(R.string.text_terms_and_conditions_agreement);
        SpannableString spannableString = new SpannableString(mClickableText);
        ClickableSpan privacy_policy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("Web_Url", getString(R.string.privacy_policy_url));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The span bounds are fixed character offsets into the string resource, so rewording or
        // translating that text needs new offsets; an end past the text length makes setSpan
        // throw.
        spannableString.setSpan(privacy_policy, 29, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan terms_condition = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("Web_Url", getString(R.string.terms_condition_url));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(terms_condition, 48, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvTermsConditions.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the ClickableSpans draw but never receive taps; the
        // transparent highlight stops a coloured box from showing on press.
        binding.tvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvTermsConditions.setHighlightColor(Color.TRANSPARENT);
        binding.tvTermsConditions.setLinkTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));

    }

    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.ivBack.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_white));
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.ivToolbarMasterGreenLine.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setTextColor(getResources().getColor(R.color.color_white));
            binding.incToolbar.tvToolbarMasterTitle.setText(getResources().getString(R.string.text_registration));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The keyboard is hidden first so it does not stay over the field while the password is
        // revealed.
        Globals.hideKeyboard(getActivity());
        // Show the password in plain text only while the eye icon is held down
        switch (event.getAction()) {

            case MotionEvent.ACTION_SCROLL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                // Any gesture that ends or leaves the icon puts masking back, so the password
                // stays visible only while the finger is down.
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case MotionEvent.ACTION_DOWN:
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text
        // after each switch.
        binding.etPassword.setSelection(Objects.requireNonNull(binding.etPassword.getText()).length());
        // Returning true consumes ACTION_DOWN, which is what makes the icon receive the ACTION_UP
        // that masks the password again.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Globals.hideKeyboard(getActivity());
    }

    private void showDialog() {
        // The option order here must match the switch below: index 0 opens the camera, index 1 the
        // gallery.
        CharSequence[] cs = {getResources().getString(R.string.text_open_camera), getResources().getString(R.string.text_open_gallery)};
        globals.show_dialog(RegistrationActivity.this, getString(R.string.text_choose_an_option), "",
                cs, true, (dialogInterface, which) -> {
                    switch (which) {
                        case 0:
                            EasyImage.openCameraForImage(getActivity(), 0);
                            break;
                        case 1:
                            EasyImage.openGallery(getActivity(), 0);
                            break;
                    }
                });
    }

    /**
     * The picker dialog opens only after both camera and storage permissions are granted; if
     * either is refused, a toast lists the denied permissions.
     */
    private void getPermissionForImage() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                showDialog();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Globals.showToast(getActivity(), getString(R.string.permission_denied) + deniedPermissions.toString());
            }
        };
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setRationaleMessage(getString(R.string.request_camera_permission))
                .setDeniedMessage(getString(R.string.on_denied_permission))
                .setGotoSettingButtonText(getString(R.string.setting))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }


    public void doRequestForRegistration() {
        // The invite code is read from preferences on each attempt, so a code saved after a 403 is
        // picked up when the request is retried.
        String invite_code = globals.getStringFromPreference("MyInviteCode");
        if (!ConnectionDetector.internetCheck(getActivity(), true))
            return;

        APIService apiService = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);
        Call<GetRegistrationModel> call = null;
        // With a picked file the request carries it as a part; otherwise the social image URL is
        // sent as text.
        if (selectedFile != null) {
            // The part name "ProfileImage" and the file's own name are what the server receives
            // for the upload.
            MultipartBody.Part multipartProfileImage = MultipartBody.Part.createFormData("ProfileImage", selectedFile.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), selectedFile));

            // Arguments are positional and must stay in the order the APIService method declares;
            // both variants send the trimmed password, the value from
            // Globals.getBase64EncodedString for it, the FCM token, device model and OS release.
            call = apiService.UpdateProfileSimplePost(getString(R.string.url_registration),
                    RequestBody.create(MediaType.parse("multipart/form-data"), trimString(binding.etFirstName)),
                    RequestBody.create(MediaType.parse("multipart/form-data"), trimString(binding.etLastName)),
                    RequestBody.create(MediaType.parse("multipart/form-data"), trimString(binding.etEmail)),
                    RequestBody.create(MediaType.parse("multipart/form-data"), trimString(binding.etPassword)),
                    RequestBody.create(MediaType.parse("multipart/form-data"), Globals.getBase64EncodedString(trimString(binding.etPassword))),
                    multipartProfileImage,
                    RequestBody.create(MediaType.parse("multipart/form-data"), FacebookId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), GoogleId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(1)),
                    RequestBody.create(MediaType.parse("multipart/form-data"), globals.getFCM_DeviceToken()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(13)),
                    RequestBody.create(MediaType.parse("multipart/form-data"), Build.MANUFACTURER + " " + Build.MODEL),
                    RequestBody.create(MediaType.parse("multipart/form-data"), Build.VERSION.RELEASE),
                    RequestBody.create(MediaType.parse("multipart/form-data"), invite_code));
        } else {
            // Because the sign-up click turns a null URL into an empty string, a form-only
            // registration without a photo also takes this branch and sends an empty image URL.
            if (fb_google_image_url != null) {
                call = apiService.UpdateProfileFacebookGooglePost(getString(R.string.url_registration),
                        RequestBody.create(MediaType.parse("multipart/form-data"), trimString(binding.etFirstName)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), trimString(binding.etLastName)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), trimString(binding.etEmail)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), trimString(binding.etPassword)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), Globals.getBase64EncodedString(trimString(binding.etPassword))),
                        RequestBody.create(MediaType.parse("multipart/form-data"), fb_google_image_url),
                        RequestBody.create(MediaType.parse("multipart/form-data"), FacebookId),
                        RequestBody.create(MediaType.parse("multipart/form-data"), GoogleId),
                        RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(1)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), globals.getFCM_DeviceToken()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(13)),
                        RequestBody.create(MediaType.parse("multipart/form-data"), Build.MANUFACTURER + " " + Build.MODEL),
                        RequestBody.create(MediaType.parse("multipart/form-data"), Build.VERSION.RELEASE),
                        RequestBody.create(MediaType.parse("multipart/form-data"), invite_code));

            }
        }
        // The HUD is dismissed in both onResponse and onFailure, so each finished call hides it.
        KProgressHUD progressFlower = ProgressUtil.getInstance().initProgressBar(getActivity());
        progressFlower.show();
        if (call != null) {
            call.enqueue(new Callback<GetRegistrationModel>() {
                @Override
                public void onResponse(@NonNull Call<GetRegistrationModel> call, @NonNull Response<GetRegistrationModel> response) {
                    progressFlower.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        GetRegistrationModel model = response.body();
                        // A 2xx reply still fails unless it has data and its success flag is set;
                        // otherwise the server message is shown as a toast.
                        if (model.getData() != null && model.getIsSuccess()) {
                            // The entered password is stored in the user data before
                            // setUserDetails saves it.
                            model.getData().setPassword(trimString(binding.etPassword));
                            globals.setUserDetails(model);
                            startActivity(new Intent(getActivity(), MinistryRoleActivity.class));
                            // finishAffinity clears this screen and the screens below it, so back
                            // from the role screen cannot return to registration.
                            finishAffinity();
                        } else {
                            Globals.showToast(getActivity(), model.getMessage());
                        }
                    } else {
                        // A 403 opens the invite code screen for result 101; the error body is
                        // still read below, so a toast may show as well.
                        if (response.code() == 403) {
                            globals.setBooleanToPreference("ReturnResultInviteCode", true);
                            startActivityForResult(new Intent(getActivity(), InviteCodeActivity.class), 101);
                        }
                        try {
                            if (response.errorBody() != null) {
                                // The error body can be read only once, so it is kept in a local
                                // variable for logging and parsing.
                                String errorBody = response.errorBody().string();
                                Logger.e(errorBody);
                                if (Globals.isJSONValid(errorBody)) {
                                    SimpleModel simpleModel = new Gson().fromJson(errorBody, SimpleModel.class);
                                    if (simpleModel != null) {
                                        Globals.showToast(getActivity(), simpleModel.getMessage());
                                    } else {
                                        Globals.showToast(getActivity(), getString(R.string.err_text_load_failure));
                                    }
                                } else {
                                    Globals.showToast(getActivity(), getString(R.string.err_text_load_failure));
                                }
                            }
                        } catch (Exception e) {
                            // A failure reading or parsing the error body is only logged, and no
                            // toast is shown in that case.
                            Logger.json(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetRegistrationModel> call, @NonNull Throwable t) {
                    // Network or conversion failures show one generic load-failure message.
                    progressFlower.dismiss();
                    Globals.showToast(getActivity(), getString(R.string.err_text_load_failure));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Social login results are forwarded first so the helper can handle its own request codes.
        if (socialLoginHelper != null) {
            socialLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        // Returning from the invite code screen with a valid code retries the registration
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // performClick runs the full sign-up path again, including hideKeyboard and isValid,
            // so a form edited in the meantime is checked again before the retry.
            binding.btnSignUp.performClick();
        }
        // Called for every result; it reacts only to the picker's own request codes, so social and
        // invite-code results fall through.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFile, EasyImage.ImageSource source, int type) {
                // Only the first returned file is used, even if the source returns more than one.
                if (!imageFile.isEmpty()) {
                    imagePath = imageFile.get(0).getPath();
                    selectedFile = new File(imageFile.get(0).getPath());
                    long file_size = selectedFile.length();
                    // 26214400 bytes is 25 × 1024 × 1024; a larger file shows a size toast and no
                    // preview.
                    if (file_size <= 26214400L) {
                        Glide.with(getActivity())
                                .load(imagePath)
                                .centerCrop()
                                .into(binding.civUserProfile);
                    } else {
                        Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_photo_size));
                    }
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera shot can still leave a file on disk, so it is deleted;
                // gallery cancels leave nothing to clean up.
                if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null)
                        //noinspection ResultOfMethodCallIgnored
                        photoFile.delete();
                }
            }
        });
    }

    /**
     * Returns this activity, so calls inside anonymous callbacks and lambdas still reach it.
     */
    private Activity getActivity() {
        return RegistrationActivity.this;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast is shown at a
     * time; each helper returns true when its field fails.
     */
    public boolean isValid() {
        if (validateEmptyEditText(binding.etFirstName)) {
            Globals.showToast(getActivity(), getString(R.string.err_first_name));
            return false;
        } else if (validateEmptyEditText(binding.etLastName)) {
            Globals.showToast(getActivity(), getString(R.string.err_last_name));
            return false;
        } else if (validateEmptyEditText(binding.etEmail)) {
            Globals.showToast(getActivity(), getString(R.string.err_email_address));
            return false;
        } else if (validateEmail(binding.etEmail)) {
            Globals.showToast(getActivity(), getString(R.string.err_valid_email));
            return false;
        } else if (validateEmptyEditText(binding.etPassword)) {
            Globals.showToast(getActivity(), getString(R.string.err_enter_password));
            return false;
        } else if (validatePasswordNoBlankSpaces(binding.etPassword)) {
            Globals.showToast(getActivity(), getString(R.string.err_validate_password_blank_space));
            return false;
        } else if (Objects.requireNonNull(binding.etPassword.getText()).toString().length() < 6) {
            Globals.showToast(getActivity(), getString(R.string.err_validate_password_six_characters));
            return false;
        } else if (!binding.checkboxAgree.isChecked()) {
            Globals.showToast(getActivity(), getString(R.string.err_validate_terms_condition));
            return false;
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init, because init reads the social extra through getIntent.
        setIntent(intent);
        init();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so every view registered in handleClickEvents needs a case here
        // to have any effect.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_facebook_login: {
                socialLoginHelper.performSocialLogin(ConstantEnum.LoginType.Facebook);
                break;
            }
            case R.id.btn_google_login: {
                socialLoginHelper.performSocialLogin(ConstantEnum.LoginType.Google);
                break;
            }
            case R.id.civ_user_profile: {
                getPermissionForImage();
                break;
            }
            case R.id.btn_sign_up: {
                Globals.hideKeyboard(getActivity());

                // Null IDs or URL would fail when built into request bodies, so they become empty
                // strings; this also makes doRequestForRegistration take the social branch when no
                // photo is picked.
                if (isValid()) {
                    if (FacebookId == null)
                        FacebookId = "";
                    if (GoogleId == null)
                        GoogleId = "";
                    if (fb_google_image_url == null)
                        fb_google_image_url = "";
                    doRequestForRegistration();
                }
                break;
            }
        }
    }
}
