package es.zaltaren.sdk.internal

import es.zaltaren.sdk.communication.CommunicationConfigImpl
import es.zaltaren.sdk.configuration.network.NetworkOptions
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl

/**
 * Parses network configuration entries into a [CommunicationConfigImpl].
 *
 * Converts a flat key/value map (e.g., `{"preload_images": true, "cache_first": true}`)
 * into a structured [CommunicationConfigImpl].
 *
 * **Key precedence** (when multiple keys are true):
 * `force_download` > `server_first` > `cache_first`; otherwise TIMED_CACHE is used.
 */
internal object NetworkConfigParser {

    /**
     * Converts a raw configuration map into a [CommunicationConfigImpl].
     *
     * @param configurationValues Flat key/value map,
     *                            or `null` to get default options.
     * @return A [CommunicationConfigImpl] with the parsed [NetworkOptions].
     */
    fun toCommunicationConfig(configurationValues: Map<String, Any>?): CommunicationConfigImpl {
        val networkOptions = NetworkOptionsImpl.Builder()

        // A null map leaves the builder with all defaults; the cache strategy is set only when a
        // map is given.
        configurationValues?.let { config ->

            if (config.containsKey("preload_images")) {
                // Each value must be a Boolean; any other type makes the cast throw
                // ClassCastException.
                config["preload_images"]?.let { value ->
                    networkOptions.setPreloadImages(value as Boolean)
                }
            }

            // The order of the branches sets precedence. If both force_download and server_first
            // are true, IGNORE_CACHE wins.
            val cacheStrategy = when {
                // A key that is present but maps to null makes the Boolean cast throw, so present
                // keys must hold non-null Booleans.
                config.containsKey("force_download")
                        && config["force_download"] as Boolean -> {
                    NetworkOptions.CacheStrategy.IGNORE_CACHE
                }

                config.containsKey("server_first")
                        && config["server_first"] as Boolean -> {
                    NetworkOptions.CacheStrategy.SERVER_FIRST
                }

                config.containsKey("cache_first")
                        && config["cache_first"] as Boolean -> {
                    NetworkOptions.CacheStrategy.CACHE_FIRST
                }

                else -> {
                    // TIMED_CACHE applies even when the map is given but none of the three flags
                    // is true.
                    NetworkOptions.CacheStrategy.TIMED_CACHE
                }
            }

            networkOptions.setCacheStrategy(cacheStrategy)
        }

        return CommunicationConfigImpl(networkOptions.build())
    }
}
