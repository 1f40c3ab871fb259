/*
 * Prepares a WebView to host a game page. It sets the WebView options and creates the bridge used
 * to call into the page. It then builds a composite listener from the caller's listener plus
 * locale and orientation listeners, and exposes that listener to page JavaScript. The returned
 * bridge is the caller's handle for talking to the game.
 */
package io.calvaza.android.utils.views;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.converters.ObjectToJsonConverter;
import io.calvaza.android.utils.game.DefaultCalvazaGameBridge;
import io.calvaza.android.utils.game.JsNativeInterface;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.game.listeners.CompositeCalvazaGameListener;
import io.calvaza.android.utils.game.listeners.SetLocaleCalvazaGameListener;
import io.calvaza.android.utils.game.listeners.SetOrientationCalvazaGameListener;
import io.calvaza.android.utils.providers.AndroidOrientationProvider;

public class GameUtils {

	@SuppressLint({"SetJavaScriptEnabled", "NewApi", "AddJavascriptInterface"})
	public static CalvazaGameBridge configureForCalvazaGames(WebView webView, CalvazaGameListener calvazaGameListener) {
		// Remote debugging follows the app's debuggable flag; setWebContentsDebuggingEnabled is
		// static and applies to every WebView in the process.
		boolean debuggable = (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		WebView.setWebContentsDebuggingEnabled(debuggable);

		WebSettings webSettings = webView.getSettings();
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);

		AndroidOrientationProvider androidOrientationProvider = new AndroidOrientationProvider(webView.getContext().getApplicationContext());

		DefaultCalvazaGameBridge calvazaGameBridge = new DefaultCalvazaGameBridge(webView, new ObjectToJsonConverter());

		CompositeCalvazaGameListener listener = CompositeCalvazaGameListener.compositeCalvazaGameListener(
				calvazaGameListener,
				new SetLocaleCalvazaGameListener(calvazaGameBridge, CalvazaUtils.utilsLocaleProvider()),
				new SetOrientationCalvazaGameListener(calvazaGameBridge, androidOrientationProvider));
		// The listeners receive the bridge before the JavaScript interface is added, so no page
		// call can reach them first.
		listener.onBridgeAttached(calvazaGameBridge);

		// Page scripts see the listener under the global name JsNativeInterface; Android applies
		// this from the next page load, so call this method before loading the game.
		webView.addJavascriptInterface(new JsNativeInterface(listener), "JsNativeInterface");

		return calvazaGameBridge;
	}
}
