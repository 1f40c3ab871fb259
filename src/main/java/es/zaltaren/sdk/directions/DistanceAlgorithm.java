/*
 * Lists the ways POI distance can be measured; HAVERSINE is the only one.
 */
package es.zaltaren.sdk.directions;

/**
 * How the distance to a POI is measured.
 */
public enum DistanceAlgorithm {
    HAVERSINE
}
