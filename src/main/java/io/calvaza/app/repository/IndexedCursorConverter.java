/*
 * Maps a Cursor to a repository result by dispatching on kind to one of several static conversion
 * methods, so one class can stand in for several cursor converters.
 */
package io.calvaza.app.repository;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.app.repository.data.ToursqlPoiRepository;

public final class IndexedCursorConverter implements Converter {

    public final int kind;

    public IndexedCursorConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object convert(Object obj) {
        int selector = this.kind;
        Cursor cursor = (Cursor) obj;
        // Kinds 0 to 3 pick fixed mappers. Any other value, negatives included, falls through to
        // toBasicPoiFromVersion.
        switch (selector) {
            case 0:
                return DataRelationRepository.cursorToPoiListItem(cursor);
            case 1:
                return SyncSlideshowsqlRepository.poiFromCursor(cursor);
            case 2:
                return ToursqlPoiRepository.toBasicPoiList(cursor);
            case 3:
                return ToursqlPoiRepository.toBasicPoi(cursor);
            default:
                return ToursqlPoiRepository.toBasicPoiFromVersion(cursor);
        }
    }
}
