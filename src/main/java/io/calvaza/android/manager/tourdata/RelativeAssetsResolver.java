package io.calvaza.android.manager.tourdata;

import i5.m_2;

public interface RelativeAssetsResolver {

    m_2 tourAssetsFor(String tourId);

    m_2 inventoryAssets();

}
