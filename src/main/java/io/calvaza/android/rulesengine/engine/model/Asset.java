/*
 * Immutable record of an asset's identifier, usage and URI. The identifier is read from and
 * written to JSON under the name asset_pid by Gson.
 */
package io.calvaza.android.rulesengine.engine.model;

import com.google.gson.annotations.SerializedName;

public class Asset {

  @SerializedName("asset_pid")
  private final String assetId;

  private final String uri;
  private final String usage;

  /**
   * The parameters come in the order id, usage, uri, which differs from the field declaration
   * order.
   */
  public Asset(String assetId, String usage, String uri) {
    this.assetId = assetId;
    this.usage = usage;
    this.uri = uri;
  }

  public String getAssetId() {
    return assetId;
  }

  public String getUri() {
    return uri;
  }

  public String getUsage() {
    return usage;
  }
}
