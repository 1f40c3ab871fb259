package io.calvaza.app;

import android.app.Activity;
import android.content.Intent;

import io.calvaza.app.activities.SplashActivity;

import java.util.List;

import org.robolectric.Robolectric;

/** Opens AppStartRun's navigation to the screen tests of other packages. */
public final class AppStartTestAccess {

    private AppStartTestAccess() {
    }

    public static Activity startFromLauncher() throws InterruptedException {
        return followNavigation(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
    }

    public static Activity followNavigation(Activity current) throws InterruptedException {
        return AppStartRun.followNavigation(current);
    }

    public static List<String> visibleTexts(Activity screen) {
        return AppStartRun.visibleTexts(screen.getWindow().getDecorView());
    }
}
