/*
 * Describes a marker image by URI plus a scale factor, built through a Builder. Scale defaults to
 * 1, and the URI stays null unless set.
 */
package io.calvaza.android.map.models;

public class MarkerIcon {

  public static class Builder {

    public static Builder markerIcon() {
      return new Builder();
    }

    private String uri;
    /**
     * Unlike uri, this field is public, so callers can set it directly as well as through
     * withScale.
     */
    public float scale = 1;

    public MarkerIcon build() {
      return new MarkerIcon(this);
    }

    public Builder withScale(float scale) {
      this.scale = scale;
      return this;
    }

    public Builder withUri(String uri) {
      this.uri = uri;
      return this;
    }

  }

  private final String uri;
  private final float scale;

  public MarkerIcon(Builder markerIconBuilder) {
    this.uri = markerIconBuilder.uri;
    this.scale = markerIconBuilder.scale;
  }

  public float getScale() {
    return scale;
  }

  public String getUri() {
    return uri;
  }

}
