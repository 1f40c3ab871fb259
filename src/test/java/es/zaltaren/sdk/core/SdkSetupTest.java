/*
 * Drives the SDK's credential validation against a local MockWebServer whose dispatcher serves
 * only the token path. The tests check the request sent, the session state afterwards, and the
 * errors for a wrong key or missing credentials. setUp starts the server and points the SDK at it
 * before each test. validate() starts a check and pumps the main looper until the callback
 * answers. The last test runs the 1-to-2 schema migration on an in-memory database.
 */
package es.zaltaren.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.util.Base64;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.AuthSessionManager;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.db.SdkDatabase;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Set-up with credentials: the token exchange at auth/access_tokens, as the app reaches it through ZaltarenSdk. */
@RunWith(RobolectricTestRunner.class)
public class SdkSetupTest {
    private static final String KEY = "good-key";
    private MockWebServer server;
    /**
     * The dispatcher reads these per-instance fields when a request arrives, so a test can change
     * them before validating. JUnit gives each test a new instance with these values.
     */
    private String subject = "u-1";
    private int encoding = Base64.NO_WRAP;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets 404, a wrong or missing X-API-KEY gets 401, and only a good
                // key gets a token body.
                if (!request.getPath().equals("/api/v1/auth/access_tokens")) {
                    return new MockResponse().setResponseCode(404);
                }
                if (!KEY.equals(request.getHeader("X-API-KEY"))) {
                    return new MockResponse().setResponseCode(401);
                }
                // The token is built at answer time, so it uses the current subject and encoding.
                return new MockResponse().setBody("{\"access_token\":\"" + token(subject, encoding) + "\"}");
            }
        });
        server.start();
        // The SDK is started on the Robolectric application, remote configuration is disabled, and
        // its dashboard URL is set to the mock server's root, so its requests reach the
        // dispatcher.
        ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        ZaltarenSdk.configuration().setUseRemoteConfig(false);
        ZaltarenSdk.configuration().setDashboardURL(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String token(String subject, int encoding) {
        // iat and exp are in Unix seconds, with exp one hour after now, so the token is unexpired
        // while the test runs.
        long now = System.currentTimeMillis() / 1000;
        // The organization_uuid here is what apiKeyIsExchangedForToken expects in the session
        // afterwards.
        String payload = "{\"sub\":\"" + subject + "\",\"email\":\"guide@museum.example\",\"organization_uuid\":\"org-9\","
                + "\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}";
        // The token has three dot-joined parts: a fixed first part, the payload encoded with the
        // chosen Base64 flags, and fixed text as the last part.
        return "eyJhbGciOiJIUzI1NiJ9." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                encoding) + ".sig";
    }

    /** Validates the credentials and waits for the answer: null on success, else the error. */
    private Error validate() throws InterruptedException {
        // The callback stores "ok" on success or the Error on failure, so a non-null value means
        // an answer arrived.
        AtomicReference<Object> result = new AtomicReference<>();
        ZaltarenSdk.communicationManager().validateUserCredentials(new Handler<Object>() {
            @Override
            public void onSuccess(Object o) {
                result.set("ok");
            }

            @Override
            public void onFailure(Error error) {
                result.set(error);
            }
        });
        // Each pass runs tasks queued on the main looper and then sleeps 25 ms. Up to 200 passes
        // gives roughly 5 seconds before the null check fails.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no answer", result.get());
        return result.get() instanceof Error ? (Error) result.get() : null;
    }

    @Test
    public void apiKeyIsExchangedForToken() throws Exception {
        ZaltarenSdk.configuration().setApiKey("guide@museum.example", KEY);

        assertEquals(null, validate());
        // Waits up to 5 seconds for the request the server recorded, then checks its method and
        // email header.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("guide@museum.example", request.getHeader("X-API-EMAIL"));
        // Reads the session inside the SDK's request sender directly to see the state the exchange
        // left.
        AuthSessionManager session = DaoProvider.client.requestSender.session;
        assertEquals(AuthSessionManager.AuthType.TOKEN, session.authType);
        assertEquals("org-9", session.userInfo.organizationUuid);
        // A successful exchange leaves a TOKEN session with the organization taken from the token
        // payload and a Bearer authorization header.
        assertTrue(session.authHeader.startsWith("Bearer "));
    }

    @Test
    public void aTokenWhosePayloadIsUrlSafeBase64IsRead() throws Exception {
        // A JWT's payload is base64url without padding: this subject puts a '-' in it.
        subject = "~guide";
        // URL_SAFE swaps the alphabet, and NO_PADDING drops trailing '='. The reused test's
        // assertions hold only if the SDK still reads the payload.
        encoding = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        apiKeyIsExchangedForToken();
    }

    @Test
    public void wrongKeyReportsInvalidCredentials() throws Exception {
        ZaltarenSdk.configuration().setApiKey("guide@museum.example", "wrong");

        Error error = validate();
        assertNotNull(error);
        assertEquals(401, error.getCode());
        // After a 401, the session keeps the API-key auth type rather than switching to TOKEN.
        assertEquals(AuthSessionManager.AuthType.APIKEY, DaoProvider.client.requestSender.session.authType);
    }

    @Test
    public void withoutCredentialsNothingIsSent() throws Exception {
        // The placeholder that ZaltarenSdk.init sets until real credentials are configured.
        ZaltarenSdk.configuration().setUserPass(" ", " ");

        // Validation still fails with 401, but the server records no request at all, so the
        // refusal happens before anything is sent.
        Error error = validate();
        assertNotNull(error);
        assertEquals(401, error.getCode());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void theFirstSchemaUpgradeStoresTheCachedModelsEmittersBeforeItEnds() throws Exception {
        // A model that an earlier version cached, with its summary: building 12, BLE emitter 5, Wi-Fi emitter 7.
        File model = DaoProvider.fileLocator.getBuildingModelDir("12");
        Files.write(new File(model, "buildingModelSummary.proto.sum").toPath(), new byte[]{0x08, 12, 0x1A, 2, 0x08, 5, 0x12, 2, 0x08, 7});
        // A null name gives an in-memory SQLite database. The version-1 callback's empty onCreate
        // leaves it with no tables before the migration runs.
        SupportSQLiteDatabase database = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication()).name(null).callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build()).getWritableDatabase();

        // The migration is called directly on that database, outside any Room set-up.
        SdkDatabase.MIGRATION_1_2.migrate(database);

        List<String> emitters = new ArrayList<>();
        // Ordering by type makes the expected list independent of the order in which rows were
        // inserted.
        try (Cursor rows = database.query("SELECT type, id FROM model_aps WHERE buildingId = '12' ORDER BY type")) {
            while (rows.moveToNext()) {
                emitters.add(rows.getString(0) + " " + rows.getLong(1));
            }
        }
        // Both emitters from the summary file written above must be present as rows once migrate
        // returns.
        assertEquals(Arrays.asList("ble 5", "wifi 7"), emitters);
    }
}
