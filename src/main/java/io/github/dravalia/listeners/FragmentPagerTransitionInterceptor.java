/*
 * Single callback given a PageManager and an AndroidX FragmentTransaction, so implementers can act
 * on that transaction.
 */
package io.github.dravalia.listeners;

import androidx.fragment.app.FragmentTransaction;

import io.github.dravalia.PageManager;

public interface FragmentPagerTransitionInterceptor {
    void onTransaction(PageManager fragmentPagerWrapper, FragmentTransaction transaction);
}
