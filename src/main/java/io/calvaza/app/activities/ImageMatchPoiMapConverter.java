/*
 * Converter whose kind code picks the mapping: kind 0 turns a String into an ImageMatchActivity
 * image reference, and any other kind turns a PoiMapItem into a PoiMapActivity point.
 */
package io.calvaza.app.activities;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.PoiMapItem;

public final class ImageMatchPoiMapConverter implements Converter
{
  public final int kind;

  public ImageMatchPoiMapConverter(final int kind)
  {
    this.kind = kind;
  }

  @Override
  public final Object convert(final Object object)
  {
    switch ( kind )
    {
      case 0:
        return ImageMatchActivity.imageRefFor( (String) object );

      default:
        return PoiMapActivity.poiFromItem( (PoiMapItem) object );
    }
  }
}
