/*
 * Robolectric tests that start the app from the launcher and fill its tour database with two
 * tours: a free one with no SKU and a paid one tied to the SKU "sku.paid". Setup also points the
 * manifest's base URL at a MockWebServer and writes an asset definition that gives the free tour
 * two downloadable files. Most tests send a rules-engine intent through the broadcast manager and
 * then follow navigation from the home activity to the screen it opens. They then check which
 * bottom panel that screen shows as it moves through the download, purchase and start states.
 * After each test, recorded purchases are reset and the server is shut down.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Paint;
import android.widget.LinearLayout;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.app.injectors.PredicateInjector;
import io.calvaza.app.injectors.tourdata.TourSqlInjector;
import io.calvaza.app.updaters.FilteringRelativeAssetsResolver;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;
import io.calvaza.app.views.textview.collapsible.ShowMoreButton;
import java.util.List;
import org.robolectric.util.ReflectionHelpers;
import android.widget.TextView;

import billing.StoreStandIn;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.activities.ConfigurationCheckActivity;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.activities.TourListActivity;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.views.home.CalvazaGridView;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tour list and the tour detail, opened as the app opens them: through the rules engine's
 * screen broadcast, after the app's start, on a tour database the test fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourScreensTest {

    /**
     * Prefix for rules-engine actions; callers append names such as LAUNCH_TOUR_LIST or
     * LAUNCH_TOUR_DETAIL.
     */
    private static final String ACTION = "io.calvaza.android.rulesengine.intent.action.";

    /**
     * Body served for each successful file download. Its MD5 and its length (11 characters) are
     * written into the asset definition, so a downloaded file agrees with the definition only when
     * the server returned exactly this text.
     */
    private static final String FIRST = "image bytes";

    /**
     * Enqueued responses are served in order, one per request, so each test enqueues one response
     * per file fetch it expects.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity home;

    @Before
    public void startTheAppOnTwoTours() throws Exception {
        // Started before its URL is copied into the manifest below.
        server.start();
        // Kept as the activity from which every later navigation is followed.
        home = AppStartRun.startFromLauncher();
        // The host hands the app's audio service's own binder to the player views that bind it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MainAudioPlayerService.class),
                Robolectric.buildService(MainAudioPlayerService.class).create().get().onBind(new Intent()));
        // Tours are stored in the locale the app currently reports, rather than a fixed language.
        String locale = LocaleRepositoryInjector.localeRepository().getLocale();
        // Only this tour carries the tag "family" and a description, which the list and detail
        // tests rely on.
        AppStartRun.insert("NODE", "pid", "free", "type", "WzNodeScenario", "dc_language", locale,
                "dc_title", "Free tour", "dc_description", "About the free tour", "tags", "family");
        AppStartRun.insert("NODE", "pid", "paid", "type", "WzNodeScenario", "dc_language", locale,
                "dc_title", "Paid tour", "tags", "expert");
        // Links the paid tour to a store SKU; the free tour gets no IN_APP row, so it has no SKU.
        AppStartRun.insert("IN_APP", "pid", "paid", "google", "sku.paid");
        // The manifest's base URL points at the test's server.
        File manifest = CalvazaManifest.getManifestFileProvider().get();
        // Reads the manifest JSON, sets service.urlbase to the server's root URL, and writes it
        // back; refresh() then has the extractor pick up the rewritten file.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        json.getAsJsonObject("service").addProperty("urlbase", server.url("/").toString());
        Files.write(manifest.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        CalvazaManifest.getManifestExtractor().refresh();
        // The assets definition gives the free tour two files, found under that base URL.
        Files.write(CalvazaManifest.getAssetDefinitionProvider().get().toPath(),
                ("[" + definition("asset1") + "," + definition("asset2") + "]").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds one asset entry tied by "use" to the free tour, with a single PNG file whose checksum
     * and size are those of FIRST; for "asset1", for example, the path is images/asset1.png.
     */
    private static String definition(String pid) throws Exception {
        return "{\"pid\": \"" + pid + "\", \"use\": \"wznode://free\", \"language\": \"\", \"usages\": \"image/0\", "
                + "\"files\": [{\"label\": \"original\", \"path\": \"images/" + pid + ".png\", \"mimetype\": \"image/png\", "
                + "\"md5\": \"" + md5(FIRST) + "\", \"size\": " + FIRST.length() + "}]}";
    }

    private static String md5(String text) throws Exception {
        // Uses signum 1 so the digest reads as a positive number, and %032x left-pads with zeros
        // because BigInteger drops leading zero bytes.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Sends the intent the way the rules engine would, then lets the app run until the next screen
     * is open and returns that activity.
     */
    private Activity open(Intent intent) throws Exception {
        JsComponentInjector.broadcastManager().send(intent);
        return AppStartRun.followNavigation(home);
    }

    /**
     * Also fails fast when the broadcast opens some other screen than the tour detail.
     */
    private Activity openDetail(String tourId) throws Exception {
        Activity detail = open(new Intent(ACTION + "LAUNCH_TOUR_DETAIL")
                .putExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", tourId));
        assertEquals(TourDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The bottom panel that the screen shows: the one that ends at translation 0. */
    private static boolean shows(Activity activity, int panelId) {
        // Advances the main looper one second so panel slide animations settle before their
        // translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.findViewById(panelId).getTranslationY() == 0;
    }

    @After
    public void forgetPurchases() throws IOException {
        // Clears purchases so the SKU marked in aPaidTourGoesOnToItsStart does not carry over into
        // the unpaid-tour test.
        StoreStandIn.resetForTest();
        server.shutdown();
    }

    @Test
    public void theTourListShowsTheToursOfItsTag() throws Exception {
        // Only the free tour has the tag "family", so the grid should hold exactly one cell.
        Activity list = open(new Intent(ACTION + "LAUNCH_TOUR_LIST")
                .putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_TAG", "family"));

        assertEquals(TourListActivity.class, list.getClass());
        CalvazaGridView grid = list.findViewById(R.id.tour_list_gridview);
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void aTourWithNoSkuDownloadsItsFilesAndStarts() throws Exception {
        // Two responses, one for each of the free tour's two files.
        server.enqueue(new MockResponse().setBody(FIRST));
        server.enqueue(new MockResponse().setBody(FIRST));
        Activity detail = openDetail("free");
        assertEquals("Free tour", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("About the free tour", ((TextView) detail.findViewById(R.id.description)).getText().toString());
        assertTrue(shows(detail, R.id.download_wrapper));

        detail.findViewById(R.id.download_button).performClick();
        AppStartRun.followNavigation(detail);
        // Exactly one request per file, with no retries when both downloads succeed.
        assertEquals(2, server.getRequestCount());
        assertTrue(shows(detail, R.id.start_wrapper));

        // Bluetooth and location are off on this device, so starting the tour should also bring up
        // the positioning check.
        detail.findViewById(R.id.start_button).performClick();
        // The tour's first screen opens, and the positioning check over it: this device's Bluetooth
        // and location are off.
        assertEquals(ConfigurationCheckActivity.class, AppStartRun.followNavigation(detail).getClass());
    }

    @Test
    public void aResolverWhoseTourPredicateRefusesTheToursAssetsGivesNoneToFetch() {
        // The unfiltered resolver is the baseline; it should find both assets defined for the free
        // tour.
        RelativeAssetsResolver all = TourSqlInjector.allRelativeAssetsResolver();
        RelativeAssetsResolver none = new FilteringRelativeAssetsResolver(CalvazaManifest.getAssetInspector(),
                CalvazaData::nodeRepository, PredicateInjector.fixedPredicate(true), PredicateInjector.fixedPredicate(false));

        // toList().toBlocking().single() gathers everything the resolver emits into one list; the
        // cast is needed because the element type is not visible here.
        assertEquals(2, ((List<?>) all.tourAssetsFor("free").toList().toBlocking().single()).size());
        assertEquals(0, ((List<?>) none.tourAssetsFor("free").toList().toBlocking().single()).size());
    }

    @Test
    public void aShowMoreButtonExpandsTheDescriptionClearingItsShadowThenCollapsesIt() throws Exception {
        Activity detail = openDetail("free");
        // Builds the description and its button by hand in a fresh column, replacing the detail
        // screen's content.
        CollapsibleTextView description = new CollapsibleTextView(detail);
        ShowMoreButton showMore = new ShowMoreButton(detail, null);
        LinearLayout column = new LinearLayout(detail);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(description, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        column.addView(showMore);
        detail.setContentView(column);
        StringBuilder text = new StringBuilder();
        // 120 lines of text so the description is long enough to need collapsing.
        for (int line = 0; line < 120; line++) {
            text.append("Line ").append(line).append('\n');
        }
        description.setText(text);
        // Links the description to the button before layout, so the button's clicks drive the
        // description.
        description.attachTo(showMore);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reads the private paint by reflection; its alpha is the visible measure of the fade
        // shadow over the collapsed text.
        Paint shadow = ReflectionHelpers.getField(description, "shadowPaint");

        showMore.findViewById(R.id.showMoreTextView).performClick();
        // Two seconds covers the expand animation; expanding should hide the shadow entirely
        // (alpha 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(description.isCollapsed());
        assertEquals(0, shadow.getAlpha());

        showMore.findViewById(R.id.showLessTextView).performClick();
        // Collapsing should bring the shadow back to fully opaque (alpha 255).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(description.isCollapsed());
        assertEquals(255, shadow.getAlpha());
    }

    @Test
    public void anUnpaidTourStopsAtThePurchaseButton() throws Exception {
        Activity detail = openDetail("paid");
        assertTrue(shows(detail, R.id.purchase_wrapper));

        detail.findViewById(R.id.purchase_button).performClick();

        assertTrue(shows(detail, R.id.purchase_wrapper));
        assertFalse(shows(detail, R.id.start_wrapper));
        assertFalse(shows(detail, R.id.download_wrapper));
    }

    @Test
    public void aPaidTourGoesOnToItsStart() throws Exception {
        // Marked before the screen opens, so the detail sees the purchase as soon as it loads.
        StoreStandIn.markPurchasedForTest("sku.paid");

        Activity detail = openDetail("paid");

        assertFalse(shows(detail, R.id.purchase_wrapper));
        // The asset definition lists files only for the free tour, so a paid tour goes straight
        // from purchase to start with no download step.
        assertTrue(shows(detail, R.id.start_wrapper));
    }

    @Test
    public void aDownloadFailingMidwayDoesNotOfferTheStart() throws Exception {
        // The second file's connection drops, on the client's retry too.
        server.enqueue(new MockResponse().setBody(FIRST));
        // One disconnect answers the second file's first request and the other answers its retry.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        Activity detail = openDetail("free");

        detail.findViewById(R.id.download_button).performClick();
        AppStartRun.followNavigation(detail);

        // At least two requests: both files are attempted, while the exact number of retries is
        // left open.
        assertTrue(server.getRequestCount() >= 2);
        // A failed file leaves the screen on the downloading panel rather than advancing to start.
        assertTrue(shows(detail, R.id.downloading_wrapper));
        assertFalse(shows(detail, R.id.start_wrapper));
    }
}
