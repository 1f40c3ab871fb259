/*
 * Web page screen driven by BrowserPresenter. onCreate configures the WebView and builds the
 * presenter from the intent's asset id and URL. The presenter then calls loadUrl or
 * showNoInternetConnection, and it is stopped in onDestroy.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.calvaza.app.R;
import io.calvaza.app.injectors.deciders.NetworkDeciderInjector;
import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.presenters.BrowserPresenter;
import io.calvaza.app.mvp.views.BrowserView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;

/**
 * Shows a tour's HTML content (a text asset, or a zip opened at its index.html) or a web page.
 */
public class BrowserActivity extends BaseActivity implements BrowserView {

    private BrowserPresenter presenter;
    private WebView webView;
    private View noConnectionView;

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.browserHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.browser_web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnLongClickListener(new BrowserLongClickListener());
        // Set before the presenter starts, so JavaScript is already on for the first page it
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        noConnectionView = findViewById(R.id.browser_no_connection);
        // Both the asset id and the URL are read from the intent; the presenter chooses which one
        // to show.
        presenter = new BrowserPresenter(this, TourRepositoryInjector.legacyTourRepository(),
                FileDownloaderInjector.unzippingFileDownloader(), NetworkDeciderInjector.networkDecider(),
                AndroidDataSerializer.assetIdFrom(getIntent()), AndroidDataSerializer.urlFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    /**
     * Long clicks on the page are consumed, so no text selection or context menu opens.
     */
    public static boolean consumeLongClick(View view) {
        return true;
    }

    @Override
    public void loadUrl(String url) {
        // Clears a no-connection notice shown earlier, so a later successful load replaces it.
        noConnectionView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    @Override
    public void showNoInternetConnection() {
        // Only shows the notice; the next loadUrl hides it again.
        noConnectionView.setVisibility(View.VISIBLE);
    }
}
