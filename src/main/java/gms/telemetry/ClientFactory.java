/*
 * Builds API client instances of the kind chosen by the integer given to the constructor. The two
 * overridden entry points differ in the listener types they take. a() builds a sign-in service
 * client for kind 2 from a Bundle of fixed defaults. b() builds a telemetry service client for
 * kind 0 and a basic client for kind 1. Each entry point passes any kind it does not switch on to
 * the superclass's method of the same name, and TelemetryApi registers its descriptor with kind 0,
 * so its clients come from b().
 */
package gms.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.ApiClient;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;
import api.DefaultOptions;

import auth.SignInServiceClient;

import base.BasicClient;

import client.ClientConfig;

import internal.ConnectionListener;

import reporting.TelemetryOptions;

import signin.SignInConfig;

public final class ClientFactory extends android.support.v4.media.session.b_2 {
    // Selects which kind of client this factory builds.
    public final int type;

    /**
     * The kind is not range-checked; a value that matches no case falls through to the superclass
     * in both entry points.
     */
    public ClientFactory(int i) {
        this.type = i;
    }

    @Override
    public ApiClient a(Context context, Looper looper, ClientConfig clientConfig, Object options, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        switch (this.type) {
            case 2:
                // The cast makes options of any other type fail with ClassCastException before a
                // client is built.
                SignInConfig signInConfig = (SignInConfig) options;
                // Dereferences clientConfig first, so a null config fails with
                // NullPointerException before the Bundle is filled.
                clientConfig.getClass();
                Integer sessionId = (Integer) clientConfig.sessionId;
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", null);
                // The session id is optional: a session id of 7 adds an int entry of 7, while null
                // leaves the key out entirely.
                if (sessionId != null) {
                    bundle.putInt("com.google.android.gms.common.internal.ClientSettings.sessionId", sessionId.intValue());
                }
                // The remaining entries are fixed: no account, server client id, hosted domain or
                // log session id; offline access and id token off; prompt mode for auth codes on.
                bundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false);
                bundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false);
                bundle.putString("com.google.android.gms.signin.internal.serverClientId", null);
                bundle.putBoolean("com.google.android.gms.signin.internal.usePromptModeForAuthCode", true);
                bundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false);
                bundle.putString("com.google.android.gms.signin.internal.hostedDomain", null);
                bundle.putString("com.google.android.gms.signin.internal.logSessionId", null);
                bundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false);
                return new SignInServiceClient(context, looper, clientConfig, bundle, callbacks, failedListener);
            case 3:
                options.getClass();
                throw new ClassCastException();
            default:
                return super.a(context, looper, clientConfig, options, callbacks, failedListener);
        }
    }

    @Override
    public ApiClient b(Context context, Looper looper, ClientConfig clientConfig, Object options, ConnectionListener connectionListener, ConnectionListener failureListener) {
        switch (this.type) {
            case 0:
                // The typed options are kept by TelemetryServiceClient for its connection Bundle.
                TelemetryOptions telemetryOptions = (TelemetryOptions) options;
                return new TelemetryServiceClient(context, looper, clientConfig, telemetryOptions, connectionListener, failureListener);
            case 1:
                // The cast only rejects a wrong options type, since BasicClient is built without
                // the options.
                DefaultOptions defaultOptions = (DefaultOptions) options;
                return new BasicClient(context, looper, clientConfig, connectionListener, failureListener);
            default:
                return super.b(context, looper, clientConfig, options, connectionListener, failureListener);
        }
    }
}
