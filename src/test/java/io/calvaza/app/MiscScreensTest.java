/*
 * Exercises secondary screens of the full app under Robolectric. Most tests start from the
 * launcher's home screen and trigger navigation as the rules engine does: a broadcast through the
 * JS component's broadcast manager, an action handler call or a rules engine event. They then
 * assert on the activity reached. A MockWebServer, started and shut down around each test, answers
 * the app's remote calls; its address reaches the app through system properties that are set per
 * test and cleared afterwards. Where work finishes off the main thread, the tests loop, idling the
 * main looper and sleeping 10 ms, until the expected state shows or the round limit is hit.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.calvaza.android.kiosk.views.UpdateAvailabilityView;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.app.activities.AgendaEventDetailActivity;
import io.calvaza.app.activities.AgendaEventsListActivity;
import io.calvaza.app.activities.BrowserActivity;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.ImageMatchActivity;
import io.calvaza.app.activities.share.SharePoiActivity;
import io.calvaza.app.injectors.FolderInjector;
import io.calvaza.app.injectors.factories.JsLinkFactoryInjector;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.managers.ImageMatchManagerInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.presenters.search.ImageMatchPresenter;
import io.calvaza.app.views.poi.recyclerview.AutoLayoutVerticalPoiRecyclerView;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The image match, browser, language, share and agenda screens, each opened through the rules engine's
 * broadcast from the home screen, as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscScreensTest {

    /**
     * Prefix of the rules engine's intent actions, completed with an action name such as
     * LAUNCH_CHOOSE_LANGUAGE.
     */
    private static final String ACTION = "io.calvaza.android.rulesengine.intent.action.";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // Clearing the base-URL properties keeps a later test from reaching this shut-down server.
        System.clearProperty("calvaza.dijon.url");
        System.clearProperty("calvaza.imatch.url");
    }

    /**
     * Opens a screen as the engine does: a fresh home screen, then the action's broadcast, then
     * the activity that navigation leads to.
     */
    private Activity open(String action) throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        JsComponentInjector.broadcastManager().send(new Intent(action));
        return AppStartRun.followNavigation(home);
    }

    @Test
    public void theAgendaListsTheMuseumsEvents() throws Exception {
        // The home screen asks for the events too.
        for (int i = 0; i < 3; i++) {
            // The same body is queued three times because the server hands out queued responses
            // one per request, in order. Each events request made while the home and agenda
            // screens load therefore gets the one-event list.
            server.enqueue(new MockResponse().setBody("{\"agenda_events\":[{\"agenda_event\":{\"id\":\"1\","
                    + "\"title\":\"Visite\",\"dates\":\"Dimanche\",\"contenu\":\"<p>x</p>\",\"category\":\"Visite\"}}]}"));
        }
        System.setProperty("calvaza.dijon.url", server.url("/api/").toString());

        // convert turns the screen name into the intent whose action is broadcast.
        Activity screen = open(ActionHandlerInjector.screenNameToIntentConverter().convert("EventList").getAction());

        assertEquals(AgendaEventsListActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.agenda_events_list);
        // Waits up to 200 rounds, roughly two seconds of sleeping, for the background load to fill
        // the adapter.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());

        // A tap on the event opens its detail.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates no view holders until it is measured and laid out, so the list
        // gets an explicit 480 × 800 size before position 0 is looked up and clicked.
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppStartRun.followNavigation(screen);

        assertEquals(AgendaEventDetailActivity.class, detail.getClass());
        assertEquals("Visite", ((TextView) detail.findViewById(R.id.agenda_event_title)).getText().toString());
        // The event's contenu "<p>x</p>" is shown as rendered text, and trim drops the whitespace
        // around the paragraph.
        assertEquals("x", ((TextView) detail.findViewById(R.id.agenda_event_content)).getText().toString().trim());
    }

    @Test
    public void theLanguageScreenOpensWhileTheDefaultLocaleHolds() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        for (String language : new String[] {"fr_FR", "en_GB"}) {
            // Writes one scenario node per language, fr_FR and en_GB, after the home screen has
            // started.
            AppStartRun.insert("NODE", "pid", "tour_" + language, "type", "WzNodeScenario", "dc_language", language);
        }
        // Without a choice, the build's default locale is in effect.
        assertEquals(BuildConfig.DEFAULT_LOCALE, LocaleRepositoryInjector.localeRepository().getLocale());

        JsComponentInjector.broadcastManager().send(new Intent(ACTION + "LAUNCH_CHOOSE_LANGUAGE"));
        Activity screen = AppStartRun.followNavigation(home);
        assertEquals(ChooseLanguageActivity.class, screen.getClass());
    }

    @Test
    public void theBrowserShowsTheScenariosUrl() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        // The scenario's loadScreen action, as the engine hands it on.
        Map<String, String> action = new HashMap<>();
        action.put("name", "Browser");
        action.put("url", "https://museum.example/visit.html");
        // The map carries the screen name and URL as the scenario's action arguments, and the
        // browser must load that URL unchanged.
        ActionHandlerInjector.actionHandler().onActionCalled(ActionName.LOAD_SCREEN, action);
        Activity screen = AppStartRun.followNavigation(home);

        assertEquals(BrowserActivity.class, screen.getClass());
        WebView page = screen.findViewById(R.id.browser_web_view);
        assertEquals("https://museum.example/visit.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePhotosMatchingPoisAreListed() throws Exception {
        Activity screen = open(ActionHandlerInjector.screenNameToIntentConverter().convert("ImageMatchSearch").getAction());
        assertEquals(ImageMatchActivity.class, screen.getClass());
        String locale = LocaleRepositoryInjector.localeRepository().getLocale();
        // The nodes use the current locale. The response's poi ids "1234567890" and "42" must lead
        // to "wzobj:poi_1234567890" and "wzobj:scenode_42" for both titles to appear.
        AppStartRun.insert("NODE", "pid", "wzobj:poi_1234567890", "type", "WzNode", "dc_title", "Bust", "dc_language", locale);
        AppStartRun.insert("NODE", "pid", "wzobj:scenode_42", "type", "WzNode", "dc_title", "Vase", "dc_language", locale);
        // The scores are 0.4 and 0.9. Titles are compared as a set, so the order in which the list
        // shows them does not matter.
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"pois\":["
                + "{\"poi\":\"42\",\"score\":0.4},{\"poi\":\"1234567890\",\"score\":0.9}]}}"));
        System.setProperty("calvaza.imatch.url", server.url("/").toString());

        // What the capture button does with the camera's picture; Robolectric's camera takes none.
        new ImageMatchPresenter((ImageMatchActivity) screen, ImageMatchManagerInjector.imageMatchManager(),
                TourRepositoryInjector.poiRepository()).search(new Byte[]{1, 2, 3});
        AutoLayoutVerticalPoiRecyclerView list = screen.findViewById(R.id.image_match_poi_results);
        // Up to 500 rounds, roughly five seconds of sleeping, until both results are listed.
        for (int i = 0; i < 500 && list.getItems().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Set<String> titles = new HashSet<>();
        for (BasicPoi poi : list.getItems()) {
            titles.add(poi.getTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("Bust", "Vase")), titles);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_match_results_wrapper).getVisibility());
        // takeRequest returns the first request the server recorded, here the search call.
        assertEquals("/search", server.takeRequest().getPath());
    }

    @Test
    @Config(shadows = PhotoCamera.class)
    public void aPictureThatCantBeReadGivesTheCaptureButtonBack() throws Exception {
        // The path put in PHOTO_PROPERTY names a file holding text rather than image data.
        File notAPicture = File.createTempFile("photo", ".jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        System.setProperty(PhotoCamera.PHOTO_PROPERTY, notAPicture.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        try {
            Activity screen = open(ActionHandlerInjector.screenNameToIntentConverter().convert("ImageMatchSearch").getAction());
            screen.findViewById(R.id.image_match_capture).performClick();
            AppStartRun.followNavigation(screen);

            // After the unreadable picture, the capture button shows again and the progress
            // indicator is hidden.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.image_match_capture).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.image_match_progress).getVisibility());
        } finally {
            // Cleared in finally so the path does not carry into other tests, even when an
            // assertion fails.
            System.clearProperty(PhotoCamera.PHOTO_PROPERTY);
        }
    }

    @Test
    public void aFailedMatchIsAnError() throws Exception {
        // Status 0 marks a failed match, and its message is expected as the error's message.
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"message\":\"no match\"}"));
        System.setProperty("calvaza.imatch.url", server.url("/").toString());

        AtomicReference<Throwable> failure = new AtomicReference<>();
        ((Single<?>) ImageMatchManagerInjector.imageMatchManager().search(new Byte[]{1, 2, 3}))
                .subscribe(matches -> { }, failure::set);
        for (int i = 0; i < 500 && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Throwable error = failure.get();

        assertEquals("no match", error.getMessage());
        assertEquals("/search", server.takeRequest().getPath());
    }

    @Test
    public void thePoiSheetsShareOffersThePoisTextAndItsImageThroughTheFileProvider() throws Exception {
        // The only queued response, served as the download of the POI's image file.
        server.enqueue(new MockResponse().setBody("image bytes"));
        Activity home = AppStartRun.startFromLauncher();
        AppStartRun.insert("NODE", "pid", "poi1", "type", "WzNode", "dc_title", "Mona Lisa");
        AppStartRun.insert("ASSET", "pid", "asset1");
        AppStartRun.insert("RELATION", "pid_src", "poi1", "pid_dest", "asset1", "relation_name", "image/0");
        // The POI's image is linked through relation image/0 to an asset whose original file
        // points at the server.
        AppStartRun.insert("ASSET_FILE", "pid", "asset1", "transformation", "original", "mimeType", "image/png", "md5", "0",
                "path", "/images/mona.png", "uri", server.url("/images/mona.png").toString());
        // A mail app is installed on the device.
        ResolveInfo mail = new ResolveInfo();
        // Registers a fake mail activity for text/plain ACTION_SEND intents, so the package
        // manager can resolve the share to it.
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.google.android.gm";
        mail.activityInfo.name = "com.google.android.gm.ComposeActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        // What the POI sheet's share option sends.
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(
                JsLinkFactoryInjector.jsLinkFactory().createPoiShareLink("poi1")));
        Activity screen = AppStartRun.followNavigation(home);

        assertEquals(SharePoiActivity.class, screen.getClass());
        Intent chooser;
        // Pulls started activities until the chooser, skipping any the share screen starts before
        // it.
        do {
            chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // The chooser wraps the actual send intent. That intent is explicit, and its component
        // names the fake mail app's package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", send.getComponent().getPackageName());
        assertTrue(String.valueOf(send.getCharSequenceExtra(Intent.EXTRA_TEXT)),
                send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Mona Lisa"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The provider serves the downloaded copy under the shared folder.
        try (Cursor served = screen.getContentResolver().query(image, null, null, null, null)) {
            served.moveToFirst();
            File copy = new File(FolderInjector.sharedFolder(), served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals("image bytes", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
            assertEquals(copy.length(), served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void sharingAPoiWithoutAnImageClosesTheShareScreen() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        AppStartRun.insert("NODE", "pid", "poi1", "type", "WzNode", "dc_title", "Sketch");

        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(
                JsLinkFactoryInjector.jsLinkFactory().createPoiShareLink("poi1")));

        // With no image to share, the share screen closes and navigation settles back on the home
        // screen's class.
        assertEquals(home.getClass(), AppStartRun.followNavigation(home).getClass());
    }

    @Test
    public void theKioskOffersNoUpdateWhenThePublishedOneIsNotNewer() throws Exception {
        Activity home = AppStartRun.startFromLauncher();
        // The manifest's base URL points at the test's server, which publishes this version.
        File manifest = CalvazaManifest.getManifestFileProvider().get();
        // Rewrites service.urlbase in the manifest on disk. refresh then has the extractor read
        // the changed file, so the update check goes to the server.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        json.getAsJsonObject("service").addProperty("urlbase", server.url("/").toString());
        Files.write(manifest.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        CalvazaManifest.getManifestExtractor().refresh();
        server.enqueue(new MockResponse().setBody("{\"versionCode\": 2026012210, \"versionName\": \"2026.01\"}"));

        UpdateAvailabilityView view = new UpdateAvailabilityView(home);
        // The check completes in the background. The loop waits while the progress view is
        // visible, up to 500 rounds.
        for (int i = 0; i < 500 && view.findViewById(android.R.id.progress).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The published version brings neither an update button nor a toast, and the request went
        // to kiosk/update.json under the new base URL.
        assertEquals(View.GONE, view.findViewById(android.R.id.button1).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("/kiosk/update.json", server.takeRequest().getPath());
    }
}
