/*
 * Robolectric tests for the POI screens; each test starts the app, binds its audio service, and
 * fills the tour data with tour1 and two POIs, each linked to it by an isPartOf relation. Most
 * tests send a rules-engine intent and follow navigation from the home activity, then read the
 * screen's visible texts or views. The tests cover the POI list, the bookmark sheet on the POI
 * detail, the audio-description action for a started tour, the Matomo path queued for a detail,
 * and the bookmark list. One test checks on its own that the image view resizes a loaded picture
 * to a requested width.
 */
package io.calvaza.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import io.calvaza.app.AppStartRun;
import io.calvaza.app.CalvazaApplication;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

import io.calvaza.app.R;
import io.calvaza.app.fragments.PoiBottomMenuFragment;
import io.calvaza.app.injectors.managers.BookmarkManagerInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.views.images.UrlImageView;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import io.reactivex.rxjava3.observers.TestObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The POI screens, opened through the rules engine's broadcasts on a toursql the test fills. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiScreensTest {

    /**
     * Action prefix and extra keys the rules engine's screen broadcasts carry.
     */
    private static final String ACTION = "io.calvaza.android.rulesengine.intent.action.";
    private static final String EXTRA_TOUR_ID = "io.calvaza.android.rulesengine.intent.extra.TOUR_ID";

    private static final String EXTRA_POI_ID = "io.calvaza.android.rulesengine.intent.extra.POI_ID";

    private Activity home;

    @Before
    public void startAndFillTheTour() throws Exception {
        // Kept as the activity from which every later navigation is followed.
        home = AppStartRun.startFromLauncher();
        // The host hands the app's audio service's own binder to the screens that bind it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MainAudioPlayerService.class),
                Robolectric.buildService(MainAudioPlayerService.class).create().get().onBind(new Intent()));
        // These rows are stored in the fixed language "fr", whereas poi3 in the audio-description
        // test is stored in the app's current locale.
        AppStartRun.insert("NODE", "pid", "tour1", "type", "WzNodeScenario", "dc_language", "fr", "dc_title", "Tour", "dc_subject", "Subject");
        AppStartRun.insert("NODE", "pid", "poi1", "type", "WzNode", "dc_language", "fr", "dc_title", "Poi 1");
        AppStartRun.insert("NODE", "pid", "poi2", "type", "WzNode", "dc_language", "fr", "dc_title", "Poi 2");
        // The RELATION rows are what make each POI part of tour1; a POI without such a row is not
        // tied to the tour.
        AppStartRun.insert("RELATION", "pid_src", "poi1", "pid_dest", "tour1", "relation_name", "isPartOf");
        AppStartRun.insert("RELATION", "pid_src", "poi2", "pid_dest", "tour1", "relation_name", "isPartOf");
    }

    private Activity open(Intent intent) throws Exception {
        JsComponentInjector.broadcastManager().send(intent);
        return AppStartRun.followNavigation(home);
    }

    @Test
    public void aTourPoiListShowsTheTourAndItsPois() throws Exception {
        Activity screen = open(new Intent(ACTION + "LAUNCH_POI_LIST").putExtra(EXTRA_TOUR_ID, "tour1"));

        assertEquals(PoiListActivity.class, screen.getClass());
        List<String> texts = AppStartRun.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Poi 1") && texts.contains("Poi 2"));
    }

    @Test
    public void aTilesPictureLoadedForAWidthIsResizedToThatWidth() throws Exception {
        // A 200×100 PNG in the cache, loaded through a file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UrlImageView image = new UrlImageView(home);

        // What a POI tile does with its first image.
        image.loadAndResize(Uri.fromFile(picture).toString(), 500);
        // Picasso hands it over after a short delay on the (paused) clock.
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Bitmap loaded = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The 2:1 ratio is kept: width 500 gives height 500 × 100 / 200 = 250.
        assertEquals(500, loaded.getWidth());
        assertEquals(250, loaded.getHeight());
    }

    @Test
    public void aPoiDetailsOverflowButtonOpensTheSheetThatAddsThenRemovesTheBookmark() throws Exception {
        Activity screen = open(new Intent(ACTION + "LAUNCH_POI_DETAIL").putExtra(EXTRA_TOUR_ID, "tour1")
                .putExtra(EXTRA_POI_ID, "poi1"));

        assertEquals(PoiDetailActivity.class, screen.getClass());
        assertTrue(AppStartRun.visibleTexts(screen.getWindow().getDecorView()).toString(), AppStartRun.visibleTexts(screen.getWindow().getDecorView()).contains("Poi 1"));

        View overflow = screen.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, overflow.getVisibility());
        overflow.performClick();
        // Runs the click's posted work so the bottom sheet fragment is added and shown.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up by the class name it is tagged with.
        Dialog sheet = ((DialogFragment) ((PoiDetailActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(PoiBottomMenuFragment.class.getName())).getDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.shareOptionView).getVisibility());
        // poi1 starts unbookmarked, so only the add option is visible.
        assertEquals(View.GONE, sheet.findViewById(R.id.removeBookmarkView).getVisibility());

        sheet.findViewById(R.id.addBookmarkView).performClick();
        // Lets the bookmark change complete, after which the sheet swaps which of its two options
        // is visible.
        AppStartRun.followNavigation(screen);
        assertEquals(View.GONE, sheet.findViewById(R.id.addBookmarkView).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.removeBookmarkView).getVisibility());

        sheet.findViewById(R.id.removeBookmarkView).performClick();
        AppStartRun.followNavigation(screen);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.addBookmarkView).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.removeBookmarkView).getVisibility());
    }

    @Test
    public void aStartedTourPoiTaggedAudiodescriptionOpensItsAudioDescriptionFromItsPage() throws Exception {
        // poi3 is stored in the current locale and tagged "audiodescription", which is what should
        // make the audio-description action appear.
        AppStartRun.insert("NODE", "pid", "poi3", "type", "WzNode", "dc_language",
                LocaleRepositoryInjector.localeRepository().getLocale(), "dc_title", "Poi 3", "tags", "dessin,audiodescription");
        AppStartRun.insert("RELATION", "pid_src", "poi3", "pid_dest", "tour1", "relation_name", "isPartOf");
        // The tour's screen fetches its POIs before its start button starts it.
        ConverterInjector.fetchingTourIdToPoiConverter().fetch("tour1");
        RulesEngineInjector.rulesEngine().send(TourEventFactory.startTourEvent("tour1"));
        AppStartRun.followNavigation(home);
        Activity screen = open(new Intent(ACTION + "LAUNCH_POI_DETAIL").putExtra(EXTRA_TOUR_ID, "tour1")
                .putExtra(EXTRA_POI_ID, "poi3"));

        View action = screen.findViewById(R.id.main_action);
        // The main action should read "Audio description", and clicking it should open the
        // audio-description detail screen.
        assertTrue(AppStartRun.visibleTexts(action).toString(), AppStartRun.visibleTexts(action).contains("Audio description"));
        action.performClick();
        assertEquals(PoiAudioDescriptionDetailActivity.class, AppStartRun.followNavigation(screen).getClass());
    }

    @Test
    public void aPoiDetailIsTrackedUnderTheTourAndPoiPath() throws Exception {
        open(new Intent(ACTION + "LAUNCH_POI_DETAIL").putExtra(EXTRA_TOUR_ID, "tour1").putExtra(EXTRA_POI_ID, "poi1"));

        List<String> paths = new ArrayList<>();
        // Reads the tracker's queued, not yet dispatched, requests and gathers each request's URL
        // path.
        for (TrackMe request : MatmotoClient.matomoTracker().getQueued()) {
            paths.add(request.get(QueryParams.URL_PATH));
        }
        assertTrue(paths.toString(), paths.contains("/tour/tour1/poi/detail/poi1"));
    }

    @Test
    public void theBookmarkListShowsTheBookmarkedPoi() throws Exception {
        // test() subscribes immediately; following navigation runs the pending work so the add can
        // complete before the list opens.
        TestObserver<Void> added = BookmarkManagerInjector.bookmarkManager().addBookmark("poi1").test();
        AppStartRun.followNavigation(home);
        added.assertComplete();

        Activity screen = open(new Intent(ACTION + "LAUNCH_BOOKMARK_LIST"));

        assertEquals(PoiListActivity.class, screen.getClass());
        List<String> texts = AppStartRun.visibleTexts(screen.getWindow().getDecorView());
        // Only poi1 was bookmarked, so poi2 should be absent from the list.
        assertTrue(texts.toString(), texts.contains("Poi 1") && !texts.contains("Poi 2"));
        // Once loading ends, the progress view should be gone.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_content).getVisibility());
    }
}
