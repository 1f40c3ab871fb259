package io.calvaza.app.views.map;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;

import io.calvaza.android.map.MapWrapperControlsListener;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;

/**
 * Fades a map selector view in when the map controls appear and out when they hide, using two
 * animators loaded from resources. Both animators target the same selector, so each callback
 * cancels the opposite animator before starting its own, which stops the two from running on the
 * view at the same time. The static factory loads the animators with the application context.
 */
public class ChangingSelectorVisibilityMapControlsListener implements MapWrapperControlsListener {

    private final Animator inAnimator;
    private final Animator outAnimator;

    private ChangingSelectorVisibilityMapControlsListener(Context context, View selector) {
        // Both animators are inflated once here and reused for every show and hide.
        inAnimator = AnimatorInflater.loadAnimator(context, R.animator.maps_selector_in_animator);
        outAnimator = AnimatorInflater.loadAnimator(context, R.animator.maps_selector_out_animator);
        inAnimator.setTarget(selector);
        outAnimator.setTarget(selector);

    }

    public static MapWrapperControlsListener changingSelectorVisiblityMapControlsListener(View selector) {
        // The application context is used to load the animators, so the listener holds no activity
        // context.
        return new ChangingSelectorVisibilityMapControlsListener(ApplicationInjector.applicationContext(), selector);
    }

    @Override
    public void onControlsDisplayed() {
        // Stops a hide still in progress before the show starts.
        outAnimator.cancel();
        inAnimator.start();
    }

    @Override
    public void onControlsHidden() {
        // Stops a show still in progress before the hide starts.
        inAnimator.cancel();
        outAnimator.start();
    }
}
