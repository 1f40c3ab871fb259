package io.calvaza.android.statistics.clients;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.android.statistics.sender.service.EventSenderService;

/**
 * This {@link StatisticsClient StatisticsClient} will enqueue an {@link EventSenderService EventSenderService} on
 * each send call
 */
public class StartingServiceStatisticsClient implements StatisticsClient {
    private final Context context;
    private final StatisticsClient statisticsClient;
    private final Intent serviceToStart;

    public StartingServiceStatisticsClient(final Context context,
                                           final StatisticsClient statisticsClient,
                                           final Intent serviceToStart
    ) {
        this.context = context;
        this.statisticsClient = statisticsClient;
        this.serviceToStart = serviceToStart;
    }
    /**
     * enqueues work for the sender service and calls the wrapped {@link StatisticsClient StatisticsClient} to
     * conveyance the event
     *
     * @param event the event to be send trough this {@link StatisticsClient StatisticsClient}
     */
    @Override
    public void send(Event event) {
        // The event is appended before work is enqueued, so the service started by this call can
        // already find it.
        statisticsClient.send(event);
        // The same job id 1023 and intent are used for every send, so repeated sends enqueue work
        // under one job id rather than one distinct job per event.
        JobIntentService.enqueueWork(context, EventSenderService.class, 1023, serviceToStart);
    }
}
