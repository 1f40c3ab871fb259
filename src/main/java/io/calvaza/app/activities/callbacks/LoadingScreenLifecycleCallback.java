/*
 * Routes screen broadcasts through the resumed activity. On resume, a receiver is registered
 * through BroadcastManager for the engine's screen actions plus three app actions, and on pause it
 * is removed, so only the resumed activity launches screens. launchScreen maps the action to an
 * activity class, copies the broadcast intent with that class as its target, and applies the
 * clear-top and finish-top flags the intent carries.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.app.converters.ActionToActivityClassConverter;
import io.calvaza.app.js.MBADijonScreenNameToIntentConverter;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.util.HashMap;
import java.util.Map;

/**
 * While an activity is in the foreground, it receives the rules engine's screen broadcasts and
 * starts the screen each one names, with the broadcast's extras.
 */
public class LoadingScreenLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final BroadcastManager broadcastManager;
    private final ScreenIntentFactory screenIntentFactory;
    private final ActionToActivityClassConverter actionToActivityClassConverter = new ActionToActivityClassConverter();
    /**
     * Holds one receiver per resumed activity; onActivityPaused removes and unregisters it.
     */
    private final Map<Activity, BroadcastReceiver> receivers = new HashMap<>();

    public LoadingScreenLifecycleCallback(BroadcastManager broadcastManager, ScreenIntentFactory screenIntentFactory) {
        this.broadcastManager = broadcastManager;
        this.screenIntentFactory = screenIntentFactory;
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                launchScreen(activity, intent);
            }
        };
        receivers.put(activity, receiver);
        IntentFilter filter = screenIntentFactory.makeScreenIntentFilter();
        // The app's own screens (MBADijonScreenNameToIntentConverter) are not in the engine's filter.
        filter.addAction(MBADijonScreenNameToIntentConverter.ACTION_LAUNCH_AGENDA_EVENTS_LIST);
        filter.addAction(MBADijonScreenNameToIntentConverter.ACTION_LAUNCH_AUDIO_DESCRIPTION_SCREEN);
        // Given as a literal string, so it must match the sender's action exactly.
        filter.addAction("io.calvaza.android.rulesengine.intent.action.ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH");
        broadcastManager.registerReceiver(receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BroadcastReceiver receiver = receivers.remove(activity);
        if (receiver != null) {
            // Removed on pause, so an activity that is no longer in the foreground never starts
            // screens.
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    private void launchScreen(Activity activity, Intent screenIntent) {
        Class<? extends Activity> activityClass = actionToActivityClassConverter.convert(screenIntent.getAction());
        // An action with no screen in this app is ignored.
        if (activityClass == null) {
            return;
        }
        // The copy constructor keeps the action and extras, so the new screen reads the same data.
        // setClass makes the copy an explicit intent aimed at that class.
        Intent intent = new Intent(screenIntent).setClass(activity, activityClass);
        if (AndroidDataSerializer.shouldClearTop(screenIntent)) {
            // With CLEAR_TOP and SINGLE_TOP, when the screen is already in the task, the
            // activities above it close and the existing instance receives the intent through
            // onNewIntent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
        if (AndroidDataSerializer.shouldFinishTopActivity(screenIntent)) {
            // Finishing after startActivity lets the new screen take the place of the current one
            // in the back stack.
            activity.finish();
        }
    }
}
