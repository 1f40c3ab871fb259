/*
 * Lifecycle callback that gives each new activity's Intent a stack identifier from
 * NavigationStackRepository and registers a receiver per activity for the stack-cleared broadcast.
 * When a menu activity is created without an identifier, the stack is cleared first and the intent
 * is marked as root, so the identifier it takes is that of the new stack. The receivers map lets
 * onActivityDestroyed unregister each activity's receiver.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.repository.navigation.BroadcastingNavigationStackRepository;
import io.calvaza.app.repository.navigation.NavigationStackRepository;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags each activity with the navigation stack it belongs to. A menu screen starts a new stack,
 * and the activities of the cleared stack finish.
 */
public class AttachingStackIdentifierLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final NavigationStackRepository navigationStackRepository;
    private final Predicate<Activity> isMenuActivityPredicate;
    /**
     * Keyed by activity; an entry lives from the activity's creation to its destruction.
     */
    private final Map<Activity, BroadcastReceiver> receivers = new HashMap<>();

    public AttachingStackIdentifierLifecycleCallback(NavigationStackRepository navigationStackRepository,
                                                     Predicate<Activity> isMenuActivityPredicate) {
        this.navigationStackRepository = navigationStackRepository;
        this.isMenuActivityPredicate = isMenuActivityPredicate;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        final Intent intent = activity.getIntent();
        // An identifier already in the intent, as on a recreated activity, is kept, so the
        // activity stays in its original stack.
        if (AndroidDataSerializer.stackIdentifierFrom(intent) == null) {
            if (isMenuActivityPredicate.apply(activity)) {
                // The stack is cleared before currentStackIdentifier is read, so the menu screen
                // gets the fresh stack's identifier.
                navigationStackRepository.clearStack();
                AndroidDataSerializer.serializeIsStackRoot(intent, true);
            }
            // Written into the activity's own Intent, which the receiver below reads when a
            // broadcast arrives.
            AndroidDataSerializer.serializeStackIdentifier(intent, navigationStackRepository.currentStackIdentifier());
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent stackCleared) {
                // The broadcast carries the new stack's identifier: the other stacks' screens go.
                String newIdentifier = AndroidDataSerializer.stackIdentifierFrom(stackCleared);
                // A broadcast without an identifier finishes nothing. Activities whose identifier
                // equals the new one, such as the new menu screen, survive.
                if (newIdentifier != null && !newIdentifier.equals(AndroidDataSerializer.stackIdentifierFrom(intent))) {
                    activity.finish();
                }
            }
        };
        receivers.put(activity, receiver);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(activity, receiver,
                new IntentFilter(BroadcastingNavigationStackRepository.ACTION_NAVIGATION_STACK_CLEARED),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BroadcastReceiver receiver = receivers.remove(activity);
        if (receiver != null) {
            // Unregistered on the same activity that registered it, and only if a receiver was
            // recorded.
            activity.unregisterReceiver(receiver);
        }
    }
}
