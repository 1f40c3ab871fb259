/*
 * Fans each Html tag callback out to several handlers, in the order they were passed to the
 * factory method, so each handler must skip tags it does not own.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;

import java.util.Arrays;
import java.util.List;

import org.xml.sax.XMLReader;

public class CompositeTagHandler implements Html.TagHandler {

	private final List<Html.TagHandler> handlers;

	private CompositeTagHandler(List<Html.TagHandler> handlers) {
		this.handlers = handlers;
	}

	public static Html.TagHandler compositeTagHandler(Html.TagHandler... handlers) {
		// The list is a fixed-size view over the varargs array.
		return new CompositeTagHandler(Arrays.asList(handlers));
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		for (Html.TagHandler handler : handlers) {
			handler.handleTag(opening, tag, output, xmlReader);
		}
	}
}
