/*
 * Handles navigation and load errors for the map's WebView. Resource errors are turned into
 * SdkError objects and passed to the MapView callback. Any link whose host matches the configured
 * viewer domain stays inside the WebView. Every other link goes to the controller's external-link
 * callback if one is set, or else opens in another app through an ACTION_VIEW intent.
 */
package es.zaltaren.sdk.wayfinding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

import es.zaltaren.sdk.internal.ErrorFactory;
import es.zaltaren.sdk.internal.WebMapController;
import es.zaltaren.sdk.internal.SdkError;

/**
 * Web view client of the MapView.
 */
public final class MapView$configureWebView$1 extends WebViewClient {
    public final MapView mapView;
    public final MapView.MapViewCallback callback;

    /**
     * Web resource error callback.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only this overload reports to the callback. The error's code and description are copied
        // into a base error.
        super.onReceivedError(view, request, error);
        int errorCode = error.getErrorCode();
        String info = error.getDescription().toString();
        SdkError.Builder builder = ErrorFactory.createBaseError();
        builder.code = errorCode;
        builder.message = info;
        callback.onError(new SdkError(builder));
    }

    /**
     * Only delegates to the framework, so errors arriving through this older overload reach no
     * callback.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Check whether this is a domain we can access
        String url = String.valueOf(request == null ? null : request.getUrl());
        // Host check of the URL against the viewer domain; a match stays inside the
        // WebView.
        if (isViewerUrl(url, mapView.mapViewConfiguration.getViewerDomain())) {
            // Returning false lets the WebView load the page itself.
            return false;
        }
        // If not, hand it to the external link callback or open it on the phone's default app
        WebMapController mapViewControllerImpl = mapView.mapViewController;
        OnExternalLinkClickedCallback externalLinkCallback = mapViewControllerImpl.externalLinkCallback;
        if (externalLinkCallback != null) {
            externalLinkCallback.onExternalLinkClicked(new OnExternalLinkClickedResult(url));
        } else {
            Context context = mapViewControllerImpl.mapView.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The ".pdf" check is case-sensitive (ignoreCase is false), so a URL ending in ".PDF"
            // is opened with plain setData.
            boolean isPdf = StringsKt.endsWith(url, ".pdf", false);
            Uri uri = Uri.parse(url);
            if (isPdf) {
                intent.setDataAndType(uri, "application/pdf");
            } else {
                intent.setData(uri);
            }
            // Ignored if no installed app can handle the intent.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // Returning true stops the WebView from loading the URL, including after a failed
        // startActivity.
        return true;
    }

    /**
     * Compares hosts exactly and ignoring case, so a subdomain of the viewer host does not match.
     * A null request becomes the string "null", which has no host, so it counts as external.
     */
    private static boolean isViewerUrl(String url, String viewerDomain) {
        String host = Uri.parse(url).getHost();
        if (host == null || viewerDomain == null) {
            return false;
        }
        String domainHost = Uri.parse(viewerDomain).getHost();
        if (domainHost == null) {
            // A domain without a scheme has no host, so the text before the first slash is used
            // instead; for example, "host/path" gives "host".
            int slash = viewerDomain.indexOf('/');
            domainHost = slash >= 0 ? viewerDomain.substring(0, slash) : viewerDomain;
        }
        return host.equalsIgnoreCase(domainHost);
    }

    public MapView$configureWebView$1(MapView mapView, MapView.MapViewCallback callback) {
        this.mapView = mapView;
        this.callback = callback;
    }
}
