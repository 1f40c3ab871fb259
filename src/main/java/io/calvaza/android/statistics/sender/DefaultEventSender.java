/*
 * Drains buffered events in one step: it takes the whole text from the wrapper, posts it through
 * the HTTP client, and puts it back on failure.
 */
package io.calvaza.android.statistics.sender;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.statistics.sender.http.HttpEventClient;
import io.calvaza.android.statistics.sender.wrapper.EventWrapper;

public class DefaultEventSender implements EventSender
{
    private final EventWrapper eventWrapper;
    private final HttpEventClient httpEventClient;

    public DefaultEventSender(final EventWrapper eventWrapper, final HttpEventClient httpEventClient)
    {
        this.eventWrapper = eventWrapper;
        this.httpEventClient = httpEventClient;
    }

    @Override
    public boolean send()
    {
        final String eventString = eventWrapper.wrap();
        if (StringUtils.isEmptyOrNull(eventString))
        {
            return false;
        }

        // A failed post re-appends the text and still returns true, so a caller looping on send
        // keeps retrying; false means only that nothing was buffered.
        if (!httpEventClient.post(eventString))
        {
            eventWrapper.append(eventString);
        }

        return true;
    }
}
