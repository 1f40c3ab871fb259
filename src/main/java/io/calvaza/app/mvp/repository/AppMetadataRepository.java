/*
 * Exposes two string settings, a tour set id and a base URL, through read-only getters.
 */
package io.calvaza.app.mvp.repository;

public interface AppMetadataRepository {

    String getTourSetId();

    String getBaseUrl();
}
