/*
 * Fluent configuration for FragmentStack. Optionally set a global transition interceptor, then
 * call setup, which passes this builder to FragmentStack.build.
 */
package io.github.dravalia;

import io.github.dravalia.listeners.FragmentPagerTransitionInterceptor;

public class FragmentStackBuilder {
    /**
     * Stays null unless transitionInterceptor is called before setup.
     */
    FragmentPagerTransitionInterceptor globalFragmentPagerTransitionInterceptor;

    /**
     * Package-private, so only code in this package can create builders.
     */
    FragmentStackBuilder() {

    }

    public void setup() {
        FragmentStack.build(this);
    }

    public FragmentStackBuilder transitionInterceptor(FragmentPagerTransitionInterceptor globalFragmentPagerTransitionInterceptor) {
        this.globalFragmentPagerTransitionInterceptor = globalFragmentPagerTransitionInterceptor;
        return this;
    }
}
