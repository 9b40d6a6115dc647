/*
 * Lets the user crop an image handed in as a URI string under the ImagePath extra, choosing a 9:16
 * or 16:9 frame and rotating in 90-degree steps. Tapping done crops the image and saves it as a
 * JPEG under a timestamped name in an Images folder of the app's own Downloads storage. It then
 * returns that file path plus the chosen orientation as an OK result, while a crop or save failure
 * returns CANCELED with no data. A progress overlay covers the work from the done tap until a
 * callback ends it, and each callback finishes the activity.
 */
package com.welvirio.tools.countdown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.apis.ProgressUtil;
import com.welvirio.databinding.ActivityImageCropBinding;
import com.welvirio.utility.Globals;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {

    ActivityImageCropBinding binding;
    /**
     * Set by createNewUri to the output file's URI; filePath holds the same location as a plain
     * path for the result.
     */
    Uri resultUri;

    /**
     * True until 16:9 is tapped; sent back as ImagePosition so the caller knows the frame's
     * orientation.
     */
    boolean isPortrait = true;

    String path = "";
    String filePath = "";
    String imagePath = "";
    Bundle bundle;
    KProgressHUD kProgressHUD;

    /**
     * Returns the Images subfolder path, creating it if needed. It returns an empty string when
     * the app's external Downloads directory is absent or unwritable, or when the folder cannot be
     * written.
     */
    public String getDirPath() {
        String imageDir = null;
        File extstoragedir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        if (extstoragedir != null && extstoragedir.canWrite()) {
            imageDir = extstoragedir.getPath() + File.separator + "Images";
        }

        if (imageDir != null) {
            File dir = new File(imageDir);
            if (!dir.exists()) {
                // The mkdirs result is not checked; canWrite below decides.
                dir.mkdirs();
            }
            if (dir.canWrite()) {
                return dir.getPath();
            }
        }
        return "";
    }

    /**
     * Builds a fresh output location from the current time to the second, giving a name like
     * TGA_<yyyyMMdd_HHmmss>.JPEG, since the JPEG enum's name serves as the extension. Besides
     * returning the URI it stores path, filePath and resultUri, which the save callback later
     * reads.
     */
    public Uri createNewUri() {
        long currentTimeMillis = System.currentTimeMillis();
        Date today = new Date(currentTimeMillis);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(today);
        String dirPath = getDirPath();
        String format = Bitmap.CompressFormat.JPEG.toString();
        String name = "TGA" + "_" + timeStamp + "." + format;
        path = dirPath + "/" + name;
        File newfile = new File(path);
        filePath = newfile.getPath();
        resultUri = Uri.fromFile(newfile);
        return resultUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_image_crop);
        init();
    }

    private void init() {
        bundle = getIntent().getExtras();
        imagePath = bundle.getString("ImagePath");
        // Created up front and hidden at once, so the done handler can show it.
        kProgressHUD = ProgressUtil.getInstance().initProgressBar(getActivity());
        kProgressHUD.dismiss();

        // Shows a thumbnail-backed preview; a load failure only raises a toast with the error
        // message and leaves the screen open.
        binding.cropImageView.load(Uri.parse(imagePath))
                .useThumbnail(true)
                .execute(new LoadCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Globals.showToast(getActivity(), e.getMessage());
                    }
                });

        binding.tv916.setOnClickListener(this);
        binding.tv169.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.ivDone.setOnClickListener(this);
        binding.ivRotateLeft.setOnClickListener(this);
        binding.ivRotateRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_9_16:
                binding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                isPortrait = true;
                break;
            case R.id.tv_16_9:
                binding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                isPortrait = false;
                break;
            case R.id.iv_rotate_left:
                binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.iv_rotate_right:
                binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_done:
                // Guarded so nothing happens if the activity is finishing or the overlay is
                // already visible.
                if (!getActivity().isFinishing() && kProgressHUD != null && !kProgressHUD.isShowing()) {
                    kProgressHUD.show();
                }
                // Cropping and saving run asynchronously. The save starts only from the crop's
                // success callback, and createNewUri is evaluated there, so the file name reflects
                // when the crop finished.
                binding.cropImageView.crop(Uri.parse(imagePath))
                        .execute(new CropCallback() {
                            @Override
                            public void onSuccess(final Bitmap cropped) {
                                binding.cropImageView.save(cropped)
                                        .execute(createNewUri(), new SaveCallback() {
                                            @Override
                                            public void onSuccess(Uri outputUri) {
                                                if (!getActivity().isFinishing() && kProgressHUD != null && kProgressHUD.isShowing()) {
                                                    kProgressHUD.dismiss();
                                                }
                                                Intent returnableIntent = new Intent();
                                                // filePath was filled by the same createNewUri call
                                                // that chose outputUri.
                                                returnableIntent.putExtra("ImagePath", filePath);
                                                returnableIntent.putExtra("ImagePosition", isPortrait);
                                                setResult(RESULT_OK, returnableIntent);
                                                finish();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                if (!getActivity().isFinishing() && kProgressHUD != null && kProgressHUD.isShowing()) {
                                                    kProgressHUD.dismiss();
                                                }
                                                Intent returnableIntent = new Intent();
                                                // Both failure paths return CANCELED with an empty
                                                // intent, so the caller gets neither a path nor an
                                                // orientation.
                                                setResult(RESULT_CANCELED, returnableIntent);
                                                finish();
                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!getActivity().isFinishing() && kProgressHUD != null && kProgressHUD.isShowing()) {
                                    kProgressHUD.dismiss();
                                }
                                Intent returnableIntent = new Intent();
                                setResult(RESULT_CANCELED, returnableIntent);
                                finish();
                            }
                        });
                break;
        }
    }

    /**
     * Returns this activity so the anonymous callbacks can refer to it without writing
     * ImageCropActivity.this.
     */
    private Activity getActivity() {
        return this;
    }
}
