/*
 * View contract for a POI audio description screen: title, player, image and spatial URLs, whether
 * previous and next POIs exist, and the visibility of four bottom-bar buttons.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.PlayerData;

public interface PoiAudioDescriptionDetailView {

    void displayTitle(String title);

    void displayPlayer(PlayerData playerData);

    void displayMedia(String imageUrl);

    void displaySpatial(String spatialUrl);

    void displayNextAndPreviousPoi(boolean previousPoiAvailable, boolean nextPoiAvailable);

    void displayBottomBar(boolean previousVisible, boolean nextVisible, boolean playPauseVisible, boolean shareVisible);
}
