/*
 * Feeds the Dashboard's view pager one page per entry of the given TabFragments list, so page
 * index and list index are the same. The adapter keeps the caller's list itself, not a copy.
 */
package com.welvirio.dashboard;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvirio.model.TabFragments;

import java.util.ArrayList;

/**
 * Pages of the Dashboard: one fragment per tab, in the order of TabFragments.initMainFragment.
 */
public class DashboardVPAdapter extends FragmentPagerAdapter {

    private final ArrayList<TabFragments> tabFragments;

    public DashboardVPAdapter(FragmentManager fragmentManager, ArrayList<TabFragments> tabFragments) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED;
        // off-screen pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabFragments = tabFragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, so getCount must match the
        // list.
        return tabFragments.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }
}
