/*
 * Declares a class with no fields, methods or behavior.
 */
package es.zaltaren.sdk.internal;

public class EmptyMarker {
}
