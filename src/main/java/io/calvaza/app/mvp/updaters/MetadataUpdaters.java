/*
 * Updates metadata for the tour set, or for one tour by id, each returned as an untyped
 * Observable.
 */
package io.calvaza.app.mvp.updaters;

import io.reactivex.rxjava3.core.Observable;

public interface MetadataUpdaters {

    Observable updateTourSetMetadata();

    Observable updateTourMetadata(String tourId);
}
