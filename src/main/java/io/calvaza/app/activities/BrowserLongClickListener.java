/*
 * Forwards long clicks to BrowserActivity.consumeLongClick, whose result decides whether the long
 * click is consumed.
 */
package io.calvaza.app.activities;

import android.view.View;

public final class BrowserLongClickListener implements View.OnLongClickListener
{
  @Override
  public final boolean onLongClick(final View view)
  {
    return BrowserActivity.consumeLongClick( view );
  }
}
