package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;

/**
 * Passes the reader screen its "text" arg, an HTML text that is converted to styled text here.
 */
public class ReaderIntentDecorator extends NoOpIntentDecorator {

	private final Converter<String, CharSequence> htmlToCharSequenceConverter;

	public ReaderIntentDecorator(Converter<String, CharSequence> htmlToCharSequenceConverter) {
		this.htmlToCharSequenceConverter = htmlToCharSequenceConverter;
	}

	@Override
	public void decorWithArgs(Intent intent, Map<String, String> extras) {
		if (extras != null && extras.get("text") != null) {
			intent.putExtra(IntentDecorator.EXTRA_TEXT, htmlToCharSequenceConverter.convert(extras.get("text")));
		}
	}
}
