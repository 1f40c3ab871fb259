/*
 * Checks that a CalvazaToast initialised on the application attaches the given view to the content
 * frame of the resumed activity and removes it once its duration has passed, and that an activity
 * annotated with CalvazaToastCatcher gets no toast. Both tests drive the main looper by hand:
 * idle() runs what show posted, and idleFor moves the clock past the 1000 ms duration.
 */
package io.calvaza.android.toast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalvazaToastTest {

    @CalvazaToastCatcher
    public static class CatchingActivity extends Activity {
    }

    @Test
    public void showsInTheResumedActivityThenHidesAfterItsDuration() {
        // Called before the activity is built; the toast is expected to land in whichever activity
        // is resumed when show runs.
        CalvazaToast.initialise((Application) RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);

        CalvazaToast.calvazaToast().show(view, 1000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.findViewById(android.R.id.content), view.getParent());

        // 1500 ms is past the 1000 ms given to show, so the posted hide has run and the view is
        // detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(view.getParent());
    }

    @Test
    public void anActivityMarkedAsCatcherShowsNoToast() {
        CalvazaToast.initialise((Application) RuntimeEnvironment.getApplication());
        ActivityController<CatchingActivity> controller = Robolectric.buildActivity(CatchingActivity.class).setup();
        TextView view = new TextView(controller.get());

        // With the catcher activity resumed, the view stays unattached even after the looper is
        // drained.
        CalvazaToast.calvazaToast().show(view, 1000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getParent());
    }
}
