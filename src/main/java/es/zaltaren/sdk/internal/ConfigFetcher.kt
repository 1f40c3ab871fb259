/*
 * Loads remote configuration values for the current email account, serving values cached in the
 * DAO first and refreshing them from the server when the device is online. load runs in a
 * coroutine, chooses between the cache path and the error path, then calls executeTagged with an
 * optional If-Modified-Since header and a ConfigFetchCallback. The callback either replays the
 * cache, on an empty body or on failure while the cache was valid, or parses a JSON object into
 * values, stores them through cacheConfiguration and passes them on. With a valid cache and a
 * network connection, the handler therefore gets onSuccess twice.
 */
package es.zaltaren.sdk.internal

import android.content.Context
import es.zaltaren.sdk.ZaltarenSdk
import es.zaltaren.sdk.utils.Handler
import java.io.ByteArrayInputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches configuration key/value pairs from the backend.
 *
 * Supports caching with conditional requests (If-Modified-Since):
 * when a valid cache entry exists the locally cached values are returned immediately,
 * and an update from the server is attempted only when the device is online.
 *
 * @param url The API path to request.
 * @param streamReaderStrategy Strategy used to read the JSON response body.
 * @param logTag Tag added to the log messages.
 */
internal class ConfigFetcher(
    private val httpClient: HttpApiClient,
    private val url: ApiEndpoints.ApiPath,
    private val streamReaderStrategy: ResponseParser<String>,
    private val logTag: String,
    coroutineContext: CoroutineContext,
) : CoroutineScope by CoroutineScope(coroutineContext), DataLoader<List<RemoteConfigValue>> {

    companion object {
        private const val LOG_TAG = "k0"
    }

    /**
     * Obtained once at construction and shared between load, which reads from it, and
     * cacheConfiguration, which writes to it.
     */
    private val cacheStore = DaoProvider.database().poiDao2()

    override fun load(
        context: Context?,
        fields: Array<String>?,
        queryParams: RequestParams,
        networkOptions: NetworkOptionsParcelable?,
        handler: Handler<Any?>?
    ) {

        // Without a handler no result can be reported, so nothing is logged or fetched.
        handler ?: return
        Analytics.log(logTag + "Start ", "time_measurement")

        // The label lets the early exits use return@support to end only this coroutine.
        launch support@{

            val emailAddress = ZaltarenSdk.configuration().currentEmailAccount()
            // With no email account there is no cache lookup, so cache stays null and cacheValid
            // is false.
            val cache = emailAddress?.let { cacheStore.findConfiguration(it) }
            // A cache whose value list is null or empty counts as invalid, so zero stored values
            // lead to the network-or-error path.
            val cacheValid = !cache?.values.isNullOrEmpty()

            if (cacheValid) {
                Analytics.log(" - using cache.$logTag", "fetch_info")
                // Cached values are delivered before connectivity is checked, so the caller gets
                // data even when offline.
                handler.onSuccess(cache!!.values)
                if (!DeviceUtils.isNetworkConnected(context)) {
                    Analytics.log(" - No Internet connection, no network update.$logTag", "fetch_info")
                    return@support
                }
            } else if (!DeviceUtils.isNetworkConnected(context)) {
                //There is no cached data nor internet connection.
                Analytics.log(" - No local data nor Internet connection -> ERROR.$logTag", "fetch_info")
                // Only the case with no cache and no connection reports a connection error.
                handler.onFailure(ErrorFactory.connectionError())
                return@support
            }

            Analytics.log(" - Updating from server$logTag", "fetch_info")

            // When fields are given they become the path arguments; null fields give getFullPath a
            // single empty string.
            val path = fields?.toList()?.let {
                url.getFullPath(*it.toTypedArray())
            } ?: url.getFullPath("")

            // Build additional headers for conditional caching
            val additionalHeaders = mutableMapOf<String, String>()
            // The stored date is sent only with a valid cache; if the date is missing, the request
            // goes out without the conditional header.
            cache?.let {
                if (cacheValid) {
                    val date = it.header.date
                    if (date != null) {
                        additionalHeaders["If-Modified-Since"] = date
                    }
                }
            }

            // Use a typed parser when the cache is valid, null otherwise
            val responseParser = if (cacheValid) {
                // With a valid cache, a RequestTag wrapping Constants is passed as the parser
                // argument; otherwise null is passed.
                RequestTag(Constants::class.java, Constants())
            } else {
                null
            }

            // The callback carries the cache decision so that a failed or empty response can fall
            // back to the cached values.
            httpClient.executeTagged(
                path,
                additionalHeaders,
                queryParams,
                responseParser,
                ConfigFetchCallback(
                    useCache = cacheValid,
                    handler = handler,
                    cache = cache
                )
            )
        }
    }

    /**
     * Declared inner so it can reach streamReaderStrategy, logTag and cacheConfiguration of the
     * enclosing fetcher.
     */
    private inner class ConfigFetchCallback(
        private val useCache: Boolean,
        private val handler: Handler<in List<RemoteConfigValue>>,
        private val cache: ValueHolder?
    ) : Network.ResponseCallbackListener<Any?> {

        /**
         * Called when the server successfully responds.
         *
         * @param data The response data.
         */
        override fun onSuccess(data: Any?) {
                    // The response data must be a String for this path to go on.
                    val responseString = data as String

                    // An empty body while a valid cache exists is treated as no change, so the
                    // cached values are delivered again.
                    if (responseString.isEmpty() && useCache) {
                        handler.onSuccess(cache!!.values)
                        return
                    }

                    // The account is read again at response time, and every parsed value is tagged
                    // with it.
                    val organizationId = ZaltarenSdk.configuration().currentEmailAccount()
                    if (organizationId == null) {
                        handler.onFailure(
                            SdkUtils.createInternalError(
                                "Unable to get organizationId"
                            )
                        )
                        return
                    }

                    try {
                        val inputStream =
                            ByteArrayInputStream(responseString.toByteArray(Charsets.UTF_8))
                        // The body is wrapped in a stream for streamReaderStrategy; a null or
                        // empty result gives an empty list, which is still cached and delivered.
                        val jsonResponse: String? = streamReaderStrategy.read(inputStream)
                        Analytics.log(
                            logTag + "Finish ",
                            "time_measurement"
                        )
                        val remoteConfig = ArrayList<RemoteConfigValue>()
                        if (jsonResponse != null && jsonResponse.isNotEmpty()) {
                            val jsonObject = JSONObject(jsonResponse)
                            val remoteConfigs = jsonObject.keys()
                            while (remoteConfigs.hasNext()) {
                                val remoteConfigKey = remoteConfigs.next()
                                val value = jsonObject.getString(remoteConfigKey)
                                // Blank values and the literal string null are dropped; for
                                // example {"a":"x","b":""} yields only the entry for a.
                                if (value != null && !value.isBlank() && value != "null")
                                    remoteConfig.add(
                                        RemoteConfigValue(
                                            remoteConfigKey,
                                            jsonObject.getString(remoteConfigKey),
                                            organizationId
                                        )
                                    )
                            }
                        }

                        // Values are stored before the handler is notified, so the DAO already
                        // holds them when onSuccess runs.
                        cacheConfiguration(remoteConfig)
                        handler.onSuccess(remoteConfig)
                    } catch (e: JSONException) {
                        Analytics.log(
                            logTag + "Error ",
                            "time_measurement"
                        )
                        // Only JSONException is caught here, and it is reported without changing
                        // the cache.
                        handler.onFailure(ErrorFactory.unreadableJsonError(e))
                    }
        }

        /**
         * Called when the server responds with an error.
         *
         * @param error The error.
         */
        override fun onFailure(error: es.zaltaren.sdk.error.Error) {
            // With a valid cache, a server error is not reported; the cached values are delivered
            // instead.
            if (useCache) {
                handler.onSuccess(cache!!.values)
            } else {
                handler.onFailure(error)
            }
        }


    }


    /**
     * Inserts a configuration record holding the account and a timestamp, then the values
     * themselves.
     */
    private fun cacheConfiguration(
        remoteConfig: List<RemoteConfigValue>
    ) {
        // Without an account nothing is stored.
        val email = ZaltarenSdk.configuration().currentEmailAccount() ?: return
        // Date formatter adapted to the HTTP date header.
        val locale = Locale.ENGLISH // Force English day and month names.
        // The English locale keeps day and month names in the fixed form this pattern produces,
        // whatever the device locale.
        val dateFormatServerStyle: DateFormat = SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale
        )
        // Formatting in UTC makes the literal GMT suffix match the time that is written.
        dateFormatServerStyle.timeZone = TimeZone.getTimeZone("UTC")
        // Stored date is one minute before the current time.
        val date =
            dateFormatServerStyle.format(Date(System.currentTimeMillis() - 60000L))

        // The configuration record is inserted before its values.
        cacheStore.insertConfiguration(
            RemoteConfigurationKey(email, date)
        )

        cacheStore.insertValues(
            *remoteConfig.toTypedArray()
        )
    }

}
