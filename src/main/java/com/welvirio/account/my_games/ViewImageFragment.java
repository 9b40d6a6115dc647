/*
 * Shows one image page of the gallery detail screen. newInstance stores the media model in the
 * fragment's arguments. When the view is made, init loads the model's file URL with Glide into the
 * image view. Taps on the image then hide or show the host's controls. The host must be a
 * GalleryDetailActivity, because init and onClick cast getActivity() to it.
 */
package com.welvirio.account.my_games;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvirio.R;
import com.welvirio.databinding.ItemGalleryImageDetailBinding;
import com.welvirio.model.GalleryMediaModel;
import com.welvirio.utility.BaseFragment;

import java.util.Objects;

public class ViewImageFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private ItemGalleryImageDetailBinding binding;
    private boolean isShowToolbar;

    /**
     * The model is put in the arguments as a Serializable under "Gallery_Media", so it is kept
     * with the fragment's arguments when the fragment is recreated.
     */
    static ViewImageFragment newInstance(GalleryMediaModel galleryMediaModel) {
        ViewImageFragment f = new ViewImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("Gallery_Media", galleryMediaModel);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_gallery_image_detail, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("Gallery_Media")) {
            GalleryMediaModel galleryMediaModel = (GalleryMediaModel) bundle.getSerializable("Gallery_Media");
            if (galleryMediaModel != null) {
                // The CustomTarget sets the drawable only when it is ready. onLoadCleared does
                // nothing, so the image view keeps its last drawable.
                Glide.with(mContext).load(galleryMediaModel.getFileUrl())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                binding.ivGalleryImage.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                        });
            }
        }
        // The host's toolbar state is read once when the view is made. After that, this flag is
        // flipped on each tap.
        isShowToolbar = ((GalleryDetailActivity) Objects.requireNonNull(getActivity())).isToolbarVisible();
        binding.ivGalleryImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the controls when they are recorded as shown and shows them otherwise, then
        // records the new state.
        if (isShowToolbar) {
            ((GalleryDetailActivity) Objects.requireNonNull(getActivity())).hideControls();
        } else {
            ((GalleryDetailActivity) Objects.requireNonNull(getActivity())).showControl();
        }
        isShowToolbar = !isShowToolbar;
    }

}
