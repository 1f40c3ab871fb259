/*
 * Sends a screen "begin" event when an annotated activity resumes and an "end" event when it
 * pauses, through the client returned by CalvazaStatistics.statisticsClient(). Both callbacks read
 * WithScreenEvent from the activity's class. They skip activities that lack the annotation or give
 * an empty screen name. They attach attributes only when the activity implements
 * EventAttributesProvider, and every other lifecycle callback does nothing.
 */
package io.calvaza.android.statistics.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.statistics.model.Event;

import static io.calvaza.android.statistics.model.Event.Builder.event;

/**
 * Class to automate the sending of screen event within an activity lifecycle
 */
public class ScreenEventActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        WithScreenEvent withScreenEvent = activity.getClass().getAnnotation(WithScreenEvent.class);
        if(isValid(withScreenEvent)){
            // Attributes are fetched again here rather than reused from the resume, so the end
            // event carries the provider's values at pause time.
            Event event = event().withScreenEvent("end").withScreenId(withScreenEvent.screenName())
                    .withEventAttributes(getAttributesFor(activity))
                    .build();

            CalvazaStatistics.statisticsClient().send(event);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WithScreenEvent withScreenEvent = activity.getClass().getAnnotation(WithScreenEvent.class);
        if(isValid(withScreenEvent)){
            Event event = event().withScreenEvent("begin").withScreenId(withScreenEvent.screenName())
                    .withEventAttributes(getAttributesFor(activity))
                    .build();

            CalvazaStatistics.statisticsClient().send(event);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    private boolean isValid(WithScreenEvent withScreenEvent) {
        return withScreenEvent != null && StringUtils.isNotEmpty(withScreenEvent.screenName());
    }

    /**
     * Returning null for a non-provider leaves the builder's empty attribute list in place, since
     * withEventAttributes ignores a null array; a provider returning null has the same effect.
     */
    private String[] getAttributesFor(Activity activity) {
        return (activity instanceof  EventAttributesProvider)
                ?
                ((EventAttributesProvider) activity).getEventAttributes()
                :
                null;
    }
}
