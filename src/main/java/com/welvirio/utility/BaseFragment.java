/*
 * Adds only an explicit public no-argument constructor, which the framework uses to recreate
 * fragments.
 */
package com.welvirio.utility;

import androidx.fragment.app.Fragment;

/**
 * Superclass of the fragments that the tab stacks hold, and the empty root of each stack.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
    }
}
