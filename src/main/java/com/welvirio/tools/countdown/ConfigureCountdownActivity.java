/*
 * Lets the user place a draggable countdown box over an image, video or solid-colour background,
 * save it, and ask the server for a video export. init reads a saved countdown or the server
 * default from the intent. setDefaultBackground loads that background, and addCountdownView
 * rebuilds the box with its saved scale, angle and position. Later background changes rebuild the
 * box through setCountdownCenter. Saving uploads any locally picked background, converts the
 * geometry to export coordinates, uploads an overlay PNG, posts the countdown and requests the
 * export. All of these steps share the string fields and the isImagePortrait, isRotate0 and
 * isVideoRotate0 flags.
 */
package com.welvirio.tools.countdown;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.downloader.OnDownloadListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.APIService;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ProgressRequestBody;
import com.welvirio.apis.ProgressUtil;
import com.welvirio.apis.ResponseListener;
import com.welvirio.apis.RetrofitClient;
import com.welvirio.databinding.ActivityConfigureCountdownBinding;
import com.welvirio.model.ChooserModel;
import com.welvirio.model.CommonCountdownModel;
import com.welvirio.model.CommonModel;
import com.welvirio.model.CountdownModel;
import com.welvirio.model.CountdownResponseModel;
import com.welvirio.model.CountdownTotalModel;
import com.welvirio.model.DefaultModel;
import com.welvirio.model.FileUploadModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.welvirio.utility.KeyboardUtils;
import com.welvirio.utility.ProportionalImageView;
import com.welvirio.utility.dragmovelistener.MultiTouchListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigureCountdownActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ChooserAdapter.OnCustomClickListener, MultiTouchListener.OnCustomDragListener, ProgressRequestBody.UploadCallbacks {

    /**
     * Data-binding object for activity_configure_countdown. It is set in onCreate before init
     * runs, and every other method reaches the screen's views through it.
     */
    ActivityConfigureCountdownBinding binding;
    /**
     * Receives the current background value through setImage, setVideo or setBgValue.
     * setupChooserData passes it to each new ChooserAdapter along with the list and type.
     */
    private final DefaultModel defaultModel = new DefaultModel();
    Globals globals;
    /**
     * The saved countdown passed in as "SelectCountDownModel". When it is present, init takes
     * every box and background field from it and ignores the default countdown.
     */
    CountdownModel.Data myCountDowns;
    /**
     * Hex string built by the colour picker listener as "#" plus the envelope's hex code. The
     * dialog's confirm button copies it into saveBgValue, cvTextColor or cvBgColor, depending on
     * chooserType.
     */
    String selectedColor = "";
    MultiTouchListener multiTouchListener;
    /**
     * When non-null, the background was picked on the device and must be uploaded before the
     * countdown can be saved. The upload callback and the chooser branches set it back to null.
     */
    private File selectedFile;

    Bundle bundle;
    CardView cvCountdown;
    LinearLayout llCountdown, llSetCountdown, llMin, llSec;
    View view_count;
    AppCompatTextView tv_countdown_name, tv_minute, tv_minute_desc, tv_second, tv_second_desc;
    AppCompatTextView tv_col_2;

    /**
     * Box and background state is kept as strings and parsed with Float.parseFloat or
     * Color.parseColor where it is used. An empty string means "not set", and the null-and-empty
     * checks in addCountdownView and onBackPressed skip it. countdownType holds the id of the
     * Image, Video or Color entry of ConstantEnum.CountdownType.
     */
    String cvText = "", cvBgColor = "", cvTextColor = "", cvXAxis = "", cvYAxis = "", cvScale = "", cvAngle = "", bgHeight = "", bgWidth = "", boxWidth = "", boxHeight = "",
            countdownId = "", saveBgValue = "#191D1F", countdownType = "", bgVideoFileName = "", cvTitleFont = "", minuteX = "", minuteY = "", secondX = "", secondY = "",
            timeTextSize = "", timeTextColor = "", cvExtension = "", cvSize = "", cvName = "";
    /**
     * Server data passed in as "CountDownModel". It supplies the default countdown and the colour,
     * video and image lists for the chooser. The three pick buttons in onClick read it without a
     * null check, so it must be present before they are tapped.
     */
    CountdownTotalModel defaultCountdownModel;
    /**
     * Determinate progress dialog for the current upload. doRequestForFileUpload creates it, and
     * the ProgressRequestBody callbacks at the end of the class update and dismiss it.
     */
    KProgressHUD uploadProgress;
    ChooserAdapter chooserAdapter;
    /**
     * Window positions read with getLocationInWindow. onClick subtracts one from another to get
     * box, minute and second offsets relative to rlCountdown.
     */
    Point pointCv, pointImage, pointMinute, pointSecond;
    DisplayMetrics displayMetrics;
    /**
     * cvGlobalWidth and cvGlobalHeight hold the measured, unscaled size of the box card. The
     * global layout listeners registered on the card update them. imageWidth, imageHeight and
     * factor hold the first-frame size of a video and its greatest common factor, which the ratio
     * check uses.
     */
    int imageWidth = 0, imageHeight = 0, factor = 0, chooserType = 3, defaultMinute = 0, cvGlobalWidth = 0, cvGlobalHeight = 0, timerSecond = 0;
    /**
     * isRotate0 and isVideoRotate0 are flipped each time a rotation is applied. After a flip,
     * false means the 90-degree turn is on screen and true means the unrotated view is shown.
     * isCountdownSaved becomes true only after the server accepts a save, and any edit clears it.
     */
    boolean isImagePortrait = true, isRotate0 = false, isVideoRotate0 = false, isPlayingOnPause = false, isActivityRunning = true, isCountdownSaved = false, isFromTool = false;

    /**
     * Rows for the horizontal chooser. Each pick button in onClick replaces the list with one
     * built from the matching list in defaultCountdownModel.
     */
    ArrayList<CommonCountdownModel> dataArrayList = new ArrayList<>();

    /* Video export values */
    String exportedVideoUrl = "", exportedVideoName = "", createdDateTime = "", overlayImageUrl = "",
            exportBoxCoordinateX = "", exportBoxCoordinateY = "", resizedBoxWidth = "", resizedBoxHeight = "";
    /**
     * Factors that scale view pixels to export pixels, for example 1080 / 540 = 2. The save branch
     * of onClick sets them before it computes the resized box and the text coordinates.
     */
    float wRatio = 0, hRatio = 0;
    /**
     * Request code for ImageCropActivity. onActivityResult matches on it to take the cropped image
     * path and orientation.
     */
    static final int TGA_CropCode = 101;

    /**
     * Time shown on the box in milliseconds. It is derived from timerSecond, or comes back from
     * BoxConfigActivity, and updateCountDownText formats it.
     */
    private long mTimeLeftInMillis = 0;

    /*
     * Move the pivot of a view without moving its rendered position
     * */
    public static void computeRenderOffset(final View view, final float pivotX, final float pivotY) {
        // Float equality is enough here: when the pivot already matches, changing it would map
        // points to the same place, so the method returns without changing the translation.
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
            return;
        }

        // Maps the view's local origin through its current matrix to find where that corner is
        // drawn before the pivot moves.
        final float[] prevPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(prevPoint);

        // Scale and rotation act about the pivot, so moving the pivot alone would shift the drawn
        // view whenever the view is scaled or rotated.
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);

        final float[] nextPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(nextPoint);

        // Example: a 200 by 100 view at scale 2 with pivot (0,0) draws its origin at (0,0). With
        // pivot (100,50), the origin maps to (100 - 200, 50 - 100) = (-100,-50), so dx = -100 and
        // dy = -50.
        final float dx = nextPoint[0] - prevPoint[0];
        final float dy = nextPoint[1] - prevPoint[1];

        // Subtracting the shift restores the drawn position. In the example, the translation grows
        // by 100 and 50, and the view stays where it was while now turning about its centre.
        view.setTranslationX(view.getTranslationX() - dx);
        view.setTranslationY(view.getTranslationY() - dy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must exist before init, because init and setupCountdownBox both reach the
        // screen's views through it.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_configure_countdown);
        /* Initialize controls */
        init();
        /* Set keyboard toggle listener */
        KeyboardUtils.addKeyboardToggleListener(getActivity(), (isShown, keyboardHeightInPx) -> {
            // Runs only when the keyboard closes. It restores the pick icons and the chooser strip
            // that the editing layout may have hidden.
            if (!isShown) {
                /* Hide keyboard automatically if open */
                Globals.hideKeyboard1(getActivity());
                binding.ivUpload.setVisibility(View.VISIBLE);
                // The pick bar comes back only while the activity is resumed. onPause clears
                // isActivityRunning, so a keyboard change that arrives while the activity is
                // paused does not show it.
                if (isActivityRunning) {
                    binding.rlPick.setVisibility(View.VISIBLE);
                }
                binding.rlChoose.setVisibility(View.GONE);
                binding.rvChoose.setVisibility(View.VISIBLE);
            }
        });
    }

    /* Initialize controls */
    private void init() {

        /* Hide open keyboard */
        Globals.hideKeyboard1(getActivity());

        /* Receive bundle from previous activity */
        bundle = getIntent().getExtras();

        /* It is used for perform application-wide logic, maintain and access global state */
        globals = (Globals) getApplicationContext();

        /* Determine the screen length and width */
        displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the size of the default display.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        /* Multi touch listener for drag and drop of countdown */
        multiTouchListener = new MultiTouchListener(getActivity(), this);

        /* Initialize countdown structure */
        setupCountdownBox();

        /* Add click event for all controls at once */
        handleAllClickEvents();

        // With no extras, no background is loaded and the box stays as setupCountdownBox built it.
        // Only the save button is made visible below.
        if (bundle != null) {
            /* If initialized countdown is received */
            myCountDowns = (CountdownModel.Data) bundle.getSerializable("SelectCountDownModel");
            // Read even when a saved countdown is present, because the pick buttons in onClick and
            // BoxConfigActivity both need the default lists.
            defaultCountdownModel = (CountdownTotalModel) bundle.getSerializable("CountDownModel");
            // Decides where onBackPressed goes after a save: to CountdownListActivity when true,
            // otherwise back to the caller with a result.
            isFromTool = bundle.getBoolean("IsFromTool");
            // A saved countdown takes priority. Its id also hides the save button later, in init's
            // delayed block, until something changes.
            if (myCountDowns != null) {
                /* Set default region according to selected countdown */
                countdownId = myCountDowns.getCountdownId();
                cvText = myCountDowns.getBoxTitle();
                cvBgColor = myCountDowns.getBoxBgColor();
                cvTextColor = myCountDowns.getBoxTitleColor();
                cvScale = String.valueOf(myCountDowns.getBoxScale());
                cvXAxis = String.valueOf(myCountDowns.getBoxCoordinateX());
                cvYAxis = String.valueOf(myCountDowns.getBoxCoordinateY());
                cvAngle = String.valueOf(myCountDowns.getBoxAngle());
                bgHeight = String.valueOf(myCountDowns.getBackgroundHeight());
                bgWidth = String.valueOf(myCountDowns.getBackgroundWidth());
                // For a video this is a remote URL that is downloaded. For an image it is loaded
                // by Glide. For a colour it is passed to Color.parseColor.
                saveBgValue = myCountDowns.getBackgroundValue();
                countdownType = String.valueOf(myCountDowns.getBackgroundType());
                // Video backgrounds keep their rotation in a separate flag, because the video view
                // is turned with setangle while images use rotateImage on ivBg.
                if (countdownType.equalsIgnoreCase(ConstantEnum.CountdownType.Video.getId())) {
                    isVideoRotate0 = myCountDowns.getIsRotate();
                } else {
                    isRotate0 = myCountDowns.getIsRotate();
                }
                // The stored value is "is landscape", so it is negated into the portrait flag that
                // the rest of the class uses.
                isImagePortrait = !myCountDowns.getIsLandscape();
                // Name plus extension is also the name of the cached copy under the app's
                // Downloads/Videos folder. setDefaultBackground checks for that copy before it
                // downloads again.
                bgVideoFileName = myCountDowns.getName() + myCountDowns.getExtension();
                cvTitleFont = myCountDowns.getBoxFontStyle();
                boxWidth = String.valueOf(myCountDowns.getBoxWidth());
                boxHeight = String.valueOf(myCountDowns.getBoxHeight());
                cvExtension = String.valueOf(myCountDowns.getExtension());
                cvName = String.valueOf(myCountDowns.getName());
                // Stored in seconds. addCountdownView multiplies it by 1000 to get
                // mTimeLeftInMillis for the display.
                timerSecond = myCountDowns.getTimerSeconds();

                createdDateTime = myCountDowns.getCreatedDateTime();
                exportedVideoUrl = String.valueOf(myCountDowns.getExportedVideoUrl());
                exportedVideoName = String.valueOf(myCountDowns.getExportedVideoName());

            } else {
                /* If default countdown is available */
                if (defaultCountdownModel != null && defaultCountdownModel.getData() != null && defaultCountdownModel.getData().getDefaultCountDown() != null) {
                    // Used when there is no saved countdown but the server sent a default one. The
                    // geometry fields stay empty, so addCountdownView leaves the box at its layout
                    // position.
                    cvText = defaultCountdownModel.getData().getDefaultCountDown().getBoxTitle();
                    cvBgColor = defaultCountdownModel.getData().getDefaultCountDown().getBoxBgColor();
                    cvTextColor = defaultCountdownModel.getData().getDefaultCountDown().getBoxTitleColor();
                    cvTitleFont = defaultCountdownModel.getData().getDefaultCountDown().getBoxFontStyle();
                    saveBgValue = defaultCountdownModel.getData().getDefaultCountDown().getBackgroundValue();
                    countdownType = String.valueOf(defaultCountdownModel.getData().getDefaultCountDown().getBackgroundType());

                    if (countdownType.equalsIgnoreCase(ConstantEnum.CountdownType.Video.getId())) {
                        isVideoRotate0 = defaultCountdownModel.getData().getDefaultCountDown().getIsRotate();
                    } else {
                        isRotate0 = defaultCountdownModel.getData().getDefaultCountDown().getIsRotate();
                    }
                    // The default countdown stores minutes, so it is converted to seconds. For
                    // example, 5 minutes gives timerSecond = 300.
                    defaultMinute = defaultCountdownModel.getData().getDefaultCountDown().getCountDownMinutes();
                    timerSecond = defaultMinute * 60;
                    isImagePortrait = !defaultCountdownModel.getData().getDefaultCountDown().getIsLandscape();
                    bgVideoFileName = defaultCountdownModel.getData().getDefaultCountDown().getName() + defaultCountdownModel.getData().getDefaultCountDown().getExtension();
                }
            }
            /* Set background based on countdown type */
            setDefaultBackground();
        }
        // Shown right away. The delayed block below hides it again when an existing countdown was
        // opened.
        binding.tvSave.setVisibility(View.VISIBLE);

        /* Measure countdown box after layout and toggle save button */
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // This listener is attached to the card that exists 500 ms after init.
            // addCountdownView and setCountdownCenter attach their own listeners to each card they
            // inflate.
            cvCountdown.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                cvGlobalWidth = cvCountdown.getMeasuredWidth();
                cvGlobalHeight = cvCountdown.getMeasuredHeight();
            });
            // An existing countdown opens with nothing unsaved, so the save button stays hidden
            // until a drag, chooser pick or other edit shows it.
            if (countdownId != null && !countdownId.isEmpty()) {
                binding.tvSave.setVisibility(View.GONE);
            } else {
                binding.tvSave.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /* Initialize countdown controls */
    private void setupCountdownBox() {
        // Inflates the box layout with no parent, so the view fields point at real views before
        // any background finishes loading. The box actually placed on screen comes from
        // addCountdownView or setCountdownCenter, which inflate it again.
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view_count = layoutInflater.inflate(R.layout.layout_countdown, null);
        cvCountdown = view_count.findViewById(R.id.cv_countdown);
        llCountdown = view_count.findViewById(R.id.ll_countdown);
        llSetCountdown = view_count.findViewById(R.id.ll_set_countdown);
        tv_countdown_name = view_count.findViewById(R.id.tv_countdown_name);
        tv_minute = view_count.findViewById(R.id.tv_minute);
        tv_minute_desc = view_count.findViewById(R.id.tv_minute_desc);
        tv_second = view_count.findViewById(R.id.tv_second);
        tv_second_desc = view_count.findViewById(R.id.tv_second_desc);
        llMin = view_count.findViewById(R.id.ll_min);
        llSec = view_count.findViewById(R.id.ll_sec);

        /* Count separator */
        tv_col_2 = view_count.findViewById(R.id.tv_col_2);
    }

    /* Set background according to type */
    private void setDefaultBackground() {
        // One progress dialog serves the branch below. Each exit path dismisses it only when the
        // activity is not finishing and the dialog is showing.
        KProgressHUD progressFlower = ProgressUtil.getInstance().initProgressBar(getActivity());
        // The branches below are chosen by countdownType. Each shows only the view that matches
        // the background type and sets chooserType, which later drives changeOrientation and the
        // upload button.
        if (countdownType.equalsIgnoreCase(ConstantEnum.CountdownType.Image.getId())) {
            /* If selected type is of image */
            binding.ivBg.setVisibility(View.VISIBLE);
            binding.vvBg.setVisibility(View.GONE);
            binding.ivBgColor.setVisibility(View.GONE);
            binding.clColor.setVisibility(View.GONE);
            binding.ivOrientation.setVisibility(View.VISIBLE);
            chooserType = ConstantEnum.ChooserType.CountImage.getId();
            // Returning false from both callbacks lets Glide go on and put the drawable into ivBg,
            // or show its failure, as usual.
            Glide.with(getActivity()).load(saveBgValue).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On a failed load the dialog is dismissed, but the box is not added, so
                    // rlCountdown stays empty until another background is chosen.
                    if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                        progressFlower.dismiss();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    /* Apply rotation after a short delay */
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        /* Rotate screen according to screen ratio */
                        if (isImagePortrait) {
                            // Reads the flag restored in init, applies the matching rotation and
                            // aspect ratio, and then flips the flag. A saved true shows the
                            // 90-degree turn and leaves false, which is the after-flip meaning
                            // described on the field.
                            if (isRotate0) {
                                binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_90D);
                                ConstraintSet constraintSet = new ConstraintSet();
                                constraintSet.clone(binding.imageConstraint);
                                constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                constraintSet.applyTo(binding.imageConstraint);
                                isRotate0 = false;
                            } else {
                                binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                                ConstraintSet constraintSet = new ConstraintSet();
                                constraintSet.clone(binding.imageConstraint);
                                constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                constraintSet.applyTo(binding.imageConstraint);
                                isRotate0 = true;
                            }
                        } else {
                            if (isRotate0) {
                                binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_90D);
                                ConstraintSet constraintSet = new ConstraintSet();
                                constraintSet.clone(binding.imageConstraint);
                                constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                constraintSet.applyTo(binding.imageConstraint);
                                isRotate0 = false;
                            } else {
                                binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                                ConstraintSet constraintSet = new ConstraintSet();
                                constraintSet.clone(binding.imageConstraint);
                                constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                constraintSet.applyTo(binding.imageConstraint);
                                isRotate0 = true;
                            }
                        }
                        // The box is rebuilt only after the ratio change, so its saved position,
                        // which addCountdownView scales against rlCountdown's width and height,
                        // uses the new size.
                        addCountdownView();
                        // The top bar and pick bar appear, and the card becomes touchable, 100 ms
                        // after the box is added.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            binding.rlTop.setVisibility(View.VISIBLE);
                            binding.rlPick.setVisibility(View.VISIBLE);
                            cvCountdown.setEnabled(true);
                            cvCountdown.setClickable(true);
                            cvCountdown.setFocusable(true);
                        }, 100);

                        // Dismissed only after the delayed rotation and the rebuild of the box
                        // have run.
                        if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                            progressFlower.dismiss();
                        }

                    }, 1000);
                    return false;
                }
            }).into(binding.ivBg);

            // Records the image value in defaultModel, which setupChooserData later passes to the
            // chooser adapter.
            defaultModel.setImage(saveBgValue);

        } else if (countdownType.equalsIgnoreCase(ConstantEnum.CountdownType.Video.getId())) {
            // The video branch closes the dialog at once and then asks for storage permission. The
            // download path shows the dialog again if a download is needed.
            if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                progressFlower.dismiss();
            }
            /* If selected type is of video */
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {

                    // Everything below runs only once storage permission is granted. If permission
                    // is denied, no background is shown and no box is added.
                    chooserType = ConstantEnum.ChooserType.CountVideo.getId();
                    binding.ivBg.setVisibility(View.VISIBLE);
                    binding.vvBg.setVisibility(View.GONE);
                    binding.ivBgColor.setVisibility(View.GONE);
                    binding.clColor.setVisibility(View.GONE);
                    binding.ivOrientation.setVisibility(View.VISIBLE);
                    // Starts from angle 0. The rotation block further down turns the video again
                    // according to isVideoRotate0.
                    binding.vvBg.setangle(0);

                    // Cached copy of the remote video under the app's external Downloads/Videos
                    // folder, named with bgVideoFileName.
                    File file_sdcard = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Videos", bgVideoFileName);
                    // Downloads only when no cached copy exists. Otherwise the cached file is
                    // checked and played at once in the else branch below.
                    if (!file_sdcard.exists()) {
                        if (!getActivity().isFinishing() && !progressFlower.isShowing()) {
                            progressFlower.show();
                        }
                        // The download writes to the same folder and name that the existence check
                        // above used, so the next visit finds the cached copy.
                        PRDownloader.download(saveBgValue, (getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Videos"), bgVideoFileName)
                                .build()
                                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                    @Override
                                    public void onStartOrResume() {
                                        // While the download runs, a portrait or landscape
                                        // placeholder is shown in ivBg and rlCountdown takes the
                                        // matching ratio, so the box has a correctly shaped area.
                                        Glide.with(getActivity()).load(isImagePortrait ? R.drawable.placeholder_portrait : R.drawable.placeholder_landscape).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                                    progressFlower.dismiss();
                                                }
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                /* Apply ratio after a short delay */
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (isImagePortrait) {
                                                            binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                                                            ConstraintSet constraintSet = new ConstraintSet();
                                                            constraintSet.clone(binding.imageConstraint);
                                                            constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                                            constraintSet.applyTo(binding.imageConstraint);
                                                        } else {
                                                            binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                                                            ConstraintSet constraintSet = new ConstraintSet();
                                                            constraintSet.clone(binding.imageConstraint);
                                                            constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                                            constraintSet.applyTo(binding.imageConstraint);
                                                        }
                                                        if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                                            progressFlower.dismiss();
                                                        }
                                                        // Tells the user the video is still downloading. The
                                                        // real background replaces the placeholder in
                                                        // onDownloadComplete.
                                                        Globals.showToastBottom(getActivity(), getString(R.string.text_downloading_video));
                                                    }
                                                }, 100);
                                                // Closes the dialog when the placeholder is ready;
                                                // the delayed block above repeats the same guarded
                                                // check.
                                                if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                                    progressFlower.dismiss();
                                                }
                                                return false;
                                            }
                                        }).into(binding.ivBg);
                                    }
                                }).start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                    progressFlower.dismiss();
                                }
                                // The downloaded file is opened from the same path and name that
                                // was given to PRDownloader.
                                File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Videos", bgVideoFileName);
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                // The frame returned with no time argument gives the video's pixel
                                // size, which the ratio check below uses.
                                retriever.setDataSource(file.getPath());
                                Bitmap bmp = retriever.getFrameAtTime();
                                imageWidth = bmp.getWidth();
                                imageHeight = bmp.getHeight();
                                try { retriever.release(); } catch (java.io.IOException ignored) { }
                                // Reduces the size to its simplest ratio. For example, 1080 by
                                // 1920 has a factor of 120 and reduces to 9 by 16, while 1000 by
                                // 1000 reduces to 1 by 1 and is rejected.
                                factor = greatestCommonFactor(imageWidth, imageHeight);
                                // Length in bytes divided by 1024 gives whole KB. For example, a
                                // 30,000,000-byte file is 29,296 KB, which is not below 24000, so
                                // the size toast is shown instead.
                                if (((file.length() / 1024)) < 24000) { /* Less than 24000 KB allowed */
                                    // Only a reduced ratio of exactly 9:16 or 16:9 passes. A 1280
                                    // by 720 video has a factor of 80 and reduces to 16:9, so it
                                    // is accepted.
                                    if ((((imageWidth / factor) == 9) && ((imageHeight / factor) == 16)) || (((imageWidth / factor) == 16) && ((imageHeight / factor) == 9))) {
                                        /* Only 9:16 or 16:9 ratio allowed */
                                        if (imageWidth > imageHeight) {
                                            /* Landscape */
                                            isImagePortrait = false;
                                            binding.vvBg.setSource(Uri.parse(file.getPath()));
                                            binding.vvBg.disableControls();
                                            binding.vvBg.setLoop(true);
                                            binding.vvBg.setAutoPlay(true);
                                            binding.vvBg.start();
                                            ConstraintSet constraintSet = new ConstraintSet();
                                            constraintSet.clone(binding.videoConstraint);
                                            constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                                            constraintSet.applyTo(binding.videoConstraint);
                                            ConstraintSet constraintSet1 = new ConstraintSet();
                                            constraintSet1.clone(binding.imageConstraint);
                                            constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                            constraintSet1.applyTo(binding.imageConstraint);
                                        } else {
                                            /* Portrait */
                                            isImagePortrait = true;
                                            binding.vvBg.setSource(Uri.parse(file.getPath()));
                                            binding.vvBg.disableControls();
                                            binding.vvBg.setLoop(true);
                                            binding.vvBg.setAutoPlay(true);
                                            binding.vvBg.start();
                                            ConstraintSet constraintSet = new ConstraintSet();
                                            constraintSet.clone(binding.videoConstraint);
                                            constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                                            constraintSet.applyTo(binding.videoConstraint);
                                            ConstraintSet constraintSet1 = new ConstraintSet();
                                            constraintSet1.clone(binding.imageConstraint);
                                            constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                            constraintSet1.applyTo(binding.imageConstraint);
                                        }
                                        // After the natural ratio is set, the saved rotation flag
                                        // is applied on top of it and flipped. A portrait video
                                        // with the flag true is turned 90 degrees and shown at
                                        // 16:9.
                                        if (isImagePortrait) {
                                            if (isVideoRotate0) {
                                                binding.vvBg.setangle(90);
                                                isVideoRotate0 = false;
                                                ConstraintSet constraintSet = new ConstraintSet();
                                                constraintSet.clone(binding.videoConstraint);
                                                constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                                                constraintSet.applyTo(binding.videoConstraint);
                                                ConstraintSet constraintSet1 = new ConstraintSet();
                                                constraintSet1.clone(binding.imageConstraint);
                                                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                                constraintSet1.applyTo(binding.imageConstraint);
                                            } else {
                                                binding.vvBg.setangle(0);
                                                isVideoRotate0 = true;
                                                ConstraintSet constraintSet = new ConstraintSet();
                                                constraintSet.clone(binding.videoConstraint);
                                                constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                                                constraintSet.applyTo(binding.videoConstraint);
                                                ConstraintSet constraintSet1 = new ConstraintSet();
                                                constraintSet1.clone(binding.imageConstraint);
                                                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                                constraintSet1.applyTo(binding.imageConstraint);
                                            }
                                        } else {
                                            if (isVideoRotate0) {
                                                binding.vvBg.setangle(90);
                                                isVideoRotate0 = false;
                                                ConstraintSet constraintSet = new ConstraintSet();
                                                constraintSet.clone(binding.videoConstraint);
                                                constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                                                constraintSet.applyTo(binding.videoConstraint);
                                                ConstraintSet constraintSet1 = new ConstraintSet();
                                                constraintSet1.clone(binding.imageConstraint);
                                                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                                constraintSet1.applyTo(binding.imageConstraint);
                                            } else {
                                                binding.vvBg.setangle(0);
                                                isVideoRotate0 = true;
                                                ConstraintSet constraintSet = new ConstraintSet();
                                                constraintSet.clone(binding.videoConstraint);
                                                constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                                                constraintSet.applyTo(binding.videoConstraint);
                                                ConstraintSet constraintSet1 = new ConstraintSet();
                                                constraintSet1.clone(binding.imageConstraint);
                                                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                                constraintSet1.applyTo(binding.imageConstraint);
                                            }
                                        }
                                        // The placeholder image is hidden only after a valid video
                                        // starts. On a size or ratio failure ivBg keeps showing
                                        // the placeholder.
                                        binding.ivBg.setVisibility(View.GONE);
                                        binding.vvBg.setVisibility(View.VISIBLE);
                                    } else {
                                        /* Show video ratio error */
                                        Globals.showToast(getActivity(), getString(R.string.err_invalid_video_ratio));
                                    }
                                } else {
                                    /* Show video size limit error */
                                    Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                    progressFlower.dismiss();
                                }
                            }
                        });
                    } else {
                        // Same checks and setup as the download-complete path, but run immediately
                        // against the cached file.
                        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Videos", bgVideoFileName);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(file.getPath());
                        Bitmap bmp = retriever.getFrameAtTime();
                        imageWidth = bmp.getWidth();
                        imageHeight = bmp.getHeight();
                        try { retriever.release(); } catch (java.io.IOException ignored) { }
                        factor = greatestCommonFactor(imageWidth, imageHeight);
                        if (((file.length() / 1024)) < 24000) { /* Less than 24000 KB allowed */
                            if ((((imageWidth / factor) == 9) && ((imageHeight / factor) == 16)) || (((imageWidth / factor) == 16) && ((imageHeight / factor) == 9))) {
                                /* Only 9:16 or 16:9 ratio allowed */
                                if (imageWidth > imageHeight) {
                                    /* Landscape */
                                    isImagePortrait = false;
                                    binding.vvBg.setSource(Uri.parse(file.getPath()));
                                    binding.vvBg.disableControls();
                                    binding.vvBg.setLoop(true);
                                    binding.vvBg.setAutoPlay(true);
                                    binding.vvBg.start();
                                    ConstraintSet constraintSet = new ConstraintSet();
                                    constraintSet.clone(binding.videoConstraint);
                                    constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                                    constraintSet.applyTo(binding.videoConstraint);
                                    ConstraintSet constraintSet1 = new ConstraintSet();
                                    constraintSet1.clone(binding.imageConstraint);
                                    constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                    constraintSet1.applyTo(binding.imageConstraint);
                                } else {
                                    /* Portrait */
                                    isImagePortrait = true;
                                    binding.vvBg.setSource(Uri.parse(file.getPath()));
                                    binding.vvBg.disableControls();
                                    binding.vvBg.setLoop(true);
                                    binding.vvBg.setAutoPlay(true);
                                    binding.vvBg.start();
                                    ConstraintSet constraintSet = new ConstraintSet();
                                    constraintSet.clone(binding.videoConstraint);
                                    constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                                    constraintSet.applyTo(binding.videoConstraint);
                                    ConstraintSet constraintSet1 = new ConstraintSet();
                                    constraintSet1.clone(binding.imageConstraint);
                                    constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                    constraintSet1.applyTo(binding.imageConstraint);
                                }
                                if (isImagePortrait) {
                                    if (isVideoRotate0) {
                                        binding.vvBg.setangle(90);
                                        isVideoRotate0 = false;
                                        ConstraintSet constraintSet = new ConstraintSet();
                                        constraintSet.clone(binding.videoConstraint);
                                        constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                                        constraintSet.applyTo(binding.videoConstraint);
                                        ConstraintSet constraintSet1 = new ConstraintSet();
                                        constraintSet1.clone(binding.imageConstraint);
                                        constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                        constraintSet1.applyTo(binding.imageConstraint);
                                    } else {
                                        binding.vvBg.setangle(0);
                                        isVideoRotate0 = true;
                                        ConstraintSet constraintSet = new ConstraintSet();
                                        constraintSet.clone(binding.videoConstraint);
                                        constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                                        constraintSet.applyTo(binding.videoConstraint);
                                        ConstraintSet constraintSet1 = new ConstraintSet();
                                        constraintSet1.clone(binding.imageConstraint);
                                        constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                        constraintSet1.applyTo(binding.imageConstraint);
                                    }
                                } else {
                                    if (isVideoRotate0) {
                                        binding.vvBg.setangle(90);
                                        isVideoRotate0 = false;
                                        ConstraintSet constraintSet = new ConstraintSet();
                                        constraintSet.clone(binding.videoConstraint);
                                        constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                                        constraintSet.applyTo(binding.videoConstraint);
                                        ConstraintSet constraintSet1 = new ConstraintSet();
                                        constraintSet1.clone(binding.imageConstraint);
                                        constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                        constraintSet1.applyTo(binding.imageConstraint);
                                    } else {
                                        binding.vvBg.setangle(0);
                                        isVideoRotate0 = true;
                                        ConstraintSet constraintSet = new ConstraintSet();
                                        constraintSet.clone(binding.videoConstraint);
                                        constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                                        constraintSet.applyTo(binding.videoConstraint);
                                        ConstraintSet constraintSet1 = new ConstraintSet();
                                        constraintSet1.clone(binding.imageConstraint);
                                        constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                        constraintSet1.applyTo(binding.imageConstraint);
                                    }
                                }
                                binding.ivBg.setVisibility(View.GONE);
                                binding.vvBg.setVisibility(View.VISIBLE);
                            } else {
                                /* Show video ratio error */
                                Globals.showToast(getActivity(), getString(R.string.err_invalid_video_ratio));
                            }
                        } else {
                            /* Show video size limit error */
                            Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                        }
                    }
                    // Runs right after the download is started or the cached video is set up. When
                    // a download is needed, the box is built without waiting for it to finish.
                    addCountdownView();

                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        binding.rlTop.setVisibility(View.VISIBLE);
                        binding.rlPick.setVisibility(View.VISIBLE);
                        cvCountdown.setEnabled(true);
                        cvCountdown.setClickable(true);
                        cvCountdown.setFocusable(true);
                    }, 100);

                    // Records the video URL in defaultModel, which setupChooserData later passes
                    // to the chooser adapter.
                    defaultModel.setVideo(saveBgValue);
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                }
            };
            // The permission library calls permissionlistener once with the result. Denial is
            // handled only by its own denied message.
            TedPermission.with(getActivity())
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(getString(R.string.on_denied_permission))
                    .setGotoSettingButtonText(getString(R.string.setting))
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        } else if (countdownType.equalsIgnoreCase(ConstantEnum.CountdownType.Color.getId())) {
            /* If selected type is of color */
            chooserType = ConstantEnum.ChooserType.CountColor.getId();
            // Colour backgrounds draw the tinted ivBgColor inside clColor instead of the image or
            // video view.
            binding.ivBg.setVisibility(View.GONE);
            binding.vvBg.setVisibility(View.GONE);
            binding.ivBgColor.setVisibility(View.VISIBLE);
            binding.clColor.setVisibility(View.VISIBLE);
            binding.ivOrientation.setVisibility(View.VISIBLE);
            // A colour background is always treated as portrait, so only isRotate0 chooses between
            // 9:16 and 16:9.
            isImagePortrait = true;
            // True shows the turned 16:9 layout and flips the flag to false, matching the
            // after-flip meaning used by the save ratios.
            if (isRotate0) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(binding.videoConstraint);
                constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                constraintSet.applyTo(binding.videoConstraint);
                ConstraintSet constraintSet1 = new ConstraintSet();
                constraintSet1.clone(binding.imageConstraint);
                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                constraintSet1.applyTo(binding.imageConstraint);
                ConstraintSet constraintSet2 = new ConstraintSet();
                constraintSet2.clone(binding.clColor);
                constraintSet2.setDimensionRatio(binding.ivBgColor.getId(), "16:9");
                constraintSet2.applyTo(binding.clColor);
                isRotate0 = false;
            } else {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(binding.videoConstraint);
                constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                constraintSet.applyTo(binding.videoConstraint);
                ConstraintSet constraintSet1 = new ConstraintSet();
                constraintSet1.clone(binding.imageConstraint);
                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                constraintSet1.applyTo(binding.imageConstraint);
                ConstraintSet constraintSet2 = new ConstraintSet();
                constraintSet2.clone(binding.clColor);
                constraintSet2.setDimensionRatio(binding.ivBgColor.getId(), "9:16");
                constraintSet2.applyTo(binding.clColor);
                isRotate0 = true;
            }

            // Loads the transparent rectangle drawable into ivBgColor. The colour is applied below
            // as a filter on the view's background.
            Glide.with(getActivity()).load(R.drawable.bg_rectangle_transparent).into(binding.ivBgColor);
            // Color.parseColor throws for a value it cannot read. The catch keeps a bad value from
            // stopping setup, and the box is still added below.
            try {
                binding.ivBgColor.getBackground().setColorFilter(Color.parseColor(saveBgValue), PorterDuff.Mode.SRC_OVER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Records the colour value in defaultModel, which setupChooserData later passes to the
            // chooser adapter.
            defaultModel.setBgValue(saveBgValue);
            addCountdownView();

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                binding.rlTop.setVisibility(View.VISIBLE);
                binding.rlPick.setVisibility(View.VISIBLE);
                cvCountdown.setEnabled(true);
                cvCountdown.setClickable(true);
                cvCountdown.setFocusable(true);
            }, 100);

            if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                progressFlower.dismiss();
            }
        }
    }

    /**
     * Rebuilds the box and restores its saved look and geometry. Scale, angle and position are
     * applied 500 ms later so that rlCountdown and the card have been measured first.
     */
    private void addCountdownView() {
        // Removes the previous box so that rlCountdown holds exactly one card.
        binding.rlCountdown.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh inflate replaces every view field, so all later writes go to the card that is
        // attached below.
        view_count = layoutInflater.inflate(R.layout.layout_countdown, null);
        cvCountdown = view_count.findViewById(R.id.cv_countdown);
        llCountdown = view_count.findViewById(R.id.ll_countdown);
        llSetCountdown = view_count.findViewById(R.id.ll_set_countdown);
        tv_countdown_name = view_count.findViewById(R.id.tv_countdown_name);
        tv_minute = view_count.findViewById(R.id.tv_minute);
        tv_minute_desc = view_count.findViewById(R.id.tv_minute_desc);
        tv_second = view_count.findViewById(R.id.tv_second);
        tv_second_desc = view_count.findViewById(R.id.tv_second_desc);
        llMin = view_count.findViewById(R.id.ll_min);
        llSec = view_count.findViewById(R.id.ll_sec);

        /* Count separator */
        tv_col_2 = view_count.findViewById(R.id.tv_col_2);

        // The card is added at wrap-content size. Its measured size is what the listener below
        // stores in cvGlobalWidth and cvGlobalHeight.
        binding.rlCountdown.addView(view_count, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Updates the unscaled card size on every layout pass. Both the ratio scale below and the
        // export sizes in onClick divide or multiply by these values.
        cvCountdown.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            cvGlobalWidth = cvCountdown.getMeasuredWidth();
            cvGlobalHeight = cvCountdown.getMeasuredHeight();
        });

        /* Show countdown view with data */
        cvCountdown.setVisibility(View.INVISIBLE);
        // The box stays invisible until the delayed block has placed it, which avoids drawing it
        // first at the layout position.
        tv_countdown_name.setVisibility(View.VISIBLE);
        if (cvText != null) {
            tv_countdown_name.setText(cvText);
        }
        if (cvTextColor != null && !cvTextColor.isEmpty()) {
            tv_countdown_name.setTextColor(Color.parseColor(cvTextColor));
        }
        if (cvBgColor != null && !cvBgColor.isEmpty()) {
            cvCountdown.setCardBackgroundColor(Color.parseColor(cvBgColor));
        }
        if (cvTitleFont != null && !cvTitleFont.isEmpty()) {
            // Looks the name up in ChooserModel.initFont without regard to case. Each non-matching
            // entry sets the default typeface and the loop stops at a match, so the result is the
            // matched font, or DEFAULT when none matches. The entry's path is parsed as an integer
            // font resource id.
            for (int i = 0; i < ChooserModel.initFont().size(); i++) {
                if (cvTitleFont.equalsIgnoreCase(ChooserModel.initFont().get(i).getName())) {
                    tv_countdown_name.setTypeface(ResourcesCompat.getFont(getActivity(), Integer.parseInt(ChooserModel.initFont().get(i).getPath())));
                    break;
                } else {
                    tv_countdown_name.setTypeface(Typeface.DEFAULT);
                }
            }

        }

        /* Set scale according to ratio (Screen Background & Countdown Box) */
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Needs both the saved background width and the saved box width. A default countdown
            // has neither, so this step is skipped for it.
            if (bgWidth != null && !bgWidth.isEmpty()) {
                if (boxWidth != null && !boxWidth.isEmpty()) {
                    // Scales the saved box width by how much the background width changed. For
                    // example, 1000 px saved, 500 px now and a 400 px box gives a ratio of 0.5 and
                    // a new width of 200.
                    float currentRWidth = Float.parseFloat(String.valueOf(binding.rlCountdown.getWidth()));
                    float oldRWidth = Float.parseFloat(bgWidth);
                    float currentWidth = Float.parseFloat(boxWidth);
                    float ratio = currentRWidth / oldRWidth;
                    float newWidth = currentWidth * ratio;
                    // Height is taken as 0.5625 of the new width. With a width of 200 that is
                    // 112.5. Each value is then divided by the card's measured size to get the
                    // scale factors.
                    double newHeight = newWidth * 0.5625;
                    // These scale factors hold only until the saved cvScale, when present,
                    // replaces both of them below.
                    cvCountdown.setScaleX(newWidth / cvGlobalWidth);
                    cvCountdown.setScaleY((float) newHeight / cvGlobalHeight);
                }
            }

            /* Set angle according to ratio (Screen Background & Countdown Box) */
            if (cvAngle != null && !cvAngle.isEmpty()) {
                // Rotation is applied about the current pivot, before the pivot is moved to 0,0
                // further down.
                cvCountdown.setRotation(Float.parseFloat(cvAngle));
            }

            /* Set X and Y coordinate according to ratio (Screen Background & Countdown Box) */
            if (cvXAxis != null && !cvXAxis.isEmpty()) {
                if (bgWidth != null && !bgWidth.isEmpty()) {
                    // The saved X is rescaled to the current background width through
                    // getDynamicXPosition. For example, 300 on a 1000 px background becomes 150 on
                    // a 500 px one.
                    cvCountdown.setX(getDynamicXPosition(Float.parseFloat(bgWidth), Float.parseFloat(cvXAxis)));
                }
            }
            if (cvYAxis != null && !cvYAxis.isEmpty()) {
                if (bgHeight != null && !bgHeight.isEmpty()) {
                    // Same proportional mapping for Y against the saved and current background
                    // heights.
                    cvCountdown.setY(getDynamicYPosition(Float.parseFloat(bgHeight), Float.parseFloat(cvYAxis)));
                }
            }

            /* Set saved scale */
            if (cvScale != null && !cvScale.isEmpty()) {
                // The saved uniform scale wins over the ratio-based scale computed above.
                cvCountdown.setScaleX(Float.parseFloat(cvScale));
                cvCountdown.setScaleY(Float.parseFloat(cvScale));
            }

            // With the pivot at the top-left, setX and setY above mark where the card's corner
            // sits.
            cvCountdown.setPivotX(0);
            cvCountdown.setPivotY(0);

            // Only saved countdowns get their pivot moved to the centre. computeRenderOffset
            // changes the translation so that the card is not drawn somewhere else.
            if (countdownId != null && !countdownId.isEmpty()) {
                /* Move pivot to the center of the countdown */
                computeRenderOffset(cvCountdown, ((float) cvCountdown.getWidth() / 2), ((float) cvCountdown.getHeight() / 2));
            }
            // The card is shown once all the saved geometry has been applied.
            cvCountdown.setVisibility(View.VISIBLE);
        }, 500);

        // Converts the stored seconds to milliseconds for updateCountDownText. For example, 300 s
        // gives 300000.
        mTimeLeftInMillis = timerSecond * 1000;
        updateCountDownText();
        // Digit colour follows the card colour: white on a dark card, black on a light one.
        // doRequestForSaveCountdown makes the same choice for timeTextColor.
        if (Globals.isColorDark(Color.parseColor(cvBgColor))) {
            setTextColor(getResources().getColor(R.color.color_white));
        } else {
            setTextColor(getResources().getColor(R.color.color_black));
        }

        // The shared MultiTouchListener drags and transforms the card. It reports a move through
        // onCustomDragMove and a tap through onCustomBoxClick.
        cvCountdown.setOnTouchListener(multiTouchListener);

        // Disables every direct child of llCountdown. The touch listener stays on the card itself.
        for (int i = 0; i < llCountdown.getChildCount(); i++) {
            llCountdown.getChildAt(i).setEnabled(false);
        }
    }

    /*
     * Update text color
     * */
    private void setTextColor(int color) {
        // Sets the colour of the digits, their labels and the separator. The title keeps its own
        // colour, cvTextColor.
        tv_minute.setTextColor(color);
        tv_minute_desc.setTextColor(color);
        tv_second.setTextColor(color);
        tv_second_desc.setTextColor(color);

        /* Count separator */
        tv_col_2.setTextColor(color);
    }

    /**
     * Same rebuild as addCountdownView, but no saved scale, angle or position is restored, and the
     * card is shown at once. It then moves the pivot to half of the card's size as reported at
     * that moment, since no delay is posted here.
     */
    private void setCountdownCenter() {
        // Discards the previous box, along with any drag, scale or rotation the user gave it.
        binding.rlCountdown.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view_count = layoutInflater.inflate(R.layout.layout_countdown, null);
        cvCountdown = view_count.findViewById(R.id.cv_countdown);
        llCountdown = view_count.findViewById(R.id.ll_countdown);
        llSetCountdown = view_count.findViewById(R.id.ll_set_countdown);
        tv_countdown_name = view_count.findViewById(R.id.tv_countdown_name);
        tv_minute = view_count.findViewById(R.id.tv_minute);
        tv_minute_desc = view_count.findViewById(R.id.tv_minute_desc);
        tv_second = view_count.findViewById(R.id.tv_second);
        tv_second_desc = view_count.findViewById(R.id.tv_second_desc);
        llMin = view_count.findViewById(R.id.ll_min);
        llSec = view_count.findViewById(R.id.ll_sec);

        /* Count separator */
        tv_col_2 = view_count.findViewById(R.id.tv_col_2);

        tv_col_2 = view_count.findViewById(R.id.tv_col_2);

        // Added at wrap-content size, so the card sits wherever layout_countdown places it inside
        // rlCountdown.
        binding.rlCountdown.addView(view_count, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cvCountdown.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            cvGlobalWidth = cvCountdown.getMeasuredWidth();
            cvGlobalHeight = cvCountdown.getMeasuredHeight();
        });

        // Unlike addCountdownView, the card is not set invisible first, because no delayed
        // geometry follows.
        tv_countdown_name.setVisibility(View.VISIBLE);

        if (cvText != null) {
            tv_countdown_name.setText(cvText);
        }
        if (cvTextColor != null && !cvTextColor.isEmpty()) {
            tv_countdown_name.setTextColor(Color.parseColor(cvTextColor));
        }
        if (cvBgColor != null && !cvBgColor.isEmpty()) {
            cvCountdown.setCardBackgroundColor(Color.parseColor(cvBgColor));
        }
        if (cvTitleFont != null && !cvTitleFont.isEmpty()) {
            for (int i = 0; i < ChooserModel.initFont().size(); i++) {
                if (cvTitleFont.equalsIgnoreCase(ChooserModel.initFont().get(i).getName())) {
                    tv_countdown_name.setTypeface(ResourcesCompat.getFont(getActivity(), Integer.parseInt(ChooserModel.initFont().get(i).getPath())));
                    break;
                } else {
                    tv_countdown_name.setTypeface(Typeface.DEFAULT);
                }
            }

        }

        /* Move pivot to the center of the countdown */
        computeRenderOffset(cvCountdown, ((float) cvCountdown.getWidth() / 2), ((float) cvCountdown.getHeight() / 2));

        // The time and digit colour are set the same way as in addCountdownView.
        mTimeLeftInMillis = timerSecond * 1000;
        updateCountDownText();
        if (Globals.isColorDark(Color.parseColor(cvBgColor))) {
            setTextColor(getResources().getColor(R.color.color_white));
        } else {
            setTextColor(getResources().getColor(R.color.color_black));
        }

        cvCountdown.setOnTouchListener(multiTouchListener);

        for (int i = 0; i < llCountdown.getChildCount(); i++) {
            llCountdown.getChildAt(i).setEnabled(false);
        }
    }

    /*
     * Set chooser list
     * */
    private void setupChooserData(int type) {
        // A new adapter is built on every call with the current list, the chooser type and
        // defaultModel. ChooserAdapter reports taps through onChooserClick.
        chooserAdapter = new ChooserAdapter(getActivity(), this, false);
        chooserAdapter.doRefresh(dataArrayList, type, defaultModel);
        binding.rvChoose.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvChoose.setAdapter(chooserAdapter);
    }

    /*
     * Hold for all click actions
     * */
    private void handleAllClickEvents() {
        // All eight controls share this activity's onClick, which tells them apart by view id.
        binding.ivBack.setOnClickListener(this);
        binding.tvSave.setOnClickListener(this);
        binding.ivPickColor.setOnClickListener(this);
        binding.ivPickVideo.setOnClickListener(this);
        binding.ivPickImage.setOnClickListener(this);
        binding.ivUpload.setOnClickListener(this);
        binding.ivBackOption.setOnClickListener(this);
        binding.ivOrientation.setOnClickListener(this);
    }

    /*
     * Call active listeners one by one
     * */
    @Override
    public void onClick(View v) {
        // The cases are told apart by view id: pick buttons open the chooser, the upload button
        // opens a picker, and tv_save starts the save sequence.
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            // Closes the chooser strip and brings back the three pick icons.
            case R.id.iv_back_option:
                binding.rlPick.setVisibility(View.VISIBLE);
                binding.rlChoose.setVisibility(View.GONE);
                break;

            // Turns the current background and resets the box through changeOrientation.
            case R.id.iv_orientation:
                /* Change orientation according to screen ratio */
                changeOrientation();
                break;

            // The upload icon shows add_color, so the next tap on it opens the colour dialog.
            case R.id.iv_pick_color:
                Glide.with(getActivity()).load(R.drawable.add_color).into(binding.ivUpload);
                countdownType = ConstantEnum.CountdownType.Color.getId();
                chooserType = ConstantEnum.ChooserType.CountColor.getId();
                // The list is rebuilt from the server's colour presets each time, so the chooser
                // shows only colours.
                dataArrayList = new ArrayList<>();
                // Copies each preset into a CommonCountdownModel row with the same rotate,
                // landscape, order, size, extension, name, thumbnail and value fields.
                for (int i = 0; i < defaultCountdownModel.getData().getBgColor().size(); i++) {
                    dataArrayList.add(new CommonCountdownModel(defaultCountdownModel.getData().getBgColor().get(i).getIsRotate(),
                            defaultCountdownModel.getData().getBgColor().get(i).getIsLandscape(),
                            defaultCountdownModel.getData().getBgColor().get(i).getSortOrder(),
                            defaultCountdownModel.getData().getBgColor().get(i).getSize(),
                            defaultCountdownModel.getData().getBgColor().get(i).getExtension(),
                            defaultCountdownModel.getData().getBgColor().get(i).getName(),
                            defaultCountdownModel.getData().getBgColor().get(i).getThumbnail(),
                            defaultCountdownModel.getData().getBgColor().get(i).getTypeValue()));
                }
                // Gives the chooser the colour type, which onChooserClick receives back as its
                // type argument.
                setupChooserData(ConstantEnum.ChooserType.CountColor.getId());
                // The back icon is set to dim_30 and the upload icon to dim_60 before the chooser
                // strip replaces the pick bar.
                ViewGroup.LayoutParams params = binding.ivBackOption.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.dim_30);
                params.width = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivBackOption.setLayoutParams(params);
                ViewGroup.LayoutParams params1 = binding.ivUpload.getLayoutParams();
                params1.height = (int) getResources().getDimension(R.dimen.dim_60);
                params1.width = (int) getResources().getDimension(R.dimen.dim_60);
                binding.ivUpload.setLayoutParams(params1);
                // Shows the chooser strip in place of the pick bar. iv_back_option and iv_upload
                // switch them back.
                binding.rlChoose.setVisibility(View.VISIBLE);
                binding.rlPick.setVisibility(View.GONE);
                break;

            // Same steps as the colour case, using the video presets and video_upload, so a later
            // upload tap opens the video picker.
            case R.id.iv_pick_video:
                Glide.with(getActivity()).load(R.drawable.video_upload).into(binding.ivUpload);
                countdownType = ConstantEnum.CountdownType.Video.getId();
                chooserType = ConstantEnum.ChooserType.CountVideo.getId();
                dataArrayList = new ArrayList<>();
                for (int i = 0; i < defaultCountdownModel.getData().getBgVideos().size(); i++) {
                    dataArrayList.add(new CommonCountdownModel(defaultCountdownModel.getData().getBgVideos().get(i).getIsRotate(),
                            defaultCountdownModel.getData().getBgVideos().get(i).getIsLandscape(),
                            defaultCountdownModel.getData().getBgVideos().get(i).getSortOrder(),
                            defaultCountdownModel.getData().getBgVideos().get(i).getSize(),
                            defaultCountdownModel.getData().getBgVideos().get(i).getExtension(),
                            defaultCountdownModel.getData().getBgVideos().get(i).getName(),
                            defaultCountdownModel.getData().getBgVideos().get(i).getThumbnail(),
                            defaultCountdownModel.getData().getBgVideos().get(i).getTypeValue()));
                }
                setupChooserData(ConstantEnum.ChooserType.CountVideo.getId());
                ViewGroup.LayoutParams params2 = binding.ivBackOption.getLayoutParams();
                params2.height = (int) getResources().getDimension(R.dimen.dim_30);
                params2.width = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivBackOption.setLayoutParams(params2);
                ViewGroup.LayoutParams params3 = binding.ivUpload.getLayoutParams();
                params3.height = (int) getResources().getDimension(R.dimen.dim_60);
                params3.width = (int) getResources().getDimension(R.dimen.dim_60);
                binding.ivUpload.setLayoutParams(params3);
                binding.rlChoose.setVisibility(View.VISIBLE);
                binding.rlPick.setVisibility(View.GONE);
                break;

            // Same steps as the colour case, using the image presets and image_upload, so a later
            // upload tap opens the camera or gallery popup.
            case R.id.iv_pick_image:
                Glide.with(getActivity()).load(R.drawable.image_upload).into(binding.ivUpload);
                countdownType = ConstantEnum.CountdownType.Image.getId();
                chooserType = ConstantEnum.ChooserType.CountImage.getId();
                dataArrayList = new ArrayList<>();
                for (int i = 0; i < defaultCountdownModel.getData().getBgImages().size(); i++) {
                    dataArrayList.add(new CommonCountdownModel(defaultCountdownModel.getData().getBgImages().get(i).getIsRotate(),
                            defaultCountdownModel.getData().getBgImages().get(i).getIsLandscape(),
                            defaultCountdownModel.getData().getBgImages().get(i).getSortOrder(),
                            defaultCountdownModel.getData().getBgImages().get(i).getSize(),
                            defaultCountdownModel.getData().getBgImages().get(i).getExtension(),
                            defaultCountdownModel.getData().getBgImages().get(i).getName(),
                            defaultCountdownModel.getData().getBgImages().get(i).getThumbnail(),
                            defaultCountdownModel.getData().getBgImages().get(i).getTypeValue()));
                }
                setupChooserData(ConstantEnum.ChooserType.CountImage.getId());
                ViewGroup.LayoutParams params4 = binding.ivBackOption.getLayoutParams();
                params4.height = (int) getResources().getDimension(R.dimen.dim_30);
                params4.width = (int) getResources().getDimension(R.dimen.dim_30);
                binding.ivBackOption.setLayoutParams(params4);
                ViewGroup.LayoutParams params5 = binding.ivUpload.getLayoutParams();
                params5.height = (int) getResources().getDimension(R.dimen.dim_60);
                params5.width = (int) getResources().getDimension(R.dimen.dim_60);
                binding.ivUpload.setLayoutParams(params5);
                binding.rlChoose.setVisibility(View.VISIBLE);
                binding.rlPick.setVisibility(View.GONE);
                break;

            // Closes the chooser, then opens a picker for the current chooserType. The result of
            // each picker comes back in onActivityResult.
            case R.id.iv_upload:
                binding.rlPick.setVisibility(View.VISIBLE);
                binding.rlChoose.setVisibility(View.GONE);

                // Images go through a permission check and a camera or gallery popup, videos
                // through a single-video gallery picker, and colours through the colour dialog.
                if (chooserType == ConstantEnum.ChooserType.CountImage.getId()) {
                    /* See Image selection popup */
                    showImageSelectionPopup();
                } else if (chooserType == ConstantEnum.ChooserType.CountVideo.getId()) {
                    /* Try to open gallery with only video selection (Close camera and multiple selection options) */
                    ImagePicker.create(getActivity())
                            .returnMode(ReturnMode.ALL)
                            .folderMode(true)
                            .toolbarFolderTitle(getString(R.string.text_select_video))
                            .toolbarImageTitle(getString(R.string.text_tap_to_select))
                            .includeVideo(true)
                            .onlyVideo(true)
                            .single()
                            .showCamera(false)
                            .start();
                } else if (chooserType == ConstantEnum.ChooserType.CountColor.getId()) {
                    // The keyboard is hidden before the colour dialog opens.
                    Globals.hideKeyboard1(getActivity());
                    openColorChooserDialog();
                }
                break;

            // Order of the save: store the editor geometry, upload a local file if there is one,
            // compute export coordinates, capture and upload the overlay, post the countdown, and
            // request the export.
            case R.id.tv_save:

                /* Hide keyboard if opened */
                Globals.hideKeyboard1(getActivity());

                // Positions are window coordinates. The box offset is its corner minus
                // rlCountdown's corner.
                pointCv = getPointOfView(cvCountdown);
                pointImage = getPointOfView(binding.rlCountdown);

                // Example: card at (340,620) and background at (40,220) give cvXAxis "300" and
                // cvYAxis "400". addCountdownView later rescales these with the stored background
                // size.
                cvXAxis = String.valueOf(pointCv.x - pointImage.x);
                cvYAxis = String.valueOf(pointCv.y - pointImage.y);
                // Only the X scale is stored, as one uniform value. addCountdownView applies it to
                // both axes.
                cvScale = String.valueOf(cvCountdown.getScaleX());
                cvAngle = String.valueOf(cvCountdown.getRotation());
                // The current background size is kept with the position, so another screen size
                // can rescale the box proportionally.
                bgWidth = String.valueOf(binding.rlCountdown.getWidth());
                bgHeight = String.valueOf(binding.rlCountdown.getHeight());
                // The unscaled measured card size goes to the server as the box size.
                boxHeight = String.valueOf(cvGlobalHeight);
                boxWidth = String.valueOf(cvGlobalWidth);

                // Two preconditions are checked in turn: a time above zero, then a non-empty
                // title. Each failure shows its own toast and saves nothing.
                if (timerSecond > 0) {
                    if (cvText != null && !cvText.isEmpty()) {
                        // A locally picked file is uploaded first. Its upload callback sets
                        // saveBgValue to the server URL and then saves again, through the else
                        // branch below.
                        if (selectedFile != null) {
                            /* Upload file and get path for the same and store into array */
                            doRequestForFileUpload(false);
                        } else {
                            // Hidden while the rotation is set to zero for measuring. The block
                            // posted below shows it again.
                            cvCountdown.setVisibility(View.INVISIBLE);
                            /* Reset angle of the rotated countdown to zero and findout original point and place it in export structure  */
                            cvCountdown.setRotation(0);
                            // Read after the rotation is reset, so these are positions of the
                            // unrotated card and its digit views.
                            pointCv = getPointOfView(cvCountdown);
                            pointMinute = getPointOfView(tv_minute);
                            pointSecond = getPointOfView(tv_second);
                            // Video uses its own flag. After the flip, false means the 90-degree
                            // turn is on screen.
                            boolean isRotate = countdownType.equalsIgnoreCase(ConstantEnum.CountdownType.Video.getId()) ? isVideoRotate0 : isRotate0;
                            // A portrait background shown turned, or a landscape one shown
                            // unturned, is a 16:9 frame, so width maps to 1920 and height to 1080.
                            // Otherwise width maps to 1080 and height to 1920. A 540 by 960 view
                            // gives 2 and 2.
                            if ((!isImagePortrait && isRotate) || (isImagePortrait && !isRotate)) {
                                wRatio = (float) 1920 / binding.rlCountdown.getWidth();
                                hRatio = (float) 1080 / binding.rlCountdown.getHeight();
                            } else {
                                wRatio = (float) 1080 / binding.rlCountdown.getWidth();
                                hRatio = (float) 1920 / binding.rlCountdown.getHeight();
                            }
                            // Posting with zero delay runs this block after the current click
                            // handling returns, on the main thread.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                // Export box size is the card size times its scale times the
                                // ratio. For example, 300 px at scale 1.5 with wRatio 2 gives 900.
                                resizedBoxWidth = String.valueOf((cvGlobalWidth * cvCountdown.getScaleX()) * wRatio);
                                resizedBoxHeight = String.valueOf((cvGlobalHeight * cvCountdown.getScaleY()) * hRatio);
                                // Export position is the offset of the unrotated card from
                                // rlCountdown, taken in a fresh window position, times the ratios.
                                exportBoxCoordinateX = String.valueOf((pointCv.x - getPointOfView(binding.rlCountdown).x) * wRatio);
                                exportBoxCoordinateY = String.valueOf((pointCv.y - getPointOfView(binding.rlCountdown).y) * hRatio);
                                // Digit offsets are measured from the card's corner, shifted by
                                // the dim_2 and dim_6 sizes at the card's scale, and then
                                // converted with the ratios.
                                minuteX = String.valueOf((((pointMinute.x - pointCv.x) - (getResources().getDimension(R.dimen.dim_2) * cvCountdown.getScaleX()))) * wRatio);
                                minuteY = String.valueOf((((pointMinute.y - pointCv.y) + (getResources().getDimension(R.dimen.dim_6) * cvCountdown.getScaleY()))) * hRatio);
                                secondX = String.valueOf((((pointSecond.x - pointCv.x) - (getResources().getDimension(R.dimen.dim_2) * cvCountdown.getScaleX()))) * wRatio);
                                secondY = String.valueOf((((pointSecond.y - pointCv.y) + (getResources().getDimension(R.dimen.dim_6) * cvCountdown.getScaleY()))) * hRatio);
                                // Text size is the text_size_30 dimension times the card scale
                                // times hRatio.
                                timeTextSize = String.valueOf((getResources().getDimension(R.dimen.text_size_30) * cvCountdown.getScaleX()) * hRatio);
                                // The overlay PNG is taken while the rotation is zero. The angle
                                // is restored after that call, and the box is shown only after
                                // the capture is requested.
                                saveImageToBitmap();
                                /* Restore original angle */
                                cvCountdown.setRotation(Float.parseFloat(cvAngle));
                                // The angle is back and the card is visible again; the upload
                                // chain continues from saveImageToBitmap's permission callback.
                                cvCountdown.setVisibility(View.VISIBLE);
                            }, 0);
                        }
                    } else {
                        // An empty or null title stops the save before any upload.
                        Globals.showToast(getActivity(), getString(R.string.err_msg_enter_countdown_title));
                    }
                } else {
                    Globals.showToast(getActivity(), getString(R.string.err_msg_please_select_date_time));
                }
                break;

        }
    }

    /*
     * Get point of countdown
     * */
    private Point getPointOfView(View view) {
        // Coordinates are relative to the window, not the screen, so both points subtracted in
        // onClick share one origin.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }

    /*
     * Upload File to server
     * */
    private void doRequestForFileUpload(boolean isForExport) {
        // A Retrofit service is built against base_url on every call.
        APIService apiService = RetrofitClient.getClient(getString(R.string.base_url)).create(APIService.class);
        String mediaType = "";
        // Defaults to the user's local background. The export case below swaps in the overlay PNG.
        File fileToUpload = selectedFile;
        // The overlay path must match the one that saveImageToBitmap wrote the PNG to.
        if (isForExport) {
            // The overlay is uploaded from its own path, so selectedFile keeps the background the
            // user picked.
            fileToUpload = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/TGA_Overlay.png");
            // Each case creates its own determinate dialog. If none of the three cases matches,
            // uploadProgress is not replaced and mediaType stays empty.
            uploadProgress = ProgressUtil.getInstance().initDeterminateProgressBar(getActivity(), getString(R.string.text_uploading_image));
            mediaType = "image";
        } else if (countdownType.equals(ConstantEnum.CountdownType.Image.getId())) {
            uploadProgress = ProgressUtil.getInstance().initDeterminateProgressBar(getActivity(), getString(R.string.text_uploading_image));
            mediaType = "image";
        } else if (countdownType.equals(ConstantEnum.CountdownType.Video.getId())) {
            uploadProgress = ProgressUtil.getInstance().initDeterminateProgressBar(getActivity(), getString(R.string.text_uploading_video));
            mediaType = "video";
        }
        /* HTTP request manager for uploading the file */
        ProgressRequestBody params = new ProgressRequestBody(fileToUpload, mediaType, this);
        // Sent as multipart part "File" under the file's own name. The body reports progress
        // through this activity's UploadCallbacks.
        MultipartBody.Part uploadFile = MultipartBody.Part.createFormData("File", fileToUpload.getName(), params);
        // The access token from globals is sent with the request, so a logged-in user is required.
        Call<FileUploadModel> call = apiService.FileUploadPost(globals.getUserDetails().getData().getAccessToken(), getString(R.string.url_countdown_media_upload), uploadFile);
        call.enqueue(new Callback<FileUploadModel>() {
            @Override
            public void onResponse(Call<FileUploadModel> call, Response<FileUploadModel> response) {
                // The dialog is closed first, whether the reply succeeds or fails.
                if (uploadProgress != null && uploadProgress.isShowing()) {
                    uploadProgress.dismiss();
                }
                // A null body, as for an error status, ends the chain with no toast and no save.
                FileUploadModel model = response.body();
                if (model != null) {
                    if (model.getIsSuccess() && model.getData() != null) {
                        // The flag decides what comes next: a background upload restarts the save,
                        // and an overlay upload goes on to the countdown save.
                        if (!isForExport) {
                            // From here on the background is the server URL, which
                            // doRequestForSaveCountdown sends as the background value.
                            saveBgValue = model.getData().getFileUrl();
                            // The background is on the server now, so the save goes on as for a
                            // preset: through the export geometry and then the overlay.
                            selectedFile = null;
                            // Runs tv_save's branch of onClick again. Because selectedFile is now
                            // null, it goes straight to the geometry and overlay steps.
                            binding.tvSave.performClick();
                        } else {
                            // The overlay URL is stored so that the save JSON and the model built
                            // in onBackPressed both carry it.
                            overlayImageUrl = model.getData().getFileUrl();
                            doRequestForSaveCountdown();
                        }
                    } else {
                        // Server rejections are shown with the server's own message.
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<FileUploadModel> call, Throwable t) {
                // On a network failure the dialog is closed and the throwable's message is shown;
                // nothing is retried.
                if (uploadProgress != null && uploadProgress.isShowing()) {
                    uploadProgress.dismiss();
                }
                Globals.showToast(getActivity(), t.getMessage());
            }
        });
    }

    /*
     * Save countdown to server
     * */
    private void doRequestForSaveCountdown() {

        // Digits are white on a dark card and black on a light one, the same choice setTextColor
        // made on screen.
        if (Globals.isColorDark(Color.parseColor(cvBgColor))) {
            timeTextColor = "#FFFFFF";
        } else {
            timeTextColor = "#000000";
        }

        // The landscape flag is sent as the negated portrait flag. The rotate flag is the negated
        // after-flip flag, so it is true when the 90-degree turn is shown. init reads both back so
        // that the same view is restored.
        JSONObject jsonObject = HttpRequestHandler.getInstance().saveCountDownJson(countdownId, countdownType, saveBgValue, bgWidth, bgHeight, cvBgColor, cvAngle,
                cvScale, boxWidth, boxHeight, cvXAxis, cvYAxis, cvText, cvTextColor, cvTitleFont, String.valueOf(!isImagePortrait), String.valueOf(
                        !(countdownType.equalsIgnoreCase(ConstantEnum.CountdownType.Video.getId()) ? isVideoRotate0 : isRotate0)), minuteX,
                minuteY, secondX, secondY, timeTextSize, timeTextColor, timerSecond, overlayImageUrl, exportBoxCoordinateX, exportBoxCoordinateY, resizedBoxWidth, resizedBoxHeight);
        // The progress text says "updating" when a countdown id already exists, and "saving"
        // otherwise.
        new PostRequest(getActivity(), jsonObject, getString(R.string.url_save_countdown), true, (countdownId != null && !countdownId.isEmpty()) ? getString(R.string.text_updating) : getString(R.string.text_saving), true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                // The JSON reply is parsed with Gson. A null model leaves the screen as it is.
                CountdownResponseModel model = new Gson().fromJson(response, CountdownResponseModel.class);
                if (model != null) {
                    if (model.getIsSuccess() && model.getData() != null) {
                        // The only place that marks the countdown as saved. onBackPressed then
                        // returns the model without asking.
                        isCountdownSaved = true;
                        // A new countdown gets its id here, so a later save updates it instead of
                        // creating another.
                        countdownId = model.getData().getCountdownId();
                        createdDateTime = model.getData().getCreatedDateTime();
                        // The export is requested only after the save succeeds, using the id just
                        // returned.
                        doRequestForExportVideo(countdownId);
                    } else {
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String errorResponse, String component) {
                // Failures show the error body and leave isCountdownSaved unchanged.
                Globals.showToast(getActivity(), errorResponse);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Asks the server to build the video for the given countdown id, and tells the user the export
     * is under way.
     */
    private void doRequestForExportVideo(String countdownId) {
        /* Request video export */
        JSONObject jsonObject = HttpRequestHandler.getInstance().setCountdownExportJson(countdownId);
        // A PostRequest with the export JSON and the user's access token.
        new PostRequest(getActivity(), jsonObject, getString(R.string.url_export_video), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                CommonModel model = new Gson().fromJson(response, CommonModel.class);
                if (model != null) {
                    // On success, a single-button notice is shown at the bottom of the screen.
                    if (model.getIsSuccess()) {
                        Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so the only way out is the OK button.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.dialog_confirmation);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                        }
                        AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);
                        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
                        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
                        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
                        AppCompatTextView tvAction = dialog.findViewById(R.id.tv_action);

                        // The image, title and cancel button are hidden, leaving only the message
                        // and one action.
                        ivImage.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                        tvCancel.setVisibility(View.GONE);

                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
                        param.setMargins(0, 0, 0, 0);
                        tvMessage.setLayoutParams(param);

                        tvMessage.setText(getResources().getString(R.string.msg_export_video));
                        tvAction.setText(getResources().getString(R.string.text_ok));

                        // OK closes the dialog and goes back. Because the save set
                        // isCountdownSaved, onBackPressed hands back or opens the saved model.
                        tvAction.setOnClickListener(v -> {
                            dialog.cancel();
                            onBackPressed();
                        });
                        dialog.show();
                    } else {
                        Globals.showToast(getActivity(), model.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String errorResponse, String component) {
                Globals.showToast(getActivity(), errorResponse);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /*
     * Change screen orientation according to screen ratio
     * */
    private void changeOrientation() {
        // Any orientation change counts as an unsaved edit.
        isCountdownSaved = false;
        binding.tvSave.setVisibility(View.VISIBLE);
        // Each background type keeps the same flag meaning as setDefaultBackground: apply the
        // other state, then flip the flag.
        if (chooserType == ConstantEnum.ChooserType.CountImage.getId()) {
            // Portrait images become 16:9 when turned. Landscape images become 9:16.
            if (isImagePortrait) {
                if (isRotate0) {
                    binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_90D);
                    isRotate0 = false;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.imageConstraint);
                    constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                    constraintSet.applyTo(binding.imageConstraint);
                } else {
                    binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                    isRotate0 = true;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.imageConstraint);
                    constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                    constraintSet.applyTo(binding.imageConstraint);
                }
            } else {
                if (isRotate0) {
                    binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_90D);
                    isRotate0 = false;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.imageConstraint);
                    constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                    constraintSet.applyTo(binding.imageConstraint);
                } else {
                    binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                    isRotate0 = true;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.imageConstraint);
                    constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                    constraintSet.applyTo(binding.imageConstraint);
                }
            }
        } else if (chooserType == ConstantEnum.ChooserType.CountVideo.getId()) {
            // Landscape videos turned 90 degrees become 9:16, and portrait ones become 16:9. The
            // video view and rlCountdown get the same ratio.
            if (!isImagePortrait) {
                if (isVideoRotate0) {
                    binding.vvBg.setangle(90);
                    isVideoRotate0 = false;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.videoConstraint);
                    constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                    constraintSet.applyTo(binding.videoConstraint);
                    ConstraintSet constraintSet1 = new ConstraintSet();
                    constraintSet1.clone(binding.imageConstraint);
                    constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                    constraintSet1.applyTo(binding.imageConstraint);

                } else {
                    binding.vvBg.setangle(0);
                    isVideoRotate0 = true;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.videoConstraint);
                    constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                    constraintSet.applyTo(binding.videoConstraint);
                    ConstraintSet constraintSet1 = new ConstraintSet();
                    constraintSet1.clone(binding.imageConstraint);
                    constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                    constraintSet1.applyTo(binding.imageConstraint);
                }
            } else {
                if (isVideoRotate0) {
                    binding.vvBg.setangle(90);
                    isVideoRotate0 = false;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.videoConstraint);
                    constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                    constraintSet.applyTo(binding.videoConstraint);
                    ConstraintSet constraintSet1 = new ConstraintSet();
                    constraintSet1.clone(binding.imageConstraint);
                    constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                    constraintSet1.applyTo(binding.imageConstraint);
                } else {
                    binding.vvBg.setangle(0);
                    isVideoRotate0 = true;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(binding.videoConstraint);
                    constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                    constraintSet.applyTo(binding.videoConstraint);
                    ConstraintSet constraintSet1 = new ConstraintSet();
                    constraintSet1.clone(binding.imageConstraint);
                    constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                    constraintSet1.applyTo(binding.imageConstraint);
                }
            }
        } else if (chooserType == ConstantEnum.ChooserType.CountColor.getId()) {
            // Colour backgrounds stay portrait. The flag alone switches ivBgColor, the video view
            // and rlCountdown between 16:9 and 9:16.
            isImagePortrait = true;
            if (isRotate0) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(binding.videoConstraint);
                constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                constraintSet.applyTo(binding.videoConstraint);
                ConstraintSet constraintSet1 = new ConstraintSet();
                constraintSet1.clone(binding.imageConstraint);
                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                constraintSet1.applyTo(binding.imageConstraint);
                ConstraintSet constraintSet2 = new ConstraintSet();
                constraintSet2.clone(binding.clColor);
                constraintSet2.setDimensionRatio(binding.ivBgColor.getId(), "16:9");
                constraintSet2.applyTo(binding.clColor);
                isRotate0 = false;
            } else {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(binding.videoConstraint);
                constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                constraintSet.applyTo(binding.videoConstraint);
                ConstraintSet constraintSet1 = new ConstraintSet();
                constraintSet1.clone(binding.imageConstraint);
                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                constraintSet1.applyTo(binding.imageConstraint);
                ConstraintSet constraintSet2 = new ConstraintSet();
                constraintSet2.clone(binding.clColor);
                constraintSet2.setDimensionRatio(binding.ivBgColor.getId(), "9:16");
                constraintSet2.applyTo(binding.clColor);
                isRotate0 = true;
            }
        }
        // The box is rebuilt at its layout position, because its old position does not fit the new
        // aspect ratio.
        setCountdownCenter();
    }

    /*
     * Store countdown overlay as PNG and upload it
     * */
    private void saveImageToBitmap() {
        // The digits are hidden so that the PNG has the box without the changing numbers. Their
        // positions go to the server separately as minuteX, minuteY, secondX and secondY.
        tv_minute.setVisibility(View.INVISIBLE);
        tv_second.setVisibility(View.INVISIBLE);
        // Capture and upload happen only once storage permission is granted. If permission is
        // denied, the save chain stops here.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                try {
                    // Written to the app's external Downloads folder, the same path
                    // doRequestForFileUpload reads for the export upload.
                    String path = (getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + "TGA_Overlay.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(path);
                    // Captures the whole of rlCountdown, the box together with the background
                    // under it, at its current pixel size.
                    Bitmap bitmap = viewToBitmap(binding.rlCountdown);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                    // The digits are shown again once the PNG is written and closed.
                    tv_minute.setVisibility(View.VISIBLE);
                    tv_second.setVisibility(View.VISIBLE);
                    // Uploads the overlay. Its callback then saves the countdown and requests the
                    // export.
                    doRequestForFileUpload(true);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };

        // Requests read and write storage permissions together, showing a settings button if they
        // are denied.
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getString(R.string.on_denied_permission))
                .setGotoSettingButtonText(getString(R.string.setting))
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /*
     * Convert view to bitmap
     * */
    public Bitmap viewToBitmap(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Draw the view on the canvas
        view.draw(canvas);
        // The bitmap is the view's own width and height, so the view must be laid out.
        // Bitmap.createBitmap rejects a zero width or height.
        return returnedBitmap;
    }

    /*
     * Image selection popup for get access to camera and gallery
     * */
    private void showImageSelectionPopup() {
        // The camera-or-gallery choice is offered only after camera and storage permissions are
        // granted.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Option 0 opens the camera and option 1 the gallery. The order of the array must
                // match the switch below.
                CharSequence[] values;
                values = new CharSequence[2];
                values[0] = getResources().getString(R.string.text_open_camera);
                values[1] = getResources().getString(R.string.text_open_gallery);
                // EasyImage returns the chosen file to onActivityResult, which sends supported
                // images to the crop screen.
                globals.show_dialog(getActivity(), getString(R.string.text_choose_an_option), "", values, true, (dialog, which) -> {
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

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };

        // Asks for camera and storage together, with a rationale message before the system prompt.
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setRationaleMessage(getString(R.string.request_camera_permission))
                .setDeniedMessage(getString(R.string.on_denied_permission))
                .setGotoSettingButtonText(getString(R.string.setting))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /*
     * Color Picker Dialog
     * */
    private void openColorChooserDialog() {
        /* Color picker dialog */
        Dialog dialog = new Dialog(getActivity());
        // A title-less, non-cancelable dialog; it closes only through cancel or confirm.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so tapping outside does not close it; only the cancel and confirm
        // buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_color_chooser);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatTextView btnYes = dialog.findViewById(R.id.btn_yes);
        ColorPickerView colorPickerView = dialog.findViewById(R.id.color_picker_view);
        View view = dialog.findViewById(R.id.vv_selected);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        // The picker starts at red. selectedColor is only set by the listener below.
        colorPickerView.setInitialColor(Color.RED);
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                // Each colour change updates both the pending hex value and the preview swatch.
                selectedColor = "#" + envelope.getHexCode();
                view.getBackground().setColorFilter(Color.parseColor("#" + envelope.getHexCode()), PorterDuff.Mode.SRC_OVER);
            }
        });
        // Confirming applies the pending colour according to chooserType and then marks the
        // countdown unsaved.
        btnYes.setOnClickListener(view1 -> {
            // A background colour switches to the colour layout at 9:16 and rebuilds the box. It
            // does not change isRotate0.
            if (chooserType == ConstantEnum.ChooserType.CountColor.getId()) {
                countdownType = ConstantEnum.CountdownType.Color.getId();
                saveBgValue = selectedColor;
                binding.ivBg.setVisibility(View.GONE);
                binding.vvBg.setVisibility(View.GONE);
                binding.ivBgColor.setVisibility(View.VISIBLE);
                binding.clColor.setVisibility(View.VISIBLE);
                binding.ivOrientation.setVisibility(View.VISIBLE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(binding.videoConstraint);
                constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                constraintSet.applyTo(binding.videoConstraint);
                ConstraintSet constraintSet1 = new ConstraintSet();
                constraintSet1.clone(binding.imageConstraint);
                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                constraintSet1.applyTo(binding.imageConstraint);
                // Sets the transparent rectangle as ivBgColor's background and tints it with the
                // chosen colour.
                binding.ivBgColor.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rectangle_transparent, null));
                binding.ivBgColor.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_OVER);
                setCountdownCenter();
            } else if (chooserType == ConstantEnum.ChooserType.TextColor.getId()) {
                cvTextColor = selectedColor;
                tv_countdown_name.setTextColor(Color.parseColor(cvTextColor));
            } else if (chooserType == ConstantEnum.ChooserType.CountBgColor.getId()) {
                cvBgColor = selectedColor;
                cvCountdown.setCardBackgroundColor(Color.parseColor(cvBgColor));
            }
            // The dialog closes and the save button returns, whichever branch ran.
            dialog.dismiss();
            isCountdownSaved = false;
            binding.tvSave.setVisibility(View.VISIBLE);
        });
        dialog.show();
    }

    /*
     * onActivityResult
     * */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Several results can arrive here: the box settings (500), the video picker, EasyImage and
        // the crop screen. Each is handled independently below.
        super.onActivityResult(requestCode, resultCode, data);
        Globals.hideKeyboard1(getActivity());
        /* If receive box configuration */
        if (requestCode == 500 && resultCode == Activity.RESULT_OK && data != null) {
            // Request 500 comes from onCustomBoxClick. The box and controls that it hid are shown
            // again.
            cvCountdown.setVisibility(View.VISIBLE);
            binding.tvSave.setVisibility(View.VISIBLE);
            binding.ivBack.setVisibility(View.VISIBLE);
            binding.rlPick.setVisibility(View.VISIBLE);
            binding.ivOrientation.setVisibility(View.VISIBLE);
            // BoxConfigActivity returns the title, colours, font and time. They replace the
            // current values, and the save is left to the user.
            cvText = data.getStringExtra("BoxTitle");
            cvTextColor = data.getStringExtra("BoxTitleColor");
            cvBgColor = data.getStringExtra("BoxBgColor");
            cvTitleFont = data.getStringExtra("BoxFontStyle");
            // Stored as returned. The on-screen time uses MillisecondTime instead.
            defaultMinute = data.getIntExtra("CountdownDefaultTime", 0);
            // The returned time drives both the display and timerSecond. For example, 90500 ms
            // gives 90 seconds after integer division.
            mTimeLeftInMillis = data.getLongExtra("MillisecondTime", 0);
            tv_countdown_name.setVisibility(View.VISIBLE);
            /* Get millisecond converted into second and set ticks length accordingly */
            timerSecond = (int) (mTimeLeftInMillis/1000);
            if (cvText != null) {
                tv_countdown_name.setText(cvText);
            }
            if (cvTextColor != null && !cvTextColor.isEmpty()) {
                tv_countdown_name.setTextColor(Color.parseColor(cvTextColor));
            }
            if (cvBgColor != null && !cvBgColor.isEmpty()) {
                cvCountdown.setCardBackgroundColor(Color.parseColor(cvBgColor));
            }
            if (cvTitleFont != null && !cvTitleFont.isEmpty()) {
                for (int i = 0; i < ChooserModel.initFont().size(); i++) {
                    if (cvTitleFont.equalsIgnoreCase(ChooserModel.initFont().get(i).getName())) {
                        tv_countdown_name.setTypeface(ResourcesCompat.getFont(getActivity(), Integer.parseInt(ChooserModel.initFont().get(i).getPath())));
                        break;
                    } else {
                        tv_countdown_name.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
            // The digit colour is chosen again, since the card colour may have changed.
            if (Globals.isColorDark(Color.parseColor(cvBgColor))) {
                setTextColor(getResources().getColor(R.color.color_white));
            } else {
                setTextColor(getResources().getColor(R.color.color_black));
            }
            // Formats the new time into the minute and second views.
            updateCountDownText();
        }

        /* If new video selected */
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Handled only while the video chooser is active.
            if (chooserType == ConstantEnum.ChooserType.CountVideo.getId()) {
                countdownType = ConstantEnum.CountdownType.Video.getId();
                // The first frame gives the picked video's pixel size for the ratio check.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(ImagePicker.getFirstImageOrNull(data).getPath());
                Bitmap bmp = retriever.getFrameAtTime();
                imageWidth = bmp.getWidth();
                imageHeight = bmp.getHeight();
                try { retriever.release(); } catch (java.io.IOException ignored) { }
                // The greatest common factor reduces the size for the 9:16 or 16:9 test below.
                factor = greatestCommonFactor(imageWidth, imageHeight);
                // A newly picked video starts unturned at angle 0, with the flag set to match.
                isVideoRotate0 = true;
                binding.vvBg.setangle(0);
                // Same limit as for downloaded videos: the size in whole KB must be below 24000.
                if (new File(ImagePicker.getFirstImageOrNull(data).getPath()).length() / 1024 < 24000) { /* Size in KB, less than 24000 KB allowed */
                    // Only exact 9:16 or 16:9 after reduction is accepted. Otherwise nothing
                    // changes except the toast.
                    if ((((imageWidth / factor) == 9) && ((imageHeight / factor) == 16)) || (((imageWidth / factor) == 16) && ((imageHeight / factor) == 9))) {
                        /* Only 9:16 or 16:9 ratio allowed */
                        if (imageWidth > imageHeight) {
                            // Keeping the file means the next save uploads it first, through
                            // doRequestForFileUpload.
                            selectedFile = new File(ImagePicker.getFirstImageOrNull(data).getPath());
                            isImagePortrait = false;
                            binding.ivBg.setVisibility(View.GONE);
                            binding.vvBg.setVisibility(View.VISIBLE);
                            binding.ivBgColor.setVisibility(View.GONE);
                            binding.clColor.setVisibility(View.GONE);
                            binding.ivOrientation.setVisibility(View.VISIBLE);
                            binding.vvBg.setSource(Uri.parse(ImagePicker.getFirstImageOrNull(data).getPath()));
                            binding.vvBg.disableControls();
                            binding.vvBg.setLoop(true);
                            binding.vvBg.setAutoPlay(true);
                            binding.vvBg.start();
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(binding.videoConstraint);
                            constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                            constraintSet.applyTo(binding.videoConstraint);
                            ConstraintSet constraintSet1 = new ConstraintSet();
                            constraintSet1.clone(binding.imageConstraint);
                            constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                            constraintSet1.applyTo(binding.imageConstraint);
                        } else {
                            selectedFile = new File(ImagePicker.getFirstImageOrNull(data).getPath());
                            isImagePortrait = true;
                            binding.ivBg.setVisibility(View.GONE);
                            binding.vvBg.setVisibility(View.VISIBLE);
                            binding.ivBgColor.setVisibility(View.GONE);
                            binding.clColor.setVisibility(View.GONE);
                            binding.ivOrientation.setVisibility(View.VISIBLE);
                            binding.vvBg.setSource(Uri.parse(ImagePicker.getFirstImageOrNull(data).getPath()));
                            binding.vvBg.disableControls();
                            binding.vvBg.setLoop(true);
                            binding.vvBg.setAutoPlay(true);
                            binding.vvBg.start();
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(binding.videoConstraint);
                            constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                            constraintSet.applyTo(binding.videoConstraint);
                            ConstraintSet constraintSet1 = new ConstraintSet();
                            constraintSet1.clone(binding.imageConstraint);
                            constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                            constraintSet1.applyTo(binding.imageConstraint);
                        }
                        // The box is rebuilt for the new ratio and the countdown is marked
                        // unsaved.
                        setCountdownCenter();
                        isCountdownSaved = false;
                        binding.tvSave.setVisibility(View.VISIBLE);
                    } else {
                        Globals.showToast(getActivity(), getString(R.string.err_invalid_video_ratio));
                    }
                } else {
                    Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                }
            }
        }
        // EasyImage handles its own results. Supported images go on to the crop screen.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is used.
                if (!imageFiles.isEmpty()) {
                    // The extension is taken from the last dot and compared without regard to
                    // case, so "photo.JPG" passes as ".JPG".
                    if ((imageFiles.get(0).getPath().substring(imageFiles.get(0).getPath().lastIndexOf("."))).equalsIgnoreCase(".png")
                            || (imageFiles.get(0).getPath().substring(imageFiles.get(0).getPath().lastIndexOf("."))).equalsIgnoreCase(".jpeg")
                            || (imageFiles.get(0).getPath().substring(imageFiles.get(0).getPath().lastIndexOf("."))).equalsIgnoreCase(".jpg")) {
                        // The crop screen returns through TGA_CropCode with the cropped path and
                        // orientation.
                        Intent intent = new Intent(getActivity(), ImageCropActivity.class);
                        intent.putExtra("ImagePath", Uri.fromFile(imageFiles.get(0)).toString());
                        startActivityForResult(intent, TGA_CropCode);
                    } else {
                        Globals.showToast(getActivity(), getString(R.string.msg_image_not_supported));
                    }
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera shot leaves a file behind, which is deleted here.
                if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null) {
                        photoFile.delete();
                    }
                }
            }
        });

        // Cropped images become the new local background and are uploaded on the next save.
        if (requestCode == TGA_CropCode && resultCode == Activity.RESULT_OK && data != null) {
            KProgressHUD progressFlower = ProgressUtil.getInstance().initProgressBar(getActivity());
            progressFlower.show();
            countdownType = ConstantEnum.CountdownType.Image.getId();
            // The cropped path is used both as the upload file and as Glide's source.
            selectedFile = new File(data.getExtras().getString("ImagePath"));
            binding.ivOrientation.setVisibility(View.VISIBLE);
            // The crop screen reports whether the image is portrait.
            isImagePortrait = data.getExtras().getBoolean("ImagePosition");
            // Starts unturned, matching the ROTATE_0D applied in the delayed block below.
            isRotate0 = true;
            binding.ivBg.setVisibility(View.VISIBLE);
            binding.vvBg.setVisibility(View.GONE);
            binding.ivBgColor.setVisibility(View.GONE);
            binding.clColor.setVisibility(View.GONE);
            // The automatic disk cache strategy is used for the local file.
            Glide.with(getActivity()).load(data.getExtras().getString("ImagePath")).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                        progressFlower.dismiss();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // After 500 ms, rlCountdown takes 9:16 or 16:9 from the orientation the crop
                    // screen reported.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (isImagePortrait) {
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(binding.imageConstraint);
                            constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                            constraintSet.applyTo(binding.imageConstraint);
                        } else {
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(binding.imageConstraint);
                            constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                            constraintSet.applyTo(binding.imageConstraint);
                        }
                        binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                    }, 500);
                    return false;
                }
            }).into(binding.ivBg);
            // The box is rebuilt right after the load is started, without waiting for the
            // listener.
            setCountdownCenter();
            isCountdownSaved = false;
            binding.tvSave.setVisibility(View.VISIBLE);
            // The dialog is dismissed here, right after the load is started, if it is still
            // showing.
            if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                progressFlower.dismiss();
            }
        }
    }

    /*
     * Convert millisecond in mm:ss format
     * */
    private void updateCountDownText() {
        // Minutes within the current hour. For example, 3,725,000 ms is 62 whole minutes and 1
        // hour, giving 2; hours are not shown.
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis)));
        // Seconds within the minute. With the same value, 3725 - 62 * 60 = 5.
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis)));
        // Values below 10 get a leading zero, so 2 and 5 show as "02" and "05".
        String finalMinutes = minutes >= 10 ? String.valueOf(minutes) : "0" + minutes;
        String finalSeconds = seconds >= 10 ? String.valueOf(seconds) : "0" + seconds;
        tv_minute.setText(finalMinutes);
        tv_minute_desc.setText(getString(R.string.text_minute));
        tv_second.setText(finalSeconds);
        tv_second_desc.setText(getString(R.string.text_second));
    }

    /*
     * Find out greatest common factor of number
     * */
    public int greatestCommonFactor(int width, int height) {
        // Euclid's method: (1920,1080) goes to (1080,840), (840,240), (240,120) and (120,0),
        // giving 120. A zero second argument returns the first, so (0,0) gives 0.
        return (height == 0) ? width : greatestCommonFactor(height, width % height);
    }

    /*
     * Get Dynamic Position of X coordinate for any device
     * */
    private float getDynamicXPosition(float oldWidth, float oldXPosition) {
        // Also updates pointImage as a side effect. The result is proportional, for example 500 *
        // 300 / 1000 = 150.
        pointImage = getPointOfView(binding.rlCountdown);
        return (binding.rlCountdown.getWidth() * oldXPosition) / oldWidth;
    }

    /*
     * Get Dynamic Position of Y coordinate for any device
     * */
    private float getDynamicYPosition(float oldHeight, float oldYPosition) {
        // Same proportional mapping for Y, using rlCountdown's current height.
        pointImage = getPointOfView(binding.rlCountdown);
        return (binding.rlCountdown.getHeight() * oldYPosition) / oldHeight;
    }

    /*
     * Called when item is clicked under chooser
     * */
    @Override
    public void onChooserClick(int position, int type, boolean isSelected) {
        // Any chooser pick is an unsaved edit and shows the save button.
        isCountdownSaved = false;
        binding.tvSave.setVisibility(View.VISIBLE);
        // Stops the current video and cancels pending downloads, so an older download does not
        // finish after the new pick.
        if (binding.vvBg.isPlaying()) {
            binding.vvBg.stop();
        }
        PRDownloader.cancelAll();
        // One progress dialog for this pick, dismissed by each path when the work ends.
        KProgressHUD progressFlower = ProgressUtil.getInstance().initProgressBar(getActivity());
        if (type == ConstantEnum.ChooserType.CountImage.getId()) {
            // Preset backgrounds are server values, so selectedFile is cleared and the next save
            // skips the upload.
            saveBgValue = chooserAdapter.getAllDataList().get(position).getTypeValue();
            selectedFile = null;
            countdownType = ConstantEnum.CountdownType.Image.getId();
            binding.ivBg.setVisibility(View.VISIBLE);
            binding.vvBg.setVisibility(View.GONE);
            binding.ivBgColor.setVisibility(View.GONE);
            binding.clColor.setVisibility(View.GONE);
            binding.ivOrientation.setVisibility(View.VISIBLE);
            // Orientation and rotation come from the preset. The rotation flag is applied and
            // flipped in the load callback, as in setDefaultBackground.
            isImagePortrait = !chooserAdapter.getAllDataList().get(position).getIsLandscape();
            isRotate0 = chooserAdapter.getAllDataList().get(position).getIsRotate();
            Glide.with(getActivity()).load(chooserAdapter.getAllDataList().get(position).getTypeValue()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                        progressFlower.dismiss();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same mapping as setDefaultBackground: portrait turned shows 16:9,
                            // and landscape turned shows 9:16.
                            if (isImagePortrait) {
                                if (isRotate0) {
                                    binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_90D);
                                    ConstraintSet constraintSet = new ConstraintSet();
                                    constraintSet.clone(binding.imageConstraint);
                                    constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                    constraintSet.applyTo(binding.imageConstraint);
                                    isRotate0 = false;
                                } else {
                                    binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                                    ConstraintSet constraintSet = new ConstraintSet();
                                    constraintSet.clone(binding.imageConstraint);
                                    constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                    constraintSet.applyTo(binding.imageConstraint);
                                    isRotate0 = true;
                                }
                            } else {
                                if (isRotate0) {
                                    binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_90D);
                                    ConstraintSet constraintSet = new ConstraintSet();
                                    constraintSet.clone(binding.imageConstraint);
                                    constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                    constraintSet.applyTo(binding.imageConstraint);
                                    isRotate0 = false;
                                } else {
                                    binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                                    ConstraintSet constraintSet = new ConstraintSet();
                                    constraintSet.clone(binding.imageConstraint);
                                    constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                    constraintSet.applyTo(binding.imageConstraint);
                                    isRotate0 = true;
                                }
                            }
                            // The box is rebuilt at its layout position after the new ratio is
                            // set.
                            setCountdownCenter();

                            if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                progressFlower.dismiss();
                            }
                        }
                    }, 100);
                    return false;
                }
            }).into(binding.ivBg);

        } else if (type == ConstantEnum.ChooserType.CountVideo.getId()) {
            // Closed before the permission check. It reopens only if a download is needed.
            if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                progressFlower.dismiss();
            }
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {

                    // Orientation and value come from the preset, and the local file is cleared so
                    // the next save skips the upload.
                    isImagePortrait = !chooserAdapter.getAllDataList().get(position).getIsLandscape();
                    isVideoRotate0 = chooserAdapter.getAllDataList().get(position).getIsRotate();
                    saveBgValue = chooserAdapter.getAllDataList().get(position).getTypeValue();
                    selectedFile = null;
                    countdownType = ConstantEnum.CountdownType.Video.getId();
                    binding.ivBg.setVisibility(View.VISIBLE);
                    binding.vvBg.setVisibility(View.GONE);
                    binding.ivBgColor.setVisibility(View.GONE);
                    binding.clColor.setVisibility(View.GONE);
                    binding.ivOrientation.setVisibility(View.VISIBLE);
                    binding.vvBg.setangle(0);
                    // Set to true after the preset's rotate value, together with angle 0. The
                    // video starts unturned.
                    isVideoRotate0 = true;
                    // Cached name is the preset's name plus extension, in the same
                    // Downloads/Videos folder used elsewhere.
                    File file_sdcard = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Videos", chooserAdapter.getAllDataList().get(position).getName() + chooserAdapter.getAllDataList().get(position).getExtension());
                    // Downloads only when no cached copy exists, showing a placeholder while it
                    // runs.
                    if (!file_sdcard.exists()) {
                        if (!getActivity().isFinishing() && !progressFlower.isShowing()) {
                            progressFlower.show();
                        }
                        PRDownloader.download(chooserAdapter.getAllDataList().get(position).getTypeValue(), (getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Videos"), chooserAdapter.getAllDataList().get(position).getName() + chooserAdapter.getAllDataList().get(position).getExtension())
                                .build()
                                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                    @Override
                                    public void onStartOrResume() {
                                        Glide.with(getActivity()).load(isImagePortrait ? R.drawable.placeholder_portrait : R.drawable.placeholder_landscape).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                                    progressFlower.dismiss();
                                                }
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (isImagePortrait) {
                                                            binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                                                            ConstraintSet constraintSet = new ConstraintSet();
                                                            constraintSet.clone(binding.imageConstraint);
                                                            constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                                            constraintSet.applyTo(binding.imageConstraint);
                                                        } else {
                                                            binding.ivBg.rotateImage(ProportionalImageView.RotateDegrees.ROTATE_0D);
                                                            ConstraintSet constraintSet = new ConstraintSet();
                                                            constraintSet.clone(binding.imageConstraint);
                                                            constraintSet.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                                            constraintSet.applyTo(binding.imageConstraint);
                                                        }
                                                        setCountdownCenter();
                                                        Globals.showToastBottom(getActivity(), getString(R.string.text_downloading_video));
                                                    }
                                                }, 100);
                                                if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                                    progressFlower.dismiss();
                                                }
                                                return false;
                                            }
                                        }).into(binding.ivBg);
                                        // Marks the preset row as downloading so the adapter can
                                        // show progress on it.
                                        chooserAdapter.getAllDataList().get(position).setShowProgress(true);
                                        chooserAdapter.notifyDataSetChanged();
                                    }
                                }).start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                    progressFlower.dismiss();
                                }
                                // Clears the row's progress flag and refreshes the list once the
                                // file is complete.
                                chooserAdapter.getAllDataList().get(position).setShowProgress(false);
                                chooserAdapter.notifyDataSetChanged();
                                File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Videos",
                                        chooserAdapter.getAllDataList().get(position).getName() + chooserAdapter.getAllDataList().get(position).getExtension());
                                // Checks that the file exists before reading its first frame.
                                if (file.exists()) {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(file.getPath());
                                    Bitmap bmp = retriever.getFrameAtTime();
                                    imageWidth = bmp.getWidth();
                                    imageHeight = bmp.getHeight();
                                    try { retriever.release(); } catch (java.io.IOException ignored) { }
                                    factor = greatestCommonFactor(imageWidth, imageHeight);
                                    if (((file.length() / 1024)) < 24000) { /* Less than 24000 KB allowed */
                                        // Same 9:16 or 16:9 test after reduction by the greatest
                                        // common factor.
                                        if ((((imageWidth / factor) == 9) && ((imageHeight / factor) == 16)) || (((imageWidth / factor) == 16) && ((imageHeight / factor) == 9))) {
                                            /* Only 9:16 or 16:9 ratio allowed */
                                            binding.ivBg.setVisibility(View.GONE);
                                            if (imageWidth > imageHeight) {
                                                /* Landscape */
                                                isImagePortrait = false;
                                                binding.vvBg.setSource(Uri.parse(file.getPath()));
                                                binding.vvBg.disableControls();
                                                binding.vvBg.setLoop(true);
                                                binding.vvBg.setAutoPlay(true);
                                                binding.vvBg.start();
                                                ConstraintSet constraintSet = new ConstraintSet();
                                                constraintSet.clone(binding.videoConstraint);
                                                constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                                                constraintSet.applyTo(binding.videoConstraint);
                                                ConstraintSet constraintSet1 = new ConstraintSet();
                                                constraintSet1.clone(binding.imageConstraint);
                                                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                                constraintSet1.applyTo(binding.imageConstraint);
                                            } else {
                                                /* Portrait */
                                                isImagePortrait = true;
                                                binding.vvBg.setSource(Uri.parse(file.getPath()));
                                                binding.vvBg.disableControls();
                                                binding.vvBg.setLoop(true);
                                                binding.vvBg.setAutoPlay(true);
                                                binding.vvBg.start();
                                                ConstraintSet constraintSet = new ConstraintSet();
                                                constraintSet.clone(binding.videoConstraint);
                                                constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                                                constraintSet.applyTo(binding.videoConstraint);
                                                ConstraintSet constraintSet1 = new ConstraintSet();
                                                constraintSet1.clone(binding.imageConstraint);
                                                constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                                constraintSet1.applyTo(binding.imageConstraint);
                                            }
                                            binding.vvBg.setVisibility(View.VISIBLE);
                                        } else {
                                            /* Show video ratio error */
                                            Globals.showToast(getActivity(), getString(R.string.err_invalid_video_ratio));
                                        }
                                    } else {
                                        /* Show video size limit error */
                                        Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                                    }
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                                    progressFlower.dismiss();
                                }
                            }
                        });
                    } else {
                        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "Videos",
                                chooserAdapter.getAllDataList().get(position).getName() + chooserAdapter.getAllDataList().get(position).getExtension());
                        if (file.exists()) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(file.getPath());
                            Bitmap bmp = retriever.getFrameAtTime();
                            imageWidth = bmp.getWidth();
                            imageHeight = bmp.getHeight();
                            try { retriever.release(); } catch (java.io.IOException ignored) { }
                            factor = greatestCommonFactor(imageWidth, imageHeight);
                            if (((file.length() / 1024)) < 24000) { /* Less than 24000 KB allowed */
                                if ((((imageWidth / factor) == 9) && ((imageHeight / factor) == 16)) || (((imageWidth / factor) == 16) && ((imageHeight / factor) == 9))) {
                                    /* Only 9:16 or 16:9 ratio allowed */
                                    binding.ivBg.setVisibility(View.GONE);
                                    // Cached videos clear the row's progress flag here, since no
                                    // download runs.
                                    chooserAdapter.getAllDataList().get(position).setShowProgress(false);
                                    chooserAdapter.notifyDataSetChanged();
                                    if (imageWidth > imageHeight) {
                                        /* Landscape */
                                        isImagePortrait = false;
                                        binding.vvBg.setSource(Uri.parse(file.getPath()));
                                        binding.vvBg.disableControls();
                                        binding.vvBg.setLoop(true);
                                        binding.vvBg.setAutoPlay(true);
                                        binding.vvBg.start();
                                        ConstraintSet constraintSet = new ConstraintSet();
                                        constraintSet.clone(binding.videoConstraint);
                                        constraintSet.setDimensionRatio(binding.vvBg.getId(), "16:9");
                                        constraintSet.applyTo(binding.videoConstraint);
                                        ConstraintSet constraintSet1 = new ConstraintSet();
                                        constraintSet1.clone(binding.imageConstraint);
                                        constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "16:9");
                                        constraintSet1.applyTo(binding.imageConstraint);
                                    } else {
                                        /* Portrait */
                                        isImagePortrait = true;
                                        binding.vvBg.setSource(Uri.parse(file.getPath()));
                                        binding.vvBg.disableControls();
                                        binding.vvBg.setLoop(true);
                                        binding.vvBg.setAutoPlay(true);
                                        binding.vvBg.start();
                                        ConstraintSet constraintSet = new ConstraintSet();
                                        constraintSet.clone(binding.videoConstraint);
                                        constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
                                        constraintSet.applyTo(binding.videoConstraint);
                                        ConstraintSet constraintSet1 = new ConstraintSet();
                                        constraintSet1.clone(binding.imageConstraint);
                                        constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
                                        constraintSet1.applyTo(binding.imageConstraint);
                                    }
                                    binding.vvBg.setVisibility(View.VISIBLE);
                                } else {
                                    /* Show video ratio error */
                                    Globals.showToast(getActivity(), getString(R.string.err_invalid_video_ratio));
                                }
                            } else {
                                /* Show video size limit error */
                                Globals.showToast(getActivity(), getString(R.string.err_msg_invalid_video_size));
                            }
                        }
                        // The box is rebuilt once, after the cached-video checks, whether or not
                        // they passed.
                        setCountdownCenter();
                    }
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                }
            };

            TedPermission.with(getActivity())
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(getString(R.string.on_denied_permission))
                    .setGotoSettingButtonText(getString(R.string.setting))
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();

        } else if (type == ConstantEnum.ChooserType.CountColor.getId()) {
            // Colour presets start portrait and unturned at 9:16.
            isRotate0 = true;
            isImagePortrait = true;
            // The countdown type and value come from the preset, and selectedFile is cleared.
            countdownType = ConstantEnum.CountdownType.Color.getId();
            saveBgValue = chooserAdapter.getAllDataList().get(position).getTypeValue();
            selectedFile = null;
            binding.ivBg.setVisibility(View.GONE);
            binding.vvBg.setVisibility(View.GONE);
            binding.ivBgColor.setVisibility(View.VISIBLE);
            binding.clColor.setVisibility(View.VISIBLE);
            binding.ivOrientation.setVisibility(View.VISIBLE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.videoConstraint);
            constraintSet.setDimensionRatio(binding.vvBg.getId(), "9:16");
            constraintSet.applyTo(binding.videoConstraint);
            ConstraintSet constraintSet1 = new ConstraintSet();
            constraintSet1.clone(binding.imageConstraint);
            constraintSet1.setDimensionRatio(binding.rlCountdown.getId(), "9:16");
            constraintSet1.applyTo(binding.imageConstraint);
            ConstraintSet constraintSet2 = new ConstraintSet();
            constraintSet2.clone(binding.clColor);
            constraintSet2.setDimensionRatio(binding.ivBgColor.getId(), "9:16");
            constraintSet2.applyTo(binding.clColor);
            // Loads the transparent rectangle into ivBgColor, then tints its background with the
            // preset colour.
            Glide.with(getActivity()).load(R.drawable.bg_rectangle_transparent).into(binding.ivBgColor);
            // The preset value is parsed with Color.parseColor and applied as the tint.
            binding.ivBgColor.getBackground().setColorFilter(Color.parseColor(chooserAdapter.getAllDataList().get(position).getTypeValue()), PorterDuff.Mode.SRC_OVER);
            // The box is rebuilt for the colour layout.
            setCountdownCenter();

            if (!getActivity().isFinishing() && progressFlower.isShowing()) {
                progressFlower.dismiss();
            }
        }
    }

    /*
     * onPause
     * */
    @Override
    public void onPause() {
        // Pausing clears the running flag and pauses a playing video.
        super.onPause();

        // The keyboard listener in onCreate checks this flag before it shows the pick bar.
        isActivityRunning = false;

        // Remembers that the video was playing, so onResume can restart it.
        if (binding.vvBg.isPlaying()) {
            binding.vvBg.pause();
            isPlayingOnPause = true;
        }

        Globals.hideKeyboard1(getActivity());
    }

    /*
     * onResume
     * */
    @Override
    public void onResume() {
        super.onResume();
        isActivityRunning = true;

        // Restarts the video 1000 ms after resuming, and only if it was playing when paused.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isPlayingOnPause) {
                binding.vvBg.start();
                isPlayingOnPause = false;
            }
        }, 1000);
    }

    /*
     * onBackPressed
     * */
    @Override
    public void onBackPressed() {
        Globals.hideKeyboard1(getActivity());
        // A saved countdown goes back with a model built from the current fields; nothing is
        // asked.
        if (isCountdownSaved) {
            // Empty strings become "" or 0 before parsing. The rotate flag is negated to the
            // stored form, as in doRequestForSaveCountdown.
            CountdownModel.Data model = new CountdownModel.Data(1,
                    (createdDateTime != null && !createdDateTime.isEmpty()) ? createdDateTime : "", timerSecond,
                    (overlayImageUrl != null && !overlayImageUrl.isEmpty()) ? overlayImageUrl : "",
                    (exportedVideoName != null && !exportedVideoName.isEmpty()) ? exportedVideoName : "",
                    (exportedVideoUrl != null && !exportedVideoUrl.isEmpty()) ? exportedVideoUrl : "",
                    (timeTextColor != null && !timeTextColor.isEmpty()) ? timeTextColor : "",
                    (timeTextSize != null && !timeTextSize.isEmpty()) ? Float.parseFloat(timeTextSize) : 0,
                    (secondY != null && !secondY.isEmpty()) ? Float.parseFloat(secondY) : 0,
                    (secondX != null && !secondX.isEmpty()) ? Float.parseFloat(secondX) : 0,
                    (minuteY != null && !minuteY.isEmpty()) ? Float.parseFloat(minuteY) : 0,
                    (minuteX != null && !minuteX.isEmpty()) ? Float.parseFloat(minuteX) : 0,
                    Boolean.parseBoolean(String.valueOf(!(countdownType.equalsIgnoreCase(ConstantEnum.CountdownType.Video.getId()) ? isVideoRotate0 : isRotate0))),
                    !isImagePortrait,
                    (cvTitleFont != null && !cvTitleFont.isEmpty()) ? cvTitleFont : "",
                    (cvTextColor != null && !cvTextColor.isEmpty()) ? cvTextColor : "",
                    (cvText != null && !cvText.isEmpty()) ? cvText : "",
                    (cvYAxis != null && !cvYAxis.isEmpty()) ? Float.parseFloat(cvYAxis) : 0,
                    (cvXAxis != null && !cvXAxis.isEmpty()) ? Float.parseFloat(cvXAxis) : 0,
                    (boxHeight != null && !boxHeight.isEmpty()) ? Float.parseFloat(boxHeight) : 0,
                    (boxWidth != null && !boxWidth.isEmpty()) ? Float.parseFloat(boxWidth) : 0,
                    (cvScale != null && !cvScale.isEmpty()) ? Float.parseFloat(cvScale) : 0,
                    (cvAngle != null && !cvAngle.isEmpty()) ? Float.parseFloat(cvAngle) : 0,
                    (cvBgColor != null && !cvBgColor.isEmpty()) ? cvBgColor : "",
                    (bgHeight != null && !bgHeight.isEmpty()) ? Float.parseFloat(bgHeight) : 0,
                    (bgWidth != null && !bgWidth.isEmpty()) ? Float.parseFloat(bgWidth) : 0,
                    (cvSize != null && !cvSize.isEmpty()) ? Integer.parseInt(cvSize) : 0,
                    (cvExtension != null && !cvExtension.isEmpty()) ? cvExtension : "",
                    (cvName != null && !cvName.isEmpty()) ? cvName : "",
                    (saveBgValue != null && !saveBgValue.isEmpty()) ? saveBgValue : "",
                    (countdownType != null && !countdownType.isEmpty()) ? Integer.parseInt(countdownType) : 0,
                    (countdownId != null && !countdownId.isEmpty()) ? countdownId : "");

            // Coming from the tool screen opens the countdown list with the default data.
            // Otherwise the model is returned to the caller.
            if (isFromTool) {
                startActivity(new Intent(getActivity(), CountdownListActivity.class).putExtra("CountDownModel", defaultCountdownModel));
                finish();
            } else {
                // The caller receives the model as "SelectCountDownModel" with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("SelectCountDownModel", model);
                setResult(Activity.RESULT_OK, intent);
                finish();
                super.onBackPressed();
            }
        } else if (binding.tvSave.getVisibility() == View.VISIBLE) {
            // When the save button is still visible, the user is asked to save or leave, unless
            // the activity is already finishing.
            if (getActivity().isFinishing()) {
                return;
            }
            // The same bottom confirmation layout as the export notice, here with both buttons.
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_confirmation);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
            AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            AppCompatTextView tvAction = dialog.findViewById(R.id.tv_action);

            ivImage.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
            param.setMargins(0, 0, 0, 0);
            tvMessage.setLayoutParams(param);

            tvMessage.setText(getResources().getString(R.string.err_msg_countdown_not_saved));
            // Action saves and cancel leaves without saving.
            tvAction.setText(getResources().getString(R.string.text_save));
            tvCancel.setText(getResources().getString(R.string.back));

            // Back closes the dialog and leaves, dropping the unsaved changes.
            tvCancel.setOnClickListener(v -> {
                dialog.cancel();
                super.onBackPressed();
            });

            // Save closes the dialog and runs the save button's branch of onClick.
            tvAction.setOnClickListener(v -> {
                dialog.cancel();
                binding.tvSave.performClick();
            });

            dialog.show();

        } else {
            // Nothing unsaved and nothing saved, so the default back handling runs.
            super.onBackPressed();
        }
    }

    /*
     * onDestroy
     * */
    @Override
    protected void onDestroy() {
        Globals.hideKeyboard1(getActivity());
        // Cancels every PRDownloader request when the activity is destroyed.
        PRDownloader.cancelAll();
        super.onDestroy();
    }

    /*
     * Set as false if drag and move position
     * */
    @Override
    public void onCustomDragMove() {
        // A drag changes the box position, so the countdown becomes unsaved.
        isCountdownSaved = false;
        binding.tvSave.setVisibility(View.VISIBLE);
    }

    /*
     * Called when Countdown box is clicked
     * */
    @Override
    public void onCustomBoxClick(boolean isForDateTimeSet) {
        /* Hide keyboard if opened */
        Globals.hideKeyboard1(getActivity());
        // Hides the controls while BoxConfigActivity is open. The request 500 result shows them
        // again.
        binding.tvSave.setVisibility(View.INVISIBLE);
        binding.ivBack.setVisibility(View.INVISIBLE);
        binding.ivOrientation.setVisibility(View.INVISIBLE);
        binding.rlPick.setVisibility(View.GONE);
        binding.rlChoose.setVisibility(View.GONE);
        // Passes the current title, colours, font, time, date-time flag and default data. The
        // result comes back on request code 500.
        startActivityForResult(new Intent(getActivity(), BoxConfigActivity.class).putExtra("BoxTitle", cvText).putExtra("BoxTitleColor", cvTextColor).putExtra("BoxBgColor", cvBgColor)
                .putExtra("BoxFontStyle", cvTitleFont).putExtra("MillisecondTime", mTimeLeftInMillis).putExtra("IsForDateTimeSet", isForDateTimeSet).putExtra("CountDownModel", defaultCountdownModel), 500);
        // The box is hidden until the result comes back.
        cvCountdown.setVisibility(View.INVISIBLE);
    }

    /*
     * Called when item is clicked under chooser
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /*
     * Callback methods on file upload
     * */
    @Override
    public void onProgressUpdate(int percentage) {
        // Upload progress from ProgressRequestBody, as a percentage, drives the determinate
        // dialog.
        if (uploadProgress != null) {
            uploadProgress.setProgress(percentage);
        }
    }

    @Override
    public void onError() {
        // Upload errors close the dialog. The Retrofit callback shows the message.
        if (uploadProgress != null) {
            uploadProgress.dismiss();
        }
    }

    @Override
    public void onFinish() {
        // On finish the dialog is set to 100 percent and then dismissed.
        if (uploadProgress != null) {
            uploadProgress.setProgress(100);
            uploadProgress.dismiss();
        }
    }

    /**
     * Returns this activity, used as the context for dialogs, Glide, permissions and pickers.
     */
    private Activity getActivity() {
        return ConfigureCountdownActivity.this;
    }

}
