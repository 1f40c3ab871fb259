// Stand-in for the Matomo Android SDK's org.matomo.sdk.Matomo, which no registry here serves.
package org.matomo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Process-wide holder of the application context and the tracker preferences. */
public class Matomo {
    private static Matomo instance;
    private final Context context;

    private Matomo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("org.matomo.sdk", Context.MODE_PRIVATE);
    }
}
