/*
 * Picks one of two sleepers on each call from the current network state, so the pause before the
 * next attempt can differ online and offline.
 */
package io.calvaza.android.statistics.sleepers;

import io.calvaza.android.common.Predicate;

public class NetworkStateSleeper implements Sleeper
{
    private final Predicate<Void> hasNetworkPredicate;
    private final Sleeper onlineSleeper;
    private final Sleeper offlineSleeper;

    public NetworkStateSleeper(final Predicate<Void> hasNetworkPredicate, final Sleeper onlineSleeper, final Sleeper offlineSleeper)
    {
        this.hasNetworkPredicate = hasNetworkPredicate;
        this.onlineSleeper = onlineSleeper;
        this.offlineSleeper = offlineSleeper;
    }

    @Override
    public void sleep()
    {
        // The predicate is asked again on every sleep, so a change in connectivity takes effect on
        // the next pause.
        if (hasNetworkPredicate.apply(null))
        {
            onlineSleeper.sleep();
        }
        else
        {
            offlineSleeper.sleep();
        }
    }
}
