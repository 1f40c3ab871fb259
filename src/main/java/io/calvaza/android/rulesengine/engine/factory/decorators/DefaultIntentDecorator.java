/*
 * Turns tour id, screen-replacement, beacon, GPS and clear-top values into intent extras, and maps
 * three known keys of an args map onto extras. The notification methods keep the no-op bodies of
 * the superclass.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;
import java.util.Map.Entry;

public class DefaultIntentDecorator extends NoOpIntentDecorator {
	
	@Override
	public void decorWithArgs(Intent intent, Map<String, String> extras) {

		// A null map adds nothing. Entries with a null value, or with any key other than tour_pid,
		// node_pid or tag, are skipped, so {tour_pid=12, foo=x} yields only EXTRA_TOUR_ID=12.
		if (extras != null) {
			for (Entry<String, String> entry : extras.entrySet()) {
				if (entry.getValue() != null) {
					if (entry.getKey().equals("tour_pid")) {
						intent.putExtra(IntentDecorator.EXTRA_TOUR_ID,
								entry.getValue());
					} else if (entry.getKey().equals("node_pid")) {
						intent.putExtra(IntentDecorator.EXTRA_POI_ID,
								entry.getValue());
					} else if (entry.getKey().equals("tag")) {
						intent.putExtra(IntentDecorator.EXTRA_TAG,
								entry.getValue());
					}
				}
			}
		}
	}
	
	@Override
	public void decorWithTourId(Intent intent, String tourId) {
		// Written with no check, so a null tourId still puts the key, with a null value.
		intent.putExtra(IntentDecorator.EXTRA_TOUR_ID, tourId);
	}

	@Override
	public void shouldReplaceScreen(Intent intent) {
		intent.putExtra(EXTRA_SHOULD_FINISH_TOP_ACTIVITY, true);
	}

	@Override
	public void decorWithBeaconDetectionState(Intent intent,
			boolean beaconDetection) {
		intent.putExtra(EXTRA_BEACON_DETECTION_STATE, beaconDetection);
	}

	@Override
	public void decorWithGpsState(Intent intent, boolean gpsState) {
		intent.putExtra(EXTRA_GPS_STATE, gpsState);
	}
	
	@Override
	public void decorWithClearTop(Intent intent, boolean clearTop) {
		intent.putExtra(EXTRA_CLEAR_TOP, clearTop);
	}
	
	
}
