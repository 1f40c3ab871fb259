/*
 * Declares how values are written onto an Intent as extras, and the extra keys they are stored
 * under. Each implementation in the decorators package fills in only some of the methods. A
 * composite forwards each call to several implementations, so one intent collects extras from
 * every decorator it is built with.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Map;

public interface IntentDecorator {

	/**
	 * Changing one of these key strings means any code that reads the extra under the old string
	 * no longer finds it.
	 */
	String EXTRA_TOUR_ID = "io.calvaza.android.rulesengine.intent.extra.TOUR_ID";
	String EXTRA_ASSET_ID = "io.calvaza.android.rulesengine.intent.extra.ASSET_ID";
	String EXTRA_POI_ID = "io.calvaza.android.rulesengine.intent.extra.POI_ID";
	String EXTRA_URL = "io.calvaza.android.rulesengine.intent.extra.URL";
	String EXTRA_SHOULD_FINISH_TOP_ACTIVITY = "io.calvaza.android.rulesengine.intent.extra.SHOULD_FINISH_TOP_ACTIVITY";
	String EXTRA_GPS_STATE = "io.calvaza.android.rulesengine.intent.extra.GPS_STATE";
	String EXTRA_BEACON_DETECTION_STATE = "io.calvaza.android.rulesengine.intent.extra.BEACON_DETECTION_STATE";
	String EXTRA_NOTIFICATION_CONTEXT = "io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_CONTEXT";
	String EXTRA_NOTIFICATION_PARAMS = "io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS";
	String EXTRA_NOTIFICATION_ID = "io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_ID";
	String EXTRA_INDEX = "io.calvaza.android.rulesengine.intent.extra.INDEX";
	String EXTRA_BUNDLE = "io.calvaza.android.rulesengine.intent.extra.BUNDLE";
	String EXTRA_TAG = "io.calvaza.android.rulesengine.intent.extra.EXTRA_TAG";
	String EXTRA_NAME = "io.calvaza.android.rulesengine.intent.extra.EXTRA_NAME";
	String EXTRA_TEXT = "io.calvaza.android.rulesengine.intent.extra.TEXT";
	String EXTRA_CLEAR_TOP = "io.calvaza.android.rulesengine.intent.extra.EXTRA_CLEAR_TOP";
	/**
	 * Unlike the EXTRA_ keys, this names an entry in the args map passed to decorWithArgs. The
	 * media decorator converts that entry's value into the bundle stored under EXTRA_BUNDLE.
	 */
	String BUNDLE_MEDIAS = "medias";

	/**
	 * Implementations pick out only the keys they know from args. Per the shown decorators, they
	 * skip null maps and null values.
	 */
	void decorWithArgs(Intent intent, Map<String, String> args);
	void decorWithTourId(Intent intent, String tourId);
	void decorWithNotificationContext(Intent intent, NotificationContext context);
	void decorWithNotificationParams(Intent intent, NotificationParams notificationParams);
	void decorWithNotificationId(Intent intent, long notificationId);
	void decorWithBeaconDetectionState(Intent intent, boolean beaconDetection);
	void decorWithGpsState(Intent intent, boolean gpsState);
	/**
	 * Takes no value; the default decorator turns this call into EXTRA_SHOULD_FINISH_TOP_ACTIVITY
	 * set to true.
	 */
	void shouldReplaceScreen(Intent intent);
	void decorWithClearTop(Intent intent, boolean clearTop);
}
