/*
 * Random version 4 UUIDs in the standard hyphenated 36-character form; repeats are very unlikely.
 */
package io.calvaza.android.continuum.android.providers;

import io.calvaza.android.common.Provider;

import java.util.UUID;

/**
 * A new random identifier on each call
 */
public class UuidGenerator implements Provider<String> {

    @Override
    public String get() {
        return UUID.randomUUID().toString();
    }
}
