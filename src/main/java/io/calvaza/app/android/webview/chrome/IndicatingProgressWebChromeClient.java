/*
 * Shows page loading progress on a ProgressBar as a fixed value. Each callback takes the bar out
 * of the indeterminate mode that DisplayingProgressWebViewClient sets when a page starts.
 */
package io.calvaza.app.android.webview.chrome;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Displays loading progress
 */
public class IndicatingProgressWebChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;

    /**
     * Constructor
     *
     * @param progressBar Progress bar to be updated
     */
    public IndicatingProgressWebChromeClient(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // Leaves indeterminate mode first; otherwise the bar keeps spinning and the value set next
        // is not shown.
        progressBar.setIndeterminate(false);
        progressBar.setProgress(newProgress);
    }
}
