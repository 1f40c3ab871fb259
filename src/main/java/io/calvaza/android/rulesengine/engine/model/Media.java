/*
 * Immutable reference to a media item by tour, point-of-interest and asset identifiers. It is
 * Serializable, and Gson maps the fields to the JSON keys tour_pid, node_pid and asset_pid.
 * Instances come from Builder.media(); any identifier that is never set stays null.
 */
package io.calvaza.android.rulesengine.engine.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Media implements Serializable {

  @SerializedName("tour_pid")
  private final String tourId;

  /**
   * Held as poiId in Java but exchanged in JSON as node_pid.
   */
  @SerializedName("node_pid")
  private final String poiId;

  @SerializedName("asset_pid")
  private final String assetId;

  /**
   * Copies the three identifiers from the builder unchanged, with no validation.
   */
  private Media(Builder builder) {
    this.tourId = builder.tourId;
    this.poiId = builder.poiId;
    this.assetId = builder.assetId;
  }

  public String getAssetId() {
    return assetId;
  }

  public String getPoiId() {
    return poiId;
  }

  public String getTourId() {
    return tourId;
  }

  public static class Builder {

    private String tourId;
    private String poiId;
    private String assetId;

	public static Builder media() {
		return new Builder();
	}

    public Media build() {
      return new Media(this);
    }

    public Builder withAssetId(String assetId) {
      this.assetId = assetId;
      return this;
    }

    public Builder withPoiId(String poiId) {
      this.poiId = poiId;
      return this;
    }

    public Builder withTourId(String tourId) {
      this.tourId = tourId;
      return this;
    }
  }
}
