/*
 * Lets the signed-in user send a subject and a description as a contact message. onCreate inflates
 * the data-binding layout, and init then sets the window background, caches the Globals
 * application object, focuses the subject field, and wires the toolbar back arrow and the submit
 * button. A submit tap checks both fields for emptiness and either shows one matching error toast
 * or posts both fields with the user's access token. On a reported success the keyboard is hidden
 * and the form cleared; the server's message is toasted whenever the response parses.
 */
package com.welvirio.account;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityContactUsBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.welvirio.utility.UtilsValidation;

import java.util.Objects;

import org.json.JSONObject;

public class ContactUsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    ActivityContactUsBinding binding;
    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_contact_us);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        // The cast needs the app's Application object to be a Globals; the cached instance later
        // supplies the access token for the request.
        globals = (Globals) getActivity().getApplicationContext();
        binding.etSubject.requestFocus();
        setUpToolbar();
        handleClickEvents();
    }

    private void handleClickEvents() {
        binding.btnSubmit.setOnClickListener(this);
    }

    private void setUpToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getText(R.string.text_contact_us));
            // The back arrow only gets this listener when an action bar was set; otherwise it
            // stays hidden and inert.
            binding.incToolbar.ivBack.setOnClickListener(v -> finish());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // A true result from validateEmptyEditText leads to an error toast. The checks run
            // from the combined case down, so only one toast appears: both fields, then subject
            // alone, then description alone. The request is sent only when no check fires.
            if (UtilsValidation.validateEmptyEditText(binding.etSubject) && UtilsValidation.validateEmptyEditText(binding.etDescription)) {
                Globals.showToast(getActivity(), getString(R.string.err_subject_description));
            } else if (UtilsValidation.validateEmptyEditText(binding.etSubject)) {
                Globals.showToast(getActivity(), getString(R.string.err_subject));
            } else if (UtilsValidation.validateEmptyEditText(binding.etDescription)) {
                Globals.showToast(getActivity(), getString(R.string.err_description));
            } else {
                doRequestSendContactUs();
            }
        }
    }

    private void doRequestSendContactUs() {
        // Both texts are sent as typed; requireNonNull throws if an EditText reports null text,
        // rather than sending an empty value.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getSendContactUsMail(
                Objects.requireNonNull(binding.etSubject.getText()).toString(),
                Objects.requireNonNull(binding.etDescription.getText()).toString()
        );
        // The token passed to execute comes from the cached user details, so those details and
        // their data must be present or the chain throws before the request starts.
        new PostRequest(getActivity(), jsonObject, getString(R.string.url_send_contact_us), true,
                true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String responseString) {
                // Gson returns null for an empty body; in that case nothing is cleared and no
                // toast appears.
                CommonModel commonModel = new Gson().fromJson(responseString, CommonModel.class);
                if (commonModel != null) {
                    // Only a success clears the form and refocuses the subject, so after a
                    // rejected send the typed text stays for another try; the message toast
                    // follows in both cases.
                    if (commonModel.getIsSuccess()) {
                        Globals.hideKeyboard(getActivity());
                        binding.etSubject.getText().clear();
                        binding.etDescription.getText().clear();
                        binding.etSubject.requestFocus();
                    }
                    Globals.showToast(getActivity(), commonModel.getMessage());
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String error, String failureResponse) {
                // Shows the error text from the request layer and leaves the form as it was.
                Globals.showToast(getActivity(), error);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Returns this so the anonymous listener can reach the activity without a qualified this.
     */
    ContactUsActivity getActivity() {
        return this;
    }
}
