/*
 * Keeps the pages of a FragmentPagerAdapter in a list that the pager reads by position. Pages are
 * appended in display order. instantiateItem replaces each slot with the fragment the
 * FragmentManager actually attaches, so getItem hands back the live page instance.
 */
package com.welvirio.add_games_icebreakers.games;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the create game and create icebreaker screens, in the order they were added.
 * getItem hands back the instance shown on that page, so callers can test it with instanceof
 * and call its methods.
 */
public class CreateGamePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragmentList = new ArrayList<>();

    public CreateGamePagerAdapter(FragmentManager fragmentManager) {
        // Only the page in view is resumed; the other pages stop at the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Pages must all be added before the adapter is set on the pager.
     */
    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // When the FragmentManager already holds a fragment for this page, as after the activity
        // is recreated, super returns that one instead of calling getItem. The list is updated so
        // it stays in step with what is shown.
        fragmentList.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
