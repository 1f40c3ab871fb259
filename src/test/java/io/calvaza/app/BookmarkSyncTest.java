/*
 * Tests the bookmark sync and sign-in against two servers: a MockWebServer that records what
 * ContinuumSyncService asks, and StandInDashboardTest's server, which the app reaches through a
 * system property set once for the class. The first test catches the sync that the splash starts
 * and runs it by hand, logged out and then with a token. The others open the collection list
 * screen through the app's navigation and feed the login page's bridge a token pair, and the last
 * then bookmarks a POI and polls the server until the visitor's collection lists it.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import es.zaltaren.sdk.StandInDashboardTest;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.services.ContinuumSyncService;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.game.JsNativeInterface;
import io.calvaza.app.activities.LoginActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.managers.BookmarkManagerInjector;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
 * The app's first screen starts the bookmarks' sync, which talks to the server only for a visitor
 * who has logged in; the visitor signs in on the collection list screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkSyncTest {

    @BeforeClass
    public static void pointTheAppAtTheStandIn() throws Exception {
        StandInDashboardTest.startStandIn();
        // Set before any test of the class runs and cleared after all of them, so other tests in
        // this JVM don't see it.
        System.setProperty("calvaza.continuum.url", StandInDashboardTest.base + "continuum/");
    }

    @AfterClass
    public static void stopTheStandIn() throws Exception {
        System.clearProperty("calvaza.continuum.url");
        StandInDashboardTest.stopStandIn();
    }

    @Test
    public void theAppsStartSyncsTheBookmarksOfALoggedInVisitor() throws Exception {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Each call takes one intent off Robolectric's queue, so the loop skips the other services
        // the splash started; null means no sync was started, and the assertion fails.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (sync != null && !ContinuumSyncService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(sync);

        try (MockWebServer server = new MockWebServer()) {
            // One queued answer, since only the logged-in run below sends a request.
            server.enqueue(new MockResponse().setBody("[]"));
            server.start();
            // The app's Continuum, with its server here.
            CalvazaContinuum.prepareFor(RuntimeEnvironment.getApplication().getApplicationContext())
                    .withDatabaseExecutor(ExecutorInjector.databaseExecutor())
                    .withApiBaseUrl(server.url("/").toString())
                    .initialise();

            // Logged out, the sync asks nothing.
            Robolectric.buildService(ContinuumSyncService.class, sync).create().get().onHandleIntent(sync);
            assertEquals(0, server.getRequestCount());

            CalvazaContinuum.userRepository().setToken("visitor-token");
            Robolectric.buildService(ContinuumSyncService.class, sync).create().get().onHandleIntent(sync);
            // takeRequest waits for the recorded request, which the queued "[]" answered.
            RecordedRequest request = server.takeRequest();
            assertEquals("/visitor/collection", request.getPath());
            assertEquals("Bearer visitor-token", request.getHeader("Authorization"));
        }
    }

    @Test
    public void theCollectionListScreenSignsTheVisitorInOnItsPageAndKeepsTheToken() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        // The screen name goes through the app's broadcast, so the app's navigation picks the
        // screen; here that is LoginActivity.
        JsComponentInjector.broadcastManager().send(ActionHandlerInjector.screenNameToIntentConverter().convert("CollectionList"));
        Activity screen = AppStartRun.followNavigation(home);

        assertEquals(LoginActivity.class, screen.getClass());
        WebView page = screen.findViewById(R.id.login_web_view);
        String url = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.login.screen.url");
        // The page must be loaded from the UI text's URL, which ends at the continuum login path.
        assertTrue(url, url.endsWith("/continuum/login"));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // The sign-in page hands the token pair to the app's bridge when it ends.
        ((JsNativeInterface) shadowOf(page).getJavascriptInterface("JsNativeInterface"))
                .communicate("event.onEnd", "{\"token\": \"visitor-token\", \"refresh_token\": \"visitor-refresh\"}");
        // The bridge keeps both tokens and finishes the login screen, as the three assertions
        // check.
        assertEquals("visitor-token", CalvazaContinuum.userRepository().getToken());
        assertEquals("visitor-refresh", CalvazaContinuum.userRepository().getRefreshToken());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVisitorSignedInAtTheStandInHasTheBookmarksSyncedThere() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        JsComponentInjector.broadcastManager().send(ActionHandlerInjector.screenNameToIntentConverter().convert("CollectionList"));
        Activity screen = AppStartRun.followNavigation(home);
        assertEquals(LoginActivity.class, screen.getClass());

        // What the sign-in page does: its form goes to its address + "login", and an answer of 200 to the bridge.
        OkHttpClient client = new OkHttpClient();
        String continuum = StandInDashboardTest.base + "continuum/";
        // The server refuses a wrong password with 401 and answers the right one with the token
        // JSON.
        try (Response refused = client.newCall(new Request.Builder().url(continuum + "login").post(new FormBody.Builder()
                .add("email", "visiteur@calvaza.example").add("password", "wrong").build()).build()).execute()) {
            assertEquals(401, refused.code());
        }
        String tokens;
        try (Response signedIn = client.newCall(new Request.Builder().url(continuum + "login").post(new FormBody.Builder()
                .add("email", "visiteur@calvaza.example").add("password", "calvaza").build()).build()).execute()) {
            assertEquals(200, signedIn.code());
            // The raw body is handed to the bridge unchanged, as the page would.
            tokens = signedIn.body().string();
        }
        WebView page = screen.findViewById(R.id.login_web_view);
        ((JsNativeInterface) shadowOf(page).getJavascriptInterface("JsNativeInterface")).communicate("event.onEnd", tokens);
        String token = CalvazaContinuum.userRepository().getToken();
        // The substring checks expect the server's JSON with a space after each colon, so a body
        // written without it fails here.
        assertTrue(tokens, tokens.contains("\"token\": \"" + token + "\""));
        assertTrue(tokens, tokens.contains("\"refresh_token\": \"" + CalvazaContinuum.userRepository().getRefreshToken() + "\""));
        // The login screen finished when the bridge got the tokens, so following returns the
        // screen below it, kept as home.
        home = AppStartRun.followNavigation(screen);

        BookmarkManagerInjector.bookmarkManager().addBookmark("poi1").test();
        // followNavigation's service handling then runs the sync this starts, along with any job
        // it schedules.
        ContinuumSyncService.startContinuumSync(home);
        AppStartRun.followNavigation(home);

        // The stand-in lists the visitor's collection with the bookmarked POI.
        String collections = "";
        // The upload can end after followNavigation returns, so the collection is asked for every
        // 200 ms, for at most 20 s, until it lists poi1.
        for (long end = System.currentTimeMillis() + 20000; !collections.contains("\"pid\": \"poi1\"")
                && System.currentTimeMillis() < end; Thread.sleep(200)) {
            try (Response listed = client.newCall(new Request.Builder().url(continuum + "visitor/collection")
                    .header("Authorization", "Bearer " + token).build()).execute()) {
                collections = listed.body().string();
            }
        }
        // The last answer is the failure message.
        assertTrue(collections, collections.contains("\"pid\": \"poi1\""));
    }
}
