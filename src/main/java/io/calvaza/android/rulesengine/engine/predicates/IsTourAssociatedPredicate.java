package io.calvaza.android.rulesengine.engine.predicates;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;

/**
 * A notification about a POI or about a tour belongs to the loaded tour; its tour id is needed to
 * find the POI again later.
 */
public class IsTourAssociatedPredicate implements Predicate<NotificationContext> {

	@Override
	public boolean apply(NotificationContext context) {
		String jsKey = context.getJsKey();
		return NotificationContext.NOTIFICATION_CONTEXT_POI.equals(jsKey)
				|| NotificationContext.NOTIFICATION_CONTEXT_TOUR.equals(jsKey);
	}
}
