/*
 * Callback receiving the GlossaryTag of a clicked GlossarySpan.
 */
package io.calvaza.android.utils.spans;

import io.calvaza.android.utils.handlers.tags.GlossaryTag;

public interface OnGlossarySpanClickListener  {
	void OnGlossarySpanClick(GlossaryTag tag);
}
