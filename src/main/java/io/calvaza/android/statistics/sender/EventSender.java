package io.calvaza.android.statistics.sender;

public interface EventSender
{
    /**
     * sends the pending events
     * @return true while there were events to send, false when none was pending
     */
    boolean send();
}
