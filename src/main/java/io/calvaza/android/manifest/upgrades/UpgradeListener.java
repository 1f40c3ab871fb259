/*
 * Callback run when a version upgrade is detected, with the old and new version numbers; NO_OP
 * ignores the call.
 */
package io.calvaza.android.manifest.upgrades;

public interface UpgradeListener {
    UpgradeListener NO_OP = new UpgradeListener() {
        @Override
        public void onUpgrade(int previousVersion, int latestVersion) {
            // Do nothing.
        }
    };

    void onUpgrade(int previousVersion, int latestVersion);
}
