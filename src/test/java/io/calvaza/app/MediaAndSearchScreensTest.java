/*
 * Each test starts the app from the launcher and writes one tour into the tour tables: one POI
 * with exhibit identifier 12 and one image asset whose description is "The painting". A screen is
 * then opened either by a rules engine event, or by converting a screen name into an intent,
 * adding the tour id and sending it through the engine's broadcast manager. followNavigation from
 * the kept home returns the screen that was reached. Search results arrive off the main thread, so
 * the tests advance the looper in rounds until the expected view shows. The slideshow screen is
 * instead built directly, against a registered audio service binder. The QR tests feed a generated
 * QR image straight into the camera view's barcode detector.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.app.activities.MediaActivity;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.ReaderActivity;
import io.calvaza.app.activities.SyncSlideshowActivity;
import io.calvaza.app.activities.search.PoiKeyboardSearchActivity;
import io.calvaza.app.activities.search.PoiQrCodeSearchActivity;
import io.calvaza.app.activities.search.PoiTextSearchActivity;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.inspectors.ReaderRepositoryInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.Slide;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.camera.QrCodeCameraView;
import io.calvaza.app.views.images.UrlImageView;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The media, slideshow, reader and search screens, opened the way the app opens them (an engine
 * event or the engine's LAUNCH_* broadcast) on a tour that the test writes into the app's toursql.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaAndSearchScreensTest {

    private Activity home;

    @Before
    public void startTheAppOnATour() throws Exception {
        home = AppStartRun.startFromLauncher();

        // tour1 is the scenario node, and poi1 joins it through an isPartOf relation whose source
        // is the POI and whose destination is the tour.
        AppStartRun.insert("NODE", "pid", "tour1", "type", "WzNodeScenario", "dc_title", "Tour");
        AppStartRun.insert("NODE", "pid", "poi1", "type", "WzNode", "dc_title", "Mona Lisa", "dc_description", "A portrait");
        AppStartRun.insert("RELATION", "pid_src", "poi1", "pid_dest", "tour1", "relation_name", "isPartOf");
        // The identifier "12" is what the keyboard and QR searches must resolve to poi1; any other
        // code has no match.
        AppStartRun.insert("IDENTIFIER", "pid", "poi1", "identifier", "12");
        // The asset's dc_description is the text the media viewer's legend must show.
        AppStartRun.insert("ASSET", "pid", "asset1", "dc_title", "Image", "dc_description", "The painting");
        AppStartRun.insert("RELATION", "pid_src", "tour1", "pid_dest", "asset1", "relation_name", "image");
        // The original-transformation PNG file record belongs to asset1, the asset that the media
        // test selects.
        AppStartRun.insert("ASSET_FILE", "pid", "asset1", "transformation", "original", "mimeType", "image/png",
                "md5", "0", "path", "/images/asset1.png", "size", 1);
    }

    /**
     * This is the same path an engine LAUNCH_* broadcast takes: screen name to intent, tour id
     * added, then sent through the broadcast manager.
     */
    private Activity open(String screenName, String tourId) throws InterruptedException {
        Intent intent = ActionHandlerInjector.screenNameToIntentConverter().convert(screenName);
        JsComponentInjector.broadcastManager().send(AndroidDataSerializer.serializeTourId(intent, tourId));
        return AppStartRun.followNavigation(home);
    }

    /** Lets the searches' background work and the screens' animations end. */
    private static void idle() throws InterruptedException {
        // 25 rounds of 50 ms give 1.25 s of looper time, plus about 0.5 s of real sleep for
        // background threads.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void selectingAMediaOpensTheViewerOnItsLegend() throws Exception {
        // A media item for asset1 in tour1 at poi1. Index 0 selects it as the only item in the
        // list.
        Media media = Media.Builder.media().withAssetId("asset1").withTourId("tour1").withPoiId("poi1").build();
        RulesEngineInjector.rulesEngine().send(MediaEventFactory.selectMediaEvent(Arrays.asList(media), 0));

        Activity screen = AppStartRun.followNavigation(home);

        assertEquals(MediaActivity.class, screen.getClass());
        assertEquals("The painting", ((TextView) screen.findViewById(R.id.media_legend)).getText().toString());
    }

    @Test
    public void theSlideshowOfAPoiOpens() throws Exception {
        // Android hands the player view the binder of the app's audio service.
        Service audio = Robolectric.buildService(MainAudioPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(home, MainAudioPlayerService.class), audio.onBind(new Intent(home, MainAudioPlayerService.class)));
        // setup() takes the screen, with poi1 serialized into its intent, all the way to resumed.
        Activity screen = Robolectric.buildActivity(SyncSlideshowActivity.class,
                AndroidDataSerializer.serializePoiId(new Intent(home, SyncSlideshowActivity.class), "poi1")).setup().get();

        assertNotNull(screen.findViewById(R.id.scrubber_slideshow_sync));

        // Three slides of a second each; scrubbing from the last slide back into the first shows the first.
        SyncSlideshow.Builder slideshow = SyncSlideshow.Builder.syncSlideshow()
                .withAudioAssetUri(AssetUri.Builder.assetUri().withAssetId("audio1").withUri("file:///audio1.mp3").build());
        for (int i = 0; i < 3; i++) {
            // Slide i covers i*1000 to i*1000+1000 ms, so the slides span 0–1000, 1000–2000 and
            // 2000–3000.
            slideshow.withSlide(Slide.Builder.slide().withStart(i * 1000).withEnd(i * 1000 + 1000)
                    .withAssetUri(AssetUri.Builder.assetUri().withUri("file:///slide" + i + ".png").build()).build());
        }
        ((SyncSlideshowActivity) screen).displaySyncSlideshow(slideshow.build());
        // 500 falls in slide 0, 1500 in slide 1, 2500 in slide 2, and 500 again goes back to slide
        // 0. The last move scrubs backwards across two slides.
        for (int position : new int[] {500, 1500, 2500, 500}) {
            ((SyncSlideshowActivity) screen).onProgressChanged(position);
        }

        assertEquals("file:///slide0.png", ((UrlImageView) screen.findViewById(R.id.image_slideshow_sync)).getLoadedUrl());
    }

    @Test
    public void theReaderResizesInvertsAndReadsItsText() throws Exception {
        // The reader takes its text from the intent, not from the tour rows.
        Intent intent = ActionHandlerInjector.screenNameToIntentConverter().convert(ScreenName.READER.getName());
        JsComponentInjector.broadcastManager().send(AndroidDataSerializer.serializeText(intent, "A long text"));
        Activity screen = AppStartRun.followNavigation(home);
        assertEquals(ReaderActivity.class, screen.getClass());
        TextView text = screen.findViewById(R.id.reader_text);
        // The starting size is the baseline that one increase and one decrease must return to,
        // within half a pixel.
        float size = text.getTextSize();

        screen.findViewById(R.id.increase_font).performClick();
        idle();
        assertTrue(text.getTextSize() > size);
        screen.findViewById(R.id.decrease_font).performClick();
        idle();
        assertEquals(size, text.getTextSize(), 0.5f);

        screen.findViewById(R.id.invert_contrast).performClick();
        idle();
        // The contrast flag is stored in the reader repository. The check that background and text
        // colours differ catches an inversion that paints both the same.
        assertTrue(ReaderRepositoryInjector.readerRepository().hasContrast());
        assertNotEquals(((ColorDrawable) screen.findViewById(R.id.reader_root).getBackground()).getColor(),
                text.getCurrentTextColor());

        screen.findViewById(R.id.start_audio_description).performClick();
        // The shadow returns the last TextToSpeech created, which is the one the read-aloud button
        // made.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("A long text", shadowOf(speech).getLastSpokenText());
    }

    @Test
    public void aTextSearchWithNoResultSaysSo() throws Exception {
        Activity screen = open(ScreenName.TEXT_SEARCH.getName(), "tour1");
        assertEquals(PoiTextSearchActivity.class, screen.getClass());

        ((TextView) screen.findViewById(R.id.search_plaintext)).setText("nothing like this");
        // Up to ten idle rounds, about 12.5 s of looper time, stopping as soon as the no-result
        // view shows.
        for (int i = 0; i < 10 && screen.findViewById(R.id.no_result_view).getVisibility() != View.VISIBLE; i++) {
            idle();
        }

        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_view).getVisibility());
    }

    @Test
    public void anUnknownExhibitNumberShowsTheError() throws Exception {
        Activity screen = open(ScreenName.KEYBOARD_SEARCH.getName(), "tour1");
        assertEquals(PoiKeyboardSearchActivity.class, screen.getClass());

        // Two presses build "99", which matches no IDENTIFIER row, since only "12" exists.
        screen.findViewById(R.id.button_9).performClick();
        screen.findViewById(R.id.button_9).performClick();
        assertEquals("99", ((TextView) screen.findViewById(R.id.searchInput)).getText().toString());
        screen.findViewById(R.id.button_next).performClick();
        idle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorView).getVisibility());
    }

    @Test
    public void anUnknownQrCodeGoesOnAsALink() throws Exception {
        Activity screen = open(ScreenName.QRCODE_SEARCH.getName(), "tour1");
        assertEquals(PoiQrCodeSearchActivity.class, screen.getClass());
        QrCodeCameraView camera = screen.findViewById(R.id.qrCameraView);

        // The URL matches no exhibit identifier, so the screen must hand it on as a view intent
        // with the same data.
        showToTheCamera(camera, "https://example.org/not-an-exhibit");

        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/not-an-exhibit", browser.getDataString());
    }

    @Test
    public void aKnownQrCodeOpensItsPoi() throws Exception {
        QrCodeCameraView camera = open(ScreenName.QRCODE_SEARCH.getName(), "tour1").findViewById(R.id.qrCameraView);

        // "12" is poi1's identifier, so the detail screen must open with poi1 in its intent.
        showToTheCamera(camera, "12");

        Intent next = nextStartedActivity();
        assertEquals(PoiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("poi1", AndroidDataSerializer.poiIdFrom(next));
    }

    /**
     * Opens the camera view's surface (the device has one back camera) and hands its detector a camera
     * frame (NV21, grey plane first) of a QR code holding the text.
     */
    private static void showToTheCamera(QrCodeCameraView camera, String text) throws Exception {
        // Camera id 0 is registered as back-facing before surfaceCreated, so the view finds a back
        // camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        camera.surfaceCreated(camera.getHolder());

        // The QR code is encoded into a 200 by 200 module matrix.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // An NV21 frame is w*h luma bytes followed by w*h/2 chroma bytes: 40000 plus 20000, which
        // is 60000. The chroma is left at zero.
        byte[] nv21 = new byte[200 * 200 * 3 / 2];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // A set module (dark) becomes luma 0 and an unset one becomes 255. The grey plane
                // alone carries the code.
                nv21[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // The frame goes straight to the detector, so no camera preview is needed.
        camera.getBarcodeDetector().receiveFrame(new Frame.Builder()
                .setImageData(ByteBuffer.wrap(nv21), 200, 200, ImageFormat.NV21).build());
    }

    private static Intent nextStartedActivity() throws InterruptedException {
        // At most 100 rounds of idling plus 20 ms sleep, about two seconds of real time. Unlike
        // the home test's helper, this one returns implicit intents too.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // Throwing here gives a clear failure instead of a null dereference in the caller.
        throw new AssertionError("no activity started");
    }
}
