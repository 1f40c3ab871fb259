/*
 * Builds a JsNotification from the string map a script supplies. The context and type entries
 * become a NotificationContext and a NotificationType, the params entry is parsed by the injected
 * converter, and the timestamp comes from the injected provider. When the injected predicate
 * accepts the context, the tour currently loaded in the script context repository is attached as
 * the tour id. A null map yields null.
 */
package io.calvaza.android.rulesengine.engine.converter;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Map;

public class MapToJsNotificationConverter implements Converter<Map<String,String>, JsNotification>
{
    private final Converter<String, NotificationParams> jsonToNotificationParamsConverter;
    private final JsContextRepository jsContextRepository;
    private final Predicate<NotificationContext> isTourAssociatedPredicate;
    private final Provider<Long> timestampProvider;

    public MapToJsNotificationConverter(Converter<String, NotificationParams> jsonToNotificationParamsConverter,
                                        JsContextRepository jsContextRepository,
                                        Predicate<NotificationContext> isTourAssociatedPredicate,
                                        Provider<Long> timestampProvider)
    {
        this.jsonToNotificationParamsConverter = jsonToNotificationParamsConverter;
        this.jsContextRepository = jsContextRepository;
        this.isTourAssociatedPredicate = isTourAssociatedPredicate;
        this.timestampProvider = timestampProvider;
    }

    @Override
    public JsNotification convert(Map<String, String> source)
    {
        if (source != null)
        {
            // A missing context entry stores a null key, which matches neither of the known
            // context values.
            NotificationContext context = NotificationContext.Builder.notificationContext().withJsKey(source.get("context")).build();
            // An unknown or absent type entry leaves the type null rather than failing the
            // conversion.
            JsNotification.Builder builder = JsNotification.Builder.jsNotification()
                                     .withType(NotificationType.fromJsKey(source.get("type")))
                                     .withContext(context)
                                     .withParams(jsonToNotificationParamsConverter.convert(source.get("params")))
                                     .withTimestamp(timestampProvider.get());

            // The tour id is read at conversion time, so it reflects whichever tour is loaded when
            // the notification is built; otherwise no tour id is set.
            if (this.isTourAssociatedPredicate.apply(context))
            {
                builder.withTourId(jsContextRepository.getLoadedTourId());
            }

            return builder.build();
        }

        return null;

    }
}
