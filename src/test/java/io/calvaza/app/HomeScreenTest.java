/*
 * Starts the app from a launcher intent, follows its navigation to the tiles home, and checks what
 * the home shows and where its taps lead. The app starts the next screen through the main looper
 * and background work, so nextStartedActivity polls up to a real-time deadline. Each round idles
 * the looper, reads the started intents and sleeps briefly. The tile image check likewise advances
 * the paused looper clock until the image arrives. home() fails the test at once if the start does
 * not end on TilesetActivity.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.TilesetActivity;
import io.calvaza.app.activities.TourListActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home screen as the app starts to it: the tiles, bottom bar and drawer menu of the bundled UI
 * settings, and their links sent through the rules engine to the screens they name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    private static Activity home() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity home = AppStartRun.followNavigation(splash);
        assertEquals(TilesetActivity.class, home.getClass());
        return home;
    }

    /** The class of the next activity that the app starts, waiting up to five seconds. */
    private static String nextStartedActivity() throws InterruptedException {
        // The deadline is wall-clock time, because idle() only runs work already due and never
        // moves the looper clock forward. A null result means nothing arrived in five seconds, and
        // the caller's assertEquals then fails.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as implicit view actions, are consumed and skipped
            // rather than returned.
            if (next != null && next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * This walks down first children only. Each view on that path must be a ViewGroup until an
     * ImageView is reached; otherwise the cast throws.
     */
    private static ImageView firstImage(View view) {
        while (!(view instanceof ImageView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (ImageView) view;
    }

    @Test
    public void theHomeShowsItsTilesAndATileOpensTheTourList() throws Exception {
        Activity home = home();
        ViewGroup grid = home.findViewById(R.id.home_layout_items);
        // Three tiles in the grid. The six labels also include the bottom bar and the drawer, and
        // containsAll lets other texts be present.
        assertEquals(3, grid.getChildCount());
        List<String> texts = AppStartRun.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Tours", "Map", "Search", "Number", "QR code", "Bookmarks")));
        // The tile shows its image from the settings' assets; Picasso hands it over after a short
        // delay on the (paused) clock.
        ImageView image = firstImage(grid.getChildAt(0));
        // At most 50 rounds of 100 ms, which is five seconds of looper time. Each round also
        // sleeps 20 ms of real time so the loading thread can hand the image over.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());

        grid.getChildAt(0).performClick();

        assertEquals(TourListActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void aDrawerMenuEntryOpensItsScreen() throws Exception {
        Activity home = home();
        // Tapping the menu button opens the drawer. Child 1 is its second entry, which must lead
        // to the POI map.
        home.findViewById(R.id.home_layout_menu).performClick();
        ViewGroup menu = home.findViewById(R.id.header_drawer_menu);
        assertNotNull(menu.getChildAt(1));

        menu.getChildAt(1).performClick();

        assertEquals(PoiMapActivity.class.getName(), nextStartedActivity());
    }
}
