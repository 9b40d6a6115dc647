package io.github.dravalia;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedHashMap;
import java.util.Map;

import io.github.dravalia.listeners.FragmentPagerTransitionInterceptor;

/**
 * Keeps one PageManager (a stack of fragments over a root in one container) per key: an
 * activity's class name, or a key that the caller chooses, such as a tab.
 */
public class FragmentStack {

    private static final Map<String, PageManager> managers = new LinkedHashMap<>();
    static FragmentPagerTransitionInterceptor globalInterceptor;

    public static FragmentStackBuilder globalConfig() {
        return new FragmentStackBuilder();
    }

    static void build(FragmentStackBuilder builder) {
        globalInterceptor = builder.globalFragmentPagerTransitionInterceptor;
    }

    public static PageManager register(AppCompatActivity activity, int containerId, Fragment root) {
        return register(activity.getClass().getName(), activity.getSupportFragmentManager(), containerId, root);
    }

    public static PageManager register(String key, FragmentManager fragmentManager, int containerId, Fragment root) {
        PageManager pageManager = managers.get(key);
        // a view that is made again keeps the stack that its fragment manager still holds
        if (pageManager != null && pageManager.getFragmentManager() == fragmentManager)
            return pageManager;
        pageManager = new PageManager(fragmentManager, containerId, root);
        managers.put(key, pageManager);
        return pageManager;
    }

    public static PageManager of(String key) {
        return managers.get(key);
    }

    public static PageManager of(Fragment fragment) {
        if (fragment == null || fragment.getHost() == null)
            return null;
        FragmentManager childManager = fragment.getChildFragmentManager();
        for (PageManager pageManager : managers.values())
            if (pageManager.getFragmentManager() == childManager)
                return pageManager;
        return null;
    }

    public static void unregister(AppCompatActivity activity) {
        managers.remove(activity.getClass().getName());
    }

    public static Map<String, PageManager> getFragmentPagerManagers() {
        return managers;
    }
}
