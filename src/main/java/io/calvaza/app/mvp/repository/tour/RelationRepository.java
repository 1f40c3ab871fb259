/*
 * Fetches related items as untyped Singles: a person, a text, an artwork or a related POI, the
 * last optionally scoped to a tour id.
 */
package io.calvaza.app.mvp.repository.tour;

import io.reactivex.rxjava3.core.Single;

public interface RelationRepository {

    Single observePersonItem(String personId);

    Single observeTextItem(String textId);

    Single observeArtworkItem(String artworkId);

    Single observeRelatedPoiItem(String relatedPoiId);

    Single observeRelatedPoiItem(String relatedPoiId, String tourId);
}
