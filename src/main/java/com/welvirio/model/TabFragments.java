/*
 * Builds the fixed set of dashboard tabs: Games, Icebreaker, Tools and Account. Each tab pairs a
 * ConstantEnum.TabType with a new fragment and a tag and toolbar title read from string resources.
 * The constructor is private, so initMainFragment is the only way to create entries, though the
 * setters can change them afterwards.
 */
package com.welvirio.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welvirio.R;
import com.welvirio.account.AccountFragment;
import com.welvirio.games.GameFragment;
import com.welvirio.icebreakers.IcebreakerFragment;
import com.welvirio.tools.ToolFragment;
import com.welvirio.utility.ConstantEnum;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model class holding the fragment, tag and toolbar title of a particular tab in the holder.
 */

@SuppressWarnings("ALL")
public class TabFragments implements Serializable {

    /**
     * Lets callers find a tab by its type instead of by its position in the list.
     */
    private ConstantEnum.TabType dashboardTabType;
    private Fragment fragment;
    /**
     * Read from the same string resource as the toolbar title, so it changes with the device
     * language.
     */
    private String tag;
    private String toolbar_title;


    /**
     * Private, so outside code cannot add a tab except by editing initMainFragment.
     */
    private TabFragments(ConstantEnum.TabType dashboardTabType, Fragment fragment, String tag, String toolbar_title) {
        this.dashboardTabType = dashboardTabType;
        this.fragment = fragment;
        this.tag = tag;
        this.toolbar_title = toolbar_title;
    }

    /**
     * Each call creates new fragment instances. The order of the adds fixes the index of each tab:
     * Games is 0, Icebreaker 1, Tools 2 and Account 3. The context must be able to resolve the
     * string resources.
     */
    public static ArrayList<TabFragments> initMainFragment(Context context) {
        ArrayList<TabFragments> tabFragments = new ArrayList<>();
        tabFragments.add(new TabFragments(ConstantEnum.TabType.Games,
                new GameFragment(),
                context.getString(R.string.text_games),
                context.getString(R.string.text_games)));
        tabFragments.add(new TabFragments(ConstantEnum.TabType.Icebreaker,
                new IcebreakerFragment(),
                context.getString(R.string.text_icebreakers),
                context.getString(R.string.text_icebreakers)));
        tabFragments.add(new TabFragments(ConstantEnum.TabType.Tools,
                new ToolFragment(),
                context.getString(R.string.text_tools),
                context.getString(R.string.text_tools)));
        tabFragments.add(new TabFragments(ConstantEnum.TabType.Account,
                new AccountFragment(),
                context.getString(R.string.text_account),
                context.getString(R.string.text_account)));
        return tabFragments;
    }

    public ConstantEnum.TabType getDashboardTabType() {
        return dashboardTabType;
    }

    public void setDashboardTabType(ConstantEnum.TabType dashboardTabType) {
        this.dashboardTabType = dashboardTabType;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getToolbar_title() {
        return toolbar_title;
    }

    public void setToolbar_title(String toolbar_title) {
        this.toolbar_title = toolbar_title;
    }
}
