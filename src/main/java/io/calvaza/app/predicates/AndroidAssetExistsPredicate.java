/*
 * Tests whether a path names a readable file in the Android asset bundle by trying to open it. Any
 * open failure counts as absent, and the stream is closed in every case.
 */
package io.calvaza.app.predicates;

import android.content.res.AssetManager;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class AndroidAssetExistsPredicate implements Predicate<String> {

  private final AssetManager assetManager;

  public AndroidAssetExistsPredicate(final AssetManager assetManager) {
    this.assetManager = assetManager;

  }

  @Override
  public boolean apply(final String path) {
    // Null or empty paths skip the open call and yield false; an IOException from open also yields
    // false.
    boolean result = false;
    if (StringUtils.isNotEmpty(path)) {
      InputStream stream = null;
      try {
        stream = assetManager.open(path);
        result = stream != null;
      } catch (final IOException e) {
        result = false;
      } finally {
        IOUtils.closeQuietly(stream);
      }
    } else {
      result = false;
    }
    return result;
  }
}
