package es.zaltaren.sdk.wayfinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.text.StringsKt;

import es.zaltaren.sdk.R;
import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.CacheRepositoryFacade;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.JsMessageBridge;
import es.zaltaren.sdk.internal.WebMapController;
import es.zaltaren.sdk.internal.WebViewBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The MapView.
 *
 * Enhance your application by using the MapViewer to display the user's positioning information
 * and events from positioning over a map, among other actions.
 *
 */
public final class MapView extends ConstraintLayout {

    public final WebView webView;
    public final WebViewBridge jsBridge;
    public WebMapController mapViewController;
    public MapViewCallback mapViewCallback;
    public MapViewConfiguration mapViewConfiguration;


    /**
     * Builds the viewer URL, for example
     * domain/id/R?apikey=K&mode=embed&buildingid=B&lng=L&deviceId=D. The values are appended
     * without URL encoding.
     */
    private String getUri(){
        String viewerDomain;
        viewerDomain = mapViewConfiguration.getViewerDomain();

        /* Try to add remoteIdentifier to the viewerDomain */
        String domain = viewerDomain;
        if (!StringsKt.isBlank(mapViewConfiguration.getRemoteIdentifier())) {
            domain = viewerDomain + "/id/" + mapViewConfiguration.getRemoteIdentifier();
        }

        /* Try to add the apiKey to the viewerDomain */
        String parameters;
        String apiKey;
        parameters = "";
        CacheRepositoryFacade repository = DaoProvider.client;
        // The session credentials are read under the repository lock.
        synchronized (repository) {
            apiKey = repository.requestSender.session.apiKey;
        }
        parameters += "apikey=" + apiKey;
        parameters += "&mode=embed";

        /* Try to add buildingIdentifier to the parameters */
        if (!StringsKt.isBlank(mapViewConfiguration.getBuildingIdentifier())) {
            parameters += "&buildingid=" + mapViewConfiguration.getBuildingIdentifier();
        }

        /* Try to add language to the parameters */
        if (mapViewConfiguration.getLanguage() != null) {
            parameters += "&lng=" + mapViewConfiguration.getLanguage();
        }

        /* Try to add deviceId to the parameters */
        parameters += "&deviceId=" + ZaltarenSdk.getDeviceID();

        /* Compose the uri to be loaded on the MapView */
        return domain + "?" + parameters;
    }

    private void configureWebView(MapViewCallback callback){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MapView$configureWebView$1(this, callback));
        // The controller must exist before the JS interface and before any page callback tries to
        // use it.
        mapViewController = new WebMapController(this, jsBridge);
        // JavaScript in the page calls the controller through the global name ZaltarenWebView.
        webView.addJavascriptInterface(new JsMessageBridge(mapViewController), "ZaltarenWebView");
    }

    /**
     * Load a configuration for this particular MapView.
     *
     * @param configuration A valid configuration to this map.
     */
    public final void load(MapViewConfiguration configuration, MapViewCallback callback) {
        // Both fields must be set before the page loads, because the client callbacks and
        // notifyMapViewLoad read them.
        this.mapViewConfiguration = configuration;
        this.mapViewCallback = callback;

        /* Configure the WebView requesting permissions to execute JavaScript and DOM storage */
        configureWebView(callback);

        /* Load the URL with the configuration parameters in the MapViewer and wait for messages */
        webView.loadUrl(getUri());
    }

    /**
     * MapViewer has been loaded, tell the client to go ahead.
     */
    public final void notifyMapViewLoad() {
        try {
            Boolean useViewerNavigation = mapViewConfiguration.getUseViewerNavigation();
            // When the option is unset, no navigation config is sent and the viewer keeps its own
            // default.
            if (useViewerNavigation != null) {
                // Tell the viewer which navigation library to use
                JSONArray payload = new JSONArray();
                JSONObject configItem = new JSONObject();
                String navigationLibrary = useViewerNavigation ? "webAssembly" : "sdk";
                configItem.put("key", "internal.navigationLibrary");
                configItem.put("value", navigationLibrary);
                payload.put(configItem);
                jsBridge.postMessage("app.set_config_item", payload.toString());
            }
            mapViewCallback.onLoad(mapViewController);
        } catch (Throwable throwable) {
            // Checked exceptions are rethrown without being declared or wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public interface MapViewCallback {
        /**
         * This method is called when the first render has been completed. This is the indicator that
         * the map is ready to work on.
         *
         * @param mapViewController The controller object to interact with the MapView.
         */
        void onLoad(MapViewController mapViewController);

        /**
         * This method is called when there is an error, such as connection errors.
         *
         * @param error The error.
         */
        void onError(es.zaltaren.sdk.error.Error error);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.mapview, this);
        final View byId = findViewById(R.id.mapWebView);
        this.webView = (WebView) byId;
        this.jsBridge = new WebViewBridge(webView);
    }
}
