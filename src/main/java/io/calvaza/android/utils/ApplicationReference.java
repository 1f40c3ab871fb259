/*
 * Keeps one Application in a static field for the whole process. setApplicationReference stores
 * it, and getApplicationReference, called on an instance, returns it.
 */
package io.calvaza.android.utils;

import android.app.Application;

public class ApplicationReference {
    private static Application applicationReference;

    private synchronized void initWith(Application application) {
        applicationReference = application;
    }

    public static void setApplicationReference(Application application) {
        new ApplicationReference().initWith(application);
    }

    public synchronized Application getApplicationReference() {
        // Reading it before setApplicationReference has run fails fast instead of returning null.
        if (applicationReference == null) {
            throw new RuntimeException("Application reference not set!");
        }
        return applicationReference;
    }
}
