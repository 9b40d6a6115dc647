/*
 * Two no-argument callbacks, one for going to the background and one for returning to the
 * foreground.
 */
package io.github.dravalia.listeners;

public interface FragmentPagerLifeCycleListener {
    void onBackground();

    void onForeground();
}
