/*
 * View contract for a POI detail screen: a header, a media list, a player, a main action button
 * with its label and action string, a description, related POIs, a sync slideshow, a spatial URL
 * and several optional buttons.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

import java.util.List;

public interface PoiDetailView {

    void displayHeader(String title, String subtitle);

    void displayMedias(List<AssetUri> assetUris);

    void displayPlayer(PlayerData playerData);

    void displayMainActionButton(String label, String action);

    void displayDescription(String description);

    void displayRelatedPois(List<RelatedPoiItem> relatedPois);

    void displaySyncSlideshow(SyncSlideshow slideshow);

    /**
     * The argument order is overview, next, continue, save. Swapping two booleans still compiles,
     * so callers must match the positions exactly.
     */
    void displayBottomBar(boolean overviewVisible, boolean nextVisible, boolean continueVisible, boolean saveVisible);

    void displaySpatial(String spatialUrl);

    void displayOverflowMenuButton();

    void displayAccessibilityButton();

    void displayContinueTour();
}
