package io.calvaza.android.statistics.clients;

import io.calvaza.android.common.Converter;
import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.android.statistics.sender.wrapper.EventWrapper;

/**
 * this {@link StatisticsClient StatisticsClient} converts an event to a CSV line and appends it to the associated
 * {@link EventWrapper EventWrapper}
 */
public class DefaultStatisticsClient implements StatisticsClient {
    private final EventWrapper eventWrapper;
    private final Converter<Event, String> eventToCsvLineConverter;

    public DefaultStatisticsClient(
            final EventWrapper eventWrapper,
            final Converter<Event, String> eventToCsvLineConverter
    ) {
        this.eventWrapper = eventWrapper;
        this.eventToCsvLineConverter = eventToCsvLineConverter;
    }

    /**
     * sends the given event to the associated {@link EventWrapper EventWrapper}
     * @param event the event to be converted and sent
     */
    @Override
    public void send(Event event) {
        // The event is only converted and appended here; nothing leaves the wrapper until
        // something else reads it.
        eventWrapper.append(eventToCsvLineConverter.convert(event));
    }
}
