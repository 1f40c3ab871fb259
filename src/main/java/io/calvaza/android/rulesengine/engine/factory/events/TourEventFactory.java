/*
 * Builds tour-level Events (exit, main action, next and previous tour, selection and start), each
 * carrying only the tour's pid map from EventFactoryUtils.paramWithPid under its own EventName
 * constant.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

public class TourEventFactory {

	/**
	 * Sends EVENT_CONTEXT_TOUR_EXITED; unlike its siblings, this method name has no Event suffix,
	 * so search for the constant when tracing tour exits.
	 */
	public static Event exitTour(final String pid) {
		return new Event(EventName.EVENT_CONTEXT_TOUR_EXITED, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event launchTourMainActionEvent(final String pid) {
		return new Event(EventName.EVENT_TOUR_MAIN_ACTION, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectNextTourEvent(final String pid) {
		return new Event(EventName.EVENT_TOUR_NEXT_TOUR, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectPreviousTourEvent(final String pid) {
		return new Event(EventName.EVENT_TOUR_PREVIOUS_TOUR, EventFactoryUtils.paramWithPid(pid));
	}

	public static Event selectTourEvent(final String pid) {
		return new Event(EventName.EVENT_TOURSET_SELECT_TOUR, EventFactoryUtils.paramWithPid(pid));
	}
	
	public static Event startTourEvent(final String pid) {
		return new Event(EventName.EVENT_TOUR_START_TOUR, EventFactoryUtils.paramWithPid(pid));
	}
}
