/*
 * Shows the user's notifications in a paged list with pull-to-refresh. Page 1 is requested when
 * the screen is built, and each response is appended to notificationList. setNotificationAdapter
 * then pushes a copy of that list to the adapter, which drives the RecyclerView. Later pages come
 * from the Paginate callbacks, which step pageNo before the request; a failed or unsuccessful
 * response steps it back through undoPageStep. Tapping a game-detail notification opens the game
 * screen for a result, and an OK result clears the list and requests again.
 */
package com.welvirio.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityMyInviteCodesBinding;
import com.welvirio.model.NotificationModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.paginate.Paginate;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationActivity extends BaseAppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NotificationAdapter.OnCustomClickListener {
    ActivityMyInviteCodesBinding binding;
    private Globals globals;
    /**
     * hasLoaded and loading answer Paginate's "all loaded" and "busy" questions. isLoaderRequire
     * is passed to PostRequest and is set true only for the first load from init; refresh, paging
     * and reload set it false.
     */
    private boolean hasLoaded = false, loading = false, isLoaderRequire = false;
    private int pageNo = 1;

    private NotificationModel notificationModel;
    private ArrayList<NotificationModel.Data> notificationList = new ArrayList<>();
    private NotificationAdapter notificationAdapter;

    /**
     * onLoadMore sets loading before incrementing pageNo. undoPageStep relies on loading being
     * true to know that a page step should be rolled back.
     */
    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            isLoaderRequire = false;
            loading = true;
            pageNo++;
            doRequestForNotifications(0);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return hasLoaded;
        }
    };
    /**
     * Request code shared by startActivityForResult in onListClick and the check in
     * onActivityResult.
     */
    private static final int Notification_Data_Refresh = 101;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_my_invite_codes);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        globals = (Globals) getActivity().getApplicationContext();
        setupToolBar();

        binding.swipeRefreshItems.setOnRefreshListener(this);

        isLoaderRequire = true;
        notificationList = new ArrayList<>();
        pageNo = 1;
        doRequestForNotifications(0);
    }

    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.ivBack.setOnClickListener(this);

            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getResources().getString(R.string.text_notification));
        }
    }

    private void doRequestForNotifications(int flag) {
        // The request body is built from pageNo and the flag. Every call in this class passes 0 as
        // the flag except the reload in onActivityResult.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getMyGameListJson(pageNo, flag);
        new PostRequest(getActivity(), jsonObject, getString(R.string.url_get_notifications), isLoaderRequire, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                // The spinner is stopped on every response, whether or not it succeeded, so a
                // pull-to-refresh never stays spinning.
                binding.swipeRefreshItems.setRefreshing(false);
                notificationModel = new Gson().fromJson(response, NotificationModel.class);
                // A null or unsuccessful response leaves the list and views untouched; only the
                // refresh spinner is stopped and a pending next-page step is undone.
                if (notificationModel != null && notificationModel.getIsSuccess()) {
                    if (notificationModel.getData() != null && !notificationModel.getData().isEmpty()) {
                        if (notificationList == null) {
                            notificationList = new ArrayList<>();
                        }
                        notificationList.addAll(notificationModel.getData());
                        // A short page marks the end of the list. With a per-page count of 10, a
                        // response of 7 items sets hasLoaded true, while 10 items leaves paging
                        // open. In both cases setNotificationAdapter clears loading afterwards.
                        if (notificationModel.getData().size() < notificationModel.getPerPageCount()) {
                            hasLoaded = true;
                            loading = false;
                        } else {
                            hasLoaded = false;
                            loading = true;
                        }
                        //For Badgecount
                        Globals.setBadgeCount(getContext(), notificationModel.getBadgeCount());
                    } else {
                        // An empty data array on a successful response also ends paging.
                        // setNotificationAdapter still runs and shows the no-data view if nothing
                        // has been collected so far.
                        hasLoaded = true;
                        loading = false;
                    }

                    setNotificationAdapter();
                } else {
                    undoPageStep();
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String message, String status) {
                Globals.showToast(getActivity(), message);
                binding.swipeRefreshItems.setRefreshing(false);
                undoPageStep();
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * The rollback happens only while a page request is marked in flight. For example, after
     * onLoadMore moves pageNo from 2 to 3 and the call fails, pageNo returns to 2, so the next
     * scroll asks for page 3 again. Failed first loads and refreshes, where loading is false,
     * leave pageNo as is.
     */
    private void undoPageStep() {
        if (loading) {
            loading = false;
            pageNo--;
        }
    }

    private void setNotificationAdapter() {
        loading = false;
        // When nothing has been collected, the list and refresh layout are hidden and only the
        // no-data text shows.
        if (notificationList != null && !notificationList.isEmpty()) {
            binding.swipeRefreshItems.setVisibility(View.VISIBLE);
            binding.rvContent.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);

            // One adapter is created and reused. Each call hands it the whole accumulated list,
            // and the adapter copies it.
            if (notificationAdapter == null) {
                notificationAdapter = new NotificationAdapter(getActivity(), this);
            }
            notificationAdapter.doRefresh(notificationList);

            // The layout manager and pagination are attached only the first time the adapter is
            // set on the RecyclerView. Later responses just refresh the adapter.
            if (binding.rvContent.getAdapter() == null) {
                binding.rvContent.setHasFixedSize(false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                binding.rvContent.setLayoutManager(linearLayoutManager);
                binding.rvContent.setAdapter(notificationAdapter);

                // Paging is attached only if the first shown list fills a page, that is, size >
                // perPage - 1. With perPage 10, 10 items attach it and 9 do not. Because this
                // block runs once, a short first page means no paging for this RecyclerView
                // afterwards. A threshold of 1 asks for more when within one item of the end.
                if (notificationList != null && notificationList.size() > (notificationModel.getPerPageCount() - 1)) {
                    Paginate.with(binding.rvContent, callbacks)
                            .setLoadingTriggerThreshold(1)
                            .addLoadingListItem(true)
                            .setLoadingListItemSpanSizeLookup(() -> 1)
                            .build();
                }
            }
        } else {
            binding.swipeRefreshItems.setVisibility(View.GONE);
            binding.rvContent.setVisibility(View.GONE);
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // The new empty list is not pushed to the adapter here, so the old rows stay visible until
        // the page 1 response replaces them.
        notificationList = new ArrayList<>();
        pageNo = 1;
        isLoaderRequire = false;
        doRequestForNotifications(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Notification_Data_Refresh && resultCode == Activity.RESULT_OK) {
            isLoaderRequire = false;
            notificationList = new ArrayList<>();
            // pageNo is not reset here; the current value also goes as the flag argument of the
            // request.
            doRequestForNotifications(pageNo);
        }
    }

    @Override
    public void onListClick(int position) {

        // Only notifications whose numeric type equals the game-detail id react to a tap, and only
        // when a target game id is present. The item is read from the adapter's copy, whose
        // indexes match the adapter positions.
        if (Integer.parseInt(notificationAdapter.getAllNotificationList().get(position).getNotificationType()) == (ConstantEnum.NotificationType.GameDetail.getId())) {
            if (globals.getUserDetails() != null && notificationAdapter.getAllNotificationList().get(position).getNotificationTypeId() != null && !notificationAdapter.getAllNotificationList().get(position).getNotificationTypeId().isEmpty()) {
                // Opened for a result, so that returning with RESULT_OK triggers the reload in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), MyGameDescriptionActivity.class).putExtra("IsDeepLink", false).putExtra("SelectedGameId", notificationAdapter.getNotificationList().get(position).getNotificationTypeId()).putExtra(Constant.TGA_Notification_Sent_Id, notificationAdapter.getNotificationList().get(position).getNotificationSentId()).putExtra("IsUserGame", false), Notification_Data_Refresh);

            }
        }
    }


    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
