/*
 * Its single method returns a map of plain values keyed by field name.
 */
package es.zaltaren.sdk.model;

import java.util.Map;

/**
 * A model value that can be sent to the map viewer as plain values.
 */
public interface MapperInterface {
    Map<String, Object> toMap();
}
