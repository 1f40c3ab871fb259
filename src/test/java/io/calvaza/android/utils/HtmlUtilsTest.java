/*
 * Checks that HtmlUtils, with a CalvazaGlossaryTagHandler installed through CalvazaUtils, turns a
 * custom glossary tag into a GlossarySpan covering exactly the tag's text, that the paragraph's
 * surrounding whitespace is trimmed, and that clicking the span passes the tag's id to the
 * listener.
 */
package io.calvaza.android.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;

import io.calvaza.android.utils.handlers.CalvazaGlossaryTagHandler;
import io.calvaza.android.utils.handlers.tags.GlossaryTag;
import io.calvaza.android.utils.spans.GlossarySpan;
import io.calvaza.android.utils.spans.OnGlossarySpanClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlUtilsTest {

    @Test
    public void glossaryTagsBecomeClickableSpansOnTrimmedText() {
        final List<String> clicked = new ArrayList<>();
        CalvazaUtils.prepareFor((Application) RuntimeEnvironment.getApplication())
                .withTagHandler(new CalvazaGlossaryTagHandler(new OnGlossarySpanClickListener() {
                    @Override
                    public void OnGlossarySpanClick(GlossaryTag tag) {
                        clicked.add(tag.getNodeId());
                    }
                }))
                .initialise();

        // The id "node-7" is what the listener must receive; the tag's inner text "fresco" is what
        // the span must cover.
        Spanned spanned = HtmlUtils.htmlToSpanned("<p>A <glossary id=\"node-7\">fresco</glossary> here.</p>");

        // Converting a paragraph adds trailing newlines on its own; the expected text has none, so
        // the result is expected to be trimmed.
        assertEquals("A fresco here.", spanned.toString());
        GlossarySpan[] spans = spanned.getSpans(0, spanned.length(), GlossarySpan.class);
        assertEquals(1, spans.length);
        assertEquals("fresco", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        // The click gets a null view, so the listener is reached without any widget being
        // involved.
        spans[0].onClick(null);
        assertEquals(List.of("node-7"), clicked);
    }
}
