/*
 * A single MockWebServer serves the whole class: before any test its URLs are published as the
 * properties calvaza.continuum.url and calvaza.statistics.url, which CalvazaApplication's start is
 * expected to read, and after the last test both are cleared. One test runs the bookmarks sync
 * service directly for a visitor holding a token. The other starts the app, binds the audio
 * service, inserts a tour node, opens its detail screen through the rules-engine broadcast and
 * waits for the statistics batch.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.services.ContinuumSyncService;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The servers that the app's start points its modules at through settings: the visitor account
 * server and the statistics collect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppServersTest {

    /**
     * Static because the class-level setup and teardown are static; requests from both tests queue
     * on this one server.
     */
    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void pointTheSettingsAtTheServer() throws Exception {
        server.start();
        // Set in BeforeClass so the properties are in place before the first test's application is
        // created.
        System.setProperty("calvaza.continuum.url", server.url("/continuum/").toString());
        System.setProperty("calvaza.statistics.url", server.url("/analytics/rest/collect").toString());
    }

    @AfterClass
    public static void stopTheServer() throws Exception {
        server.shutdown();
        System.clearProperty("calvaza.continuum.url");
        System.clearProperty("calvaza.statistics.url");
    }

    @Test
    public void theBookmarksSyncOfALoggedInVisitorCallsTheContinuumSetting() throws Exception {
        // An empty JSON list answers the collection request.
        server.enqueue(new MockResponse().setBody("[]"));
        // A token marks the visitor as logged in, which the sync needs before it calls the server.
        CalvazaContinuum.userRepository().setToken("visitor-token");
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), ContinuumSyncService.class);
        // onHandleIntent runs on the test thread, so the request is made before takeRequest starts
        // waiting; 10 s only bounds that wait.
        Robolectric.buildService(ContinuumSyncService.class, sync).create().get().onHandleIntent(sync);

        assertEquals("/continuum/visitor/collection", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void theTourDetailsScreenEventReachesTheCollect() throws Exception {
        server.enqueue(new MockResponse());
        Activity home = AppStartRun.startFromLauncher();
        // Robolectric hands this real service's binder to any bindService for
        // MainAudioPlayerService, so the tour screen can connect to audio.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MainAudioPlayerService.class),
                Robolectric.buildService(MainAudioPlayerService.class).create().get().onBind(new Intent()));
        // The node gets id tour1 and the current locale, so the detail screen launched below finds
        // it.
        AppStartRun.insert("NODE", "pid", "tour1", "type", "WzNodeScenario", "dc_title", "Tour",
                "dc_language", LocaleRepositoryInjector.localeRepository().getLocale());
        JsComponentInjector.broadcastManager().send(new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL")
                .putExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", "tour1"));
        // followNavigation must end on TourDetailActivity; opening that screen is what queues the
        // "tour:details" event.
        assertEquals(TourDetailActivity.class, AppStartRun.followNavigation(home).getClass());

        // The job that the screen event enqueued, which the host runs, sends the batch.
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        // The path must match the one in the statistics property, proving the setting reached the
        // module.
        assertEquals("/analytics/rest/collect", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"tour:details\",\"begin\""));
    }
}
