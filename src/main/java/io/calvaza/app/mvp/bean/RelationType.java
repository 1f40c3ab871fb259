/*
 * Lists the kinds of link from a shown node to a related one.
 */
package io.calvaza.app.mvp.bean;

/**
 * How a related node is tied to the node shown.
 */
public enum RelationType {
    IS_CHILD, IS_AUTHOR_OF, IS_EXTRACT_OF, IS_RELATED, IS_AUTHORED_BY, HAS_BOOKMARK
}
