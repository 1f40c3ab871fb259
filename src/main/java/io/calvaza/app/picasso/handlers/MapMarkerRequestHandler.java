/*
 * Loads map marker bitmaps for Picasso from "calvaza" URIs whose authority names one of four
 * marker states, focused or default and visited or unvisited. The POI id comes from the "pid"
 * query parameter. For unvisited markers, the JS bridge is asked for an asset usage, and a
 * matching asset's URI is resolved through the repository and resolver. When there is no usage or
 * no resolved URI, the handler uses a template image path from the UI retriever. The chosen URI is
 * then loaded synchronously through the shared Picasso instance.
 */
package io.calvaza.app.picasso.handlers;

import java.util.List;

import android.util.Log;


import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.injectors.PicassoInjector;
import io.calvaza.app.mvp.util.CollectionUtils;

import java.io.IOException;

/**
 * Picasso handler for "calvaza" scheme map marker URIs, choosing a POI's marker image or a template
 * image.
 */
public class MapMarkerRequestHandler extends RequestHandler {

  private final CalvazaUiRetriever uiRetriever;
  private final JsContextBridge jsContextBridge;
  private final AssetRepository assetRepository;
  /**
   * Provider rather than a single resolver, so a resolver is fetched on every load.
   */
  private final Provider<AssetUriResolver> uriResolverProvider;

  public MapMarkerRequestHandler(final CalvazaUiRetriever uiRetriever, final JsContextBridge jsContextBridge, final AssetRepository assetRepository, final Provider<AssetUriResolver> uriResolverProvider) {
    this.uiRetriever = uiRetriever;
    this.jsContextBridge = jsContextBridge;
    this.assetRepository = assetRepository;
    this.uriResolverProvider = uriResolverProvider;
  }

  @Override
  public boolean canHandleRequest(final Request data) {
    final Uri uri = data.uri;
    final String scheme = uri.getScheme();
    final String authority = uri.getAuthority();

    return "calvaza".equals(scheme) && (
      "default-unvisited-marker.map".equals(authority) ||
        "default-visited-marker.map".equals(authority) ||
        "focused-unvisited-marker.map".equals(authority) ||
        "focused-visited-marker.map".equals(authority));
  }

  @Override
  public Result load(final Request data, final int networkPolicy) throws IOException {
    // May be null if the URI has no pid; it is passed on to the bridge and the repository as is.
    final String pid = data.uri.getQueryParameter("pid");
    final String authority = data.uri.getAuthority();
    final String usage;
    final String imageNameWhenFallback;

    if ("focused-unvisited-marker.map".equals(authority)) {
      usage = jsContextBridge.getMapPoiSelectedMarkerUsage(pid);
      imageNameWhenFallback = "template.mobile2.maps.map.pin.selected.unvisited.image";
    } else if ("focused-visited-marker.map".equals(authority)) {
      // Visited markers never look up a usage, so they always end in their template image.
      usage = null;
      imageNameWhenFallback = "template.mobile2.maps.map.pin.selected.visited.image";
    } else if ("default-visited-marker.map".equals(authority)) {
      usage = null;
      imageNameWhenFallback = "template.mobile2.maps.map.pin.unselected.visited.image";
    } else {
      // canHandleRequest only admits the four known authorities, so this warning fires only if
      // load is called directly with some other URI; such a URI is treated as default-unvisited.
      if (!"default-unvisited-marker.map".equals(authority)) {
        Log.w(getClass().getSimpleName(), "Unknown authority: " + authority + ". Use unselected-unvisited marker");
      }
      usage = jsContextBridge.getMapPoiMarkerUsage(pid);
      imageNameWhenFallback = "template.mobile2.maps.map.pin.unselected.unvisited.image";
    }

    final Uri resolvedUri;

    // An empty or null usage skips the repository lookup and goes straight to the fallback.
    if (StringUtils.isNotEmpty(usage)) {
      // Blocks until the repository answers; only the first matching asset is used, and it is null
      // if the list is empty.
      final Asset asset = CollectionUtils.firstItemOrNull((List<Asset>) assetRepository.assetByRelation(pid, usage, "%").toBlocking().value());
      resolvedUri = uriResolverProvider.get().resolveUriFor(Usage.GLOBAL, asset);
    } else {
      resolvedUri = null;
    }

    // Without a resolved asset, fall back to the template image
    final Uri uri = resolvedUri != null ? resolvedUri : Uri.parse(UriUtils.pathToFileUri(uiRetriever.getImagePath(imageNameWhenFallback)));

    // get() loads the bitmap synchronously, so this handler blocks its calling thread until the
    // image is decoded.
    final Bitmap bitmap = PicassoInjector.picasso().load(uri).get();
    return new Result(bitmap, Picasso.LoadedFrom.NETWORK);
  }
}
