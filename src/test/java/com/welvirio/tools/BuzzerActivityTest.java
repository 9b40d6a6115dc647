/*
 * Checks that the buzzer screen, launched with no extras, shows its button and plays the
 * buzzer_new.mp3 asset on each press. Asset file descriptors are turned into data sources named by
 * their start offset, and every data source a media player is given is recorded in a list, so the
 * played helper can match an asset by reopening it and looking up its offset.
 */
package com.welvirio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.view.View;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.tools.buzzer.BuzzerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The buzzer as the Tools grid opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class BuzzerActivityTest {

    /**
     * Every data source handed to a player, in order and with repeats.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void recordSounds() {
        // Names each descriptor by its start offset, the one thing played can rebuild from the
        // asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Records the source and answers with default media info, so any source is accepted.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    @Test
    public void pressingTheBuzzerPlaysItsSound() throws IOException {
        Activity buzzer = AppDriver.launch(BuzzerActivity.class);
        View button = buzzer.findViewById(R.id.iv_buzzer);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Launching alone must not play the sound.
        assertFalse(played("buzzer_new.mp3"));

        button.performClick();
        assertTrue(played("buzzer_new.mp3"));
        button.performClick();
        // Each press hands a player a source again, so two presses give two entries.
        assertEquals(2, played.size());
    }

    /** Whether a player was given the app's asset of that name. */
    private boolean played(String asset) throws IOException {
        // Reopens the asset to learn its start offset, which is what the recorded source name is
        // built from.
        AssetFileDescriptor file = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
        return played.contains(DataSource.toDataSource("asset@" + file.getStartOffset()));
    }
}
