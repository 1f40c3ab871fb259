/*
 * One class that can act as an Rx mapper, an Rx consumer or an item-selection listener, with kind
 * choosing the action and target holding the object acted on. TilesetActivity uses kind 0 as the
 * agenda-event mapper, kinds 1 and 2 as the success consumers that fill the grid and bottom bar,
 * and kinds 3 and 4 for drawer menu and footer selections.
 */
package io.calvaza.app.activities;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.functions.Consumer;

import android.view.View;

import io.calvaza.app.mvp.presenters.search.ImageMatchPresenter;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public final class TilesetListener implements Function, Consumer,
                                              OnItemSelectedListener
{
  public final int kind;
  public final Object target;

  public TilesetListener(final Object target,
                         final int kind)
  {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void accept(final Object object)
  {
    // Kinds other than 1 and 2 treat target as an ImageMatchPresenter and the value as a boxed
    // byte array to search.
    switch ( kind )
    {
      case 1:
        TilesetActivity.setGridItems( (TilesetActivity) target, (List) object );
        return;

      case 2:
        TilesetActivity.setBottomBarItems( (TilesetActivity) target, (List) object );
        return;

      default:
        ( (ImageMatchPresenter) target ).search( (Byte[]) object );
    }
  }

  @Override
  public Object apply(final Object object)
  {
    // Ignores kind: converts the raw agenda event list for the TilesetActivity target, which also
    // stores that raw list.
    return TilesetActivity.convertAgendaEvents( (TilesetActivity) target, (List) object );
  }

  @Override
  public void onItemSelected(final View view,
                             final Object item,
                             final int index)
  {
    // Kind 3 is handled as a drawer menu entry and any other kind as a footer entry, with the item
    // cast to the entry's String.
    switch ( kind )
    {
      case 3:
        TilesetActivity.onMenuEntrySelected( (TilesetActivity) target, view, (String) item, index );
        return;

      default:
        TilesetActivity.onFooterEntrySelected( (TilesetActivity) target, view, (String) item, index );

    }
  }
}
