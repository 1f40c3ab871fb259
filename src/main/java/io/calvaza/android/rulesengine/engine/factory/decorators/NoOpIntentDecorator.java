/*
 * Implements every IntentDecorator method with an empty body, as the base that the other
 * decorators extend. Each subclass overrides only the methods it handles, and any method left
 * alone does not change the intent. Used directly, it accepts any call and adds no extras.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Map;

public class NoOpIntentDecorator implements IntentDecorator {

	/**
	 * Null intents and maps are accepted too, since nothing is read.
	 */
	@Override
	public void decorWithArgs(Intent intent, Map<String, String> extras) {
	}

	@Override
	public void decorWithTourId(Intent intent, String tourId) {
	}

	@Override
	public void decorWithNotificationContext(Intent intent,
			NotificationContext context) {
	}

	@Override
	public void decorWithNotificationParams(Intent intent,
			NotificationParams notificationParams) {
	}

	@Override
	public void decorWithNotificationId(Intent intent, long notificationId) {
	}

	@Override
	public void decorWithBeaconDetectionState(Intent intent,
			boolean beaconDetection) {
	}

	@Override
	public void decorWithGpsState(Intent intent, boolean gpsState) {
	}

	@Override
	public void shouldReplaceScreen(Intent intent) {
	}

	@Override
	public void decorWithClearTop(Intent intent, boolean clearTop) {
	}
	
	

}
