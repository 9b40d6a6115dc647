/*
 * Lets the user rate a game and attach photos and videos. On start it loads any saved rating and
 * its media, then shows them in two horizontal lists that end with an "Add" tile. Picked files are
 * checked for size and appended in memory. Submit uploads each new file one at a time: images
 * first, then each video followed by its thumbnail. It then posts the review with the kept, new
 * and removed file ids. The counters and id lists shared by these callbacks are reset at the start
 * of every submit, and each step starts the next from its success callback.
 */
package com.welvirio.games;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.games.adapter.GameImageAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameVideoAdapter;
import com.welvirio.apis.APIService;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ProgressUtil;
import com.welvirio.apis.ResponseListener;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.databinding.ActivityAddRatingBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.FileUploadModel;
import com.welvirio.model.FileUploadingModel;
import com.welvirio.model.RatingModel;
import com.welvirio.model.VideoFileUploadingModel;
import com.welvirio.model.VideoThumbnailUploadModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.CompressorUtils;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter callbacks handle taps on tiles and their delete buttons, and the click listener
 * handles the submit and back buttons.
 */
public class AddRatingActivity extends BaseAppCompatActivity implements GameVideoAdapter.onCustomClickListener, GameImageAdapter.OnCustomClickListener, View.OnClickListener
{
    private ActivityAddRatingBinding binding;

    private GameVideoAdapter gameVideoAdapter;
    private GameImageAdapter gameImageAdapter;
    /**
     * Holds one entry per image tile: a server URL for stored images or a local path for newly
     * picked ones. The last entry is always the "Add" sentinel once the lists are loaded, so
     * indexes of real items match fileUploadingModels.
     */
    private final ArrayList<String> gameImageList = new ArrayList<>();
    /**
     * Holds one entry per video tile: the thumbnail URL for stored videos, but the video file path
     * itself for newly picked ones, followed by the "Add" sentinel.
     */
    private final ArrayList<String> gameVideoList = new ArrayList<>();
    /**
     * Server ids of previously saved files the user deleted, sent with the review so the server
     * can drop them.
     */
    private final ArrayList<String> removeRateFiles = new ArrayList<>();
    /**
     * The subset of image models with no server id yet, in upload order; imageNumber indexes into
     * it during the upload chain.
     */
    private final ArrayList<FileUploadingModel> addedImageIds = new ArrayList<>();
    private final ArrayList<VideoFileUploadingModel> addedVideoIds = new ArrayList<>();
    /**
     * One model per real image tile, index-aligned with gameImageList; an empty server id marks a
     * file that still has to be uploaded.
     */
    public ArrayList<FileUploadingModel> fileUploadingModels = new ArrayList<>();
    public ArrayList<VideoFileUploadingModel> videoFileUploadingModels = new ArrayList<>();
    /**
     * These ids stay empty until the saved rating loads, and they are sent back unchanged so the
     * save targets the same rating.
     */
    String commentId = "";
    String ratingId = "";
    String mediaId = "";
    String gameId = "";
    private Globals globals;
    /**
     * mediaType selects which picker and which result branch run; currentMedia and totalMedia feed
     * the "n/total" text on the progress HUD; imageNumber and videoNumber walk the upload chain.
     */
    private int mediaType, currentMedia, imageNumber, videoNumber, totalMedia;
    /**
     * Server ids to send with the review, with already stored files added first and newly uploaded
     * ones appended in doRequestForAddReview.
     */
    private ArrayList<String> tmpImages;
    private ArrayList<Object> tmpVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_add_rating);

        init();
    }

    private void init()
    {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        // The application object provides the access token for every request and the option
        // dialog.
        globals = (Globals) getActivity().getApplicationContext();
        if (getIntent() != null)
        {
            // The game id comes from the "GameId" extra and is used by both the load and the save
            // request.
            gameId = getIntent().getStringExtra("GameId");
        }

        setupToolBar();
        // The saved rating is fetched at once, and the media lists only get their "Add" tiles when
        // this response carries data.
        doRequestForGetRatings();

        binding.btnSubmit.setOnClickListener(this);
        binding.incToolbar.ivBack.setOnClickListener(this);
    }

    private void setupToolBar()
    {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null)
        {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.rate_this_game));
        }
    }

    private void doRequestForGetRatings()
    {
        JSONObject jsonObject = HttpRequestHandler.getInstance().getMyGameDetailsJson(gameId);
        PostRequest postRequest = new PostRequest(getActivity(), jsonObject, getString(R.string.url_get_ratings), true, true, new ResponseListener()
        {
            @Override
            public void onSucceedToPostCall(String strResponse)
            {
                // A response that fails to parse to a model, or succeeds with no data, leaves the
                // screen empty without a message.
                RatingModel responseModel = new Gson().fromJson(strResponse, RatingModel.class);
                if (responseModel != null)
                {
                    if (responseModel.getIsSuccess())
                    {
                        if (responseModel.getData() != null)
                        {
                            setDataToView(responseModel.getData());
                        }
                    } else
                    {
                        Globals.showToast(getActivity(), responseModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String applicationCode, String strResponse)
            {
                Globals.showToast(getActivity(), applicationCode);
            }
        });
        // The request is sent with the user's access token from the stored user details.
        postRequest.execute(globals.getUserDetails().getData().getAccessToken());

    }

    private void setDataToView(RatingModel.Data getData)
    {
        binding.etComment.setText(getData.getComment());
        binding.ratingBar.setRating(getData.getRating());
        commentId = getData.getCommentId();
        ratingId = getData.getRatingId();
        mediaId = getData.getGameMediaId();
        // Each stored file gets a model whose server id is filled and local path empty, so
        // doRequestForUploadFiles passes its id straight through instead of uploading it.
        for (RatingModel.RateImage rateImage : getData.getRateImages())
        {
            gameImageList.add(rateImage.getFileUrl());
            fileUploadingModels.add(new FileUploadingModel(rateImage.getFileId(), "", rateImage.getFileUrl(), false, false));
        }
        for (RatingModel.RateVideo rateVideo : getData.getRateVideos())
        {
            gameVideoList.add(rateVideo.getThumbnailFileUrl());
            videoFileUploadingModels.add(new VideoFileUploadingModel(rateVideo.getFileId(), "", rateVideo.getFileUrl(), "", rateVideo.getThumbnailFileUrl(), false));
        }
        // The sentinel goes last so it renders as the trailing add tile; every later addition
        // removes it and appends it again to keep it last.
        gameVideoList.add("Add");
        gameImageList.add("Add");
        setVideoAdapter();
        setImageAdapter();

    }

    private void setVideoAdapter()
    {
        // The adapter is built once; later calls only push the current list to it.
        if (gameVideoAdapter == null)
        {
            gameVideoAdapter = new GameVideoAdapter(getActivity(), this);
        }
        gameVideoAdapter.doRefresh(gameVideoList);
        // The layout manager and adapter are attached only on the first call, so repeated
        // refreshes after picks don't reset the RecyclerView.
        if (binding.rvGameVideos.getAdapter() == null)
        {
            binding.rvGameVideos.setHasFixedSize(false);
            binding.rvGameVideos.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.rvGameVideos.setAdapter(gameVideoAdapter);
        }
    }

    private void setImageAdapter()
    {
        if (gameImageAdapter == null)
        {
            gameImageAdapter = new GameImageAdapter(getActivity(), this);
        }
        gameImageAdapter.doRefresh(gameImageList);
        if (binding.rvGameImages.getAdapter() == null)
        {
            binding.rvGameImages.setHasFixedSize(false);
            binding.rvGameImages.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.rvGameImages.setAdapter(gameImageAdapter);
        }
    }

    private void getPermissionForImage()
    {
        // Granting both permissions leads to the camera-or-gallery choice; mediaType must already
        // be set by the tile click that started this flow.
        PermissionListener permissionListener = new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                showDialog();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions)
            {
                Globals.showToast(getActivity(), getString(R.string.permission_denied));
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

    /*Show dialog to choose between camera and gallery*/
    private void showDialog()
    {
        CharSequence[] items = {getResources().getString(R.string.text_open_camera), getResources().getString(R.string.text_open_gallery)};
        // The index passed back matches the items array order: 0 opens the camera, 1 opens the
        // gallery.
        globals.show_dialog(getActivity(), getString(R.string.text_choose_an_option), "", items, true, (dialog, which) ->
        {
            switch (which)
            {
                case 0:
                    openCamera();
                    break;

                case 1:
                    openGallery();
                    break;
            }
        });
    }

    /*Open camera to capture an image or a video*/
    private void openCamera()
    {
        // Camera images come back through ImagePicker, but camera videos come back through
        // EasyImage, so onActivityResult has to check both.
        if (mediaType == ConstantEnum.MediaType.Image.getId())
            ImagePicker.cameraOnly().start(getActivity());
        else if (mediaType == ConstantEnum.MediaType.Video.getId())
            EasyImage.openCameraForVideo(getActivity(), 0);
    }

    /*Open gallery to pick images or a single video*/
    private void openGallery()
    {
        // Both gallery modes use ImagePicker; the video picker is limited to a single video file.
        if (mediaType == ConstantEnum.MediaType.Image.getId())
            ImagePicker.create(getActivity()).start();
        else if (mediaType == ConstantEnum.MediaType.Video.getId())
            ImagePicker.create(getActivity()).onlyVideo(true).single().start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        int count1 = 0;
        int count2 = 0;
        // Every result is offered to both libraries; ImagePicker.shouldHandle filters its own
        // results, and EasyImage.handleActivityResult below handles camera videos.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data))
        {
            if (mediaType == ConstantEnum.MediaType.Image.getId())
            {
                // The sentinel is taken off first so accepted files land before it. Example:
                // [url1, Add] plus picks of 10 MB, 30 MB and 5 MB gives [url1, p1, p3, Add] with
                // count1 = 1.
                gameImageList.remove(gameImageList.size()-1);
                for (int i = 0; i < ImagePicker.getImages(data).size(); i++)
                {
                    File file =new File(ImagePicker.getImages(data).get(i).getPath());
                    // files above 25 MB are rejected
                    if (file.length()<= 26214400L)
                    {
                        gameImageList.add(ImagePicker.getImages(data).get(i).getPath());
                        fileUploadingModels.add( new FileUploadingModel("",ImagePicker.getImages(data).get(i).getPath(),"",false, false));

                    }
                    else
                    {
                        count1++;
                    }
                }
                // One rejected photo shows the single-photo message, and two or more show the
                // shared message with the count filled in.
                if (count1!=0)
                {
                    if (count1==1)
                    {
                        Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_photo_size));
                    }
                    else if (count1>1)
                    {
                        Globals.showToast(getActivity(), String.format(getString(R.string.err_msg_invalid_multiple_file_size), count1));
                    }

                }
                gameImageList.add("Add");
            }

            if (mediaType == ConstantEnum.MediaType.Video.getId())
            {
                // The video branch mirrors the image branch: drop the sentinel, keep files up to
                // the same 25 MB cap, report rejects, then re-append the sentinel.
                gameVideoList.remove(gameVideoList.size()-1);
                for (int i = 0; i < ImagePicker.getImages(data).size(); i++)
                {
                    File file =new File(ImagePicker.getImages(data).get(i).getPath());
                    if (file.length()<= 26214400L)
                    {
                        gameVideoList.add(ImagePicker.getImages(data).get(i).getPath());
                        // The thumbnail is generated at pick time and its path is stored as the
                        // local thumbnail, which doRequestForVideoUpload later uploads after the
                        // video.
                        videoFileUploadingModels.add( new VideoFileUploadingModel("",ImagePicker.getImages(data).get(i).getPath(),"", CompressorUtils.createThumbnailAndCompressFromVideo(getActivity(), ImagePicker.getImages(data).get(i).getPath()),"",false));

                    }
                    else
                    {
                        count2++;
                    }
                }
                if (count2!=0)
                {
                    if (count2==1)
                    {
                        Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                    }
                    else if (count2>1)
                    {
                        Globals.showToast(getActivity(), String.format(getString(R.string.err_msg_invalid_multiple_file_size), count2));
                    }

                }

                gameVideoList.add("Add");
            }

        }
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback()
        {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type)
            {
                // Only video mode reacts here, and only the first returned file is used. The
                // sentinel is removed and re-added only when that file passes the size check.
                if (mediaType == ConstantEnum.MediaType.Video.getId())
                    if (!imageFiles.isEmpty())
                    {
                        File file =new File(imageFiles.get(0).getPath());
                        if (file.length()<= 26214400L)
                        {
                            gameVideoList.remove(gameVideoList.size()-1);
                            gameVideoList.add(imageFiles.get(0).getPath());
                            videoFileUploadingModels.add( new VideoFileUploadingModel("",imageFiles.get(0).getPath(),"", CompressorUtils.createThumbnailAndCompressFromVideo(getActivity(), imageFiles.get(0).getPath()),"",false));
                            gameVideoList.add("Add");

                        }
                        else
                        {
                            Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                        }
                    }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type)
            {
                // A camera image that was started but canceled leaves a file behind, which is
                // deleted here.
                if (source == EasyImage.ImageSource.CAMERA_IMAGE)
                {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null)
                    {
                        photoFile.delete();
                    }
                }
            }
        });
        // Both lists are refreshed after any result, including canceled or unrelated ones.
        setImageAdapter();
        setVideoAdapter();
    }


    @Override
    public void onDeleteVideoClick(int position)
    {
        // Because the sentinel is always last, a real tile's position is also its index in
        // videoFileUploadingModels, so both lists drop the same slot.
        gameVideoList.remove(position);
        VideoFileUploadingModel model = videoFileUploadingModels.get(position);
        // Only files already stored on the server need a removal request; local-only picks are
        // just dropped.
        if (!model.getServerId().isEmpty())
            removeRateFiles.add(model.getServerId());

        videoFileUploadingModels.remove(position);
        gameVideoAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onVideoClick(int position)
    {
        // Only the "Add" tile reacts to a tap; it sets the video mode before the permission and
        // picker flow starts.
        if (gameVideoList.get(position).equals("Add"))
        {
            mediaType = ConstantEnum.MediaType.Video.getId();
            getPermissionForImage();
            Globals.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onDeleteImageClick(int position)
    {
        gameImageList.remove(position);
       FileUploadingModel model = fileUploadingModels.get(position);
        if (!model.getServerId().isEmpty())
            removeRateFiles.add(model.getServerId());

        fileUploadingModels.remove(position);
        gameImageAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onImageClick(int position)
    {
        // Tapping the "Add" image tile sets image mode before asking for permissions.
        if (gameImageList.get(position).equals("Add"))
        {
            mediaType = ConstantEnum.MediaType.Image.getId();
            getPermissionForImage();
            Globals.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_submit:
                submitReview();
                break;
            case R.id.iv_back:
                Globals.hideKeyboard(this);
                onBackPressed();
                break;
        }
    }

    private void submitReview()
    {
        // The button is disabled for one second to absorb double taps that would start two upload
        // chains.
        binding.btnSubmit.setEnabled(false);
        new Handler().postDelayed(() -> binding.btnSubmit.setEnabled(true), 1000);
        // A rating of 0 means no star was chosen, so nothing is uploaded.
        if (binding.ratingBar.getRating() != 0)
        {
            imageNumber = 0;
            doRequestForUploadFiles();
        } else
        {
            Globals.showToast(getActivity(), getString(R.string.err_enter_rating));
        }
    }

    private void doRequestForUploadFiles()
    {
        // All chain state is reset per submit. Uploaded models keep their new server id in the
        // shared model objects, so a retry after a failed step treats those files as stored and
        // does not upload them again.
        currentMedia = 0;
        imageNumber = 0;
        videoNumber = 0;
        totalMedia = 0;
        addedVideoIds.clear();
        addedImageIds.clear();
        tmpVideos = new ArrayList<>();
        tmpImages = new ArrayList<>();
        // Files are split by server id. Example: 2 stored images, 1 new image and 1 new video give
        // tmpImages two ids and totalMedia 2; the chain is image 1/2, then video 2/2 with its
        // thumbnail, then the review.
        for (FileUploadingModel model : fileUploadingModels)
        {
            if (model.getServerId().isEmpty())
            {
                addedImageIds.add(model);
                totalMedia++;
            } else
                tmpImages.add(model.getServerId());
        }
        for (VideoFileUploadingModel model : videoFileUploadingModels)
        {
            if (model.getServerId().isEmpty())
            {
                addedVideoIds.add(model);
                totalMedia++;
            } else
                tmpVideos.add(model.getServerId());
        }

        // Images are uploaded before videos, and with nothing new to upload the review is posted
        // directly.
        if (addedImageIds.size() > 0)
        {
            File image = new File(addedImageIds.get(imageNumber).getLocalPath());
            doRequestForFileUpload(image);
        } else if (addedVideoIds.size() > 0)
        {
            doRequestForVideoUpload(new File(addedVideoIds.get(videoNumber).getLocalPath()), new File(addedVideoIds.get(videoNumber).getLocalThumbnailPath()));
        } else
        {
            doRequestForAddReview();
        }

    }

    private void doRequestForFileUpload(File tmpImages)
    {
        APIService service = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);
        // The image is compressed before upload, and the compressed file's path is used as the
        // part's file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("File", Objects.requireNonNull(CompressorUtils.compressImage(this, tmpImages)).getPath(), RequestBody.create(MediaType.parse("multipart/form-data"), Objects.requireNonNull(CompressorUtils.compressImage(this, tmpImages))));
        Call<FileUploadModel> call = service.FileUploadPost(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_file_upload), body);
        // The counter is raised before the HUD is built, so the first upload shows "1/total".
        currentMedia++;
        KProgressHUD progressFlower = ProgressUtil.getInstance().
                initProgressBar(getActivity(), getString(R.string.text_uploading_media) + currentMedia + "/" + totalMedia);
        progressFlower.show();
        call.enqueue(new Callback<FileUploadModel>()
        {
            @Override
            public void onResponse(@NonNull Call<FileUploadModel> call, @NonNull Response<FileUploadModel> response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    FileUploadModel model = response.body();
                    if (model.getIsSuccess())
                    {
                        // The returned file id is written onto the model, which also marks it as
                        // uploaded for any retry.
                        addedImageIds.get(imageNumber).setServerId(response.body().getData().getFileId());
                        imageNumber++;
                        // The chain moves to the next image, then to the first video, then to the
                        // review. This HUD is dismissed after the next step has started, since
                        // each upload shows its own.
                        if (addedImageIds.size() > imageNumber)
                            doRequestForFileUpload(new File(addedImageIds.get(imageNumber).getLocalPath()));
                        else
                        {
                            if (addedVideoIds.size() > 0)
                            {
                                videoNumber = 0;
                                doRequestForVideoUpload(new File(addedVideoIds.get(videoNumber).getLocalPath()), new File(addedVideoIds.get(videoNumber).getLocalThumbnailPath()));

                            } else
                                doRequestForAddReview();
                        }

                        if (progressFlower.isShowing())
                            progressFlower.dismiss();
                    } else
                    {
                        // The chain stops here, so its HUD goes too.
                        progressFlower.dismiss();
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                } else
                {
                    progressFlower.dismiss();
                    Globals.showToast(getActivity(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<FileUploadModel> call, @NonNull Throwable t)
            {
                // A network failure only dismisses the HUD; the chain stops without a message, and
                // the user can submit again.
                if (progressFlower.isShowing())
                    progressFlower.dismiss();
            }
        });
    }

    private void doRequestForVideoUpload(File tmpImages, File thumbnail)
    {
        APIService service = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);
        // Videos are sent uncompressed under their file name, with the same upload endpoint as
        // images.
        MultipartBody.Part body = MultipartBody.Part.createFormData("File", tmpImages.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), tmpImages));
        Call<FileUploadModel> call = service.FileUploadPost(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_file_upload), body);
        currentMedia++;
        KProgressHUD progressFlower = ProgressUtil.getInstance().
                initProgressBar(getActivity(), "Uploading media " + currentMedia + "/" + totalMedia);
        progressFlower.show();
        call.enqueue(new Callback<FileUploadModel>()
        {
            @Override
            public void onResponse(@NonNull Call<FileUploadModel> call, @NonNull Response<FileUploadModel> response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    FileUploadModel model = response.body();
                    if (model.getIsSuccess())
                    {
                        addedVideoIds.get(videoNumber).setServerId(model.getData().getFileId());
                        // This HUD is handed to the thumbnail step and stays up until the
                        // thumbnail finishes, so one video and its thumbnail count as one media
                        // item.
                        doRequestForUploadThumbnail(model.getData().getFileId(), Objects.requireNonNull(CompressorUtils.compressImage(AddRatingActivity.this, thumbnail)), progressFlower);

                    } else
                    {
                        // The chain stops here, so its HUD goes too.
                        progressFlower.dismiss();
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                } else
                {
                    progressFlower.dismiss();
                    Globals.showToast(getActivity(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<FileUploadModel> call, @NonNull Throwable t)
            {
                progressFlower.dismiss();
            }
        });
    }

    private void doRequestForUploadThumbnail(String getFileId, File thumbnail, KProgressHUD progressFlower)
    {
        APIService service = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);
        MultipartBody.Part body = MultipartBody.Part.createFormData("File", thumbnail.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), thumbnail));
        // The thumbnail request carries the video's server file id so the server can link the
        // thumbnail to that video.
        RequestBody id = RequestBody.create(MediaType.parse("FileId"), getFileId);
        Call<VideoThumbnailUploadModel> call = service.ThumbnailFileUploadPost(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_video_thumbnail_upload), id, body);
        call.enqueue(new Callback<VideoThumbnailUploadModel>()
        {
            @Override
            public void onResponse(@NonNull Call<VideoThumbnailUploadModel> call, @NonNull Response<VideoThumbnailUploadModel> response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    VideoThumbnailUploadModel model = response.body();
                    if (model.getIsSuccess())
                    {
                        // The returned thumbnail URL is stored before videoNumber advances, so it
                        // lands on the video just uploaded.
                        addedVideoIds.get(videoNumber).setServerThumbnailPath(model.getData().getThumbnailFileUrl());
                        videoNumber++;

                        // The chain continues with the next video, or ends by posting the review.
                        if (addedVideoIds.size() > videoNumber)
                        {
                            // This video's HUD goes before the next upload shows its own.
                            progressFlower.dismiss();
                            doRequestForVideoUpload(new File(addedVideoIds.get(videoNumber).getLocalPath()), new File(addedVideoIds.get(videoNumber).getLocalThumbnailPath()));
                        } else
                        {
                            if (progressFlower.isShowing())
                                progressFlower.dismiss();
                            doRequestForAddReview();
                        }
                    } else
                    {
                        // The chain stops here, so its HUD goes too.
                        progressFlower.dismiss();
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                } else
                {
                    progressFlower.dismiss();
                    Globals.showToast(getActivity(), response.body() != null ? response.body().getMessage() : null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoThumbnailUploadModel> call, @NonNull Throwable t)
            {
                if (progressFlower.isShowing())
                    progressFlower.dismiss();
            }
        });
    }

    private void doRequestForAddReview()
    {
        // Ids of newly uploaded files are appended after the stored ids collected in
        // doRequestForUploadFiles. These lists are created there, so this method relies on that
        // having run first.
        for (int i = 0; i< addedImageIds.size(); i++)
        {
            tmpImages.add(addedImageIds.get(i).getServerId());
        }
        for (int i = 0; i< addedVideoIds.size(); i++)
        {
            tmpVideos.add(addedVideoIds.get(i).getServerId());
        }
        // The payload combines the rating ids loaded earlier, the trimmed comment, the star value
        // and the three id arrays: kept plus new images, kept plus new videos, and removed files.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getReviewJson(gameId, commentId, Objects.requireNonNull(binding.etComment.getText()).toString().trim(), ratingId, binding.ratingBar.getRating(), mediaId, new JSONArray(tmpImages),new JSONArray(tmpVideos),new JSONArray(removeRateFiles));
        PostRequest postRequest = new PostRequest(getActivity(), jsonObject, getString(R.string.url_save_ratings), true, true, new ResponseListener()
        {
            @Override
            public void onSucceedToPostCall(String strResponse)
            {
                CommonModel responseModel = new Gson().fromJson(strResponse, CommonModel.class);
                if (responseModel != null)
                {
                    // On success the screen returns RESULT_OK and closes; the server message is
                    // shown either way.
                    if (responseModel.getIsSuccess())
                    {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    Globals.showToast(getActivity(), responseModel.getMessage());

                }

            }

            @Override
            public void onFailedToPostCall(int statusCode, String applicationCode, String strResponse)
            {
                Globals.showToast(getActivity(), applicationCode);
            }
        });
        postRequest.execute(globals.getUserDetails().getData().getAccessToken());
    }

    private Activity getActivity()
    {
        // Inside anonymous callbacks and lambdas, "this" would not be the activity, so this helper
        // supplies the activity context.
        return AddRatingActivity.this;
    }
}
