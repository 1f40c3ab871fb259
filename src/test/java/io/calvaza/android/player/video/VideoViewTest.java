/*
 * Checks that SimpleVideoView loads a track and saves the position it was moved to under the track
 * id in CalvazaVideo's position repository. A second view loading the same track must then start
 * from that saved position.
 */
package io.calvaza.android.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.SimpleVideoView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void loadsATrackAndSavesItsPosition() throws Exception {
        File clip = new File(application.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // Not a real MP4; the test needs only a file at the URI.
            out.write(new byte[4096]);
        }
        // Initialized before the views are made. The asserts read its position repository.
        CalvazaVideo.initialize(application);
        VideoTrack track = VideoTrack.Builder.videoTrack().withTrackId("hall-1")
                .withUri(Uri.fromFile(clip).toString()).build();

        SimpleVideoView view = new SimpleVideoView(application);
        // A null track is refused with false.
        assertFalse(view.load(null));
        assertTrue(view.load(track));
        view.seekTo(1500);
        view.play();
        shadowOf(Looper.getMainLooper()).idle();

        // -1 is only the fallback for a missing entry, so 1500 shows that the seek reached the
        // repository.
        assertEquals(1500, CalvazaVideo.getPositionRepository().getSavedPosition("hall-1", -1));

        SimpleVideoView again = new SimpleVideoView(application);
        assertTrue(again.load(track));
        assertEquals(track, again.getCurrentTrack());
        // The new view reports the saved 1500 without a seek of its own.
        assertEquals(1500, again.getPosition());
    }
}
