/*
 * Relays progress and title callbacks to each wrapped WebChromeClient, in the order given to the
 * factory, so one WebView can drive several helpers such as a progress bar and a title view. Only
 * these two callbacks are forwarded; all others keep the WebChromeClient defaults.
 */
package io.calvaza.app.android.webview.chrome;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

/**
 * Composite web chrome client
 */
public class CompositeWebChromeClient extends WebChromeClient {
    private final List<WebChromeClient> clients;

    /**
     * Constructor
     *
     * @param clients web chrome clients to be managed
     */
    private CompositeWebChromeClient(final WebChromeClient... clients) {
        // Arrays.asList gives a fixed-size list backed by the varargs array; with no arguments,
        // every callback does nothing.
        this.clients = Arrays.asList(clients);
    }

    /**
     * The factory returns the base type, so callers depend only on WebChromeClient.
     */
    public static WebChromeClient compositeWebChromeClient(final WebChromeClient... clients) {
        return new CompositeWebChromeClient(clients);
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        for(WebChromeClient client : clients) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        for(WebChromeClient client : clients) {
            client.onReceivedTitle(view, title);
        }
    }
}
