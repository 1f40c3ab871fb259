/*
 * Matching is exact and case-sensitive: only "WzNode" gives NODE and only "WzNodeScenario" gives
 * TOUR, while null, "wznode" or any other value gives OTHER, never null.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;

/**
 * Maps the type column of the tour database to a NodeType.
 */
public class StringToNodeTypeConverter implements Converter<String, NodeType> {

    @Override
    public NodeType convert(String type) {
        if ("WzNode".equals(type)) {
            return NodeType.NODE;
        }
        return "WzNodeScenario".equals(type) ? NodeType.TOUR : NodeType.OTHER;
    }
}
