/*
 * Turns <glossary id=...> elements met during Html parsing into clickable GlossarySpan ranges. The
 * opening tag leaves a zero-width GlossaryTag marker at the current end of the output, holding the
 * id. The closing tag looks a marker up again, removes it, and covers the text written in between
 * with a GlossarySpan that reports that tag to the click listener.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.converters.handlers.EditableToKindConverter;
import io.calvaza.android.utils.converters.handlers.XmlReaderToAttributeConverter;
import io.calvaza.android.utils.handlers.tags.GlossaryTag;
import io.calvaza.android.utils.spans.GlossarySpan;
import io.calvaza.android.utils.spans.OnGlossarySpanClickListener;

import org.xml.sax.XMLReader;

public class CalvazaGlossaryTagHandler implements Html.TagHandler {

	private final Converter<XMLReader, String> xmlReaderToIdAttributeConverter;
	private final Converter<Editable, GlossaryTag> editableToGlossaryConverter;
	private final OnGlossarySpanClickListener onGlossarySpanClickListener;

	public CalvazaGlossaryTagHandler(OnGlossarySpanClickListener onGlossarySpanClickListener) {
		this(new XmlReaderToAttributeConverter("id"),
				new EditableToKindConverter(GlossaryTag.class),
				onGlossarySpanClickListener);
	}

	public CalvazaGlossaryTagHandler(Converter<XMLReader, String> xmlReaderToIdAttributeConverter,
								   Converter<Editable, GlossaryTag> editableToGlossaryConverter,
								   OnGlossarySpanClickListener onGlossarySpanClickListener) {
		this.xmlReaderToIdAttributeConverter = xmlReaderToIdAttributeConverter;
		this.editableToGlossaryConverter = editableToGlossaryConverter;
		this.onGlossarySpanClickListener = onGlossarySpanClickListener;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Only the glossary tag, matched case-insensitively, is handled; every other tag returns
		// untouched, which lets this handler sit beside others in a composite.
		if (!tag.equalsIgnoreCase("glossary"))
			return;

		if (opening) {
			int length = output.length();
			String nodeId = xmlReaderToIdAttributeConverter.convert(xmlReader);
			// Without an id attribute no marker is placed, so this element gets no marker of its
			// own to wrap.
			if (nodeId != null) {
				GlossaryTag glossaryTag = GlossaryTag.Builder.glossaryTag().withNodeId(nodeId).build();
				output.setSpan(glossaryTag, length, length, Spanned.SPAN_MARK_MARK);
			}
		} else {
			GlossaryTag glossary = editableToGlossaryConverter.convert(output);
			int where = output.getSpanStart(glossary);
			int length = output.length();

			output.removeSpan(glossary);

			// getSpanStart gives -1 when the tag is not in the output, and where == length means
			// the element had no text; neither case sets a span. Example: marker at 4, then "term"
			// appended, length 8, so the span covers 4 to 8.
			if (where >= 0 && where != length) {
				output.setSpan(new GlossarySpan(onGlossarySpanClickListener, glossary),
						where, length,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
