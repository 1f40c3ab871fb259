/*
 * Exercises the statistics module end to end under Robolectric: before each test it is pointed at
 * a local MockWebServer, a private event file and a network predicate that reads a mutable field.
 * Setting up an activity that carries a screen event is expected to append one line to that file.
 * The first test then runs the sender service by hand and expects a POST whose body equals the
 * queued line, after which the file is gone. The second expects the file to stay unchanged after a
 * 500 answer and while the predicate reports offline. queuedLines polls for the file because the
 * write may land after setup returns.
 */
package io.calvaza.android.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.android.statistics.activities.WithScreenEvent;
import io.calvaza.android.statistics.sender.service.EventSenderService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The annotation is what makes setting up this activity queue a "poi:detail" event; the tests
     * search the queued line for that screen name.
     */
    @WithScreenEvent(screenName = "poi:detail")
    public static class DetailActivity extends Activity {
    }

    private final Application application = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private File file;
    /**
     * The predicate reads this field on every check, so a test can set it to false partway through
     * to make the sender see the device as offline.
     */
    private boolean online = true;

    @Before
    public void setUp() throws Exception {
        // The server must be started before url() is called, because the URL carries the port it
        // is bound to.
        server.start();
        // The same File object goes into the configuration and is read back by queuedLines, so
        // both work on one path.
        file = new File(application.getFilesDir(), "wz.analytics");
        // Captured once into a final local so the provider hands back the same server address on
        // every call.
        final String url = server.url("/rest/collect").toString();
        CalvazaStatistics.initialize(application, new CalvazaStatistics.Configuration()
                .withEventFile(file)
                .withTimeBetweenCollect(1)
                .withTimeBetweenCollectWhenOffline(1)
                .withHasNetworkPredicate(new Predicate<Void>() {
                    @Override
                    public boolean apply(Void input) {
                        return online;
                    }
                })
                .withCollectUrlProvider(new Provider<String>() {
                    @Override
                    public String get() {
                        return url;
                    }
                }));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String queuedLines() throws Exception {
        // Waits at most 100 × 20 ms = 2 s for the file to appear, then reads it anyway; if it
        // never appears, readAllBytes throws and the test fails.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(20);
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void queuesTheScreenEventAndUploadsTheBatch() throws Exception {
        // One empty response with the default 200 status is queued, so the single POST below
        // succeeds.
        server.enqueue(new MockResponse());
        Robolectric.buildActivity(DetailActivity.class).setup();

        String line = queuedLines();
        // The queued line is expected to start with the quoted version tag, followed somewhere by
        // the screen name and "begin".
        assertTrue(line, line.startsWith("\"v0.2\","));
        assertTrue(line, line.contains("\"poi:detail\",\"begin\""));

        // onHandleWork is called directly on a created service, so the send runs synchronously on
        // the test thread and the request is already recorded when takeRequest is reached.
        EventSenderService service = Robolectric.buildService(EventSenderService.class).create().get();
        service.onHandleWork(new Intent());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The body must match the file content exactly, and a successful post is expected to
        // delete the file.
        assertEquals(line, request.getBody().readUtf8());
        assertFalse(file.exists());
    }

    @Test
    public void keepsTheBatchWhenThePostFailsOrTheDeviceIsOffline() throws Exception {
        // The first send gets HTTP 500, which must not be treated as delivered.
        server.enqueue(new MockResponse().setResponseCode(500));
        Robolectric.buildActivity(DetailActivity.class).setup();
        String line = queuedLines();

        // send() returns true here and also when offline, so the outcome is judged by the request
        // count and by the unchanged file.
        assertTrue(CalvazaStatistics.statisticsEventSender().send());
        assertEquals(1, server.getRequestCount());
        assertEquals(line, queuedLines());

        // With the predicate now false, no second request reaches the server (the count stays 1)
        // and the batch is still on disk.
        online = false;
        assertTrue(CalvazaStatistics.statisticsEventSender().send());
        assertEquals(1, server.getRequestCount());
        assertEquals(line, queuedLines());
    }
}
