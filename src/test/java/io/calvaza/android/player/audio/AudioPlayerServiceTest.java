/*
 * Drives the audio player service under Robolectric with no real playback device. Each test builds
 * one service instance and issues a command through PlayerServiceBridge. `deliver` then hands the
 * recorded start intent to that same instance and idles the main looper before the test asserts. A
 * generated half-second WAV file is registered with Robolectric's media player so that playback
 * can start. One test checks the order of the player's broadcasts; the other checks the play/pause
 * action on its notification.
 */
package io.calvaza.android.player.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.listener.BroadcastingPlayerServiceListener;
import io.calvaza.android.player.audio.listener.NotifyingPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {

    /**
     * Public, static and with a no-argument constructor, so Robolectric can instantiate it
     * reflectively and the bridge can address it by class. Its broadcasting listener sends the
     * track, state and stop intents that the first test receives.
     */
    public static class GuidePlayerService extends AudioPlayerService {
        public GuidePlayerService() {
            super(new BroadcastingPlayerServiceListener());
        }
    }

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Starts empty in each test, because JUnit creates a new instance for every test method. The
     * receiver appends one entry per intent.
     */
    private final List<String> broadcasts = new ArrayList<>();

    /** Half a second of 8 kHz, 8-bit mono silence as a WAV file. */
    private File shortWavFile() throws Exception {
        File file = new File(application.getFilesDir(), "short.wav");
        int samples = 4000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // Writes a standard 44-byte PCM WAV header. WAV fields are little-endian while
            // DataOutputStream writes big-endian, hence each reverseBytes. The RIFF size is 36 +
            // samples, because the 4-byte WAVE tag, the 24-byte fmt chunk and the 8-byte data
            // chunk header precede the sample bytes.
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Format 1 (PCM), one channel, 8000 samples per second, a byte rate of 8000 (8000 × 1
            // channel × 1 byte), block align 1 and 8 bits per sample. So 4000 data bytes last 4000
            // / 8000 = 0.5 s.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples));
            out.write(new byte[samples]);
        }
        return file;
    }

    /** A player service whose listener shows the player's notification, with id 7. */
    public static class NotifyingGuidePlayerService extends AudioPlayerService {
        public NotifyingGuidePlayerService() {
            // Id 7 is the notification id that the second test reads back from the
            // NotificationManager.
            super(new NotifyingPlayerServiceListener(RuntimeEnvironment.getApplication(), android.R.drawable.ic_media_play, 7));
        }
    }

    /** The short file, which Robolectric's media player then plays for half a second. */
    private Uri playableShortFile() throws Exception {
        Uri uri = Uri.fromFile(shortWavFile());
        // MediaInfo(500, 0) gives a 500 ms duration and no preparation delay. It is registered
        // under both the context-and-Uri form and the plain path form of the data source, so the
        // shadow player finds it whichever form the service sets.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, uri), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        return uri;
    }

    private void deliver(AudioPlayerService service) {
        // Robolectric records started services instead of running them. The command that the
        // preceding bridge call started is therefore taken from the shadow application and passed
        // straight to this instance, with flags 0 and start id 1. Idling the main looper then runs
        // posted work and delivers broadcasts before the test asserts.
        Intent command = shadowOf(application).getNextStartedService();
        service.onStartCommand(command, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAndPausesAShortFileBroadcastingEachState() throws Exception {
        Uri uri = playableShortFile();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Strips the shared action prefix and appends the playing flag when the intent has
                // one. A state change while playing becomes "STATE_CHANGE true", and a track
                // change becomes "TRACK_CHANGE".
                broadcasts.add(intent.getAction().replace("io.calvaza.android.player.ACTION_AUDIO_PLAYER_", "")
                        + (intent.hasExtra(AudioPlayerIntentInjector.EXTRA_IS_PLAYING)
                        ? " " + intent.getBooleanExtra(AudioPlayerIntentInjector.EXTRA_IS_PLAYING, false) : ""));
            }
        };
        for (IntentFilter filter : new IntentFilter[]{AudioPlayerIntentInjector.trackChangeIntentFilter(),
                AudioPlayerIntentInjector.playbackStateChangeIntentFilter(), AudioPlayerIntentInjector.playerStopIntentFilter()}) {
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from inside the app.
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        GuidePlayerService service = Robolectric.buildService(GuidePlayerService.class).create().get();
        TrackData track = TrackData.Builder.trackData().withTrackId("t1").withTitle("Hall").withUri(uri.toString()).build();

        PlayerServiceBridge.play(application, GuidePlayerService.class, track);
        deliver(service);
        assertTrue(service.isPlaying());
        assertTrue(service.hasData(track));

        PlayerServiceBridge.pause(application, GuidePlayerService.class);
        deliver(service);
        assertFalse(service.isPlaying());

        PlayerServiceBridge.resume(application, GuidePlayerService.class);
        deliver(service);
        assertTrue(service.isPlaying());

        PlayerServiceBridge.stopIfPlaying(application, GuidePlayerService.class, track);
        deliver(service);
        assertFalse(service.isPlaying());

        // Play yields TRACK_CHANGE before its first state change, and stopping yields a
        // STATE_CHANGE false followed by STOP.
        assertEquals(List.of("TRACK_CHANGE", "STATE_CHANGE true", "STATE_CHANGE false", "STATE_CHANGE true",
                "STATE_CHANGE false", "STOP"), broadcasts);
    }

    @Test
    public void theNotificationOffersPauseWhilePlayingAndPlayWhilePaused() throws Exception {
        Uri uri = playableShortFile();
        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        // The listener loads the track's image through Picasso's shared instance.
        try {
            // setSingletonInstance throws IllegalStateException once a singleton exists in the
            // process, hence the catch.
            Picasso.setSingletonInstance(new Picasso.Builder(application).build());
        } catch (IllegalStateException alreadySet) {
            // A former test set it.
        }
        NotifyingGuidePlayerService service = Robolectric.buildService(NotifyingGuidePlayerService.class).create().get();
        TrackData track = TrackData.Builder.trackData().withTrackId("t1").withTitle("Hall").withUri(uri.toString()).build();

        PlayerServiceBridge.play(application, NotifyingGuidePlayerService.class, track);
        deliver(service);
        // The first action's title flips with the state. After play it is read from the service's
        // foreground notification, and afterwards from the manager under id 7.
        assertEquals("pause", shadowOf(service).getLastForegroundNotification().actions[0].title.toString());

        PlayerServiceBridge.pause(application, NotifyingGuidePlayerService.class);
        deliver(service);
        assertEquals("play", shadowOf(notifications).getNotification(7).actions[0].title.toString());

        PlayerServiceBridge.resume(application, NotifyingGuidePlayerService.class);
        deliver(service);
        assertEquals("pause", shadowOf(notifications).getNotification(7).actions[0].title.toString());
    }
}
