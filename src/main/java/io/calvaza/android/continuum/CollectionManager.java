/*
 * Declares the collection operations callers reach through CalvazaContinuum: create, find, list,
 * delete and bridge to one collection.
 */
package io.calvaza.android.continuum;

import rx.Single;

import io.calvaza.android.continuum.bridge.CollectionBridge;

import rx.Completable;

public interface CollectionManager {

    Completable delete(String identifier);

    Single find(String identifier);

    Single getAll();

    CollectionBridge bridge(String identifier);

    Single create(String title, String description);
}
