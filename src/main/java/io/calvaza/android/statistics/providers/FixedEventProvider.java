/*
 * Builds a fresh event on each call from three values fixed at construction plus three looked up
 * at call time: the timestamp, the device id and the user agent. The screen, user and attribute
 * fields are not set here, so callers fill them in on the event they get.
 */
package io.calvaza.android.statistics.providers;

import io.calvaza.android.common.Provider;
import io.calvaza.android.statistics.model.Event;

import static io.calvaza.android.statistics.model.Event.Builder.event;

/**
 * Gives the values every event shares: log version, application, device and the time of the call
 */
public class FixedEventProvider implements Provider<Event> {
    private final String logVersion;
    private final String applicationId;
    private final String applicationVersion;
    private final Provider<String> userAgentProvider;
    /**
     * Gives the timestamp already as a string; it is asked on every get, so each event carries the
     * time of its own call.
     */
    private final Provider<String> timeProvider;
    /**
     * Asked on every get rather than once, so each event uses whatever id the repository returns
     * at that moment.
     */
    private final DeviceIdRepository deviceIdRepository;

    public FixedEventProvider(String logVersion, String applicationId, String applicationVersion,
                              Provider<String> userAgentProvider, Provider<String> timeProvider,
                              DeviceIdRepository deviceIdRepository) {
        this.logVersion = logVersion;
        this.applicationId = applicationId;
        this.applicationVersion = applicationVersion;
        this.userAgentProvider = userAgentProvider;
        this.timeProvider = timeProvider;
        this.deviceIdRepository = deviceIdRepository;
    }

    @Override
    public Event get() {
        return event().withLogVersion(logVersion)
                .withTimestamp(timeProvider.get())
                .withApplicationId(applicationId)
                .withApplicationVersion(applicationVersion)
                .withDeviceUid(deviceIdRepository.deviceId())
                .withDeviceUa(userAgentProvider.get())
                .build();
    }
}
