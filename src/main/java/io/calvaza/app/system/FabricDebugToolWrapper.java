/*
 * Starts Sentry monitoring for the application, with its options filled in through a callback that
 * Sentry calls during init.
 */
package io.calvaza.app.system;

import android.app.Application;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SentryAndroid;

public class FabricDebugToolWrapper implements DebugToolWrapper{

    @Override
    public void initialize(Application application) {
        //Initialization of the app monitoring
        SentryAndroid.init(application, FabricDebugToolWrapper::configureSentry);
    }

    public static void configureSentry(SentryAndroidOptions options) {
        applySentryOptions(options);
    }

    private static void applySentryOptions(SentryAndroidOptions options) {
        // Without a DSN the Sentry client does not send events.
        options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/6");

        // A sample rate of 1.0 traces every transaction rather than a fraction of them.
        options.setTracesSampleRate(1.0);
    }
}
