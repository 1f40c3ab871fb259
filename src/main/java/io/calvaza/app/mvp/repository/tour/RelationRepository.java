package io.calvaza.app.mvp.repository.tour;

import Z2.s_2;

/**
 * Loads the items related to a POI by id; the two-argument overload also takes a tour id.
 */
public interface RelationRepository {

    s_2 observePersonItem(String personId);

    s_2 observeTextItem(String textId);

    s_2 observeArtworkItem(String artworkId);

    s_2 observeRelatedPoiItem(String relatedPoiId);

    s_2 observeRelatedPoiItem(String relatedPoiId, String tourId);
}
