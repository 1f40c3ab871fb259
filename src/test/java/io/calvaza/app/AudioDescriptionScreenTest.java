package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.app.activities.PoiAudioDescriptionDetailActivity;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        AppStartRun.insert("NODE", "pid", "adpoi", "type", "WzNode", "dc_title", "Described");
        AppStartRun.insert("ASSET", "pid", "adaudio", "dc_title", "Commentary");
        AppStartRun.insert("RELATION", "pid_src", "adpoi", "pid_dest", "adaudio", "relation_name", "audio/0");
        AppStartRun.insert("ASSET_FILE", "pid", "adaudio", "transformation", "original", "mimeType", "audio/mpeg",
                "md5", "0", "path", "/audio/adaudio.mp3", "size", 1);
        // Android hands the screen the binder of the app's audio service.
        Service audio = Robolectric.buildService(MainAudioPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(home, MainAudioPlayerService.class), audio.onBind(new Intent(home, MainAudioPlayerService.class)));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        Intent intent = ActionHandlerInjector.screenNameToIntentConverter().convert("PoiDetailAudiodescription");
        JsComponentInjector.broadcastManager().send(AndroidDataSerializer.serializePoiId(intent, "adpoi"));
        Activity screen = AppStartRun.followNavigation(home);

        assertEquals(PoiAudioDescriptionDetailActivity.class, screen.getClass());
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (command != null && !AudioPlayerService.ACTION_PLAY.equals(command.getAction())) {
            command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("no play command", command);
        TrackData track = command.getParcelableExtra(AudioPlayerService.EXTRA_TRACK_DATA);
        assertEquals("adaudio", track.getTrackId());
        assertTrue(track.getUri(), track.getUri().endsWith("adaudio.mp3"));

        // The pause button, shown while it plays, gives the play button back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause_tour_button).getVisibility());
        screen.findViewById(R.id.pause_tour_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_tour_button).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pause_tour_button).getVisibility());
    }
}
