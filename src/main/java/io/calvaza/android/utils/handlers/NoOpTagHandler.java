/*
 * An Html.TagHandler that ignores every tag it is given.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Default tag handler: unknown tags are left as Html.fromHtml leaves them.
 */
public class NoOpTagHandler implements Html.TagHandler {

	/**
	 * The body is empty: the output Editable is left untouched for every tag, opening or closing.
	 */
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
	}
}
