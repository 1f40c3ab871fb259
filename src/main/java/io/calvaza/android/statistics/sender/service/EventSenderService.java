/*
 * Runs the send loop as queued background work: each pass waits on the sleeper and then sends. It
 * repeats while the sender reports it had events, and stops the service once it has none.
 */
package io.calvaza.android.statistics.sender.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.statistics.sender.EventSender;
import io.calvaza.android.statistics.sleepers.Sleeper;

public class EventSenderService extends JobIntentService
{
    private final EventSender eventSender;
    private final Sleeper sleeper;

    public EventSenderService()
    {
        // The system creates the service through this no-argument form, which gets both
        // collaborators from CalvazaStatistics.
        this(CalvazaStatistics.statisticsEventSender(), CalvazaStatistics.statisticsSleeper());
    }

    @Override
    public void onHandleWork(final Intent intent)
    {
        boolean shouldContinue;
        // The sleep comes before the first send, so even the first batch waits one pause.
        do
        {
            sleeper.sleep();
            shouldContinue = eventSender.send();
        } while (shouldContinue);

        stopSelf();
    }

    public EventSenderService(final EventSender eventSender, final Sleeper sleeper)
    {
        if (eventSender == null || sleeper == null)
        {
            stopSelf();
        }

        this.eventSender = eventSender;
        this.sleeper = sleeper;
    }
}
