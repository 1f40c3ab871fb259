/*
 * View that loads a URL or shows a no-internet-connection message.
 */
package io.calvaza.app.mvp.views;

public interface BrowserView {

    void loadUrl(String url);

    void showNoInternetConnection();
}
