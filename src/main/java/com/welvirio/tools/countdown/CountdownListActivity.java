/*
 * Loads the user's countdowns from the server and shows them newest first in a RecyclerView filled
 * by CountdownListAdapter, whose row callbacks come back to this activity with a row position. The
 * add button and a row tap both open ConfigureCountdownActivity with request code 501, and the
 * countdown it returns is merged into the list by countdown id. Video downloads are tracked in the
 * application-wide Globals: its downloadsList holds the entries and its fetch client runs them,
 * while local broadcasts report progress to rows by countdown id. A launch carrying a CountdownId
 * extra also starts that countdown's download once the list has loaded.
 */
package com.welvirio.tools.countdown;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.ActivityCountdownListBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.CountdownModel;
import com.welvirio.model.CountdownTotalModel;
import com.welvirio.model.Downloads;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.DateTimeUtils;
import com.welvirio.utility.Globals;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

/**
 * The overridden row callbacks below receive a position in the adapter's current list, so each
 * reads its row through getAllCountDownList() rather than through countdownList.
 */
public class CountdownListActivity extends BaseAppCompatActivity implements View.OnClickListener, CountdownListAdapter.OnCustomClickListener {
    ActivityCountdownListBinding binding;
    /**
     * The Application object cast to Globals; downloadsList and fetch live there, so tracked
     * downloads persist across instances of this activity.
     */
    private Globals globals;
    CountdownListAdapter countdownListAdapter;
    Bundle bundle;
    /**
     * Passed as CountDownModel to ConfigureCountdownActivity. It comes from the launching intent,
     * or from doRequestForDefaultCountdown on the notification path, and stays null if neither
     * supplied it.
     */
    private CountdownTotalModel countdownTotalModel;
    /**
     * Holds the countdown last returned by ConfigureCountdownActivity.
     */
    CountdownModel.Data updatedCountdown;
    /**
     * Registered in init for the local action CustomProgressReceiver; each broadcast carries a
     * countdown id, a progress value and a status, which are written onto the matching row.
     */
    BroadcastReceiver customProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String fetchCountdownId = bundle.getString("FetchCountdownId");
                // Missing extras read as 0, since Bundle.getInt defaults to 0.
                int progress = bundle.getInt("FetchProgress");
                int status = bundle.getInt("FetchStatus");
                if (countdownListAdapter != null) {
                    // The row is found by the download's countdown id, as rows move when the list
                    // is reloaded, re-sorted or a row is deleted. A row no longer listed is skipped.
                    for (int fetchPos = 0; fetchPos < countdownListAdapter.getAllCountDownList().size(); fetchPos++) {
                        if (countdownListAdapter.getAllCountDownList().get(fetchPos).getCountdownId().equals(fetchCountdownId)) {
                            countdownListAdapter.getAllCountDownList().get(fetchPos).setDownloadStatus(status);
                            countdownListAdapter.getAllCountDownList().get(fetchPos).setDownloadProgress(progress);
                            countdownListAdapter.updateStatus(fetchPos);
                            break;
                        }
                    }
                }
            }
        }
    };
    /**
     * Countdown id from a notification launch; empty on other launches.
     */
    String countdownId = "";
    /**
     * startDownload is scratch state for onStatusClick; isFromNotification asks setListAdapter for
     * the one-time download; downloadFromNotification marks that the id was found in the list;
     * startOnResume gates reloads in onResume; isFirstTime picks the progress dialog for the first
     * load only.
     */
    boolean startDownload = true, isFromNotification = false, downloadFromNotification = false, startOnResume = true, isFirstTime = true;
    /**
     * breakPosition is the index in globals.downloadsList of the entry matched in onStatusClick,
     * -1 for none; scrollPosition is the row of the notification countdown, 0 by default.
     */
    int breakPosition = -1, scrollPosition = 0;
    /**
     * Latest list from the server plus any countdown appended by onActivityResult; setListAdapter
     * sorts it in place before passing it to the adapter.
     */
    private ArrayList<CountdownModel.Data> countdownList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list itself is not loaded here: onResume, which follows, makes the first request.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_countdown_list);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init, which reads getIntent(); without it the extras of the
        // earlier launch would be read again.
        setIntent(intent);
        init();
    }

    /**
     * Shared by onCreate and onNewIntent, so a relaunch into the existing instance re-reads its
     * extras and resets the first-load flag.
     */
    private void init() {

        globals = (Globals) getApplicationContext();
        // Called on every init, including each onNewIntent.
        globals.initDownloadManager();
        // onDestroy unregisters this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(customProgressReceiver, new IntentFilter("CustomProgressReceiver"));
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        setupToolbar();
        binding.bottom.ivReset.setVisibility(View.GONE);
        // Reset so the next onResume loads the list with a progress dialog, also after
        // onNewIntent.
        isFirstTime = true;
        binding.bottom.btnGenerate.setText(getString(R.string.text_add_new));
        binding.bottom.btnGenerate.setOnClickListener(this);
        bundle = getIntent().getExtras();
        // A CountdownId extra marks the notification path: the id is kept for setListAdapter, and
        // the model for the configure screen is fetched from the server instead of read from the
        // extras.
        if (bundle != null && bundle.containsKey("CountdownId")) {
            isFromNotification = true;
            countdownId = bundle.getString("CountdownId");
            doRequestForDefaultCountdown();
        } else {
            if (bundle != null) {
                // With no extras at all the field keeps its earlier value, which is null on a
                // first launch.
                countdownTotalModel = (CountdownTotalModel) bundle.getSerializable("CountDownModel");
            }
        }
    }

    /**
     * Fetches the model that onClick and onItemClick pass to ConfigureCountdownActivity; only the
     * notification path calls it.
     */
    private void doRequestForDefaultCountdown() {
        GetCall getCall = new GetCall(
                getActivity(),
                getString(R.string.url_get_total_countdown),
                null,
                true,
                true,
                new ResponseListener() {
                    @Override
                    public void onSucceedToPostCall(String response) {
                        CountdownTotalModel defaultModel = new Gson().fromJson(response, CountdownTotalModel.class);
                        // Gson returns null for empty input, in which case nothing happens; an
                        // unsuccessful or data-less reply only shows the server message and keeps
                        // the previous model.
                        if (defaultModel != null) {
                            if (defaultModel.getIsSuccess() && defaultModel.getData() != null) {
                                countdownTotalModel = defaultModel;
                            } else {
                                Globals.showToast(getActivity(), defaultModel.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailedToPostCall(int code, String errorMsg, String rawResponse) {
                        Globals.showToast(getActivity(), errorMsg);
                    }
                }
        );

        // The access token comes from the stored user details; the chain expects them and their
        // data to be present.
        getCall.execute(globals.getUserDetails().getData().getAccessToken());
    }

    @Override
    protected void onResume() {
        // startOnResume is cleared by both permission callbacks in onStatusClick, so a resume
        // after that permission check does not reload the list and replace the rows whose download
        // state was just changed. Nothing in this class sets it back to true.
        if (startOnResume) {
            // Only the first load after init shows the progress dialog; later resumes refresh
            // without it.
            if (isFirstTime) {
                doRequestForCountdownList(true);
                isFirstTime = false;
            } else {
                doRequestForCountdownList(false);
            }
        }
        super.onResume();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_countdown));
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            // The back arrow goes through onBackPressed, so it gets the same task-root handling.
            binding.incToolbar.ivBack.setOnClickListener(view -> onBackPressed());
        }
    }

    /**
     * showProgressDialog is passed straight on as GetCall's fourth argument; both success cases
     * end in setListAdapter.
     */
    private void doRequestForCountdownList(boolean showProgressDialog) {
        GetCall getCall = new GetCall(
                getActivity(),
                getString(R.string.url_get_countdown_list),
                null,
                showProgressDialog,
                true,
                new ResponseListener() {
                    @Override
                    public void onSucceedToPostCall(String response) {
                        CountdownModel countdownModel = new Gson().fromJson(response, CountdownModel.class);
                        if (countdownModel != null) {
                            // An unsuccessful reply keeps the previous countdownList but still
                            // redraws it below; a null parse result skips the redraw.
                            if (countdownModel.getData() != null && countdownModel.getIsSuccess()) {
                                if (countdownModel.getData() != null) {
                                    countdownList = countdownModel.getData();
                                } else {
                                    countdownList = new ArrayList<>();
                                }
                            } else {
                                Globals.showToast(getActivity(), countdownModel.getMessage());
                            }
                            setListAdapter();
                        }
                    }

                    @Override
                    public void onFailedToPostCall(int code, String errorMsg, String rawResponse) {
                        Globals.showToast(getActivity(), errorMsg);
                    }
                }
        );

        getCall.execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Sorts countdownList, hands it to the adapter and attaches the adapter on first use; on the
     * notification path it also asks for storage permission and starts that countdown's download.
     */
    private void setListAdapter() {
        if (countdownList != null && !countdownList.isEmpty()) {
            binding.rvCountdown.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);
            // The pattern must match the strings DateTimeUtils.convertTimeUtcToLocal returns; hh
            // with aa reads a 12-hour clock with an AM/PM marker.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy, hh:mm:ss aa", Locale.getDefault());

            // Newest first
            Collections.sort(countdownList, (downloads, t1) -> {
                try {
                    // t1 is compared against the first argument, which reverses the natural order:
                    // a row created later parses to a later date and sorts ahead. A string that
                    // fails to parse makes that comparison 0, so the pair counts as equal.
                    return Objects.requireNonNull(df.parse(DateTimeUtils.convertTimeUtcToLocal(t1.getCreatedDateTime()))).compareTo(df.parse(DateTimeUtils.convertTimeUtcToLocal(downloads.getCreatedDateTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }
            });
            // Built once per activity instance and refilled by doRefresh on every load.
            if (countdownListAdapter == null) {
                countdownListAdapter = new CountdownListAdapter(this, getActivity());
            }
            countdownListAdapter.doRefresh(countdownList);
            // Layout manager, animator setting and adapter are set only the first time the list is
            // non-empty. With change animations off, the frequent per-row progress updates redraw
            // rows in place instead of cross-fading them.
            if (binding.rvCountdown.getAdapter() == null) {
                binding.rvCountdown.setLayoutManager(new LinearLayoutManager(getActivity()));
                RecyclerView.ItemAnimator animator = binding.rvCountdown.getItemAnimator();
                if (animator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                }
                binding.rvCountdown.setAdapter(countdownListAdapter);
            }

            // Runs after every list load until permission is granted, since isFromNotification is
            // cleared only in onPermissionGranted.
            if (isFromNotification) {

                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Finds the row of the notification's countdown by id; if no row has it,
                        // no download is started from here.
                        if (countdownList != null && !countdownList.isEmpty()) {
                            for (int i = 0; i < countdownList.size(); i++) {
                                if (countdownId.equals(countdownList.get(i).getCountdownId())) {
                                    scrollPosition = i;
                                    downloadFromNotification = true;
                                    break;
                                }
                            }
                        }

                        if (downloadFromNotification) {
                            // Unlike onStatusClick, this path starts the download at once and
                            // marks it DOWNLOADING even when other entries are tracked.
                            if (globals.downloadsList != null && !globals.downloadsList.isEmpty()) {
                                // The video is added only when no tracked entry has this countdown.
                                boolean isTracked = false;
                                for (int i = 0; i < globals.downloadsList.size(); i++) {

                                    if (globals.downloadsList.get(i).getCountdownId().equals(countdownId)) {
                                        isTracked = true;
                                        break;
                                    }
                                }
                                if (!isTracked) {
                                    // The entry carries scrollPosition and the row's video name,
                                    // URL and countdown id, the same name and URL enqueueDownload
                                    // receives.
                                    globals.downloadsList.add(new Downloads(0, scrollPosition, ConstantEnum.DownloadStatus.DOWNLOADING.getId(),
                                            countdownList.get(scrollPosition).getExportedVideoName(), countdownList.get(scrollPosition).getExportedVideoUrl(),countdownList.get(scrollPosition).getCountdownId()));
                                    enqueueDownload(countdownList.get(scrollPosition).getExportedVideoUrl(), countdownList.get(scrollPosition).getExportedVideoName());
                                }
                            } else {
                                globals.downloadsList = new ArrayList<>();
                                globals.downloadsList.add(new Downloads(0, scrollPosition, ConstantEnum.DownloadStatus.DOWNLOADING.getId(),
                                        countdownList.get(scrollPosition).getExportedVideoName(), countdownList.get(scrollPosition).getExportedVideoUrl(),countdownList.get(scrollPosition).getCountdownId()));
                                enqueueDownload(countdownList.get(scrollPosition).getExportedVideoUrl(), countdownList.get(scrollPosition).getExportedVideoName());
                            }
                            // Scrolls to the row whose download was just started.
                            binding.rvCountdown.scrollToPosition(scrollPosition);
                        }

                        // Cleared so later reloads, such as the one in onResume, do not start the
                        // download again.
                        isFromNotification = false;
                    }

                    // On denial nothing changes, so the next list load asks again.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };
                // Asks for storage read and write and calls the listener above with the result;
                // onStatusClick makes the same request.
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionListener)
                        .setDeniedMessage(getString(R.string.on_denied_permission))
                        .setGotoSettingButtonText(getString(R.string.setting))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        } else {
            // A null or empty list shows the no-data text and leaves the adapter and its current
            // rows untouched.
            binding.rvCountdown.setVisibility(View.GONE);
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The id is read now, while pos is kept as well and used to remove the row after the server
     * confirms.
     */
    @Override
    public void onDeleteClick(int pos) {
        openDeleteCountDownDialog(countdownListAdapter.getAllCountDownList().get(pos).getCountdownId(), pos);
    }

    /**
     * Only the add button is registered with this listener, so any click opens the configure
     * screen for a new countdown; request code 501 is handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ConfigureCountdownActivity.class);
        intent.putExtra("CountDownModel", countdownTotalModel);
        intent.putExtra("IsFromTool", false);
        startActivityForResult(intent, 501);
    }

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent(getActivity(), ConfigureCountdownActivity.class);
        intent.putExtra("CountDownModel", countdownTotalModel);
        intent.putExtra("IsFromTool", false);
        // The selected row is sent as a Serializable extra; edits come back only through the 501
        // result handled in onActivityResult.
        intent.putExtra("SelectCountDownModel", (Serializable) countdownListAdapter.getAllCountDownList().get(pos));
        startActivityForResult(intent, 501);
    }

    /**
     * A row's status control either asks the server to export the video or, once exported,
     * cancels, queues or starts its download. Both need storage permission, so the work runs in
     * onPermissionGranted.
     */
    @Override
    public void onStatusClick(final int pos) {
        // Reset on each tap because they are fields shared with the permission callback.
        startDownload = true;
        breakPosition = -1;
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Cleared before any work so the resume after the permission prompt does not
                // reload the list.
                startOnResume = false;
                try {
                    // An export status other than None or Download does nothing.
                    if (countdownListAdapter.getAllCountDownList().get(pos).getExportStatus() == ConstantEnum.CountdownExportStatus.None.getId()) {
                        doRequestForExportVideo(countdownListAdapter.getAllCountDownList().get(pos).getCountdownId(), pos);
                    } else if (countdownListAdapter.getAllCountDownList().get(pos).getExportStatus() == ConstantEnum.CountdownExportStatus.Download.getId()) {
                        if (countdownListAdapter != null && countdownListAdapter.getAllCountDownList() != null) {

                            if (globals.downloadsList != null && !globals.downloadsList.isEmpty()) {
                                for (int i = 0; i < globals.downloadsList.size(); i++) {
                                    // A download is matched by video URL here, while the progress
                                    // receiver matches rows by countdown id.
                                    if (globals.downloadsList.get(i).getExportVideoUrl().equals(countdownListAdapter.getAllCountDownList().get(pos).getExportedVideoUrl())) {
                                        startDownload = false;
                                        breakPosition = i;
                                        break;
                                    }
                                }

                                // Already queued: cancel it, start the next one and remove the partial file
                                if (!startDownload && breakPosition >= 0) {
                                    countdownListAdapter.getAllCountDownList().get(pos).setExportStatus(ConstantEnum.CountdownExportStatus.Download.getId());
                                    // Read before removal: only cancelling the active download
                                    // starts another, and the one started is the last entry.
                                    // Example: A downloading, B and C queued; cancelling A leaves
                                    // B and C and starts C, while cancelling B leaves A running
                                    // and starts nothing.
                                    boolean wasDownloading = globals.downloadsList.get(breakPosition).getDownloadStatus() == ConstantEnum.DownloadStatus.DOWNLOADING.getId();
                                    globals.fetch.delete(globals.downloadsList.get(breakPosition).getDownloadId());
                                    globals.fetch.remove(globals.downloadsList.get(breakPosition).getDownloadId());
                                    globals.downloadsList.remove(breakPosition);
                                    if (wasDownloading && globals.downloadsList.size() > 0) {
                                        enqueueDownload(globals.downloadsList.get(globals.downloadsList.size() - 1).getExportVideoUrl(),
                                                globals.downloadsList.get(globals.downloadsList.size() - 1).getExportVideoFileName());
                                        globals.downloadsList.get(globals.downloadsList.size() - 1).setDownloadStatus(ConstantEnum.DownloadStatus.DOWNLOADING.getId());
                                    }
                                    countdownListAdapter.getAllCountDownList().get(pos).setDownloadStatus(ConstantEnum.DownloadStatus.CANCEL.getId());
                                    countdownListAdapter.notifyItemChanged(pos);
                                    // Built like the path in enqueueDownload, public Downloads
                                    // directory plus the name and .mp4, so it names the file that
                                    // download was writing.
                                    File file = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS) + File.separator + countdownListAdapter.getAllCountDownList().get(pos).getExportedVideoName() + ".mp4");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } else {
                                    // Another download is already tracked, so this one is only
                                    // queued; it can be started later by the cancel branch above
                                    // or by onDownloadCompleted.
                                    globals.downloadsList.add(new Downloads(0, pos, ConstantEnum.DownloadStatus.QUEUED.getId(), countdownListAdapter.getAllCountDownList().get(pos).getExportedVideoName(), countdownListAdapter.getAllCountDownList().get(pos).getExportedVideoUrl(),countdownListAdapter.getAllCountDownList().get(pos).getCountdownId()));
                                    countdownListAdapter.getAllCountDownList().get(pos).setDownloadProgress(0);
                                    countdownListAdapter.getAllCountDownList().get(pos).setDownloadStatus(ConstantEnum.DownloadStatus.QUEUED.getId());
                                    countdownListAdapter.updateStatus(pos);
                                }
                            } else {
                                // Nothing tracked: the list is created and this entry is marked
                                // DOWNLOADING and handed to Fetch at once.
                                globals.downloadsList = new ArrayList<>();
                                globals.downloadsList.add(new Downloads(0, pos, ConstantEnum.DownloadStatus.DOWNLOADING.getId(), countdownListAdapter.getAllCountDownList().get(pos).getExportedVideoName(), countdownListAdapter.getAllCountDownList().get(pos).getExportedVideoUrl(),countdownListAdapter.getAllCountDownList().get(pos).getCountdownId()));
                                enqueueDownload(countdownListAdapter.getAllCountDownList().get(pos).getExportedVideoUrl(), countdownListAdapter.getAllCountDownList().get(pos).getExportedVideoName());
                                countdownListAdapter.getAllCountDownList().get(pos).setDownloadProgress(0);
                                countdownListAdapter.getAllCountDownList().get(pos).setDownloadStatus(ConstantEnum.DownloadStatus.DOWNLOADING.getId());
                                countdownListAdapter.updateStatus(pos);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // Cleared on denial too, for the same reason as in the grant path.
                startOnResume = false;
            }
        };
        TedPermission.with(getActivity())
                .setPermissionListener(permissionListener)
                .setDeniedMessage(getString(R.string.on_denied_permission))
                .setGotoSettingButtonText(getString(R.string.setting))
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Removes the first entry marked COMPLETED and starts one remaining entry; one completed entry
     * is removed per call, and position is only the row to redraw.
     */
    @Override
    public void onDownloadCompleted(int position) {
        if (globals.downloadsList != null && !globals.downloadsList.isEmpty()) {
            for (int j = 0; j < globals.downloadsList.size(); j++) {
                if (globals.downloadsList.get(j).getDownloadStatus() == ConstantEnum.DownloadStatus.COMPLETED.getId()) {
                    globals.downloadsList.remove(j);
                    if (globals.downloadsList.size() > 0) {
                        // The entry before the finished one starts next, or the first one when the
                        // finished entry was first; its own file name is used.
                        int next = Math.max(j - 1, 0);
                        // Example: entries A, B completed, C gives j 1, leaves A and C, and next 0
                        // starts A; entries A completed, B gives j 0, leaves B, and next 0 starts
                        // B.
                        enqueueDownload(globals.downloadsList.get(next).getExportVideoUrl(),
                                globals.downloadsList.get(next).getExportVideoFileName());
                        globals.downloadsList.get(next).setDownloadStatus(ConstantEnum.DownloadStatus.DOWNLOADING.getId());
                    }
                    // The row is redrawn only when a completed entry was found.
                    countdownListAdapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Asks the server to export the row's video; a successful reply opens a dialog with the
     * message and an OK button, an unsuccessful one shows nothing, and a failed call shows the
     * error.
     */
    private void doRequestForExportVideo(String countDownId, final int pos) {
        JSONObject jsonObject = HttpRequestHandler.getInstance().setCountdownExportJson(countDownId);
        PostRequest postRequest = new PostRequest(getActivity(), jsonObject, getString(R.string.url_export_video), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel model = new Gson().fromJson(response, CommonModel.class);
                if (model != null && model.getIsSuccess()) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Not cancelable, so OK is the only way out of the dialog.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_confirmation);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                    }

                    final AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);
                    final AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
                    final AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
                    final AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
                    final AppCompatTextView tvAction = dialog.findViewById(R.id.tv_action);

                    // Reuses the confirmation layout with its image, title and cancel button
                    // hidden and the message margins cleared.
                    ivImage.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    tvMessage.setLayoutParams(layoutParams);
                    tvMessage.setText(getResources().getString(R.string.msg_export_video));
                    tvAction.setText(getResources().getString(R.string.text_ok));
                    tvAction.setOnClickListener(v -> {
                        dialog.cancel();
                        // pos is the index captured when the status was tapped; the row's export
                        // status becomes 1 and that row is redrawn.
                        countdownListAdapter.getAllCountDownList().get(pos).setExportStatus(1);
                        countdownListAdapter.notifyItemChanged(pos);
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFailedToPostCall(int code, String errorMsg, String rawResponse) {
                Globals.showToast(getActivity(), errorMsg);
            }
        });
        postRequest.execute(globals.getUserDetails().getData().getAccessToken());
    }

    // START Download Video
    private void enqueueDownload(String videoUrl, String videoName) {
        // Example: a video named clip is written to the public Download directory as clip.mp4;
        // onStatusClick deletes the same path when the download is cancelled.
        String filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + videoName + ".mp4";
        final Request request = new Request(videoUrl, filePath);
        // Queuing the request with the fetch client is left to Globals.
        globals.addEnqueueDownload(request);
    }
    // END Download Video

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Merges a countdown saved on the configure screen: a row with the same id gets its fields
        // copied in place, otherwise a new row is appended; either way setListAdapter then
        // re-sorts and redraws the whole list.
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden on every result, whatever the request code.
        Globals.hideKeyboard1(getActivity());
        if (requestCode == 501 && resultCode == Activity.RESULT_OK && data != null) {
            // getExtras() is expected to be non-null once data is.
            updatedCountdown = (CountdownModel.Data) data.getExtras().getSerializable("SelectCountDownModel");
            // A result without a non-empty countdown id is ignored.
            if (updatedCountdown != null && updatedCountdown.getCountdownId() != null && !updatedCountdown.getCountdownId().isEmpty()) {
                boolean isCountdownIdExists = false;
                int pos = 0;
                if (countdownListAdapter != null && countdownListAdapter.getAllCountDownList() != null && !countdownListAdapter.getAllCountDownList().isEmpty()) {

                    for (int i = 0; i < countdownListAdapter.getAllCountDownList().size(); i++) {
                        if (updatedCountdown.getCountdownId().equals(countdownListAdapter.getAllCountDownList().get(i).getCountdownId())) {
                            pos = i;
                            // Fields are copied onto the existing row object rather than replacing
                            // it, so its local download status and progress, which are not copied,
                            // survive the edit.
                            countdownListAdapter.getAllCountDownList().get(i).setCountdownId(updatedCountdown.getCountdownId());
                            countdownListAdapter.getAllCountDownList().get(i).setBackgroundType(updatedCountdown.getBackgroundType());
                            countdownListAdapter.getAllCountDownList().get(i).setBackgroundValue(updatedCountdown.getBackgroundValue());
                            countdownListAdapter.getAllCountDownList().get(i).setName(updatedCountdown.getName());
                            countdownListAdapter.getAllCountDownList().get(i).setExtension(updatedCountdown.getExtension());
                            countdownListAdapter.getAllCountDownList().get(i).setSize(updatedCountdown.getSize());
                            countdownListAdapter.getAllCountDownList().get(i).setBackgroundWidth(updatedCountdown.getBackgroundWidth());
                            countdownListAdapter.getAllCountDownList().get(i).setBackgroundHeight(updatedCountdown.getBackgroundHeight());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxBgColor(updatedCountdown.getBoxBgColor());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxAngle(updatedCountdown.getBoxAngle());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxScale(updatedCountdown.getBoxScale());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxWidth(updatedCountdown.getBoxWidth());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxHeight(updatedCountdown.getBoxHeight());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxCoordinateX(updatedCountdown.getBoxCoordinateX());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxCoordinateY(updatedCountdown.getBoxCoordinateY());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxTitle(updatedCountdown.getBoxTitle());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxTitleColor(updatedCountdown.getBoxTitleColor());
                            countdownListAdapter.getAllCountDownList().get(i).setBoxFontStyle(updatedCountdown.getBoxFontStyle());
                            countdownListAdapter.getAllCountDownList().get(i).setIsLandscape(updatedCountdown.getIsLandscape());
                            countdownListAdapter.getAllCountDownList().get(i).setIsRotate(updatedCountdown.getIsRotate());
                            countdownListAdapter.getAllCountDownList().get(i).setMinuteX(updatedCountdown.getMinuteX());
                            countdownListAdapter.getAllCountDownList().get(i).setMinuteY(updatedCountdown.getMinuteY());
                            countdownListAdapter.getAllCountDownList().get(i).setSecondX(updatedCountdown.getSecondX());
                            countdownListAdapter.getAllCountDownList().get(i).setSecondY(updatedCountdown.getSecondY());
                            countdownListAdapter.getAllCountDownList().get(i).setTimeTextSize(updatedCountdown.getTimeTextSize());
                            countdownListAdapter.getAllCountDownList().get(i).setTimeTextColor(updatedCountdown.getTimeTextColor());
                            countdownListAdapter.getAllCountDownList().get(i).setExportedVideoUrl(updatedCountdown.getExportedVideoUrl());
                            countdownListAdapter.getAllCountDownList().get(i).setExportedVideoName(updatedCountdown.getExportedVideoName());
                            countdownListAdapter.getAllCountDownList().get(i).setOverlayImageUrl(updatedCountdown.getOverlayImageUrl());
                            countdownListAdapter.getAllCountDownList().get(i).setTimerSeconds(updatedCountdown.getTimerSeconds());
                            countdownListAdapter.getAllCountDownList().get(i).setCreatedDateTime(updatedCountdown.getCreatedDateTime());
                            countdownListAdapter.getAllCountDownList().get(i).setExportStatus(updatedCountdown.getExportStatus());
                            isCountdownIdExists = true;
                            break;
                        }
                    }
                    if (isCountdownIdExists) {
                        countdownListAdapter.notifyItemChanged(pos);
                    } else {
                        // New countdown: the arguments run from export status down to countdown
                        // id, the reverse of the copy order above, and must follow the order of
                        // CountdownModel.Data's constructor parameters. It is added to
                        // countdownList, which setListAdapter then hands to the adapter.
                        countdownList.add(new CountdownModel.Data(updatedCountdown.getExportStatus(), updatedCountdown.getCreatedDateTime(),
                                updatedCountdown.getTimerSeconds(), updatedCountdown.getOverlayImageUrl(), updatedCountdown.getExportedVideoName(),
                                updatedCountdown.getExportedVideoUrl(), updatedCountdown.getTimeTextColor(), updatedCountdown.getTimeTextSize(),
                                updatedCountdown.getSecondY(), updatedCountdown.getSecondX(), updatedCountdown.getMinuteY(), updatedCountdown.getMinuteX(),
                                updatedCountdown.getIsRotate(), updatedCountdown.getIsLandscape(), updatedCountdown.getBoxFontStyle(), updatedCountdown.getBoxTitleColor(),
                                updatedCountdown.getBoxTitle(), updatedCountdown.getBoxCoordinateY(), updatedCountdown.getBoxCoordinateX(),
                                updatedCountdown.getBoxHeight(), updatedCountdown.getBoxWidth(), updatedCountdown.getBoxScale(),
                                updatedCountdown.getBoxAngle(), updatedCountdown.getBoxBgColor(), updatedCountdown.getBackgroundHeight(),
                                updatedCountdown.getBackgroundWidth(), updatedCountdown.getSize(), updatedCountdown.getExtension(),
                                updatedCountdown.getName(), updatedCountdown.getBackgroundValue(), updatedCountdown.getBackgroundType(),
                                updatedCountdown.getCountdownId()));
                    }
                } else {
                    // No rows yet: the list starts fresh with only this countdown.
                    countdownList = new ArrayList<>();
                    countdownList.add(new CountdownModel.Data(updatedCountdown.getExportStatus(), updatedCountdown.getCreatedDateTime(),
                            updatedCountdown.getTimerSeconds(), updatedCountdown.getOverlayImageUrl(), updatedCountdown.getExportedVideoName(),
                            updatedCountdown.getExportedVideoUrl(), updatedCountdown.getTimeTextColor(), updatedCountdown.getTimeTextSize(),
                            updatedCountdown.getSecondY(), updatedCountdown.getSecondX(), updatedCountdown.getMinuteY(), updatedCountdown.getMinuteX(),
                            updatedCountdown.getIsRotate(), updatedCountdown.getIsLandscape(), updatedCountdown.getBoxFontStyle(), updatedCountdown.getBoxTitleColor(),
                            updatedCountdown.getBoxTitle(), updatedCountdown.getBoxCoordinateY(), updatedCountdown.getBoxCoordinateX(),
                            updatedCountdown.getBoxHeight(), updatedCountdown.getBoxWidth(), updatedCountdown.getBoxScale(),
                            updatedCountdown.getBoxAngle(), updatedCountdown.getBoxBgColor(), updatedCountdown.getBackgroundHeight(),
                            updatedCountdown.getBackgroundWidth(), updatedCountdown.getSize(), updatedCountdown.getExtension(),
                            updatedCountdown.getName(), updatedCountdown.getBackgroundValue(), updatedCountdown.getBackgroundType(),
                            updatedCountdown.getCountdownId()));
                }
                // Re-sorting here also repeats the notification download step if
                // isFromNotification is still set.
                setListAdapter();
            }
        }
    }

    /**
     * Opens the shared confirmation dialog with the delete icon and texts; only its action button
     * sends the delete request, while cancel leaves the row as it is.
     */
    private void openDeleteCountDownDialog(String countDownId, int pos) {
        Globals.openConfirmationDialog(
                getActivity(), new Globals.OnConfirmationDialogClickListener() {
                    @Override
                    public void OnConfirmationDialogActionClick() {
                        doRequestDeleteCountDown(countDownId, pos);
                    }

                    @Override
                    public void OnConfirmationDialogCancelClick() {
                    }
                },
                ContextCompat.getDrawable(getActivity(), R.drawable.popup_delete),
                getString(R.string.text_delete_countdown),
                getString(R.string.text_delete_countdown_message),
                getString(R.string.text_yes),
                true);
    }

    /**
     * pos is the index from the tap; after a successful reply that row is removed from the
     * adapter's list and animated out, and the list and no-data views switch to match. An
     * unsuccessful reply leaves the row without a message.
     */
    private void doRequestDeleteCountDown(String countDownId, final int pos) {
        JSONObject jsonObject = HttpRequestHandler.getInstance().getDeleteCountDownJson(countDownId);
        PostRequest postRequest = new PostRequest(
                getActivity(),
                jsonObject,
                getString(R.string.url_delete_countdown),
                true,
                true,
                new ResponseListener() {
                    @Override
                    public void onSucceedToPostCall(String response) {
                        CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                        if (commonModel != null && commonModel.getIsSuccess()) {
                            countdownListAdapter.getAllCountDownList().remove(pos);
                            countdownListAdapter.notifyItemRemoved(pos);
                            if (countdownListAdapter.getAllCountDownList() != null && !countdownListAdapter.getAllCountDownList().isEmpty()) {
                                binding.rvCountdown.setVisibility(View.VISIBLE);
                                binding.tvNoData.setVisibility(View.GONE);
                            } else {
                                binding.rvCountdown.setVisibility(View.GONE);
                                binding.tvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailedToPostCall(int code, String errorMsg, String rawResponse) {
                        Globals.showToast(getActivity(), errorMsg);
                    }
                });
        postRequest.execute(globals.getUserDetails().getData().getAccessToken());
    }

    @Override
    public void onBackPressed() {
        // With nothing below this activity in its task, back opens the dashboard instead of the
        // default handling.
        if (isTaskRoot()) {
            startActivity(new Intent(getActivity(), DashboardActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Matches the registration in init; errors while unregistering are printed, not
            // thrown.
            if (customProgressReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(customProgressReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Returns this; used inside anonymous listeners, where this would mean the listener object.
     */
    public Activity getActivity() {
        return this;
    }
}
