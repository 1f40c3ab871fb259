/*
 * Callbacks a QR-code POI search uses to forward a link event and open a POI.
 */
package io.calvaza.app.mvp.views.search;

public interface PoiQrCodeSearchView {
    void sendLinkEvent(String link);

    void openPoi(String poiId);
}
