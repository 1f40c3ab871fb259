package es.zaltaren.sdk.internal;

/**
 * An event telling that the building's map layouts changed; the activity monitor receives it and
 * ignores it.
 */
public final class LayoutsStatus {
}
