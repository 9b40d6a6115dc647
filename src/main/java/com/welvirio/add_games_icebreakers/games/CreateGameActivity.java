/*
 * Runs a paged flow that creates a game, edits one, or edits only a game's assigned filters, and
 * sends the result to the server. Intent extras pick the mode: a selected game turns on edit mode
 * and prefills the form, and the filter-only flag cuts the pager down to the filter page. Text
 * fields and filter ids collect in addGameModel, while media entries live in the shared
 * GamesDataManager lists. On submit, images and then videos are uploaded one at a time through
 * chained callbacks, and each video is followed by its thumbnail. Only after the last upload is
 * the create or edit request posted with the collected server file ids.
 */
package com.welvirio.add_games_icebreakers.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.games.fragment.AssignFilterFragment;
import com.welvirio.add_games_icebreakers.games.fragment.GameCreateDescriptionFragment;
import com.welvirio.add_games_icebreakers.games.fragment.GameCreateFragment;
import com.welvirio.apis.APIService;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ProgressUtil;
import com.welvirio.apis.ResponseListener;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.databinding.ActivityCreateGameBinding;
import com.welvirio.model.AddGameModel;
import com.welvirio.model.CommonModel;
import com.welvirio.model.FileUploadModel;
import com.welvirio.model.FileUploadingModel;
import com.welvirio.model.MyGameDetailsModel;
import com.welvirio.model.VideoFileUploadingModel;
import com.welvirio.model.VideoThumbnailUploadModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.CompressorUtils;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener itself, so back, previous and next all go through one onClick that
 * dispatches by view id.
 */
public class CreateGameActivity extends BaseAppCompatActivity implements View.OnClickListener {
    ActivityCreateGameBinding binding;
    /**
     * Holds the game's text fields, media lists and filter ids that the create and edit requests
     * send; the image and video lists are replaced with server file ids just before either request
     * is built.
     */
    public AddGameModel addGameModel = new AddGameModel();
    /**
     * These two lists are filled only by fillGameData, with the URLs of the selected game's
     * existing images and videos.
     */
    public ArrayList<String> gameImageListString = new ArrayList<>();
    public ArrayList<String> gameVideoListString = new ArrayList<>();
    CreateGamePagerAdapter pagerAdapter;
    /**
     * Must be true for the first page to validate; fillGameData sets it when the prefilled
     * description is non-empty.
     */
    public boolean isDescription = false;
    private Globals globals;
    Bundle bundle;
    ArrayList<MyGameDetailsModel.AssignFilters> assignFilters = new ArrayList<>();
    /**
     * Defaults to true when the extra is absent; when false, a filter-only save uses the admin
     * filter list and is allowed to go through with no filters.
     */
    boolean isUserGame = true;
    String gameId = "";
    /**
     * isEditMode is true exactly when a SelectedGame extra was supplied; isFromEditFilter limits
     * the pager to the filter page and turns the first Next into a direct submit.
     */
    boolean isEditMode, isFromEditFilter;
    MyGameDetailsModel.Data gameDetails;
    KProgressHUD progressFlower;
    /**
     * Indexes into the shared image and video lists for the upload chain; each one advances only
     * after its current entry has been uploaded or skipped.
     */
    int imageNumber, videoNumber;
    /**
     * totalMedia counts the files that will actually be uploaded and currentMedia the uploads
     * started so far, which together make the x/y text on the HUD, e.g. 1/3, 2/3, 3/3 for two new
     * images and one new video; totalImages and totalVideos are snapshots taken when Submit is
     * pressed.
     */
    int totalMedia, totalImages, totalVideos, currentMedia;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before init, which reads the pager, buttons and toolbar from it.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_create_game);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        bundle = getIntent().getExtras();
        globals = (Globals) getActivity().getApplicationContext();
        if (bundle != null) {
            isUserGame = bundle.getBoolean("IsUserGame", true);
            isFromEditFilter = bundle.getBoolean("IsFromEditFilter", false);
            // GameId stays null if the extra is missing, since Bundle.getString returns null for
            // an absent key.
            gameId = bundle.getString("GameId");
            assignFilters = (ArrayList<MyGameDetailsModel.AssignFilters>) bundle.getSerializable("SelectedFilter");
        }
        if (bundle != null && bundle.containsKey("SelectedGame"))
            gameDetails = (MyGameDetailsModel.Data) bundle.getSerializable("SelectedGame");

        // Edit mode follows only from whether a game was passed in, not from any flag.
        isEditMode = !(gameDetails == null);

        // setupViewPager reads isFromEditFilter, isEditMode, isUserGame, gameId and assignFilters,
        // so all of them must be set before this call.
        setupViewPager();
        binding.btnPrevious.setVisibility(View.GONE);
        binding.btnNext.setVisibility(View.VISIBLE);

        // With only the filter page present, the first Next already submits, so the button is
        // labelled Submit from the start.
        if (isFromEditFilter)
            binding.btnNext.setText(getString(R.string.text_submit));
        else binding.btnNext.setText(getString(R.string.text_next));

        if (gameDetails != null) {
            fillGameData();
        }
        setupToolBar();
        binding.btnNext.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);
        binding.incToolbar.ivBack.setOnClickListener(this);

    }

    /**
     * Pages are added in the fixed order details, description, filters, and onNextClick and
     * onPreviousClick address them by index 0, 1 and 2; in filter-only mode the filter page is the
     * sole page, at index 0.
     */
    private void setupViewPager() {
        pagerAdapter = new CreateGamePagerAdapter(getSupportFragmentManager());
        if (!isFromEditFilter) {
            pagerAdapter.addFragment(GameCreateFragment.getInstance());
            pagerAdapter.addFragment(GameCreateDescriptionFragment.getInstance());
        }
        // The last argument is true both in edit mode and in filter-only mode, the two cases where
        // an existing game's filters are being changed.
        pagerAdapter.addFragment(AssignFilterFragment.newInstance(assignFilters, isUserGame, gameId, (isEditMode || isFromEditFilter)));
        binding.vPagerGame.setAdapter(pagerAdapter);
        binding.vPagerGame.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The filter fragment's init runs again every time that page becomes the selected
                // page, not only once when the fragment is created.
                if (pagerAdapter.getItem(position) instanceof AssignFilterFragment)
                    ((AssignFilterFragment) pagerAdapter.getItem(position)).init();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Copies the selected game's text into addGameModel and appends its existing images and videos
     * to the shared GamesDataManager lists, each entry built from the file's id and URL, while
     * also keeping the URLs in the local string lists.
     */
    private void fillGameData() {
        addGameModel.setGameTitle(gameDetails.getGameTitle());
        addGameModel.setGameDescription(gameDetails.getGameDescription());
        addGameModel.setWhatToGet(gameDetails.getWhatToGet());
        addGameModel.setWhatToPrep(gameDetails.getWhatToPrep());
        addGameModel.setHowToPlay(gameDetails.getHowToPlay());
        addGameModel.setProTips(gameDetails.getProTips());
        addGameModel.setCreators(gameDetails.getCreators());
        // The description check in validateFirstFragment relies on this flag rather than on the
        // model, so a prefilled game passes it only if its description is non-empty.
        isDescription = gameDetails.getGameDescription() != null && !gameDetails.getGameDescription().isEmpty();

        if (gameDetails.getGameImages() != null && !gameDetails.getGameImages().isEmpty()) {

            for (int i = 0; i < gameDetails.getGameImages().size(); i++) {
                gameImageListString.add(gameDetails.getGameImages().get(i).getFileUrl());
                GamesDataManager.getInstance().fileUploadingModels.add(new FileUploadingModel(gameDetails.getGameImages().get(i).getFileId(), "", gameDetails.getGameImages().get(i).getFileUrl(), false, false));
            }

            addGameModel.setGameImages(gameImageListString);
        }

        if (gameDetails.getGameVideos() != null && !gameDetails.getGameVideos().isEmpty()) {

            for (int i = 0; i < gameDetails.getGameVideos().size(); i++) {
                gameVideoListString.add(gameDetails.getGameVideos().get(i).getFileUrl());
                GamesDataManager.getInstance().videoFileUploadingModels.add(new VideoFileUploadingModel(gameDetails.getGameVideos().get(i).getFileId(), "", gameDetails.getGameVideos().get(i).getFileUrl(), "", gameDetails.getGameVideos().get(i).getThumbnailFileUrl(), false));
            }

            addGameModel.setGameVideos(gameVideoListString);
        }

        // Only filter ids are kept; a game without filters still gets an empty, non-null list,
        // which validateFilterFragment then rejects.
        ArrayList<String> arrFilterIds = new ArrayList<>();

        if (gameDetails.getAssignFilters() != null && !gameDetails.getAssignFilters().isEmpty()) {
            for (int i = 0; i < gameDetails.getAssignFilters().size(); i++) {
                arrFilterIds.add(gameDetails.getAssignFilters().get(i).getFilterId());
            }

        }

        addGameModel.setAssignFilters(arrFilterIds);
    }

    /**
     * The title is chosen with filter-only mode taking precedence over edit mode, and create mode
     * as the fallback.
     */
    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            if (!isFromEditFilter) {
                if (isEditMode) {
                    binding.incToolbar.tvToolbarMasterTitle.setText(R.string.text_edit_game);
                } else {
                    binding.incToolbar.tvToolbarMasterTitle.setText(R.string.text_create_game);
                }
            } else {
                binding.incToolbar.tvToolbarMasterTitle.setText(R.string.text_assign_filter);
            }
        }

    }

    /**
     * Edit and filter-only sessions exit at once, while a new game asks for confirmation first. In
     * both cases the shared media lists are emptied before finishing, because
     * GamesDataManager.getInstance() outlives this activity and would otherwise carry this
     * session's media into the next one.
     */
    @Override
    public void onBackPressed() {
        if (isEditMode || isFromEditFilter) {
            GamesDataManager.getInstance().fileUploadingModels.clear();
            GamesDataManager.getInstance().videoFileUploadingModels.clear();
            finish();
        } else {

            Globals.openConfirmationDialog(CreateGameActivity.this, new Globals.OnConfirmationDialogClickListener() {
                @Override
                public void OnConfirmationDialogActionClick() {

                    GamesDataManager.getInstance().fileUploadingModels.clear();
                    GamesDataManager.getInstance().videoFileUploadingModels.clear();
                    CreateGameActivity.this.finish();
                }

                @Override
                public void OnConfirmationDialogCancelClick() {

                }
            }, ContextCompat.getDrawable(CreateGameActivity.this, R.drawable.exit), getString(R.string.exit_title), getString(R.string.exit_message), getString(R.string.text_yes), false);
        }

    }

    /**
     * Edit-mode step for the image at imageNumber: an entry that already has a server id is
     * skipped through increase, otherwise it is uploaded and the upload callback continues the
     * chain. Example: with three images where only the last is new, imageNumber goes through 0 and
     * 1 via increase, and the upload starts at 2.
     */
    public void doProcessForEdit() {
        if (!GamesDataManager.getInstance().fileUploadingModels.get(imageNumber).getServerId().isEmpty()) {
            increase();

        } else {
            doRequestForFileUpload(new File(GamesDataManager.getInstance().fileUploadingModels.get(imageNumber).getLocalPath()));
        }

    }

    /**
     * Advances the edit-mode image walk without uploading anything; it recurses through
     * doProcessForEdit, so a run of images that are already on the server is walked within a
     * single call stack.
     */
    public void increase() {
        // Once the last image is reached the chain moves on to videos, or, with none, straight to
        // the edit request. The video index starts again at 0, as on the upload path, so a retry
        // after a failed run does not begin at a stale video.
        if (imageNumber == GamesDataManager.getInstance().fileUploadingModels.size() - 1) {

            if (GamesDataManager.getInstance().videoFileUploadingModels != null && GamesDataManager.getInstance().videoFileUploadingModels.size() > 0) {
                videoNumber = 0;
                // The first video gets the same skip-or-upload choice that doProcessForEditVideo
                // makes for later videos.
                if (!GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getServerId().isEmpty()) {
                    increaseVideo();
                } else {
                    doRequestForVideoUpload(new File(GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getLocalPath()), new File(GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getLocalThumbnailPath()));
                }
            } else
                doRequestForEditGame();
        } else {
            imageNumber++;
            doProcessForEdit();
        }
    }

    /**
     * Uploads one image and, from its callback, drives the rest of the chain: the next image, then
     * the first video, then the final create or edit request. The caller must set imageNumber to
     * the entry being uploaded, because the returned file id is stored at that index.
     */
    private void doRequestForFileUpload(File file) {
        APIService apiInterface = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);

        // The image is compressed before upload, and requireNonNull makes a null compressor result
        // throw a NullPointerException here instead of building a part without a file.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("File", Objects.requireNonNull(CompressorUtils.compressImage(this, file)).getPath(), RequestBody.create(MediaType.parse("multipart/form-data"), Objects.requireNonNull(CompressorUtils.compressImage(this, file))));

        Call<FileUploadModel> call = apiInterface.FileUploadPost(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_file_upload), filePart);

        // Counted when the request starts, so the HUD for the first upload reads 1/totalMedia.
        currentMedia++;

        // Each upload gets a fresh HUD from ProgressUtil with its own count text.
        progressFlower = ProgressUtil.getInstance().initProgressBar(getActivity(), getString(R.string.text_uploading_media) + currentMedia + "/" + totalMedia);

        if (progressFlower != null && !progressFlower.isShowing())
            progressFlower.show();

        call.enqueue(new Callback<FileUploadModel>() {
            @Override
            public void onResponse(Call<FileUploadModel> call, Response<FileUploadModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FileUploadModel userModel = response.body();
                    if (userModel.getIsSuccess()) {
                        // This upload's HUD is dismissed before the next step starts, because the
                        // next upload makes its own HUD through ProgressUtil and reassigns
                        // progressFlower.
                        if (progressFlower != null && progressFlower.isShowing())
                            progressFlower.dismiss();
                        if (response.body().getData() != null) {
                            // The returned server file id is written onto the entry that was just
                            // uploaded, which the final request later collects.
                            if (GamesDataManager.getInstance().fileUploadingModels != null && !GamesDataManager.getInstance().fileUploadingModels.isEmpty())
                                GamesDataManager.getInstance().fileUploadingModels.get(imageNumber).setServerId(response.body().getData().getFileId());
                        }
                        // imageNumber moves past the uploaded entry, and comparing it with the
                        // list size then decides whether images remain. Example: with two images,
                        // after the second upload imageNumber is 2, 2 > 2 is false, and the chain
                        // turns to videos.
                        imageNumber++;

                        if (GamesDataManager.getInstance().fileUploadingModels.size() > imageNumber) {
                            if (!isEditMode)
                                doRequestForFileUpload(new File(GamesDataManager.getInstance().fileUploadingModels.get(imageNumber).getLocalPath()));
                            else
                                doProcessForEdit();
                        } else {
                            // totalVideos is the count taken when Submit was pressed, so the video
                            // branch follows that snapshot.
                            if (totalVideos > 0) {
                                videoNumber = 0;
                                if (!isEditMode)
                                    doRequestForVideoUpload(new File(GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getLocalPath()), new File(GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getLocalThumbnailPath()));
                                else
                                    doProcessForEditVideo();
                            } else {
                                if (addGameModel.getRemoveGameFiles() == null)
                                    addGameModel.setRemoveGameFiles(null);

                                // With no videos, the chain ends here in the request that matches
                                // the mode.
                                if (isEditMode) {
                                    doRequestForEditGame();
                                } else {
                                    doRequestForCreateGame();
                                }
                            }
                        }
                    } else {
                        // A server-reported failure stops the chain with a toast, and imageNumber
                        // stays at the entry that failed.
                        Globals.showToast(getActivity(), userModel.getMessage());
                        progressFlower.dismiss();
                    }
                } else {
                    Globals.showToast(getActivity(), response.message());
                    if (progressFlower != null && progressFlower.isShowing())
                        progressFlower.dismiss();
                }
            }

            @Override
            public void onFailure(Call<FileUploadModel> call, Throwable t) {
                // A transport failure closes the HUD and ends the chain, leaving the indexes where
                // they are.
                if (progressFlower != null && progressFlower.isShowing())
                    progressFlower.dismiss();
            }
        });
    }

    /**
     * Edit-mode step for the video at videoNumber: a video that already has a server id is
     * skipped, otherwise its file and local thumbnail are uploaded.
     */
    public void doProcessForEditVideo() {
        if (!GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getServerId().isEmpty()) {
            increaseVideo();
        } else {
            doRequestForVideoUpload(new File(GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getLocalPath()), new File(GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getLocalThumbnailPath()));
        }
    }

    /**
     * Used only on the edit path, so the walk always ends in the edit request. Example: two videos
     * that are both on the server go through videoNumber 0, then 1, then doRequestForEditGame.
     */
    public void increaseVideo() {
        if (videoNumber == GamesDataManager.getInstance().videoFileUploadingModels.size() - 1) {
            doRequestForEditGame();
        } else {
            videoNumber++;
            doProcessForEditVideo();
        }
    }

    /**
     * Uploads the video file as it is, without compression, and on success hands off to the
     * thumbnail upload; the chain moves to the next video only after the thumbnail upload has also
     * succeeded.
     */
    private void doRequestForVideoUpload(File file, File thumbFile) {
        APIService apiInterface = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);

        MultipartBody.Part filePart = MultipartBody.Part.createFormData("File", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

        Call<FileUploadModel> call = apiInterface.FileUploadPost(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_file_upload), filePart);

        // Only the video increments the counter, so a video and its thumbnail together count as
        // one step in the x/y text.
        currentMedia++;

        progressFlower = ProgressUtil.getInstance().initProgressBar(getActivity(), getString(R.string.text_uploading_media) + currentMedia + "/" + totalMedia);

        if (progressFlower != null && !progressFlower.isShowing())
            progressFlower.show();

        call.enqueue(new Callback<FileUploadModel>() {
            @Override
            public void onResponse(Call<FileUploadModel> call, Response<FileUploadModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FileUploadModel userModel = response.body();
                    if (userModel.getIsSuccess()) {
                        // The video's server id is recorded at index videoNumber before its
                        // thumbnail is sent.
                        GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).setServerId(userModel.getData().getFileId());

                        if (progressFlower != null) {
                            // The same HUD is handed to the thumbnail request, so it stays up
                            // until that callback dismisses it.
                            doRequestForUploadThumbnail(userModel.getData().getFileId(), Objects.requireNonNull(CompressorUtils.compressImage(CreateGameActivity.this, thumbFile)), progressFlower);
                        }
                    } else {
                        Globals.showToast(getActivity(), userModel.getMessage());
                        progressFlower.dismiss();
                    }
                } else {
                    Globals.showToast(getActivity(), response.message());
                    if (progressFlower != null && progressFlower.isShowing())
                        progressFlower.dismiss();
                }
            }

            @Override
            public void onFailure(Call<FileUploadModel> call, Throwable t) {
                if (progressFlower != null && progressFlower.isShowing())
                    progressFlower.dismiss();
            }
        });
    }

    /**
     * Sends the compressed thumbnail together with the video's server file id as a separate part,
     * so the server can link the two. On success it stores the returned thumbnail URL on the
     * current video entry and advances to the next video or to the final request.
     */
    private void doRequestForUploadThumbnail(String fileId, File file, KProgressHUD progressHUD) {

        APIService apiInterface = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);

        MultipartBody.Part fileThumbnailPart = MultipartBody.Part.createFormData("File", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

        RequestBody requestFileId = RequestBody.create(MediaType.parse("FileId"), fileId);

        Call<VideoThumbnailUploadModel> call = apiInterface.ThumbnailFileUploadPost(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_video_thumbnail_upload), requestFileId, fileThumbnailPart);

        call.enqueue(new Callback<VideoThumbnailUploadModel>() {
            @Override
            public void onResponse(Call<VideoThumbnailUploadModel> call, Response<VideoThumbnailUploadModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    VideoThumbnailUploadModel userModel = response.body();
                    if (userModel.getIsSuccess()) {
                        GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).setServerThumbnailPath(userModel.getData().getThumbnailFileUrl());
                        // Advancing here, after the thumbnail, means the size check below sees the
                        // next index. Example: with one video, videoNumber becomes 1, 1 > 1 is
                        // false, and the final request is sent.
                        videoNumber++;
                        // This video's HUD goes before the next video makes its own.
                        if (progressHUD != null && progressHUD.isShowing())
                            progressHUD.dismiss();

                        if (GamesDataManager.getInstance().videoFileUploadingModels.size() > videoNumber) {
                            if (!isEditMode)
                                doRequestForVideoUpload(new File(GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getLocalPath()), new File(GamesDataManager.getInstance().videoFileUploadingModels.get(videoNumber).getLocalThumbnailPath()));
                            else
                                doProcessForEditVideo();
                        } else {
                            if (addGameModel.getRemoveGameFiles() == null)
                                addGameModel.setRemoveGameFiles(null);
                            // The mode decides whether the collected ids go to the edit or the
                            // create endpoint.
                            if (isEditMode) doRequestForEditGame();
                            else doRequestForCreateGame();
                        }

                    } else {
                        // A server-reported failure stops the chain with the server's message.
                        Globals.showToast(getActivity(), userModel.getMessage());
                        progressHUD.dismiss();
                    }
                } else {
                    Globals.showToast(getActivity(), response.body() != null ? response.body().getMessage() : null);
                    if (progressHUD != null && progressHUD.isShowing())
                        progressHUD.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VideoThumbnailUploadModel> call, Throwable t) {
                if (progressHUD != null && progressHUD.isShowing())
                    progressHUD.dismiss();
            }
        });
    }

    /**
     * Gathers the server ids in list order from the shared image and video lists, so the request
     * keeps the order the media has there. On success the shared lists are cleared and RESULT_OK
     * is returned; on a server-reported failure only the message is shown, and the lists and ids
     * stay in place.
     */
    private void doRequestForCreateGame() {

        ArrayList<String> gameImageFileIds = new ArrayList<>();
        for (int i = 0; i < GamesDataManager.getInstance().fileUploadingModels.size(); i++) {
            gameImageFileIds.add(GamesDataManager.getInstance().fileUploadingModels.get(i).getServerId());
        }

        ArrayList<String> gameVideoFileIds = new ArrayList<>();
        for (int i = 0; i < GamesDataManager.getInstance().videoFileUploadingModels.size(); i++) {
            gameVideoFileIds.add(GamesDataManager.getInstance().videoFileUploadingModels.get(i).getServerId());
        }


        // These replace whatever media lists the model held before with the server ids just
        // gathered.
        addGameModel.setGameImages(gameImageFileIds);
        addGameModel.setGameVideos(gameVideoFileIds);

        JSONObject jsonBody = HttpRequestHandler.getInstance().getCreateGameJson(addGameModel.getGameTitle(), new JSONArray(addGameModel.getGameImages()), new JSONArray(addGameModel.getGameVideos()), addGameModel.getGameDescription(), addGameModel.getWhatToGet(), addGameModel.getWhatToPrep(), addGameModel.getHowToPlay(), addGameModel.getProTips(), addGameModel.getCreators(), new JSONArray(addGameModel.getAssignFilters()), new JSONArray(addGameModel.getRemoveGameFiles()));

        new PostRequest(getActivity(), jsonBody, getString(R.string.url_create_game), true, getString(R.string.text_processing_create_game), true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                if (commonModel != null) {
                    if (commonModel.getIsSuccess()) {
                        GamesDataManager.getInstance().fileUploadingModels.clear();
                        GamesDataManager.getInstance().videoFileUploadingModels.clear();
                        Globals.showToast(getActivity(), commonModel.getMessage());

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // The activity stays open with its state kept, and the next submit
                        // restarts the upload chain from index 0.
                        Globals.showToast(getActivity(), commonModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String msg, String errormsg) {
                Globals.showToast(getActivity(), msg);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }


    /**
     * Gathers ids the same way as doRequestForCreateGame but addresses gameDetails' game id, so it
     * needs edit mode, where gameDetails is set.
     */
    private void doRequestForEditGame() {

        ArrayList<String> gameImageFileIds = new ArrayList<>();
        for (int i = 0; i < GamesDataManager.getInstance().fileUploadingModels.size(); i++) {
            gameImageFileIds.add(GamesDataManager.getInstance().fileUploadingModels.get(i).getServerId());
        }

        ArrayList<String> gameVideoFileIds = new ArrayList<>();
        for (int i = 0; i < GamesDataManager.getInstance().videoFileUploadingModels.size(); i++) {
            gameVideoFileIds.add(GamesDataManager.getInstance().videoFileUploadingModels.get(i).getServerId());
        }


        // In edit mode this replaces the URL lists that fillGameData set with server ids.
        addGameModel.setGameImages(gameImageFileIds);
        addGameModel.setGameVideos(gameVideoFileIds);


        JSONObject jsonBody = HttpRequestHandler.getInstance().getEditGameJson(gameDetails.getGameId(), addGameModel.getGameTitle(), new JSONArray(addGameModel.getGameImages()), new JSONArray(addGameModel.getGameVideos()), addGameModel.getGameDescription(), addGameModel.getWhatToGet(), addGameModel.getWhatToPrep(), addGameModel.getHowToPlay(), addGameModel.getProTips(), addGameModel.getCreators(), new JSONArray(addGameModel.getAssignFilters()), new JSONArray(addGameModel.getRemoveGameFiles()));

        new PostRequest(getActivity(), jsonBody, getString(R.string.url_edit_my_games), true, getString(R.string.text_processing_edit_game), true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                if (commonModel != null) {
                    if (commonModel.getIsSuccess()) {
                        GamesDataManager.getInstance().fileUploadingModels.clear();
                        GamesDataManager.getInstance().videoFileUploadingModels.clear();
                        Globals.showToast(getActivity(), commonModel.getMessage());

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Globals.showToast(getActivity(), commonModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String msg, String errormsg) {
                Globals.showToast(getActivity(), msg);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Checks title, then at least one image, then the description flag, and reports only the first
     * failure. Example: with both title and images missing, only the title error is shown.
     */
    public boolean validateFirstFragment() {
        if (addGameModel == null) {
            Globals.showToast(getActivity(), getString(R.string.err_game_title));
            return false;
        } else if (addGameModel.getGameTitle() == null || addGameModel.getGameTitle().isEmpty()) {
            Globals.showToast(getActivity(), getString(R.string.err_game_title));
            return false;
        } else if (GamesDataManager.getInstance().fileUploadingModels == null || GamesDataManager.getInstance().fileUploadingModels.isEmpty()) {
            Globals.showToast(getActivity(), getString(R.string.err_game_image));
            return false;
        } else if (!isDescription) {
            Globals.showToast(getActivity(), getString(R.string.err_game_description));
            return false;
        } else
            return true;
    }

    /**
     * Requires at least one filter id in the model before the upload chain may start.
     */
    public boolean validateFilterFragment() {
        if (addGameModel == null) {
            Globals.showToast(getActivity(), getString(R.string.err_game_title));
            return false;
        } else if (addGameModel.getAssignFilters() == null || addGameModel.getAssignFilters().isEmpty()) {
            Globals.showToast(getActivity(), getString(R.string.err_game_filter));
            return false;
        } else
            return true;
    }

    /**
     * Time of the last accepted Next tap, taken from the monotonic elapsedRealtime clock, so
     * changes to the wall clock cannot affect the one-second guard.
     */
    private long saveLastClickTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_previous:
                onPreviousClick();
                break;
            case R.id.btn_next:
                // Taps on Next within 1000 ms of the last accepted one are dropped, so a double
                // tap cannot start the upload chain twice; Back and Previous are not throttled.
                if (SystemClock.elapsedRealtime() - saveLastClickTime < 1000) {
                    return;
                }
                saveLastClickTime = SystemClock.elapsedRealtime();
                onNextClick();
                break;
        }
    }

    /**
     * The button styling is set for the page being moved to: leaving page 1 lands on page 0, where
     * Previous is hidden, and otherwise, from page 2, it lands on page 1 with Next relabelled from
     * Submit back to Next.
     */
    private void onPreviousClick() {
        if (binding.vPagerGame.getCurrentItem() == 1) {
            binding.btnPrevious.setVisibility(View.GONE);
            binding.btnNext.setVisibility(View.VISIBLE);
            binding.btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
            binding.btnNext.setTextColor(getResources().getColor(R.color.color_white));
            binding.btnNext.setText(getString(R.string.text_next));
        } else {
            binding.btnPrevious.setVisibility(View.VISIBLE);
            binding.btnNext.setVisibility(View.VISIBLE);
            binding.btnPrevious.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
            binding.btnPrevious.setTextColor(getResources().getColor(R.color.color_white));
            binding.btnNext.setText(getString(R.string.text_next));
            binding.btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_white_bg, null));
            binding.btnNext.setTextColor(getResources().getColor(R.color.color_dark_black));
        }

        binding.vPagerGame.setCurrentItem(binding.vPagerGame.getCurrentItem() - 1);
    }

    private void onNextClick() {
        // Dispatches on the current page index, so the meaning of Next depends on the page order
        // set in setupViewPager.
        if (binding.vPagerGame.getCurrentItem() == 0) {

            // In filter-only mode page 0 is the filter page, so Next submits the filters directly.
            if (isFromEditFilter) {
                doRequestForEditAssignedFilters();
            } else if (validateFirstFragment()) {
                binding.btnPrevious.setVisibility(View.VISIBLE);
                binding.btnNext.setVisibility(View.VISIBLE);
                binding.btnPrevious.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
                binding.btnPrevious.setTextColor(getResources().getColor(R.color.color_white));
                binding.btnNext.setText(getString(R.string.text_next));
                binding.btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_white_bg, null));
                binding.btnNext.setTextColor(getResources().getColor(R.color.color_dark_black));

                binding.vPagerGame.setCurrentItem(binding.vPagerGame.getCurrentItem() + 1);
            }

        } else if (binding.vPagerGame.getCurrentItem() == 1) {

            // The description page adds no check of its own here; its content is validated through
            // isDescription while leaving page 0.
            binding.btnPrevious.setVisibility(View.VISIBLE);
            binding.btnNext.setVisibility(View.VISIBLE);
            binding.btnPrevious.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_green_bg, null));
            binding.btnPrevious.setTextColor(getResources().getColor(R.color.color_white));
            // Next becomes Submit because the page being moved to is the last one.
            binding.btnNext.setText(getString(R.string.text_submit));
            binding.btnNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_10_white_bg, null));
            binding.btnNext.setTextColor(getResources().getColor(R.color.color_dark_black));

            binding.vPagerGame.setCurrentItem(binding.vPagerGame.getCurrentItem() + 1);

        } else if (binding.vPagerGame.getCurrentItem() == 2) {
            // Submit counts the media first, then starts the upload chain; the final request is
            // posted only from the end of that chain.
            if (validateFilterFragment()) {
                totalImages = GamesDataManager.getInstance().fileUploadingModels.size();
                totalVideos = GamesDataManager.getInstance().videoFileUploadingModels.size();
                if (!isEditMode)
                    totalMedia = totalImages + totalVideos;
                else {
                    // in edit mode only files not yet on the server are counted
                    totalMedia = 0;
                    for (int i = 0; i < GamesDataManager.getInstance().fileUploadingModels.size(); i++) {
                        if (GamesDataManager.getInstance().fileUploadingModels.get(i).getServerId().isEmpty())
                            totalMedia++;
                    }
                    for (int i = 0; i < GamesDataManager.getInstance().videoFileUploadingModels.size(); i++) {
                        if (GamesDataManager.getInstance().videoFileUploadingModels.get(i).getServerId().isEmpty())
                            totalMedia++;
                    }
                }

                // currentMedia restarts at 0, so the HUD count starts from 1 on every submit,
                // including retries.
                currentMedia = 0;
                // Uploads always begin with the images; leaving page 0 required at least one image
                // entry through validateFirstFragment.
                if (totalImages > 0) {
                    imageNumber = 0;
                    if (!isEditMode)
                        doRequestForFileUpload(new File(GamesDataManager.getInstance().fileUploadingModels.get(imageNumber).getLocalPath()));
                    else
                        doProcessForEdit();
                }

            }
        }
    }


    /**
     * Submits only the filter assignments for gameId. User games use addGameModel's filter list
     * and need at least one entry; other games use the admin list, created empty if it is missing,
     * and may be saved with no filters.
     */
    private void doRequestForEditAssignedFilters() {
        ArrayList<String> arrFilters;

        if (!isUserGame) {
            if (addGameModel.getAssignFiltersForAdmin() == null)
                addGameModel.setAssignFiltersForAdmin(new ArrayList<>());

            arrFilters = addGameModel.getAssignFiltersForAdmin();

        } else arrFilters = addGameModel.getAssignFilters();


        // Duplicates are removed in place through a HashSet, whose iteration order may change the
        // order of the list. Example: a, b, a becomes two entries.
        HashSet<String> hashSet = new HashSet<>(arrFilters);
        arrFilters.clear();
        arrFilters.addAll(hashSet);

        if (isUserGame && arrFilters.isEmpty()) {
            Globals.showToast(getActivity(), getString(R.string.err_game_filter));
            return;
        }

        JSONObject jsonBody = HttpRequestHandler.getInstance().getEditAssignedFilterJson(gameId, new JSONArray(arrFilters));

        new PostRequest(getActivity(), jsonBody, getString(R.string.url_edit_assigned_filters), true, getString(R.string.text_processing_edit_game), true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel commonModel = new Gson().fromJson(response, CommonModel.class);
                if (commonModel != null) {
                    if (commonModel.getIsSuccess()) {
                        // On success the activity finishes with RESULT_OK; the server's message is
                        // shown as a toast on both success and failure.
                        setResult(RESULT_OK);
                        finish();
                    }

                    Globals.showToast(getActivity(), commonModel.getMessage());
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String msg, String errormsg) {
                Globals.showToast(getActivity(), msg);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }


    /**
     * A HUD still showing from an unfinished upload is dismissed and released, so it does not
     * outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progressFlower != null) {
            progressFlower.dismiss();
            progressFlower = null;
        }
    }

    /**
     * Shorthand for this activity, used as the context for toasts, HUDs, resources and requests,
     * including inside the anonymous callbacks.
     */
    private Activity getActivity() {
        return CreateGameActivity.this;
    }
}
