package es.zaltaren.sdk.internal

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

/**
 * Encapsulates the WiFi scan throttle logic.
 */
internal object WifiScanPolicy {

    /**
     * Handles throttle detection across different Android versions.
     *
     * - Below API 28 → DEACTIVATED
     * - API 28 → ACTIVATED
     * - API 30+ → checked via WifiManager.isScanThrottleEnabled
     * - Otherwise → UNKNOWN
     */
    internal class ThrottleChecker {

        internal fun isApiAtLeast28(): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        internal fun isApiAbove28(): Boolean =
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P

        /**
         * The branches are checked in order: below 28 is DEACTIVATED and exactly 28 is ACTIVATED.
         * API 29 matches neither the 28 nor the 30+ branch, so it falls through to UNKNOWN.
         */
        fun getThrottleState(
            context: Context,
        ): ThrottleState = when {
            !isApiAtLeast28() -> ThrottleState.DEACTIVATED // No throttle applied
            isApiAtLeast28() && !isApiAbove28() -> ThrottleState.ACTIVATED
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // isScanThrottleEnabled exists only from API 30, which is why this branch is
                // guarded by R.
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                if (wifiManager.isScanThrottleEnabled) ThrottleState.ACTIVATED else ThrottleState.DEACTIVATED
            }
            else -> ThrottleState.UNKNOWN // Undetermined
        }

    }

    /**
     * The checker holds no state, so one instance is shared by every call.
     */
    private val throttleChecker = ThrottleChecker()

    /**
     * Determines whether WiFi scanning is allowed under current policies.
     *
     * @param context      Context used for system service lookup.
     * @param ignoreThrottle If true on API 29+, scanning is only permitted while the
     *                       throttle state is ACTIVATED.
     * @return             true if scanning is permitted under current conditions.
     */
    fun canScanWifi(context: Context, ignoreThrottle: Boolean): Boolean =
        (throttleChecker.getThrottleState(context) == ThrottleState.ACTIVATED
                || !throttleChecker.isApiAbove28()
                || (throttleChecker.isApiAbove28() && !ignoreThrottle)) &&
            // Requires API 28+
            throttleChecker.isApiAtLeast28() &&
            // Throttle state is not DEACTIVATED
            throttleChecker.getThrottleState(context) != ThrottleState.DEACTIVATED

    /**
     * UNKNOWN is returned on API 29, where the throttle setting cannot be read.
     */
    internal enum class ThrottleState { ACTIVATED, DEACTIVATED, UNKNOWN }
}
