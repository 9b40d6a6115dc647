/*
 * One Robolectric test showing that FragmentContainerActivity hosts a visible GameListFragment in
 * fl_base_container, and that back from it finishes the activity. The game filter state in the
 * GamesDataManager singleton is set before launch, the way the account lists leave it. The backend
 * is started before each test and stopped after it, the same as in the other tests.
 */
package com.welvirio.dashboard;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.games.GameListFragment;
import com.welvirio.model.GameListFilterDataModel;
import com.welvirio.utility.GamesDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheGameListAndBackFromItCloses() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        // as the account lists do when a game's filter is tapped
        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>(Collections.singletonList("1"));
        GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        // The model is given the same list object as gameFilterIds, so both hold the one filter
        // id.
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        FragmentContainerActivity screen = AppDriver.launch(FragmentContainerActivity.class);

        assertTrue(AppDriver.pumpUntil(() -> {
            Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.fl_base_container);
            return list instanceof GameListFragment && list.isVisible();
        }));
        // Back must finish the activity instead of popping a stack, because the list is the
        // container's only screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
