/*
 * Shows the signed-in user's invite codes and lets them copy or share each one. init sets up the
 * toolbar, starts the first fetch with a progress indicator, and hooks up the back arrow and
 * pull-to-refresh; a pull repeats the same GET without the progress indicator. A successful
 * response with data goes to setAdapter, which creates the adapter and attaches it to the
 * RecyclerView once, then only swaps in new lists. The adapter calls back into this activity to
 * put a code on the clipboard or to share a formatted message.
 */
package com.welvirio.account.invite_codes;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityMyInviteCodesBinding;
import com.welvirio.model.MyInviteCodeModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

public class MyInviteCodesActivity extends BaseAppCompatActivity implements MyInviteCodeAdapter.OnRequestClickListener,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    ActivityMyInviteCodesBinding binding;
    MyInviteCodeAdapter myInviteCodeAdapter;
    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_my_invite_codes);
        init();
    }

    @SuppressWarnings("ConstantConditions")
    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        globals = (Globals) getActivity().getApplicationContext();
        setupToolBar();
        // True shows the progress indicator on the first load; onRefresh passes false because the
        // swipe spinner already shows activity.
        doRequestForMyInviteCodes(true);
        // The activity's onClick treats every click as a back press, so the back arrow must remain
        // the only view that uses this as its click listener.
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.swipeRefreshItems.setOnRefreshListener(this);
    }

    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getResources().getString(R.string.text_invite_codes));
        }
    }

    private void doRequestForMyInviteCodes(boolean showProgress) {

        new GetCall(getActivity(), getString(R.string.url_get_my_invite_codes), null,
                showProgress, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String responseString) {
                // The swipe spinner is stopped in both callbacks, before anything is parsed, so it
                // stops whatever the response holds.
                binding.swipeRefreshItems.setRefreshing(false);
                MyInviteCodeModel myInviteCodeModel = new Gson().fromJson(responseString, MyInviteCodeModel.class);
                if (myInviteCodeModel != null) {
                    // The list is updated only when data is present and the call is marked
                    // successful; otherwise the server's message is toasted and the current rows
                    // stay.
                    if (myInviteCodeModel.getData() != null && myInviteCodeModel.getIsSuccess()) {
                        setAdapter(myInviteCodeModel.getData());
                    } else {
                        Globals.showToast(getActivity(), myInviteCodeModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String error, String failureResponse) {
                binding.swipeRefreshItems.setRefreshing(false);
                Globals.showToast(getActivity(), error);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    private void setAdapter(ArrayList<MyInviteCodeModel.Data> mData) {
        // A null or empty list does nothing, so rows already on screen remain and a refresh never
        // empties the list.
        if (mData != null && mData.size() > 0) {
            if (myInviteCodeAdapter == null)
                myInviteCodeAdapter = new MyInviteCodeAdapter(getActivity(), this);
            myInviteCodeAdapter.doRefresh(mData);
            // The layout manager and adapter are set only on the first non-empty result; later
            // refreshes only call doRefresh on the same adapter.
            if (binding.rvContent.getAdapter() == null) {
                binding.rvContent.setHasFixedSize(false);
                binding.rvContent.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                binding.rvContent.setAdapter(myInviteCodeAdapter);
            }
        }
    }

    @Override
    public void onInviteCodeCopy(MyInviteCodeModel.Data requestModel) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip is labelled with the invite-code string resource and holds only the code text.
        ClipData clipData = ClipData.newPlainText(getString(R.string.text_invite_code), requestModel.getInviteCode());
        // getSystemService can return null; then nothing is copied and no toast is shown.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            Globals.showToast(getActivity(), getString(R.string.text_invite_Code_copied));
        }
    }

    @Override
    public void onInviteCodeShare(MyInviteCodeModel.Data requestModel) {
        // The code is put into a formatted string resource before the text goes to
        // Globals.shareData.
        Globals.shareData(getActivity(), getString(R.string.text_share_invite_code_content, requestModel.getInviteCode()));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Reruns the same request without the progress dialog; the swipe spinner is cleared in
        // whichever callback fires.
        doRequestForMyInviteCodes(false);
    }

    /**
     * Returns this as an Activity for the adapter constructor, the request calls and the toasts.
     */
    private Activity getActivity() {
        return this;
    }
}
