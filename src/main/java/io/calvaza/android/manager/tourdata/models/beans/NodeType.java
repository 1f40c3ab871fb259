/*
 * OTHER is the fallback that StringToNodeTypeConverter returns for null or unrecognised type
 * strings.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * The type of a node of the tour database: a point of interest (WzNode), a tour (WzNodeScenario)
 * or anything else.
 */
public enum NodeType {
    NODE,
    TOUR,
    OTHER
}
