package es.zaltaren.sdk.internal;

/**
 * Thrown when the app lacks the fine location permission that GPS positioning needs.
 */
public class MissingPermissionException extends Exception {
}
