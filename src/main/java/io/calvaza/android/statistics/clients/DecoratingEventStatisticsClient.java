package io.calvaza.android.statistics.clients;

import io.calvaza.android.common.Provider;
import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;

import static io.calvaza.android.statistics.model.Event.Builder.eventFrom;

/**
 * This {@link StatisticsClient} will fill each event that need to send with a fixed event provided during creation of
 * the instance by some {@link Provider Provider&lt;Event&gt;}, the final event will be a new instance created following
 * these rules:
 * <ul>
 *     <li>each field that contains a non empty value in the event to be sent will be used,
 *     otherwise the value of the fixed event will be used</li>
 *     <li>the attributes of the fixed event are only used when the event to be sent has no attributes</li>
 * </ul>
 */
public class DecoratingEventStatisticsClient implements StatisticsClient {
    private final StatisticsClient statisticsClient;
    private final Provider<Event> fixedEventProvider;

    public DecoratingEventStatisticsClient(final StatisticsClient statisticsClient,
                                           final Provider<Event> fixedEventProvider) {
        this.statisticsClient = statisticsClient;
        this.fixedEventProvider = fixedEventProvider;
    }

    /**
     * sends the given event, but filling each empty value with the values of the fixed event provided previously.
     * @param event the event to be checked and sent using the wrapped {@link StatisticsClient StatisticsClient}
     */
    @Override
    public void send(Event event) {
        // The fixed event is the base and the sent event overrides it, so any non-empty field of
        // the sent event wins. The provider is asked again on every send, so a changing fixed
        // event is picked up per call.
        Event finalEvent = eventFrom(fixedEventProvider.get()).fillWithValues(event).build();

        // Only the merged event reaches the wrapped client; the original event is not forwarded.
        statisticsClient.send(finalEvent);
    }
}
