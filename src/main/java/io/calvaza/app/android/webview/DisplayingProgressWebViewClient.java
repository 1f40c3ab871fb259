package io.calvaza.app.android.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Displays progress bar, while Web content is being loaded
 */
public class DisplayingProgressWebViewClient extends WebViewClient {
	/** Progress bar */
	private final ProgressBar progressBar;

	/**
	 * Constructor
	 *
	 * @param progressBar Progress bar
	 */
	public DisplayingProgressWebViewClient(final ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		// Hidden once loading finishes, and shown again on the next page start.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		// The bar starts indeterminate. It turns determinate once
		// IndicatingProgressWebChromeClient reports numeric progress.
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
	}
}
