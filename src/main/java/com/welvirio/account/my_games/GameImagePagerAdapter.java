/*
 * Feeds a ViewPager with at most three pages of game media, each page an image loaded by Glide
 * from the media list given at construction. Pages are inflated in instantiateItem, added to the
 * container and returned as their own key. That is why isViewFromObject compares by identity and
 * destroyItem removes that same view. Tapping a page opens GalleryDetailActivity with that page's
 * position and the whole media list, not just the three pages shown.
 */
package com.welvirio.account.my_games;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.databinding.ItemGamesImagesBinding;
import com.welvirio.model.GalleryMediaModel;

import java.util.ArrayList;

public class GameImagePagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<GalleryMediaModel> galleryMediaList;

    GameImagePagerAdapter(Context context, ArrayList<GalleryMediaModel> mediaList) {
        this.mContext = context;
        this.galleryMediaList = mediaList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final GalleryMediaModel currentSelectedData = galleryMediaList.get(position);
        ItemGamesImagesBinding currentItemGamesImagesBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_games_images, container, false);
        // A file type of 1 is loaded from its own URL with the play icon hidden; any other type
        // shows its thumbnail URL with the play icon over it. The same placeholder appears while
        // loading and on error.
        if (currentSelectedData.getFileType() == 1) {
            Glide.with(mContext)
                .load(currentSelectedData.getFileUrl())
                .placeholder(R.drawable.game_placeholder_rect)
                .error(R.drawable.game_placeholder_rect)
                .into(currentItemGamesImagesBinding.ivGameImages);
            currentItemGamesImagesBinding.ivPlay.setVisibility(View.GONE);


        } else {
            Glide.with(mContext)
                .load(currentSelectedData.getThumbnailFileUrl())
                .placeholder(R.drawable.game_placeholder_rect)
                .error(R.drawable.game_placeholder_rect)
                .into(currentItemGamesImagesBinding.ivGameImages);
            currentItemGamesImagesBinding.ivPlay.setVisibility(View.VISIBLE);
        }
        // An ArrayList resolves to the putExtra overload for Serializable, so every element must
        // be serializable at runtime for the intent to be delivered.
        currentItemGamesImagesBinding.ivGameImages.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, GalleryDetailActivity.class).putExtra("Media_Position", position).putExtra("Gallery_Media", galleryMediaList)));
        container.addView(currentItemGamesImagesBinding.getRoot());
        return currentItemGamesImagesBinding.getRoot();
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the root view returned by instantiateItem, so the cast holds.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // Caps the page count at three: a list of five items gives 3, a list of two gives 2, and a
        // null list gives 0.
        return galleryMediaList == null ? 0 : galleryMediaList.size() > 3 ? 3 : galleryMediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
