/*
 * Copies each page title the WebView reports into a TextView.
 */
package io.calvaza.app.android.webview.chrome;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Sets text view title
 */
public class SettingTitleWebChromeClient extends WebChromeClient {
    private final TextView textView;

    public SettingTitleWebChromeClient(final TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        // Each new title overwrites the previous text, so the view shows the latest page's title.
        textView.setText(title);
    }
}
