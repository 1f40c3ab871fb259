/*
 * Groups several IntentDecorator instances behind one. Each interface method loops over the
 * wrapped decorators and passes the same intent and arguments to each one, in the order given to
 * compositeIntentDecorator. Since all of them write to one Intent, a later decorator's putExtra
 * under a key an earlier one used replaces the earlier value. With no decorators passed, every
 * call does nothing.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CompositeIntentDecorator implements IntentDecorator {
	
	/**
	 * Fixed-size list view over the varargs array, from Arrays.asList; this class never changes it
	 * after construction.
	 */
	private final List<IntentDecorator> decorators;

	/**
	 * Private, so instances come only from the static factory, which returns the interface type.
	 */
	private CompositeIntentDecorator(IntentDecorator...decorators){
		this.decorators = Arrays.asList(decorators);
	}

	public static IntentDecorator compositeIntentDecorator(
			IntentDecorator... decorators) {
		return new CompositeIntentDecorator(decorators);
	}

	@Override
	public void decorWithArgs(Intent intent, Map<String, String> extras) {
		for (IntentDecorator decorator : decorators) {
			decorator.decorWithArgs(intent, extras);
		}
	}

	@Override
	public void decorWithTourId(Intent intent, String tourId) {
		for (IntentDecorator decorator : decorators) {
			decorator.decorWithTourId(intent, tourId);
		}
	}

	@Override
	public void decorWithNotificationContext(Intent intent, NotificationContext context) {
		for (IntentDecorator decorator : decorators) {
			decorator.decorWithNotificationContext(intent, context);
		}
		
	}

	@Override
	public void decorWithNotificationParams(Intent intent, NotificationParams notificationParams) {
		for (IntentDecorator decorator : decorators) {
			decorator.decorWithNotificationParams(intent, notificationParams);
		}
		
	}

	@Override
	public void decorWithNotificationId(Intent intent, long notificationId) {
		for (IntentDecorator decorator : decorators) {
			decorator.decorWithNotificationId(intent, notificationId);
		}
		
	}

	@Override
	public void decorWithBeaconDetectionState(Intent intent, boolean beaconDetection) {
		for (IntentDecorator decorator : decorators) {
			decorator.decorWithBeaconDetectionState(intent, beaconDetection);
		}
		
	}

	@Override
	public void decorWithGpsState(Intent intent, boolean gpsState) {
		for (IntentDecorator decorator : decorators) {
			decorator.decorWithGpsState(intent, gpsState);
		}
	}

	@Override
	public void shouldReplaceScreen(Intent intent) {
		for (IntentDecorator decorator : decorators) {
			decorator.shouldReplaceScreen(intent);
		}
	}

	@Override
	public void decorWithClearTop(Intent intent, boolean clearTop) {
		for (IntentDecorator decorator : decorators) {
			decorator.decorWithClearTop(intent, clearTop);
		}
	}

}
