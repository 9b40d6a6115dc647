package com.welvirio.account.my_profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.APIService;
import com.welvirio.apis.ConnectionDetector;
import com.welvirio.apis.ProgressUtil;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.databinding.ActivityMyProfileBinding;
import com.welvirio.login_registration.SocialLoginHelper;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.SimpleModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.welvirio.utility.UtilsValidation.trimString;
import static com.welvirio.utility.UtilsValidation.validateEmptyEditText;

/**
 * Shows the signed-in user's photo, names and email; saves edited names and photo, links a
 * Facebook or Google account and opens the change password screen.
 */
public class MyProfileActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Largest photo accepted, 25 MB, as on the registration screen.
     */
    private static final long MAX_PHOTO_SIZE = 26214400L;

    private ActivityMyProfileBinding binding;
    private Globals globals;
    private SocialLoginHelper socialLoginHelper;
    /**
     * The newly picked photo; null while the stored profile image is kept.
     */
    private File selectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_my_profile);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        globals = (Globals) getActivity().getApplicationContext();
        setupToolBar();
        // false keeps the stored user: the helper is used here only to link accounts, and restarts
        // this screen after a successful link.
        socialLoginHelper = new SocialLoginHelper(getActivity(), false);
        setUserData();
        handleClickEvents();
    }

    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_my_profile));
        }
    }

    private void handleClickEvents() {
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.civUserProfile.setOnClickListener(this);
        binding.ivEditImage.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.btnChangePassword.setOnClickListener(this);
        binding.lenFacebookLink.setOnClickListener(this);
        binding.lenGoogleLink.setOnClickListener(this);
    }

    /**
     * Fills the views from the stored user.
     */
    private void setUserData() {
        GetRegistrationModel userDetails = globals.getUserDetails();
        if (userDetails == null || userDetails.getData() == null)
            return;
        GetRegistrationModel.Data user = userDetails.getData();
        binding.etFirstName.setText(user.getFirstName());
        binding.etLastName.setText(user.getLastName());
        binding.tvEmail.setText(user.getEmail());
        if (selectedFile == null) {
            Glide.with(getActivity())
                    .load(user.getProfileImage())
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)
                    .centerCrop()
                    .into(binding.civUserProfile);
        }
        // Only an email/password login has a password to change.
        binding.btnChangePassword.setVisibility(user.getLoginType() == ConstantEnum.LoginType.Normal.getId()
                ? View.VISIBLE : View.GONE);
        setLinkState(binding.lenFacebookLink, binding.ivLinkFacebook, isLinked(user.getFacebookId()));
        setLinkState(binding.lenGoogleLink, binding.ivLinkGoogle, isLinked(user.getGoogleId()));
    }

    private static boolean isLinked(String socialId) {
        return socialId != null && !socialId.trim().isEmpty();
    }

    /**
     * A linked account shows the checked icon and can no longer be tapped; an unlinked one shows
     * the unchecked icon and links on tap.
     */
    private static void setLinkState(LinearLayout linkRow, AppCompatImageView linkIcon, boolean linked) {
        linkIcon.setImageResource(linked ? R.drawable.checked : R.drawable.unchecked);
        linkRow.setEnabled(!linked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.civ_user_profile:
            case R.id.iv_edit_image:
                getPermissionForImage();
                break;
            case R.id.btn_save:
                Globals.hideKeyboard(getActivity());
                if (isValid())
                    doRequestForEditProfile();
                break;
            case R.id.btn_change_password:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.len_facebook_link:
                if (!isLinked(globals.getUserDetails().getData().getFacebookId()))
                    socialLoginHelper.performSocialLogin(ConstantEnum.LoginType.Facebook);
                break;
            case R.id.len_google_link:
                if (!isLinked(globals.getUserDetails().getData().getGoogleId()))
                    socialLoginHelper.performSocialLogin(ConstantEnum.LoginType.Google);
                break;
        }
    }

    private boolean isValid() {
        if (validateEmptyEditText(binding.etFirstName)) {
            showInvalidField(binding.etFirstName, getString(R.string.err_first_name));
            return false;
        } else if (validateEmptyEditText(binding.etLastName)) {
            showInvalidField(binding.etLastName, getString(R.string.err_last_name));
            return false;
        }
        return true;
    }

    /**
     * Scrolls the form to the field that needs input and focuses it.
     */
    private void showInvalidField(AppCompatEditText field, String message) {
        Globals.showToast(getActivity(), message);
        binding.scrollMyProfile.post(() -> binding.scrollMyProfile.smoothScrollTo(0, field.getTop()));
        field.requestFocus();
    }

    private void showDialog() {
        CharSequence[] cs = {getString(R.string.text_open_camera), getString(R.string.text_open_gallery)};
        globals.show_dialog(getActivity(), getString(R.string.text_choose_an_option), "",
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

    private void getPermissionForImage() {
        PermissionListener permissionListener = new PermissionListener() {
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
                .setPermissionListener(permissionListener)
                .setRationaleMessage(getString(R.string.request_camera_permission))
                .setDeniedMessage(getString(R.string.on_denied_permission))
                .setGotoSettingButtonText(getString(R.string.setting))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private static RequestBody textPart(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value == null ? "" : value);
    }

    /**
     * Sends the names with the new photo as a file part, or with the stored photo URL as text when
     * no new photo was picked.
     */
    private void doRequestForEditProfile() {
        if (!ConnectionDetector.internetCheck(getActivity(), true))
            return;
        GetRegistrationModel.Data user = globals.getUserDetails().getData();
        String accessToken = user.getAccessToken();
        RequestBody loginType = textPart(String.valueOf(user.getLoginType()));

        APIService apiService = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);
        Call<GetRegistrationModel> call;
        if (selectedFile != null) {
            MultipartBody.Part profileImage = MultipartBody.Part.createFormData(Constant.TGA_ProfileImage, selectedFile.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), selectedFile));
            call = apiService.EditProfileWithImage(accessToken, getString(R.string.url_edit_profile),
                    textPart(trimString(binding.etFirstName)), textPart(trimString(binding.etLastName)),
                    profileImage, loginType);
        } else {
            call = apiService.EditProfileWithOutImage(accessToken, getString(R.string.url_edit_profile),
                    textPart(trimString(binding.etFirstName)), textPart(trimString(binding.etLastName)),
                    textPart(user.getProfileImage()), loginType);
        }

        KProgressHUD progressFlower = ProgressUtil.getInstance().initProgressBar(getActivity());
        progressFlower.show();
        call.enqueue(new Callback<GetRegistrationModel>() {
            @Override
            public void onResponse(@NonNull Call<GetRegistrationModel> call, @NonNull Response<GetRegistrationModel> response) {
                progressFlower.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    GetRegistrationModel model = response.body();
                    if (model.getIsSuccess() && model.getData() != null) {
                        onProfileSaved(model);
                    }
                    Globals.showToast(getActivity(), model.getMessage());
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetRegistrationModel> call, @NonNull Throwable t) {
                progressFlower.dismiss();
                Globals.showToast(getActivity(), getString(R.string.err_text_load_failure));
            }
        });
    }

    /**
     * Stores the returned user. The server sends no password, so the saved one is kept for
     * auto-login.
     */
    private void onProfileSaved(GetRegistrationModel model) {
        GetRegistrationModel.Data oldUser = globals.getUserDetails().getData();
        model.getData().setPassword(oldUser.getPassword());
        if (model.getData().getAccessToken() == null || model.getData().getAccessToken().isEmpty())
            model.getData().setAccessToken(oldUser.getAccessToken());
        globals.setUserDetails(model);
        globals.setBooleanToPreference(Constant.TGA_Is_Profile_Updated, true);
        selectedFile = null;
        setUserData();
    }

    private void showError(Response<GetRegistrationModel> response) {
        if (response.code() == 401) {
            Globals.showToast(getActivity(), response.message());
            globals.performLogout(getActivity());
            return;
        }
        String message = getString(R.string.err_text_load_failure);
        try {
            if (response.errorBody() != null) {
                String errorBody = response.errorBody().string();
                Logger.e(errorBody);
                if (Globals.isJSONValid(errorBody)) {
                    SimpleModel simpleModel = new Gson().fromJson(errorBody, SimpleModel.class);
                    if (simpleModel != null && simpleModel.getMessage() != null)
                        message = simpleModel.getMessage();
                }
            }
        } catch (Exception e) {
            Logger.e(String.valueOf(e.getMessage()));
        }
        Globals.showToast(getActivity(), message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialLoginHelper != null) {
            socialLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                if (imageFiles.isEmpty())
                    return;
                File file = new File(imageFiles.get(0).getPath());
                if (file.length() <= MAX_PHOTO_SIZE) {
                    selectedFile = file;
                    Glide.with(getActivity())
                            .load(file.getPath())
                            .centerCrop()
                            .into(binding.civUserProfile);
                } else {
                    Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_photo_size));
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null)
                        //noinspection ResultOfMethodCallIgnored
                        photoFile.delete();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Globals.hideKeyboard(getActivity());
        super.onBackPressed();
    }

    private Activity getActivity() {
        return this;
    }
}
