/*
 * Pairs a Service class, checked non-null at construction, with started and bound flags that stay
 * false until callers set them.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import android.app.Service;

public final class ServiceConfig {

    public final Class<? extends Service> serviceClass;
    public boolean started;
    public boolean bound;

    public ServiceConfig(final Class<? extends Service> serviceClass) {
        Intrinsics.checkNotNullParameter(serviceClass, "serviceClass");
        this.serviceClass = serviceClass;
    }
}
