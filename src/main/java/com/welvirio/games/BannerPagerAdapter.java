/*
 * Feeds a ViewPager with featured dashboard cards. Each page inflates a card layout and paints its
 * background as a top-to-bottom gradient from one or two colour strings. It also fills in the
 * title, the description, their optional colours and an image loaded with Glide. A tap opens the
 * screen for the card's type: game detail, a one-item gallery for an image or a video, or a web
 * view for an external link. The inflated root view is the page key, which lets isViewFromObject
 * compare by identity and destroyItem remove it directly.
 */
package com.welvirio.games;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.welvirio.R;
import com.welvirio.account.my_games.GalleryDetailActivity;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.dashboard.WebViewActivity;
import com.welvirio.databinding.ItemFeaturedGameCardBinding;
import com.welvirio.model.DashboardModel;
import com.welvirio.model.GalleryMediaModel;
import com.welvirio.utility.ConstantEnum;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * The list is stored by reference. Changing it later needs notifyDataSetChanged for the pager
     * to reflect the change.
     */
    private final ArrayList<DashboardModel.FeaturedCard> bannerList;

    BannerPagerAdapter(Context context, ArrayList<DashboardModel.FeaturedCard> bannerList) {
        this.mContext = context;
        this.bannerList = bannerList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // attachToRoot is false because the root is added to the container explicitly at the end.
        ItemFeaturedGameCardBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.item_featured_game_card, container, false);

        // Without a first colour this empty drawable stays, and the card gets no background
        // colour.
        GradientDrawable gradient_drawable = new GradientDrawable();
        // When both colours are given, the gradient runs from the first at the top to the second
        // at the bottom, for example "#00AA00" fading to "#005500".
        if (bannerList.get(position).getFeaturedCardColor1() != null &&
                !bannerList.get(position).getFeaturedCardColor1().isEmpty() &&
                bannerList.get(position).getFeaturedCardColor2() != null &&
                !bannerList.get(position).getFeaturedCardColor2().isEmpty()) {
            int[] colors = {Color.parseColor(bannerList.get(position).getFeaturedCardColor1()),
                    Color.parseColor(bannerList.get(position).getFeaturedCardColor2())};
            gradient_drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        } else if (bannerList.get(position).getFeaturedCardColor1() != null &&
                !bannerList.get(position).getFeaturedCardColor1().isEmpty()) {
            // When only the first colour is given, it is used for both stops, which gives a solid
            // fill.
            int[] colors = {Color.parseColor(bannerList.get(position).getFeaturedCardColor1()),
                    Color.parseColor(bannerList.get(position).getFeaturedCardColor1())};
            gradient_drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        }

        mBinding.llFeaturedCard.setBackground(gradient_drawable);
        mBinding.tvTitle.setText(bannerList.get(position).getFeaturedCardTitle());
        // Title and description colours are checked for null or empty, like the background
        // colours.
        if (bannerList.get(position).getFeaturedCardTitleColor() != null &&
                !bannerList.get(position).getFeaturedCardTitleColor().isEmpty()) {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". When no colour is
            // given, the layout's default text colour stays.
            mBinding.tvTitle.setTextColor(Color.parseColor(bannerList.get(position).getFeaturedCardTitleColor()));
        }
        mBinding.tvDescription.setText(bannerList.get(position).getFeaturedCardDescription());
        if (bannerList.get(position).getFeaturedCardDescriptionColor() != null &&
                !bannerList.get(position).getFeaturedCardDescriptionColor().isEmpty()) {
            mBinding.tvDescription.setTextColor(Color.parseColor(bannerList.get(position).getFeaturedCardDescriptionColor()));
        }

        // Glide loads the image asynchronously into the card's image view.
        Glide.with(mContext).load(bannerList.get(position).getFeaturedCardImage()).into(mBinding.ivCardImage);

        // open the target of the tapped card according to its type
        mBinding.llFeaturedCard.setOnClickListener(view -> {
            // The lambda captures position, so at tap time it reads the card at that index in the
            // list.
            if (bannerList.get(position).getFeaturedCardType() == ConstantEnum.FeaturedType.GameDetail.getId()) {
                // Uses the same extras as the game-detail notification, with the type value as the
                // game id.
                mContext.startActivity(new Intent(mContext, MyGameDescriptionActivity.class)
                        .putExtra("IsDeepLink", false)
                        .putExtra("SelectedGameId", bannerList.get(position).getFeaturedCardTypeValue())
                        .putExtra("IsUserGame", false));
            } else if (bannerList.get(position).getFeaturedCardType() == ConstantEnum.FeaturedType.Image.getId()) {
                // Builds a one-item gallery from the card id and type value, with blank strings
                // and false flags for the rest; Media_Position 0 opens that item.
                ArrayList<GalleryMediaModel> galleryMediaList = new ArrayList<>();
                galleryMediaList.add(new GalleryMediaModel(ConstantEnum.GameMediaType.Image.getId(),
                        bannerList.get(position).getFeaturedCardId(),
                        bannerList.get(position).getFeaturedCardTypeValue(),
                        "", "", "", "", "", false, false));
                mContext.startActivity(new Intent(mContext, GalleryDetailActivity.class)
                        .putExtra("Media_Position", 0)
                        .putExtra("Gallery_Media", galleryMediaList));
            } else if (bannerList.get(position).getFeaturedCardType() == ConstantEnum.FeaturedType.Video.getId()) {
                // Same as the image case except for the Video media type id.
                ArrayList<GalleryMediaModel> galleryMediaList = new ArrayList<>();
                galleryMediaList.add(new GalleryMediaModel(ConstantEnum.GameMediaType.Video.getId(),
                        bannerList.get(position).getFeaturedCardId(),
                        bannerList.get(position).getFeaturedCardTypeValue(),
                        "", "", "", "", "", false, false));
                mContext.startActivity(new Intent(mContext, GalleryDetailActivity.class)
                        .putExtra("Media_Position", 0)
                        .putExtra("Gallery_Media", galleryMediaList));
            } else if (bannerList.get(position).getFeaturedCardType() == ConstantEnum.FeaturedType.ExternalLink.getId()) {
                // The type value is passed as the URL to load. A type matching none of these
                // branches makes the tap do nothing.
                mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("Web_Url", bannerList.get(position).getFeaturedCardTypeValue()));
            }
        });

        // The view is added to the container before it is returned. Both destroyItem and
        // isViewFromObject rely on this returned view being the page key.
        container.addView(mBinding.getRoot());
        return mBinding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        // The key object is the page's root view, so it can be removed directly.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        int size = 0;

        if (bannerList == null) {
            return size;
        } else {
            size = bannerList.size();
        }

        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page's view itself.
        return view == object;
    }
}
