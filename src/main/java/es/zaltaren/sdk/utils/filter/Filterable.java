/*
 * Exposes custom fields as string keys and values, which a Filter matches against.
 */
package es.zaltaren.sdk.utils.filter;

import java.util.Map;

/**
 * An entity that a {@link Filter} can match by its custom fields.
 */
public interface Filterable {
    Map<String, String> getCustomFields();
}
