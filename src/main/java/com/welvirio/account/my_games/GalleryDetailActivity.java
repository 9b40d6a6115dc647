/*
 * Shows a swipeable full-screen view of gallery media passed in the intent extras, opening on a
 * given index. A toolbar shows the uploader details and report button for whichever item is on
 * screen. Page selection and scrolling both rebuild the toolbar and update pagePosition, which
 * later decides which item a report applies to. A report goes through a popup menu, a confirmation
 * dialog and a POST request. On success the item is removed from the list shared with the pager
 * adapter, and the pager is rebuilt or, if nothing is left, the screen closes. Going back hands
 * the current list to the caller as the result, and the toolbar can fade in and out while the
 * system bars switch between normal and immersive fullscreen.
 */
package com.welvirio.account.my_games;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityGalleryDetailBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.GalleryMediaModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.DateTimeUtils;
import com.welvirio.utility.Globals;
import com.ortiz.touchview.TouchImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class GalleryDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    Bundle bundle;
    Globals globals;

    GalleryViewPagerAdapter galleryViewPagerAdapter;
    ActivityGalleryDetailBinding binding;
    /**
     * mediaPosition is the page to open first (after a report, the page to rebuild on);
     * pagePosition tracks the page last seen scrolling and picks which item a report applies to.
     */
    int mediaPosition = 0, pagePosition = 0;
    /**
     * The same list instance is handed to the pager adapter, so removing an item here changes what
     * that adapter counts until a new adapter is set.
     */
    ArrayList<GalleryMediaModel> galleryMediaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() returns this activity, and the binding must exist before init() reads any
        // of its views.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_gallery_detail);
        init();
    }

    private void init() {
        setStatusBarColor();
        globals = (Globals) getApplicationContext();
        bundle = getIntent().getExtras();
        // Without extras holding "Gallery_Media" no adapter is set and the toolbar is left
        // unbound; a missing "Media_Position" defaults to 0.
        if (bundle != null) {
            if (bundle.containsKey("Gallery_Media")) {
                mediaPosition = bundle.getInt("Media_Position", 0);
                galleryMediaList = new ArrayList<>();
                galleryMediaList = (ArrayList<GalleryMediaModel>) bundle.getSerializable("Gallery_Media");
                setupCustomVP();
                // mediaPosition must be a valid index into the list, since setupToolbar reads that
                // item directly.
                setupToolbar(mediaPosition);
            }
        }
    }

    private void setStatusBarColor() {
        Window window = getWindow();
        // Translucency is cleared so the status bar gets a solid colour; black is applied only on
        // Lollipop and later, where the window is told to draw the bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.color_black));
        }
    }

    private void setupCustomVP() {
        galleryViewPagerAdapter = new GalleryViewPagerAdapter(getSupportFragmentManager(), galleryMediaList);
        binding.vpGallery.setAdapter(galleryViewPagerAdapter);
        binding.vpGallery.setCurrentItem(mediaPosition, true);
        // Both callbacks refresh the toolbar, so its details change as soon as a drag starts
        // rather than only when a new page settles.
        binding.vpGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setupToolbar(position);
            }

            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager passes the leftmost visible page here, so mid-swipe this names the
                // left of two pages and names the new page only once it settles; pagePosition
                // follows the same rule.
                setupToolbar(position);
                pagePosition = position;
                // For image items the zoom is reset so pages come back unzoomed; findViewById
                // searches the whole window for the first view with that id.
                if (galleryMediaList.get(position).getFileType() == ConstantEnum.GameMediaType.Image.getId()) {
                    final TouchImageView imageView = findViewById(R.id.iv_gallery_image);
                    if (imageView.isZoomed()) {
                        imageView.resetZoom();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showControl() {
        // A fade still running is stopped first, then alpha and visibility are set so the fade-in
        // always starts from a visible, fully transparent toolbar.
        binding.galleryToolbar.llToolbar.animate().cancel();
        binding.galleryToolbar.llToolbar.setAlpha(0f);
        binding.galleryToolbar.llToolbar.setVisibility(View.VISIBLE);
        binding.galleryToolbar.llToolbar.animate()
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // System bars are restored only once the fade-in finishes.
                                setFullscreen(false);
                            }
                        })
                .start();
    }

    public void hideControls() {

        binding.galleryToolbar.llToolbar.animate().cancel();
        binding.galleryToolbar.llToolbar.setAlpha(1f);
        binding.galleryToolbar.llToolbar.setVisibility(View.VISIBLE);
        binding.galleryToolbar.llToolbar.animate()
                .alpha(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setFullscreen(true);
                                // INVISIBLE rather than GONE keeps the toolbar's space, and
                                // isToolbarVisible stays true until this end callback runs.
                                binding.galleryToolbar.llToolbar.setVisibility(View.INVISIBLE);
                            }
                        })
                .start();
    }

    private void setFullscreen(boolean fullscreen) {
        // With false the flags start at 0, so on API 19 and later only the layout flags remain and
        // the bars come back.
        int flags = fullscreen ? View.SYSTEM_UI_FLAG_LOW_PROFILE : 0;
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                // Lay out behind system bars; in fullscreen also hide them in immersive mode
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                if (fullscreen) {
                    flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
                }
            }
            // The flags are applied to the pager view; any exception thrown here is printed and
            // not rethrown.
            binding.vpGallery.setSystemUiVisibility(flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isToolbarVisible() {
        // Checks visibility only, not alpha, so it is true during either fade.
        return binding.galleryToolbar.llToolbar.getVisibility() == View.VISIBLE;
    }

    /**
     * position must be a valid index. The profile row shows the name, the item's UTC time
     * converted to local time and the profile image, or is set to GONE when the item does not ask
     * for it.
     */
    private void setupToolbar(int position) {
        if (galleryMediaList.get(position).getShowUserProfile()) {
            binding.galleryToolbar.tvUsername.setVisibility(View.VISIBLE);
            binding.galleryToolbar.tvDate.setVisibility(View.VISIBLE);
            binding.galleryToolbar.ivProfile.setVisibility(View.VISIBLE);
            binding.galleryToolbar.tvUsername.setText(galleryMediaList.get(position).getDisplayName());
            binding.galleryToolbar.tvDate.setText(DateTimeUtils.convertUtcToLocal(galleryMediaList.get(position).getDateTime()));
            Glide.with(this)
                    .load(galleryMediaList.get(position).getProfileImage())
                    .error(R.drawable.profile_placeholder_square)
                    .placeholder(R.drawable.profile_placeholder_square)
                    .fitCenter()
                    .into(binding.galleryToolbar.ivProfile);
        } else {
            binding.galleryToolbar.tvUsername.setVisibility(View.GONE);
            binding.galleryToolbar.tvDate.setVisibility(View.GONE);
            binding.galleryToolbar.ivProfile.setVisibility(View.GONE);
        }

        binding.galleryToolbar.ivBack.setOnClickListener(this);
        binding.galleryToolbar.ivReport.setOnClickListener(this);
        // The report icon is shown only for items whose getAbused() is true.
        if (galleryMediaList.get(position).getAbused()) {
            binding.galleryToolbar.ivReport.setVisibility(View.VISIBLE);
        } else {
            binding.galleryToolbar.ivReport.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back and report icons are wired to this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_report:
                openPopupMenu();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The list goes back with RESULT_OK on every back press, including the one made after the
        // last item is reported, so reported items are missing from what the caller receives.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("GameDescriptionResult", galleryMediaList);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    public Activity getActivity() {
        return GalleryDetailActivity.this;
    }

    private void openPopupMenu() {
        // Any menu item chosen opens the same confirmation dialog, since the clicked item is not
        // checked.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.report_menu);
        PopupMenu popup = new PopupMenu(ctw, binding.galleryToolbar.ivReport);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.report_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            Globals.openConfirmationDialog(getActivity(), new Globals.OnConfirmationDialogClickListener() {
                @Override
                public void OnConfirmationDialogActionClick() {
                    // pagePosition is read when the user confirms, not when the menu opened.
                    doRequestForReportAbuse(galleryMediaList.get(pagePosition).getFileId());
                }

                @Override
                public void OnConfirmationDialogCancelClick() {
                }
            }, ContextCompat.getDrawable(getActivity(), R.drawable.warning), getString(R.string.text_report_abuse), getString(R.string.text_report_msg), getString(R.string.text_report), true);
            return true;
        });
        popup.show();
    }


    final void doRequestForReportAbuse(String fileId) {
        String url = getString(R.string.url_report_abuse);
        JSONObject parameter = HttpRequestHandler.getInstance().getReportAbuseJson(fileId);

        PostRequest post = new PostRequest(
                getActivity(),
                parameter,
                url, true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                // A null parse result or isSuccess false counts as failure and leaves the report
                // icon visible.
                CommonModel logInModel = new Gson().fromJson(response, CommonModel.class);
                if (logInModel != null && logInModel.getIsSuccess()) {
                    // The flag is cleared and the icon hidden before removal, while pagePosition
                    // still points at the reported item.
                    galleryMediaList.get(pagePosition).setAbused(false);
                    binding.galleryToolbar.ivReport.setVisibility(View.GONE);
                    galleryMediaList.remove(pagePosition);
                    // The null check cannot fail here, since the list was just used; the empty
                    // case closes the screen and returns the empty list to the caller. The pager
                    // is rebuilt on the page that took the reported one's place (ViewPager keeps
                    // it in range), not on the page first opened.
                    if (galleryMediaList != null && !galleryMediaList.isEmpty()) {
                        // For example, reporting index 1 of [A, B, C] leaves [A, C] and reopens on
                        // index 1, now C; reporting index 2 asks for 2 and the pager settles on 1.
                        mediaPosition = pagePosition;
                        setupCustomVP();
                    } else {
                        onBackPressed();
                    }
                    // The server's message is shown even when the screen is already closing.
                    Globals.showToast(getActivity(), logInModel.getMessage());
                } else {
                    binding.galleryToolbar.ivReport.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String detail, String response) {
                // A failed call only shows the detail text; the list and icon are left as they
                // were.
                Globals.showToast(getActivity(), detail);
            }
        }
        );
        // The request is sent with the signed-in user's access token, read from the application's
        // stored user details.
        post.execute(globals.getUserDetails().getData().getAccessToken());
    }
}
