/*
 * Validates email and password, then hands sign-in to a SocialLoginHelper, which also runs Google
 * and Facebook login. The helper is built in init with this activity, and onActivityResult
 * forwards results to it so the social sign-in flows can complete. The eye icon shows the password
 * only while a finger is held on it, and a text watcher hides the icon while the password is
 * empty. The end of the sign-up text is a clickable link to registration. Back must be pressed
 * twice to exit.
 */
package com.welvirio.login_registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.databinding.ActivityLoginBinding;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.welvirio.utility.UtilsValidation;

public class LoginActivity extends BaseAppCompatActivity implements TextWatcher, View.OnTouchListener, View.OnClickListener {

    //<editor-fold idesc="Global Data Declaration">
    ActivityLoginBinding binding;
    SocialLoginHelper socialLoginHelper;
    private boolean isBack;
    Globals globals;
    //</editor-fold>

    //<editor-fold desc="Override Methods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_login);
        init();
    }
    //</editor-fold>

    //<editor-fold desc="Custom Methods">
    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        binding.layoutSocial.tvSocialRegistration.setText(getText(R.string.text_sign_up_with_social_account));
        globals = (Globals) getActivity().getApplicationContext() ;
        setSpannableLink();
        // Created before the listeners are attached, since the login and social buttons call into
        // it.
        socialLoginHelper = new SocialLoginHelper(getActivity(), true);
        handleClickEvent();
    }

    private void handleClickEvent() {
        binding.etPassword.addTextChangedListener(this);
        // A touch listener is used rather than a click listener, so press and release can be
        // handled separately.
        binding.ivViewPassword.setOnTouchListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.tvForgotPassword.setOnClickListener(this);
        binding.layoutSocial.btnGoogleLogin.setOnClickListener(this);
        binding.layoutSocial.btnFacebookLogin.setOnClickListener(this);
    }

    private void setSpannableLink() {
        SpannableString ss = new SpannableString(getString(R.string.text_sign_up_user));

        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Globals.hideKeyboard(getActivity());
                startActivity(new Intent(getActivity(), RegistrationActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Only the last seven characters of the sign-up string become the link, so the span must
        // change if that string's length at the end changes.
        ss.setSpan(click, ss.length() - 7, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvSignUp.setText(ss, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is needed for taps on a ClickableSpan to be delivered. The
        // transparent highlight hides the selection flash on tap.
        binding.tvSignUp.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvSignUp.setHighlightColor(Color.TRANSPARENT);
        binding.tvSignUp.setLinkTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
    }
    //</editor-fold>

    //<editor-fold desc="Override Methods">
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialLoginHelper != null) {
            // Every result is passed on, so the helper can finish Google or Facebook sign-ins
            // started from this screen.
            socialLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
    //</editor-fold>

    //<editor-fold desc="is Valid">
    private boolean isValid() {
        // Checks stop at the first failure, in this order: both empty, email empty, email invalid
        // (validateEmail returns true), password empty. For example, a blank email with a password
        // filled in gives the email-address message, not the combined one.
        if (UtilsValidation.validateEmptyEditText(binding.etEmail) && UtilsValidation.validateEmptyEditText(binding.etPassword)) {
            Globals.showToast(this, getString(R.string.err_enter_email_password));
            return false;
        } else if (UtilsValidation.validateEmptyEditText(binding.etEmail)) {
            Globals.showToast(getActivity(), getString(R.string.err_email_address));
            return false;
        } else if (UtilsValidation.validateEmail(binding.etEmail)) {
            Globals.showToast(getActivity(), getString(R.string.err_valid_email));
            return false;
        } else if (UtilsValidation.validateEmptyEditText(binding.etPassword)) {
            Globals.showToast(this, getString(R.string.err_enter_password));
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
            Toast.makeText(getActivity(), getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Edit Text Methods">
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Hides the eye icon whenever the password field is empty, for example after it is
        // cleared, and shows it again once a character is typed.
        if ((binding.etPassword != null && binding.etPassword.getText() != null) && binding.etPassword.getText().toString().isEmpty()) {
            binding.ivViewPassword.setVisibility(View.GONE);
        } else {
            binding.ivViewPassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    //</editor-fold>

    //<editor-fold desc="ON Touch">
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Globals.hideKeyboard(getActivity());
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While pressed, the field is plain text so the password is visible. Release,
                // outside or scroll events restore the password variation.
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_SCROLL:
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // The cursor is placed back at the end of the password after each input-type change.
        binding.etPassword.setSelection(binding.etPassword.getText().length());
        // Returning true consumes the event, so the icon goes on to receive the release that hides
        // the password again.
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="onClick Events">
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (isValid()) {
                    // The helper's fields are filled just before doRequestForLogin is called. The
                    // social ids are blanked for a plain email login, so none remain from an
                    // earlier social attempt.
                    socialLoginHelper.Email = UtilsValidation.trimString(binding.etEmail);
                    socialLoginHelper.Password = UtilsValidation.trimString(binding.etPassword);
                    socialLoginHelper.FacebookId = "";
                    socialLoginHelper.GoogleId = "";
                    socialLoginHelper.doRequestForLogin();
                }
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
                break;
            case R.id.btn_google_login:
                // Social login is left entirely to the helper; its results come back through
                // onActivityResult above.
                socialLoginHelper.performSocialLogin(ConstantEnum.LoginType.Google);
                break;
            case R.id.btn_facebook_login:
                socialLoginHelper.performSocialLogin(ConstantEnum.LoginType.Facebook);
                break;
        }
    }
    //</editor-fold>

    // <editor-fold desc="Cursom Methods">
    private Activity getActivity() {
        return LoginActivity.this;
    }
    //</editor-fold>
}
