/*
 * Lets the signed-in user pick one ministry role from a server-supplied list and save it before
 * reaching the dashboard. On creation the stored selection is reset to 0, the roles are fetched
 * with a GET call and shown in a RecyclerView through MinistryRoleAdapter. Selection is kept only
 * in the "MyMinistryRolePosition" preference, stored one higher than the list index. The adapter
 * reads it when drawing rows and the continue button reads it to choose the role id to send.
 * Tapping continue POSTs that id and, on success, opens DashboardActivity and closes this screen.
 */
package com.welvirio.login_registration.ministry_role;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.ActivityMinistryRoleBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.MinistryRoleModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

import org.json.JSONObject;

public class MinistryRoleActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Filled from the GET response; it stays null until roles arrive, so row taps and the continue
     * button assume a successful fetch has already happened.
     */
    ActivityMinistryRoleBinding binding;
    ArrayList<MinistryRoleModel.Data> ministryRoleList;

    MinistryRoleAdapter ministryRoleAdapter;
    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_ministry_role);
        init();
    }

    private void init() {

        // Window background is set at runtime rather than relying on the theme.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));

        // Globals is the Application object, so preferences written here are the same ones the
        // adapter reads.
        globals = (Globals) getActivity().getApplicationContext();
        // Clears any earlier choice so every visit starts with nothing selected and continue shows
        // the error toast until a row is tapped.
        globals.setIntegerToPreference("MyMinistryRolePosition", 0);
        doRequestForMinistryRoles();

        binding.btnContinue.setOnClickListener(this);

    }

    private void doRequestForMinistryRoles() {
        // The two true flags are passed through to GetCall as it defines them; the access token
        // handed to execute is the signed-in user's, so user details must already be stored.
        new GetCall(getActivity(), getString(R.string.url_get_ministry_role), null, true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                MinistryRoleModel responseModel = new Gson().fromJson(response, MinistryRoleModel.class);
                if (responseModel != null) {
                    // The list is only replaced when the body parsed, carries Data and reports
                    // IsSuccess; otherwise the screen stays empty with no message.
                    if (responseModel.getData() != null && responseModel.getIsSuccess()) {
                        ministryRoleList = responseModel.getData();
                        setAdapter();
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String responseMessage, String tag) {
                Globals.showToast(getActivity(), responseMessage);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Safe to call after every fetch: the adapter, its click listener, layout manager and
     * RecyclerView binding are created once, and later calls only hand over the new list.
     */
    private void setAdapter() {
        if (ministryRoleAdapter == null) {
            ministryRoleAdapter = new MinistryRoleAdapter(getApplicationContext());
            ministryRoleAdapter.setOnItemClickListener(this);
        }

        ministryRoleAdapter.doRefresh(ministryRoleList);
        if (binding.rvMinistryRole.getAdapter() == null) {
            binding.rvMinistryRole.setHasFixedSize(false);
            binding.rvMinistryRole.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            binding.rvMinistryRole.setAdapter(ministryRoleAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored as position + 1 so that 0 can mean "nothing selected"; tapping the third row
        // (index 2) stores 3.
        globals.setIntegerToPreference("MyMinistryRolePosition", position + 1);
        globals.setStringToPreference("MyMinistryRole", ministryRoleList.get(position).getMinistryRoleId());
        // The whole list is redrawn because every row reads the stored position, so the old and
        // the new selected rows both change look.
        ministryRoleAdapter.doRefresh(ministryRoleList);
    }

    @Override
    public void onClick(View v) {
        // Stored position is 1-based; 0 means nothing selected
        int selectedRolePosition = globals.getIntegerFromPreference("MyMinistryRolePosition");
        // Zero comes from init's reset when no row has been tapped yet.
        if (selectedRolePosition <= 0) {
            Globals.showToast(getActivity(), getString(R.string.err_select_ministry_role));
        } else {
            // Converts back to the list index: a stored 3 reads ministryRoleList index 2, whose
            // role id goes into the JSON body.
            JSONObject jsonObject = HttpRequestHandler.getInstance().getMinistryRoleJson(ministryRoleList.get(selectedRolePosition - 1).getMinistryRoleId());
            new PostRequest(getActivity(), jsonObject, getString(R.string.url_save_user_ministry_role), true, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    CommonModel responseModel = new Gson().fromJson(response, CommonModel.class);
                    if (responseModel != null) {
                        // On success the dashboard replaces this screen; finish() keeps Back from
                        // returning to role selection.
                        if (responseModel.getData() != null && responseModel.getIsSuccess()) {
                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Globals.showToast(getActivity(), responseModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int responseCode, String responseMessage, String tag) {
                    Globals.showToast(getActivity(), responseMessage);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Lets the anonymous listeners reach the activity, since this inside them refers to the
     * listener.
     */
    private Activity getActivity() {
        return this;
    }

}
