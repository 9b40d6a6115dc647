/*
 * Runs the game-creation form: a title field, a rich-text description edited in a separate
 * activity, and horizontal rows of picked images and videos. Form state lives in the host
 * activity's addGameModel and in the shared GamesDataManager upload lists, and both media rows are
 * rebuilt from those lists rather than from fragment fields. Tapping an "Add" tile records the
 * media type, asks for camera and storage permission, then offers camera or gallery.
 * onActivityResult appends accepted files to the upload lists and refreshes both rows, while title
 * edits and description results are written straight back to the model.
 */
package com.welvirio.add_games_icebreakers.games.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.RichInputActivity;
import com.welvirio.add_games_icebreakers.games.CreateGameActivity;
import com.welvirio.add_games_icebreakers.games.adapter.GameImageAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameVideoAdapter;
import com.welvirio.databinding.FragmentCreateGameBinding;
import com.welvirio.model.AddGameModel;
import com.welvirio.model.FileUploadingModel;
import com.welvirio.model.VideoFileUploadingModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.CompressorUtils;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * The fragment is its own listener for adapter taps, description touches, the edit button and
 * title text changes, so handleClickEvents wires every callback to this one instance.
 */
public class GameCreateFragment extends BaseFragment implements GameImageAdapter.OnCustomClickListener, GameVideoAdapter.onCustomClickListener, View.OnTouchListener, View.OnClickListener, TextWatcher {

    //Region Constants
    private static final int TGA_RichInputText = 101;
    //EndRegion

    //Region variables
    private FragmentCreateGameBinding binding;
    /**
     * Cast from the application context in init and used to show the camera-or-gallery chooser.
     */
    private Globals globals;
    /**
     * Set in onAttach only when the host is a CreateGameActivity; the rest of the class reads and
     * writes the shared addGameModel and isDescription through it.
     */
    private CreateGameActivity activity;
    private GameImageAdapter gameImageAdapter;
    private GameVideoAdapter gameVideoAdapter;
    /**
     * Paths shown in the image row, ending with the "Add" tile. Before that tile, each position
     * matches the same index in fileUploadingModels. setImageAdapter replaces this with a new list
     * on every call.
     */
    private ArrayList<String> gameImageList = new ArrayList<>();
    /**
     * Paths shown in the video row, indexed like videoFileUploadingModels, plus an "Add" tile when
     * setVideoAdapter appends one.
     */
    private ArrayList<String> gameVideoList = new ArrayList<>();
    Context mContext;
    /**
     * Remembers which "Add" tile was tapped, image or video id from ConstantEnum.MediaType, across
     * the permission, picker and result round trip. openCamera, openGallery and onActivityResult
     * all branch on it. It holds 0 until a tile is tapped.
     */
    private int mediaType;
    //EndRegion

    public static GameCreateFragment getInstance() {
        // Attaches an empty arguments bundle; nothing in this class reads arguments back.
        GameCreateFragment fragment = new GameCreateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The guarded cast leaves activity unset for any other host.
        if (mContext instanceof CreateGameActivity) {
            activity = (CreateGameActivity) mContext;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because init, the result handler and the adapters' setup all reach views
        // through it after inflation.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_game, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here because it needs both the inflated binding and the activity set in
        // onAttach.
        init();
    }

    private void init() {
        globals = (Globals) activity.getApplicationContext();

        // setShowSoftInputOnFocus exists from API 21. Turning it off keeps the keyboard closed on
        // focus, since the description is edited in RichInputActivity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.etGameDescription.setShowSoftInputOnFocus(false);
        }

        // The model lives on the activity so it outlives this fragment; a fresh model means
        // nothing to restore, so only the media rows with their "Add" tiles are built.
        if (activity.addGameModel == null) {
            activity.addGameModel = new AddGameModel();
            setImageAdapter();
            setVideoAdapter();
        } else {
            // Restores a description returned earlier by the rich editor. fromHtml renders the
            // stored HTML, and LinkMovementMethod makes its links tappable.
            if (activity.addGameModel.getGameDescription() != null) {
                binding.etGameDescription.fromHtml(activity.addGameModel.getGameDescription(), true);
                binding.etGameDescription.setMovementMethod(LinkMovementMethod.getInstance());
            }
            binding.etGameTitle.setText(activity.addGameModel.getGameTitle() != null && !activity.addGameModel.getGameTitle().isEmpty() ? activity.addGameModel.getGameTitle() : "");
            // The edit button shows only when the restored text has visible characters; a
            // description of only spaces trims to empty and hides it.
            if (Objects.requireNonNull(binding.etGameDescription.getText()).toString().trim().isEmpty()) {
                binding.ibEditDescription.setVisibility(View.GONE);
            } else {
                binding.ibEditDescription.setVisibility(View.VISIBLE);
            }
            setImageAdapter();
            setVideoAdapter();
        }
        handleClickEvents();
    }

    private void handleClickEvents() {
        binding.etGameDescription.setOnTouchListener(this);
        binding.ibEditDescription.setOnClickListener(this);
        binding.etGameTitle.addTextChangedListener(this);
    }

    /**
     * Used for both images and videos. It requests camera and external-storage write permission,
     * and only on grant opens the chooser; a denial shows a toast and stops.
     */
    private void getPermissionForImage() {

        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                //Showing camera / gallery options dialog
                showDialog();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Globals.showToast(activity, getString(R.string.permission_denied));
            }
        };
        TedPermission.with(activity).setPermissionListener(permissionListener)
                .setRationaleMessage(getString(R.string.request_camera_permission))
                .setDeniedMessage(getString(R.string.on_denied_permission))
                .setGotoSettingButtonText(getString(R.string.setting))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
    }

    private void showDialog() {
        CharSequence[] imageOptions = {getResources().getString(R.string.text_open_camera), getResources().getString(R.string.text_open_gallery)};
        // Position 0 opens the camera and 1 the gallery; any other position does nothing.
        globals.show_dialog(activity, getString(R.string.text_choose_an_option), "", imageOptions, true, (dialog, position) -> {
            switch (position) {
                case 0:
                    openCamera();
                    break;
                case 1:
                    openGallery();
                    break;
            }
        });
    }

    private void openCamera() {
        // Images use the ImagePicker camera mode and videos use EasyImage. Both answer through
        // onActivityResult, where ImagePicker.shouldHandle and EasyImage.handleActivityResult each
        // pick out their own results.
        if (mediaType == ConstantEnum.MediaType.Image.getId()) {
            ImagePicker.cameraOnly().start(GameCreateFragment.this);
        } else if (mediaType == ConstantEnum.MediaType.Video.getId()) {
            EasyImage.openCameraForVideo(GameCreateFragment.this, 0);
        }
    }

    private void openGallery() {
        if (mediaType == ConstantEnum.MediaType.Image.getId()) {
            // Images allow several picks at once, while videos are limited to a single item.
            ImagePicker.create(this).start(); // multi image picker mode
        } else if (mediaType == ConstantEnum.MediaType.Video.getId()) {
            ImagePicker.create(this).onlyVideo(true).single().
                    start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, passes through all the steps below; each
        // library check decides for itself whether the result belongs to it.
        if (requestCode == TGA_RichInputText) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getStringExtra("GameDescriptionResult") != null) {
                    binding.etGameDescription.fromHtml(Objects.requireNonNull(data.getStringExtra("GameDescriptionResult")), true);
                    binding.etGameDescription.setMovementMethod(LinkMovementMethod.getInstance());
                    activity.addGameModel.setGameDescription(Objects.requireNonNull(data.getStringExtra("GameDescriptionResult")));
                }
            }
        }
        // Runs for every result, not only the editor's, so isDescription and the edit button
        // always match the field's current text.
        if (Objects.requireNonNull(binding.etGameDescription.getText()).toString().trim().isEmpty()) {
            activity.isDescription = false;
            binding.ibEditDescription.setVisibility(View.GONE);
        } else {
            activity.isDescription = true;
            binding.ibEditDescription.setVisibility(View.VISIBLE);
        }

        // Both the image and video gallery picks come back through this one check, so mediaType
        // decides which upload list receives them.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            int invalidImageCount = 0;
            if (mediaType == ConstantEnum.MediaType.Image.getId()) {
                if (activity.addGameModel == null) {
                    activity.addGameModel = new AddGameModel();
                }

                if (activity.addGameModel.getGameImages() == null) {
                    activity.addGameModel.setGameImages(new ArrayList<>());
                }
                if (GamesDataManager.getInstance().fileUploadingModels == null) {
                    GamesDataManager.getInstance().fileUploadingModels = new ArrayList<>();
                }
                // Each file within the size limit becomes a new entry with an empty server id,
                // which setImageAdapter later reads as a local file. For example, three picked
                // images with one too large add two entries and show the single-file toast.
                for (int i = 0; i < ImagePicker.getImages(data).size(); i++) {
                    File file = new File(ImagePicker.getImages(data).get(i).getPath());
                    // Files up to 25 MB are accepted
                    if (file.length() <= 26214400L) {
                        GamesDataManager.getInstance().fileUploadingModels.add(new FileUploadingModel("", ImagePicker.getImages(data).get(i).getPath(), "", false, false));
                    } else {
                        invalidImageCount++;
                    }
                }
                // One rejected file uses the singular message; two or more format the count into
                // the plural message.
                if (invalidImageCount != 0) {
                    if (invalidImageCount == 1) {
                        Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_photo_size));
                    } else if (invalidImageCount > 1) {
                        Globals.showToast(getActivity(), String.format(getString(R.string.err_msg_invalid_multiple_file_size), invalidImageCount));
                    }
                }
            }
            // Videos get the same null guards and the same size limit as images.
            if (mediaType == ConstantEnum.MediaType.Video.getId()) {
                if (activity.addGameModel == null) {
                    activity.addGameModel = new AddGameModel();
                }
                if (activity.addGameModel.getGameVideos() == null) {
                    activity.addGameModel.setGameVideos(new ArrayList<>());
                }
                if (GamesDataManager.getInstance().videoFileUploadingModels == null) {
                    GamesDataManager.getInstance().videoFileUploadingModels = new ArrayList<>();
                }
                int invalidVideoCount = 0;
                for (int i = 0; i < ImagePicker.getImages(data).size(); i++) {
                    File file = new File(ImagePicker.getImages(data).get(i).getPath());
                    if (file.length() <= 26214400L) {
                        // Each accepted video also stores the value
                        // CompressorUtils.createThumbnailAndCompressFromVideo returns for its
                        // local path, next to that path in the entry.
                        GamesDataManager.getInstance().videoFileUploadingModels.add(new VideoFileUploadingModel("", ImagePicker.getImages(data).get(i).getPath(), "", CompressorUtils.createThumbnailAndCompressFromVideo(getContext(), ImagePicker.getImages(data).get(i).getPath()), "", false));
                    } else {
                        invalidVideoCount++;
                    }
                }

                if (invalidVideoCount != 0) {
                    if (invalidVideoCount == 1) {
                        Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                    } else if (invalidVideoCount > 1) {
                        Globals.showToast(getActivity(), String.format(getString(R.string.err_msg_invalid_multiple_file_size), invalidImageCount));
                    }
                }
            }
        }
        // EasyImage delivers the camera-recorded video.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                if (mediaType == ConstantEnum.MediaType.Video.getId()) {
                    if (!imagesFiles.isEmpty()) {
                        if (activity.addGameModel == null) {
                            activity.addGameModel = new AddGameModel();
                        }
                        if (activity.addGameModel.getGameVideos() == null) {
                            activity.addGameModel.setGameVideos(new ArrayList<>());
                        }
                        if (GamesDataManager.getInstance().videoFileUploadingModels == null) {
                            GamesDataManager.getInstance().videoFileUploadingModels = new ArrayList<>();
                        }
                        // Only the first returned file is used, matching the single video recorded
                        // per capture.
                        File file = new File(imagesFiles.get(0).getPath());
                        if (file.length() <= 26214400L) {
                            GamesDataManager.getInstance().videoFileUploadingModels.add(new VideoFileUploadingModel("", imagesFiles.get(0).getPath(), "", CompressorUtils.createThumbnailAndCompressFromVideo(getContext(), imagesFiles.get(0).getPath()), "", false));
                        } else {
                            Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                        }
                    }
                }
            }


            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera capture can leave a file behind, so the last such photo is
                // deleted when one exists.
                if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(activity);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
        // Both rows are rebuilt after every result, including cancelled ones, so new entries
        // appear and the "Add" tiles are in place.
        setImageAdapter();
        setVideoAdapter();
    }

    /**
     * Rebuilds the video row from videoFileUploadingModels. Entries with an empty server id show
     * their local path, and uploaded ones show their server thumbnail path. The new list is passed
     * to the model's setter, then the "Add" tile may be appended to it.
     */
    private void setVideoAdapter() {
        gameVideoList = new ArrayList<>();

        if (activity.addGameModel.getGameVideos() == null) {
            activity.addGameModel.setGameVideos(new ArrayList<>());
        }
        if (GamesDataManager.getInstance().videoFileUploadingModels == null) {
            GamesDataManager.getInstance().videoFileUploadingModels = new ArrayList<>();
        }

        for (int i = 0; i < GamesDataManager.getInstance().videoFileUploadingModels.size(); i++) {
            if (GamesDataManager.getInstance().videoFileUploadingModels.get(i).getServerId().isEmpty()) {
                gameVideoList.add(GamesDataManager.getInstance().videoFileUploadingModels.get(i).getLocalPath());
            } else {
                gameVideoList.add(GamesDataManager.getInstance().videoFileUploadingModels.get(i).getServerThumbnailPath());
            }
        }
        activity.addGameModel.getGameVideos().clear();
        activity.addGameModel.setGameVideos(gameVideoList);
        // The adapter is created once and reused; doRefresh swaps in each rebuilt list.
        if (gameVideoAdapter == null) {
            gameVideoAdapter = new GameVideoAdapter(activity, this);
        }

        // The tile is added only when at most one video is listed. With zero or one video the row
        // ends in "Add"; with two or more it does not.
        if (gameVideoList.size() <=1 ) gameVideoList.add("Add");//Adding Add button
        gameVideoAdapter.doRefresh(gameVideoList);
        // The layout manager and adapter are attached only on the first call; later calls just
        // refresh the data.
        if (binding.rvGameVideo.getAdapter() == null) {
            binding.rvGameVideo.setHasFixedSize(false);
            binding.rvGameVideo.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            binding.rvGameVideo.setAdapter(gameVideoAdapter);
            binding.rvGameVideo.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Builds the image row the same way as the video row, except that uploaded entries show their
     * server path and the "Add" tile is always appended.
     */
    private void setImageAdapter() {
        gameImageList = new ArrayList<>();
        if (activity.addGameModel.getGameImages() == null) {
            activity.addGameModel.setGameImages(new ArrayList<>());
        }
        if (GamesDataManager.getInstance().fileUploadingModels == null) {
            GamesDataManager.getInstance().fileUploadingModels = new ArrayList<>();
        }
        for (int i = 0; i < GamesDataManager.getInstance().fileUploadingModels.size(); i++) {
            if (GamesDataManager.getInstance().fileUploadingModels.get(i).getServerId().isEmpty()) {
                gameImageList.add(GamesDataManager.getInstance().fileUploadingModels.get(i).getLocalPath());
            } else {
                gameImageList.add(GamesDataManager.getInstance().fileUploadingModels.get(i).getServerPath());
            }
        }

        activity.addGameModel.getGameImages().clear();
        activity.addGameModel.setGameImages(gameImageList);
        if (gameImageAdapter == null) {
            gameImageAdapter = new GameImageAdapter(activity, this);
        }
        // Because the tile is always appended, the last position of the image row is the tile.
        gameImageList.add("Add");//Adding Add button
        gameImageAdapter.doRefresh(gameImageList);
        if (binding.rvGameImage.getAdapter() == null) {
            binding.rvGameImage.setHasFixedSize(false);
            binding.rvGameImage.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            binding.rvGameImage.setAdapter(gameImageAdapter);
            binding.rvGameImage.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Removes one entry from the displayed list and from the upload list at the same position,
     * then notifies the row of a single removal instead of rebuilding it.
     */
    @Override
    public void onDeleteImageClick(int position) {
        gameImageList.remove(position);
        // The adapter list and fileUploadingModels are indexed together, so the same position
        // names the same file in both. Only files already on the server need a removal id, and
        // each delete adds its id to the removal list.
        if (!GamesDataManager.getInstance().fileUploadingModels.get(position).getServerId().isEmpty()) {
            ArrayList<String> removeFilesIds = activity.addGameModel.getRemoveGameFiles() != null ? activity.addGameModel.getRemoveGameFiles() : new ArrayList<>();
            removeFilesIds.add(GamesDataManager.getInstance().fileUploadingModels.get(position).getServerId());
            activity.addGameModel.setRemoveGameFiles(removeFilesIds);
        }
        // Removed only after its server id has been read, because removal shifts every later entry
        // down by one.
        GamesDataManager.getInstance().fileUploadingModels.remove(position);
        gameImageAdapter.notifyItemRemoved(position);
    }

    /**
     * Deletes like onDeleteImageClick, but then rebuilds the whole row with setVideoAdapter, which
     * recomputes paths and reapplies the "Add" tile rule.
     */
    @Override
    public void onDeleteVideoClick(int position) {
        gameVideoList.remove(position);
        // Puts the tile back at once when the last entry is removed.
        if (gameVideoList.size() < 1) gameVideoList.add("Add");//Adding Add button
        // As with images, only entries that already have a server id are queued in
        // removeGameFiles.
        if (!GamesDataManager.getInstance().videoFileUploadingModels.get(position).getServerId().isEmpty()) {
            ArrayList<String> removeFilesIds = activity.addGameModel.getRemoveGameFiles() != null ? activity.addGameModel.getRemoveGameFiles() : new ArrayList<>();
            removeFilesIds.add(GamesDataManager.getInstance().videoFileUploadingModels.get(position).getServerId());
            activity.addGameModel.setRemoveGameFiles(removeFilesIds);
        }
        GamesDataManager.getInstance().videoFileUploadingModels.remove(position);
        gameVideoAdapter.notifyItemRemoved(position);
        setVideoAdapter();
    }

    @Override
    public void onImageClick(int position) {
        // Only the "Add" tile reacts; taps on real items are ignored here.
        if (gameImageList.get(position).equals("Add")) {
            // mediaType is set before the permission request because the chooser, the pickers and
            // the result handler all read it later.
            mediaType = ConstantEnum.MediaType.Image.getId();
            getPermissionForImage();
            Globals.hideKeyboard(activity);
        }
    }

    @Override
    public void onVideoClick(int position) {
        if (gameVideoList.get(position).equals("Add")) {
            mediaType = ConstantEnum.MediaType.Video.getId();
            getPermissionForImage();
            Globals.hideKeyboard(activity);
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Opens the editor when the finger lifts. Returning false lets the EditText process the
        // touch as well.
        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            navigateToRichInput();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The edit button leads to the same editor as touching the description.
        if (view.getId() == R.id.ib_edit_description) {
            navigateToRichInput();
        }

    }

    /**
     * Sends the current description as trimmed HTML plus a label. The editor's answer returns
     * under TGA_RichInputText and is read from the "GameDescriptionResult" extra in
     * onActivityResult.
     */
    private void navigateToRichInput() {
        Intent intent = new Intent(mContext, RichInputActivity.class);
        intent.putExtra("GameDescriptionText", binding.etGameDescription.toFormattedHtml().trim());
        intent.putExtra("GameDescriptionTag", getString(R.string.text_description));
        startActivityForResult(intent, TGA_RichInputText);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Saves the trimmed title on every change, so typing "  Quiz " stores "Quiz".
        activity.addGameModel.setGameTitle(Objects.requireNonNull(binding.etGameTitle.getText()).toString().trim());
    }
}
