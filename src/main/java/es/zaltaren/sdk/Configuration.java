/*
 * Holds the SDK's runtime settings and pushes changes into the shared networking and session
 * objects it receives at construction. The credential setters validate their input and build an
 * HTTP Basic header with OkHttp's Credentials.basic. They reset the AuthSessionManager only when
 * that header changes, then pass the email to the ServerConfig. The SSL switch replaces the HTTP
 * clients of both the request sender and its session under nested locks, taken in the order this,
 * repository, api client, session. Cache age, remote-config and external-location flags are plain
 * fields, while the dashboard URL and debug options read and write static state in ApiEndpoints
 * and DaoProvider.
 */
package es.zaltaren.sdk;

import android.content.Context;

import es.zaltaren.sdk.internal.ServerConfig;
import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.internal.AuthSessionManager;
import es.zaltaren.sdk.internal.CacheRepositoryFacade;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.HttpApiClient;
import es.zaltaren.sdk.internal.InternalOptions;
import es.zaltaren.sdk.internal.ZaltarenEventListener;
import es.zaltaren.sdk.internal.TrustManagerHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;

/**
 * SDK configuration methods.
 *
 * <p>You can configure the SDK parameters via this interface.<br>
 * You can obtain the SDK configuration through {@link ZaltarenSdk#configuration()}.</p>
 */
public class Configuration {

    /*
     * Default: 1 hour
     */
    public long cacheMaxAge;
    /**
     * Defaults to true, unlike useExternalLocations, which starts false.
     */
    public boolean useRemoteConfig = true;
    public boolean useExternalLocations;

    /**
     * The three collaborators are fixed at construction; ZaltarenSdk.init passes the shared
     * CacheRepositoryFacade as client, the HttpApiClient whose session holds the credentials as
     * settingsStore, and its ServerConfig instance as sessionStore, which the credential setters
     * cast back to ServerConfig.
     */
    public final CacheRepositoryFacade client;
    public final HttpApiClient settingsStore;
    public final ZaltarenEventListener sessionStore;

    public Configuration(CacheRepositoryFacade client, HttpApiClient SettingsStore, ZaltarenEventListener sessionStore) {
        this.client = client;
        this.settingsStore = SettingsStore;
        this.sessionStore = sessionStore;

        // Goes through the validating setter so the default is stored in milliseconds: 1 hour
        // becomes 3,600,000.
        setCacheMaxAge(1L, TimeUnit.HOURS);
        useExternalLocations = false;
    }

    /**
     * Retrieve the cache expiration ttl.
     * If the number of milliseconds since the Location was received is greater than ttl, the Location is
     * considered non-fresh.
     *
     * @return the number of milliseconds a location is considered fresh.
     */
    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    /**
     * Allow accessing the SDK services that use an invalid SSL certificate.
     *
     * @param allow If true, access to services with invalid SSL certificates will be allowed. Use only in debug.
     * @return always true.
     */
    public synchronized boolean allowInvalidSSLCertificate(boolean allow) {
        // Locks are nested from outer to inner (this, the repository, its HttpApiClient, then the
        // session), so a reader that holds only the repository lock, such as
        // isAllowInvalidSSLCertificate, sees the flag and the client replaced together.
        CacheRepositoryFacade repository = client;
        synchronized (repository) {
            HttpApiClient apiClient = repository.requestSender;
            synchronized (apiClient) {
                if (allow) {
                    // Enabling wraps whatever client is currently installed, while disabling
                    // discards it and builds a fresh one with createHttpClient; the flag is set in
                    // the same branch, so client and flag change as a pair.
                    apiClient.httpClient = TrustManagerHelper.trustAllCertificates(apiClient.httpClient);
                    apiClient.allowInvalidSSLCertificate = true;
                } else {
                    apiClient.httpClient = apiClient.createHttpClient();
                    apiClient.allowInvalidSSLCertificate = false;
                }
                AuthSessionManager session = apiClient.session;
                synchronized (session) {
                    if (allow) {
                        // The session keeps its own HTTP client, so it is switched as well;
                        // disabling rebuilds it through initClient instead of reusing the old
                        // instance.
                        session.httpClient = TrustManagerHelper.trustAllCertificates(session.httpClient);
                    } else {
                        session.initClient();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Set the account and credentials that user will use to connect to the SDK services.
     * <p>
     * <b>NOTE:</b> Use of this method is discouraged. Use {@link #setApiKey(String, String)} whenever possible.
     *
     * @param email account name, that is, the email used in the dashboard. It can not be null or empty.
     * @param password password of the account. It can not be null or empty.
     * @return true if this setting was valid and got set successfully, an exception otherwise is thrown.
     * @throws IllegalArgumentException if email or password are null or empty.
     */
    public synchronized boolean setUserPass(String email, String password) {
        // Null and empty inputs are rejected before any session lock is taken, so a rejected call
        // leaves the current credentials untouched.
        if (email == null || email.length() == 0) {
            throw new IllegalArgumentException("email was null or empty");
        }
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException("password was null or empty");
        }
        // Same steps as setApiKey except that no apiKey is stored and the auth type is USERPASS;
        // after the session lock is released, the ServerConfig is initialized with the email on
        // every successful call, even when nothing changed.
        AuthSessionManager session = settingsStore.session;
        synchronized (session) {
            // Credentials.basic yields an HTTP Basic header value, so comparing it with the stored
            // header detects a change in either the email or the password.
            String credentials = Credentials.basic(email, password);
            // Only reset the session when the credentials actually change
            if (!credentials.equals(session.basicAuthHeader)) {
                // Clearing first drops the state tied to the previous account before the new auth
                // type, email and header are written; a repeated call with the same pair skips
                // this block and keeps the existing session.
                session.clearSession();
                session.currentAuthType = session.authType = AuthSessionManager.AuthType.USERPASS;
                session.userEmail = email;
                session.basicAuthHeader = credentials;
            }
        }
        ((ServerConfig) this.sessionStore).initialize(email);
        return true;
    }

    /**
     * Set the auth scheme that will be used to authenticate with the SDK services.
     *
     * @param email account email.
     * @param apiKey API KEY for account.
     * @return true if this setting was valid and got set successfully.
     * @throws IllegalArgumentException if either email or apiKey are null or empty.
     */
    public synchronized boolean setApiKey(String email, String apiKey) {
        if (email == null || email.length() == 0) {
            throw new IllegalArgumentException("email was null or empty");
        }
        if (apiKey == null || apiKey.length() == 0) {
            throw new IllegalArgumentException("apiKey was null or empty");
        }
        // Besides the header, the raw apiKey is also kept on the session; as in setUserPass,
        // ServerConfig.initialize runs after the lock whether or not the header changed.
        AuthSessionManager session = settingsStore.session;
        synchronized (session) {
            String credentials = Credentials.basic(email, apiKey);
            // Only reset the session when the credentials actually change
            if (!credentials.equals(session.basicAuthHeader)) {
                session.clearSession();
                session.currentAuthType = session.authType = AuthSessionManager.AuthType.APIKEY;
                session.userEmail = email;
                session.apiKey = apiKey;
                session.basicAuthHeader = credentials;
            }
        }
        ((ServerConfig) this.sessionStore).initialize(email);
        return true;
    }

    /**
     * Set the expiration ttl for cached results returned by the SDK.
     * <p>Previously fetched objects are kept in an internal cache, and re-served by the SDK in following
     * requests when this setting is higher than 0.
     * </p>
     *
     * @param maxAge   the max age of a cached result, or 0 to disable caching.
     * @param timeUnit the TimeUnit to be applied to maxAge, can not be null.
     * @return true if this setting was valid and got set successfully, an exception otherwise is thrown.
     * @throws IllegalArgumentException if maxAge is a negative number or timeUnit is null.
     */
    public synchronized boolean setCacheMaxAge(long maxAge, TimeUnit timeUnit) {
        if (maxAge < 0L) {
            throw new IllegalArgumentException("maxAge was a negative number");
        }
        if (timeUnit == null) {
            throw new IllegalArgumentException("timeUnit was null");
        }
        // TimeUnit.toMillis does the conversion, so (30, MINUTES) stores 1,800,000 and a maxAge of
        // 0 stores 0; a value too large for a long saturates at Long.MAX_VALUE instead of
        // overflowing.
        cacheMaxAge = timeUnit.toMillis(maxAge);
        return true;
    }

    /**
     * Retrieve the current language used by the SDK services.
     *
     * @return Current language for SDK.
     */
    @Deprecated
    public String getLanguage() {
        return "";
    }

    /**
     * Set language for text information returned by the SDK.
     *
     * @param languageIsoCode ISO language code ("es","en"... )
     */
    @Deprecated
    public void setLanguage(String languageIsoCode) {
    }

    /**
     * @deprecated Not needed anymore.
     *
     * @param context android component.
     */
    @Deprecated
    public void setLanguageFromSystem(Context context) {
    }

    /**
     * Retrieve the Dashboard URL used for dashboard related operations.
     *
     * @return Dashboard URL.
     */
    public synchronized String getDashboardURL() {
        // Reads static state in ApiEndpoints rather than a field of this object.
        return ApiEndpoints.server.getUrl();
    }

    /**
     * Set the Dashboard URL used for dashboard related operations.
     *
     * @param dashboardURL Dashboard URL.
     */
    public synchronized void setDashboardURL(String dashboardURL) {
        // Null is ignored, and an unchanged URL returns early, so DaoProvider.setDashboardUrl runs
        // only when the value really changes.
        if (dashboardURL == null) return;
        ApiEndpoints.Server server = ApiEndpoints.server;
        if (dashboardURL.equals(server.getUrl())) return;

        InternalOptions options = DaoProvider.options;
        // Both the ApiEndpoints server entry and DaoProvider are updated, keeping what
        // getDashboardURL returns in step with the value given to DaoProvider.
        server.url = dashboardURL;
        DaoProvider.setDashboardUrl(dashboardURL);
    }

    /**
     * Tell the SDK to use {@link android.location.Location} provided by other BLE Beacon providers.
     *
     * @param useExternal <code>true</code> to allow the SDK to get Locations from external provider
     */
    public void useExternalLocations(boolean useExternal) {
        this.useExternalLocations = useExternal;
    }

    /**
     * Return if the SDK requests Locations from external Beacon Location Providers.
     * By default the value is false
     *
     * @return <code>true</code> if allows the SDK to get Locations from external provider.
     */
    public boolean getUseExternalLocaltions(){
        return useExternalLocations;
    }
    /**
     * Enable/disable the use of remote config for the SDK.
     *
     * <p>
     * @param useRemoteConfig Boolean to enable/disable usage of remote config to configure SDK.
     */
    public void setUseRemoteConfig(boolean useRemoteConfig){
        this.useRemoteConfig = useRemoteConfig;
    }

    /**
     * Returns whether or not the SDK gets remote configuration from the backend.
     *
     * <p>
     * @return true if SDK should get remote configuration from the backend.
     */
    public boolean isUseRemoteConfig(){
        return this.useRemoteConfig;
    }

    /**
     * Use this option to allow accessing the SDK endpoints with invalid SSL certificates.
     *
     * <p>
     * Be sure to use this option only on debug. Do not enable this option on production
     * or third-party services could gain access to your credentials.
     * @return true if SDK allows invalid SSL certificates, false otherwise.
     */
    public boolean isAllowInvalidSSLCertificate() {
        // Only the repository lock is taken; allowInvalidSSLCertificate also holds it while
        // writing this flag, so this read never waits on this Configuration's own monitor.
        CacheRepositoryFacade repository = client;
        boolean allowed;
        synchronized (repository) {
            allowed = repository.requestSender.allowInvalidSSLCertificate;
        }
        return allowed;
    }

    /**
     * Return current account email.
     * @return current account email.
     */
    public synchronized String currentEmailAccount(){
        // ZaltarenSdk.requireServiceAvailable treats a null result here as missing credentials.
        return settingsStore.session.userEmail;
    }

    /** Debug option "save_debug_logs": the indoor/outdoor positioning writes its log to files. */
    public boolean saveDebugLogs() {
        // The value comes from the map filled by ZaltarenSdk.setDebugOption; Boolean.parseBoolean
        // returns true only for "true" in any letter case, so a missing key (null) or any other
        // text reads as false.
        return Boolean.parseBoolean(DaoProvider.options.values.get("save_debug_logs"));
    }

    /** Debug option "prioritize_indoor_over_gps": indoor positions win over GPS in a building. */
    public boolean hasToPrioritizeIndoorOverGps() {
        // Parsed the same way as saveDebugLogs, so only a stored "true" turns it on.
        return Boolean.parseBoolean(DaoProvider.options.values.get("prioritize_indoor_over_gps"));
    }
}
