/*
 * Value object describing a route drawn on the map: its points, line colour and width, and
 * optional start and end markers. Callers outside the class get instances through the Builder.
 * When those setters are not called, the Builder supplies black and a width of 7.5; points and
 * both markers stay null unless set.
 */
package io.calvaza.android.map.models;

import org.osmdroid.util.GeoPoint;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public final class MapRoute {

  public static class Builder {

    public static Builder mapRoute() {
      return new Builder();
    }

    /**
     * Parsing "#000000" gives opaque black, the same value as Color.BLACK.
     */
    private int routeColor = Color.parseColor("#000000");
    private float routeWidth = 7.5f;
    private List<GeoPoint> points;
    private Marker startMarker;
    private Marker endMarker;

    /**
     * Private, so mapRoute() is the only way for other classes to start a builder.
     */
    private Builder() {
    }

    public MapRoute build() {
      return new MapRoute(this);
    }

    public Builder withEndMarker(Marker marker) {
      endMarker = marker;
      return this;
    }

    public Builder withRouteColor(int color) {
      routeColor = color;
      return this;
    }

    public Builder withRoutePoints(List<GeoPoint> points) {
      this.points = points;
      return this;
    }

    public Builder withRouteWidth(float width) {
      routeWidth = width;
      return this;
    }

    public Builder withStartMarker(Marker marker) {
      startMarker = marker;
      return this;
    }

  }

  private final int routeColor;
  /**
   * Stores the builder's routeWidth and is read through getRouteWith.
   */
  private final float routeWith;
  private final List<GeoPoint> points;
  private final Marker startMarker;
  private final Marker endMarker;

  private MapRoute() {
    this.routeColor = 0;
    this.routeWith = 0;
    this.points = Collections.emptyList();
    this.startMarker = null;
    this.endMarker = null;
  }

  /**
   * Copies every builder field as is; the point list is not copied, so later edits to the list
   * passed to withRoutePoints show through getPoints.
   */
  private MapRoute(Builder mapRouteBuilder) {
    this.routeColor = mapRouteBuilder.routeColor;
    this.routeWith = mapRouteBuilder.routeWidth;
    this.points = mapRouteBuilder.points;
    this.startMarker = mapRouteBuilder.startMarker;
    this.endMarker = mapRouteBuilder.endMarker;
  }

  public Marker getEndMarker() {
    return endMarker;
  }

  public List<GeoPoint> getPoints() {
    return points;
  }

  public int getRouteColor() {
    return routeColor;
  }

  public float getRouteWith() {
    return routeWith;
  }

  public Marker getStartMarker() {
    return startMarker;
  }

}
