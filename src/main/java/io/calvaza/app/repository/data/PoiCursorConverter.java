/*
 * Converts a database cursor into a POI for one fixed POI id. It hands the cursor to one of two
 * static builders on the repository, chosen by the type fixed at construction.
 */
package io.calvaza.app.repository.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

public final class PoiCursorConverter implements Converter {
    public final int converterType;
    public final ToursqlPoiRepository repository;
    public final String poiId;

    public PoiCursorConverter(ToursqlPoiRepository toursqlPoiRepository, String str, int i) {
        this.converterType = i;
        this.repository = toursqlPoiRepository;
        this.poiId = str;
    }

    @Override
    public final Object convert(Object obj) {
        int type = this.converterType;
        // The input must be a Cursor; any other object fails this cast with a ClassCastException.
        Cursor cursor = (Cursor) obj;
        // 0 builds a localized basic POI, any other type a detailed POI
        switch (type) {
            case 0:
                return ToursqlPoiRepository.toLocalizedBasicPoi(this.repository, this.poiId, cursor);
            default:
                return ToursqlPoiRepository.toDetailedPoi(this.repository, this.poiId, cursor);
        }
    }
}
