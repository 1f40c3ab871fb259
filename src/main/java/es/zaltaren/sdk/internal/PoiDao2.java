/*
 * Persists remote configurations per organization together with their values, and looks a
 * configuration up by id.
 */
package es.zaltaren.sdk.internal;

/**
 * Store of each organization's remote configuration and its values.
 */
public interface PoiDao2 {

    void insertConfiguration(RemoteConfigurationKey config);

    void deleteConfiguration(String organizationId);

    void insertValues(RemoteConfigValue... valueArr);

    ValueHolder findConfiguration(String id);
}
