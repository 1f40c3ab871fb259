/*
 * Supplies the fixed values of a client telemetry service connection through overridden superclass
 * hooks. These are the service descriptor and start action strings, a constant integer, the known
 * feature list and an empty Bundle. A binder is wrapped in a TelemetryServiceProxy unless it
 * already holds one locally.
 */
package gms.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import client.ClientConfig;

import features.ApiFeature;

import featureset.KnownFeatures;

import internal.ConnectionListener;

import reporting.TelemetryOptions;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2 {
    public final TelemetryOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientConfig clientConfig, TelemetryOptions options, ConnectionListener connectionListener, ConnectionListener failureListener) {
        // Hands the fixed integer 270 to the superclass with the config and listeners; options are
        // read only in p().
        super(context, looper, 270, clientConfig, connectionListener, failureListener);
        this.options = options;
    }

    @Override
    public final int j() {
        return 203400000;
    }

    @Override
    public final IInterface n(IBinder iBinder) {
        // A null binder yields null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // A same-process TelemetryServiceProxy is reused as is; otherwise the remote binder is
        // wrapped with the descriptor that r() also returns.
        return localInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) localInterface : new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final ApiFeature[] o() {
        return KnownFeatures.API_FEATURES;
    }

    @Override
    public final Bundle p() {
        // A null TelemetryOptions fails here with NullPointerException; the returned Bundle
        // carries nothing from the options.
        this.options.getClass();
        return new Bundle();
    }

    @Override
    public final String r() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean t() {
        return true;
    }
}
