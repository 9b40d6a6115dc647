/*
 * Opens a screen that runs its own fragment stack through static calls on
 * FragmentNavigationHandler. onCreate binds the layout, registers fl_base_container with the
 * handler and pushes the game list. onBackPressed lets the handler pop within that stack.
 * onDestroy tells the handler this activity is going away. The order matters: init must come
 * before any fragment is added.
 */
package com.welvirio.dashboard;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.databinding.ActivityFragmentContainerBinding;
import com.welvirio.games.GameListFragment;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.FragmentNavigationHandler;

/**
 * Hosts a fragment stack of its own outside the Dashboard, keyed by this class's name, with the
 * game list on top of it.
 */
public class FragmentContainerActivity extends BaseAppCompatActivity {

    ActivityFragmentContainerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fragment_container);
        // Registers this activity and its container with the handler; addContainerFragment below
        // depends on it.
        FragmentNavigationHandler.init(this, R.id.fl_base_container);
        // the game list of the filter that the opening screen set in GamesDataManager
        FragmentNavigationHandler.addContainerFragment(new GameListFragment());
    }

    /**
     * When onBackPressedContainer returns false, the default back action runs and finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // the game list is this screen's first page: back from it closes the screen instead of
        // leaving it empty
        if (FragmentNavigationHandler.getLastFragmentFromContainer() instanceof GameListFragment
                || !FragmentNavigationHandler.onBackPressedContainer())
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity is still valid for the handler to
        // release.
        FragmentNavigationHandler.onDestroy(this);
        super.onDestroy();
    }
}
