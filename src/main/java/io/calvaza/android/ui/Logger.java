/*
 * Minimal logging interface with debug, info and error levels.
 */
package io.calvaza.android.ui;

public interface Logger {

    /**
     * Shared logger that discards every message, for callers that need a Logger but want no
     * output.
     */
    Logger NO_OP = new Logger() {
        @Override
        public void debug(String message) {
        }

        @Override
        public void error(String message, Throwable throwable) {
        }

        @Override
        public void info(String message) {
        }
    };

    void debug(String message);

    void error(String message, Throwable throwable);

    void info(String message);
}
