/*
 * Hook that sets up a debugging or monitoring tool for the Application, plus a NO_OP instance that
 * does nothing.
 */
package io.calvaza.app.system;

import android.app.Application;

public interface DebugToolWrapper {

    DebugToolWrapper NO_OP = new DebugToolWrapper() {
        @Override
        public void initialize(Application application) {
        }
    };

    void initialize(Application application);

}
