package com.welvirio.account.my_games;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.welvirio.model.GalleryMediaModel;

import java.util.ArrayList;

/**
 * Pages one fragment per media item, image or video by file type. The pages learn from
 * setUserVisibleHint when they are swiped away (ViewVideoFragment pauses its video then without
 * restarting it on return); onPause and onResume come only with the screen's own.
 */
public class GalleryViewPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<GalleryMediaModel> galleryMediaList;

    GalleryViewPagerAdapter(FragmentManager fm, ArrayList<GalleryMediaModel> galleryMediaList) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.galleryMediaList = galleryMediaList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // File type 1 is an image; anything else is shown as video
        if (galleryMediaList.get(position).getFileType() == 1)
            return ViewImageFragment.newInstance(galleryMediaList.get(position));
        else
            return ViewVideoFragment.newInstance(galleryMediaList.get(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if (position >= getCount()) {
            FragmentManager fm = ((Fragment) object).getFragmentManager();
            if (fm != null) {
                FragmentTransaction trans = fm.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }
    }

    @Override
    public int getCount() {
        // Reads the shared list directly, so removals in the activity change the count on the next
        // data pass.
        return galleryMediaList.size();
    }
}
