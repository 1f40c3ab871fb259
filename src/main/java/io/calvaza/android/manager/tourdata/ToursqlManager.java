package io.calvaza.android.manager.tourdata;

import i5.m_2;
import i5.x_2;

public interface ToursqlManager {

    x_2 checkForGlobalAssetUpdates();

    m_2 synchroniseGlobalAssets();

    x_2 checkForTourUpdates(String tourId);

    m_2 synchroniseMetadataRepository(String tourId);

    m_2 synchroniseTourAssets(String tourId);

}
