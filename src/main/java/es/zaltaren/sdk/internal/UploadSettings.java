/*
 * A value type with no fields yet; Provider is the way callers get the current instance.
 */
package es.zaltaren.sdk.internal;

/**
 * The settings a realtime session uploads with; the provider gives the current ones.
 */
public final class UploadSettings {

    public interface Provider {
        UploadSettings getUploadSettings();
    }
}
