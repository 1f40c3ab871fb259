/*
 * Opens the audio description screen for a POI that exists only in rows written into the tour
 * database. It checks that the audio service hands exactly that POI's file to the media player,
 * and that pausing swaps the pause button for the play button.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import io.calvaza.app.activities.PoiAudioDescriptionDetailActivity;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The audio description screen, opened by the engine's screen broadcast, plays its POI's audio
 * through the app's audio service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioDescriptionScreenTest {

    @Test
    public void theScreenPlaysThePoisAudio() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        // The rows link the POI to an audio asset through the relation audio/0 and give that asset
        // an original file, the one expected to play.
        AppStartRun.insert("NODE", "pid", "adpoi", "type", "WzNode", "dc_title", "Described");
        AppStartRun.insert("ASSET", "pid", "adaudio", "dc_title", "Commentary");
        AppStartRun.insert("RELATION", "pid_src", "adpoi", "pid_dest", "adaudio", "relation_name", "audio/0");
        AppStartRun.insert("ASSET_FILE", "pid", "adaudio", "transformation", "original", "mimeType", "audio/mpeg",
                "md5", "0", "path", "/audio/adaudio.mp3", "size", 1);
        // The sources that the app's audio service gives Robolectric's media player.
        List<String> played = new ArrayList<>();
        // Set after startFromLauncher, whose followNavigation installs its own provider only when
        // the Application changes, so this one survives the next call.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });

        Intent intent = ActionHandlerInjector.screenNameToIntentConverter().convert("PoiDetailAudiodescription");
        // The POI's id rides on the screen intent, and the broadcast lets the app's navigation
        // start the screen that followNavigation then picks up.
        JsComponentInjector.broadcastManager().send(AndroidDataSerializer.serializePoiId(intent, "adpoi"));
        Activity screen = AppStartRun.followNavigation(home);

        assertEquals(PoiAudioDescriptionDetailActivity.class, screen.getClass());
        // Exactly one source, ending in the file's name, must have been handed over; the list of
        // sources is the failure message.
        assertTrue(played.toString(), played.size() == 1 && played.get(0).endsWith("adaudio.mp3"));

        // The pause button, shown while it plays, gives the play button back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause_tour_button).getVisibility());
        screen.findViewById(R.id.pause_tour_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_tour_button).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pause_tour_button).getVisibility());
    }
}
