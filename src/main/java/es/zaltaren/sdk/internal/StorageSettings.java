package es.zaltaren.sdk.internal;

/**
 * Where a positioning session keeps the sessions it recorded until they are uploaded.
 */
public abstract class StorageSettings {
}
