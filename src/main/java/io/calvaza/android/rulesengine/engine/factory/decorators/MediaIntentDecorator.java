/*
 * Reads media entries from an args map and stores them on the intent. The medias JSON string
 * becomes a Bundle through the injected converter, and index becomes an int extra. All other
 * decorator methods keep their inherited no-op bodies.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.os.Bundle;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;
import java.util.Map.Entry;

public class MediaIntentDecorator extends NoOpIntentDecorator {
	
    final private Converter<String, Bundle> jsonToMediaBundleConverter;

	public MediaIntentDecorator(Converter<String, Bundle> jsonToMediaBundleConverter){
		this.jsonToMediaBundleConverter = jsonToMediaBundleConverter;
	}

    /**
     * Returns -1 for text that is not an integer, so bad input fails the index > 0 check below.
     */
    private int tryToParse(Entry<String, String> entry) {
        try{
            return Integer.parseInt(entry.getValue());
        } catch (NumberFormatException e){
            return -1;
        }
    }

	@Override
	public void decorWithArgs(Intent intent, Map<String, String> extras) {
		if (extras != null) {
			for (Entry<String, String> entry : extras.entrySet()) {
				if (entry.getValue() != null) {
					if (entry.getKey().equals(IntentDecorator.BUNDLE_MEDIAS)) {
						intent.putExtra(IntentDecorator.EXTRA_BUNDLE,
                                jsonToMediaBundleConverter.convert(entry.getValue()));
					} else if (entry.getKey().equals("index")) {
                        int index = tryToParse(entry);
                        // Only positive indexes are stored: "3" puts 3, while "0", "-2" and "abc"
                        // (parsed as -1) add no EXTRA_INDEX.
                        if(index > 0){
						    intent.putExtra(EXTRA_INDEX, index);
                        }
					}
				}
			}
		}
	}

}
