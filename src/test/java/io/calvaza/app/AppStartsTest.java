/*
 * Checks that following the app's navigation from a resumed launcher splash ends on
 * TilesetActivity, through AppStartRun's loop that returns after two quiet seconds.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.TilesetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
// The app's own sandbox (as the start command's), so its process-wide state stays apart from the
// modules' tests.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartsTest {

    @Test
    public void theLauncherLeadsToTheHomeScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        // The splash was built here rather than by startFromLauncher, so followNavigation keeps no
        // screen below the ones it starts.
        Activity screen = AppStartRun.followNavigation(splash);

        assertEquals(TilesetActivity.class, screen.getClass());
    }
}
