/*
 * Clickable text span that passes its GlossaryTag to the listener when tapped.
 */
package io.calvaza.android.utils.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import io.calvaza.android.utils.handlers.tags.GlossaryTag;

public class GlossarySpan extends ClickableSpan {

	private final GlossaryTag tag;
	private final OnGlossarySpanClickListener listener;

	public GlossarySpan(OnGlossarySpanClickListener onGlossarySpanClickListener, GlossaryTag tag) {
		this.tag = tag;
		this.listener = onGlossarySpanClickListener;
	}

	@Override
	public void onClick(View widget) {
		listener.OnGlossarySpanClick(tag);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Draws like a link, in the paint's link color with an underline, set directly without
		// calling the superclass.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(true);
	}
}
