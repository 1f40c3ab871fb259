/*
 * View contract for a tour detail screen: header, image, player and description, plus the download
 * and purchase states of preparing, downloading with progress, error, and purchase, download or
 * start buttons.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.billing.Sku;

public interface TourDetailView {

    void displayHeader(String title, String subtitle);

    void displayImage(String imageUrl);

    void displayPlayer(PlayerData playerData);

    void displayDescription(String description);

    void displayPreparingState();

    /**
     * Both values are long counts. Dividing them with integer arithmetic truncates, so 512 / 1024
     * gives 0.
     */
    void displayDownloadingState(long downloaded, long total);

    void displayMainActionButton(String label);

    void displayPurchaseButton(Sku sku);

    void displayDownloadButton(long size);

    void displayDownloadErrorState();

    void displayStartButton();

    void displaySaveTour(boolean isSaved);

    void displayAccessibilityButton();
}
