/*
 * A keyed setting that can be switched on and queried. NO_OP never turns on: its enable does
 * nothing and its isEnabled always returns false.
 */
package io.calvaza.app.mvp.managers;

public interface ConfigurationManager {

    ConfigurationManager NO_OP = new ConfigurationManager() {
        @Override
        public String key() {
            return "";
        }

        @Override
        public void enable() {
            // no-op
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };

    void enable();

    boolean isEnabled();

    String key();

}
