/*
 * Routes fragment navigation through FragmentStack page managers, one per dashboard tab and one
 * for the container activity. Tab stacks are keyed by the tab type's string form, and the
 * container stack by FragmentContainerActivity's class name. Stacks are registered first;
 * fragments are then added to or replaced on a keyed stack. Back presses pop the stack of
 * whichever tab the ViewPager currently shows. onDestroy unregisters the activity's stack when the
 * activity goes away.
 */
package com.welvirio.utility;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.welvirio.dashboard.DashboardVPAdapter;
import com.welvirio.dashboard.FragmentContainerActivity;

import io.github.dravalia.FragmentStack;
import io.github.dravalia.PageManager;

public class FragmentNavigationHandler {



    /**
     * Registers the activity's stack with a fresh BaseFragment and a transition interceptor, so
     * each transaction the interceptor is handed is given the open transition before it runs.
     */
    public static void init(AppCompatActivity mContext, int container) {

        FragmentStack.register(mContext, container, new BaseFragment())
                .localConfig()
                .transitionInterceptor((id, fragmentTransaction) -> fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN))
                .setup();

    }

    /**
     * The tab fragment's child fragment manager is used, so pages pushed for this tab live inside
     * that fragment. They are looked up later with the same String.valueOf(tabType) key.
     */
    public static void registerTab(Fragment mContext, ConstantEnum.TabType tabType, int container) {

        FragmentStack.register(String.valueOf(tabType), mContext.getChildFragmentManager(), container, new BaseFragment());

    }

    public static void register(AppCompatActivity mContext, int container) {
        FragmentStack.register(mContext, container, new BaseFragment());
    }

    /**
     * Each push method rejects anything that is not a BaseFragment with an
     * IllegalArgumentException before touching the stack, so a stack only ever receives
     * BaseFragment pages.
     */
    public static void addFragment(Fragment fragment, ConstantEnum.TabType tabType) {

        if (!(fragment instanceof BaseFragment))
            throw new IllegalArgumentException("Fragment is not instance of BaseDefaultFragment.");
        FragmentStack.of(String.valueOf(tabType)).add(fragment);
    }

    public static void addContainerFragment(Fragment fragment) {

        if (!(fragment instanceof BaseFragment))
            throw new IllegalArgumentException("Fragment is not instance of BaseDefaultFragment.");
        // Uses the container activity's class name as the key, so a stack must already be
        // registered under that name for this lookup to find one.
        FragmentStack.of(FragmentContainerActivity.class.getName()).add(fragment);
    }

    public static void replaceFragment(Fragment fragment, ConstantEnum.TabType tabType) {

        if (!(fragment instanceof BaseFragment))
            throw new IllegalArgumentException("Fragment is not instance of BaseDefaultFragment.");
        FragmentStack.of(String.valueOf(tabType)).replace(fragment);
    }

    public static void replaceAllFragment(Fragment fragment, ConstantEnum.TabType tabType) {

        if (!(fragment instanceof BaseFragment))
            throw new IllegalArgumentException("Fragment is not instance of BaseDefaultFragment.");
        FragmentStack.of(String.valueOf(tabType)).replaceAll(fragment);
    }

    public static void addFragmentWithExitAnimation(Fragment fragment, ConstantEnum.TabType tabType) {

        if (!(fragment instanceof BaseFragment))
            throw new IllegalArgumentException("Fragment is not instance of BaseDefaultFragment.");
        FragmentStack.of(String.valueOf(tabType)).addFragmentWithExitAnimation(fragment);
    }

    /**
     * Returns true when a page was popped, meaning the back press was consumed. It returns false
     * when the current tab's stack is missing or empty, leaving the press to the caller.
     */
    public static boolean onBackPressedHome(ViewPager viewPager) {

        DashboardVPAdapter dashboardVPAdapter = (DashboardVPAdapter) viewPager.getAdapter();
        Fragment mainFragment = null;
        if (dashboardVPAdapter != null)
            mainFragment = dashboardVPAdapter.getItem(viewPager.getCurrentItem());

        PageManager pageManager;
        // A page with arguments is resolved by its "TabType" entry. If that entry is absent,
        // String.valueOf(null) yields the key "null". Without arguments, the lookup is by the
        // fragment object itself, which may be null when the pager has no adapter.
        if (mainFragment != null && mainFragment.getArguments() != null)
            pageManager = FragmentStack.of(String.valueOf(mainFragment.getArguments().getSerializable("TabType")));
        else pageManager = FragmentStack.of(mainFragment);

        if (pageManager != null && pageManager.hasPage()) {

            pageManager.back();
            return true;
        }


        return false;
    }

    public static boolean onBackPressedContainer() {


        PageManager pageManager = FragmentStack.of(FragmentContainerActivity.class.getName());

        if (pageManager != null && pageManager.hasPage()) {

            pageManager.back();
            return true;
        }


        return false;
    }

    /**
     * Resolves and pops the current tab's stack exactly as onBackPressedHome does, but is visible
     * only within this package.
     */
    static boolean onBackPressedBackgroundSound(ViewPager viewPager) {

        DashboardVPAdapter dashboardVPAdapter = (DashboardVPAdapter) viewPager.getAdapter();
        Fragment mainFragment = null;
        if (dashboardVPAdapter != null)
            mainFragment = dashboardVPAdapter.getItem(viewPager.getCurrentItem());

        PageManager pageManager;
        if (mainFragment != null && mainFragment.getArguments() != null)
            pageManager = FragmentStack.of(String.valueOf(mainFragment.getArguments().getSerializable("TabType")));
        else pageManager = FragmentStack.of(mainFragment);

        if (pageManager != null && pageManager.hasPage()) {

            pageManager.back();
            return true;
        }


        return false;
    }

    public static void onDestroy(AppCompatActivity mContext) {
        FragmentStack.unregister(mContext);
    }

    /**
     * Uses the same tab lookup as the back handlers. When no page manager is found, it reports
     * true rather than false.
     */
    public static boolean hasPage(ViewPager viewPager) {

        DashboardVPAdapter dashboardVPAdapter = (DashboardVPAdapter) viewPager.getAdapter();
        Fragment currentFragment = null;
        if (dashboardVPAdapter != null)
            currentFragment = dashboardVPAdapter.getItem(viewPager.getCurrentItem());

        PageManager pageManager = null;

        if (currentFragment != null && currentFragment.getArguments() != null)
            pageManager = FragmentStack.of(String.valueOf(currentFragment.getArguments().getSerializable("TabType")));
        else pageManager = FragmentStack.of(currentFragment);

        if (pageManager != null)
            return pageManager.hasPage();


        return true;
    }

    /**
     * Clears only when at least one manager exists, the tab's manager is found and it holds a
     * fragment manager. Any exception thrown while clearing is printed and swallowed, so callers
     * never see a failure.
     */
    public static void clearStack(ConstantEnum.TabType tabType) {

        try {


            if (!FragmentStack.getFragmentPagerManagers().isEmpty() && FragmentStack.of(String.valueOf(tabType)) != null && FragmentStack.of(String.valueOf(tabType)).getFragmentManager() != null)
                FragmentStack.of(String.valueOf(tabType)).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same guard as clearStack but without a try block. It returns clearAll's own result,
     * or false when the guard fails.
     */
    public static boolean clearStackAll(ConstantEnum.TabType tabType) {

        if (!FragmentStack.getFragmentPagerManagers().isEmpty() && FragmentStack.of(String.valueOf(tabType)) != null && FragmentStack.of(String.valueOf(tabType)).getFragmentManager() != null)
            return FragmentStack.of(String.valueOf(tabType)).clearAll();

        return false;
    }

    static Fragment getLastFragment(ConstantEnum.TabType tabType) {
        return FragmentStack.of(String.valueOf(tabType)).getLastFragment();
    }

    static boolean isMainTabFragment(ConstantEnum.TabType tabType) {
        return FragmentStack.of(String.valueOf(tabType)).isLastNullStack();
    }

    public static Fragment getLastFragmentFromContainer() {
        return FragmentStack.of(FragmentContainerActivity.class.getName()).getLastFragment();
    }

    static PageManager getCurrentFragmentPageManager(ConstantEnum.TabType tabType) {
        return FragmentStack.of(String.valueOf(tabType));
    }

    /**
     * Unlike the other members, this is an instance method. It calls onResume directly on the last
     * fragment of the visible tab's stack, if that stack has one.
     */
    public void onResume(ViewPager viewPager) {

        DashboardVPAdapter dashboardVPAdapter = (DashboardVPAdapter) viewPager.getAdapter();
        Fragment mainFragment = null;
        if (dashboardVPAdapter != null)
            mainFragment = dashboardVPAdapter.getItem(viewPager.getCurrentItem());

        PageManager pageManager;
        if (mainFragment != null && mainFragment.getArguments() != null)
            pageManager = FragmentStack.of(String.valueOf(mainFragment.getArguments().getSerializable("TabType")));
        else pageManager = FragmentStack.of(mainFragment);

        if (pageManager != null && pageManager.getLastFragment() != null)
            pageManager.getLastFragment().onResume();

    }

}
