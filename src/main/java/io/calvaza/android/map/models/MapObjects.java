/*
 * Holds what a map should display: a list of KML URIs and a list of markers, built through a
 * fluent Builder. Either list defaults to an empty list when its setter is never called. Lists are
 * stored by reference, not copied.
 */
package io.calvaza.android.map.models;

import java.util.Collections;
import java.util.List;

public class MapObjects {

  public static class Builder {

    public static Builder mapObjects() {
      return new Builder();
    }

    private List<String> kmlUris = Collections.emptyList();
    private List<Marker> markers = Collections.emptyList();

    public MapObjects build() {
      return new MapObjects(this);
    }

    public Builder withKmlUris(List<String> uris) {
      // Passing null here replaces the empty default, so getKmlUris would then return null.
      this.kmlUris = uris;
      return this;
    }

    public Builder withMarkers(List<Marker> markers) {
      this.markers = markers;
      return this;
    }

  }

  private final List<String> kmlUris;
  private final List<Marker> markers;

  public MapObjects(Builder mapObjectsBuilder) {
    this.markers = mapObjectsBuilder.markers;
    this.kmlUris = mapObjectsBuilder.kmlUris;
  }

  public List<String> getKmlUris() {
    return kmlUris;
  }

  public List<Marker> getMarkers() {
    return markers;
  }

}
