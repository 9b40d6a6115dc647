package io.github.dravalia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import io.github.dravalia.listeners.FragmentPagerTransitionInterceptor;

/**
 * A stack of fragments in one container, above a root fragment that always stays. Each
 * transaction passes through the local transition interceptor, or else the global one.
 */
public class PageManager {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Fragment> pages = new ArrayList<>();
    private FragmentPagerTransitionInterceptor localInterceptor;

    PageManager(FragmentManager fragmentManager, int containerId, Fragment root) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        fragmentManager.beginTransaction().add(containerId, root).commitAllowingStateLoss();
    }

    private FragmentTransaction begin() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentPagerTransitionInterceptor interceptor = localInterceptor != null ? localInterceptor : FragmentStack.globalInterceptor;
        if (interceptor != null)
            interceptor.onTransaction(this, transaction);
        return transaction;
    }

    public void add(Fragment fragment) {
        FragmentTransaction transaction = begin();
        transaction.add(containerId, fragment).commitAllowingStateLoss();
        pages.add(fragment);
    }

    public void addFragmentWithExitAnimation(Fragment fragment) {
        FragmentTransaction transaction = begin();
        transaction.setCustomAnimations(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out);
        transaction.add(containerId, fragment).commitAllowingStateLoss();
        pages.add(fragment);
    }

    public void replace(Fragment fragment) {
        FragmentTransaction transaction = begin();
        if (!pages.isEmpty())
            transaction.remove(pages.remove(pages.size() - 1));
        transaction.add(containerId, fragment).commitAllowingStateLoss();
        pages.add(fragment);
    }

    public void replaceAll(Fragment fragment) {
        FragmentTransaction transaction = begin();
        for (Fragment page : pages)
            transaction.remove(page);
        pages.clear();
        transaction.add(containerId, fragment).commitAllowingStateLoss();
        pages.add(fragment);
    }

    public boolean hasPage() {
        return !pages.isEmpty();
    }

    public void back() {
        if (pages.isEmpty())
            return;
        FragmentTransaction transaction = begin();
        transaction.remove(pages.remove(pages.size() - 1));
        Fragment last = getLastFragment();
        if (last != null)
            transaction.show(last);
        transaction.commitAllowingStateLoss();
    }

    public void clear() {
        clearAll();
    }

    public boolean clearAll() {
        if (pages.isEmpty())
            return false;
        FragmentTransaction transaction = begin();
        for (Fragment page : pages)
            transaction.remove(page);
        pages.clear();
        transaction.commitAllowingStateLoss();
        return true;
    }

    public Fragment getLastFragment() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public boolean isLastNullStack() {
        return pages.isEmpty();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public LocalConfig localConfig() {
        return new LocalConfig();
    }

    /**
     * Sets a transition interceptor for this stack alone.
     */
    public class LocalConfig {
        private FragmentPagerTransitionInterceptor interceptor;

        public LocalConfig transitionInterceptor(FragmentPagerTransitionInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public void setup() {
            localInterceptor = interceptor;
        }
    }
}
