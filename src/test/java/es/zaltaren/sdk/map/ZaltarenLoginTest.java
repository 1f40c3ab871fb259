/*
 * Runs the v1 login against a TestDashboard on a mock server. loginResult empties the shared
 * buffer, starts a login with the account's email and a given password, and waits until one of the
 * handler's three callbacks writes its word. The test checks a wrong password, the path of the
 * first request, a right password, and that the dashboard URL set through ZaltarenLogin is the one
 * in the SDK configuration.
 */
package es.zaltaren.sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.v1.ZaltarenDataManager;
import es.zaltaren.sdk.v1.ZaltarenLogin;
import es.zaltaren.sdk.v1.ZaltarenLoginResponseHandler;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy v1 login against the dashboard, in an app that has set the SDK up. */
@RunWith(RobolectricTestRunner.class)
public class ZaltarenLoginTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Each callback appends one word, so an empty buffer means no answer yet, and two words would
     * mean two callbacks ran.
     */
    private final StringBuilder results = new StringBuilder();
    private ZaltarenDataManager dataManager;

    private final ZaltarenLoginResponseHandler handler = new ZaltarenLoginResponseHandler() {
        @Override
        public void onLogin(ZaltarenDataManager manager) {
            dataManager = manager;
            results.append("login");
        }

        @Override
        public void onWrongLogin() {
            results.append("wrong");
        }

        @Override
        public void onConnectionError() {
            results.append("connection");
        }
    };

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new TestDashboard());
        server.start();
        ZaltarenSdk.init(application);
        // Set on the login class only; the last assertion shows that it also reaches
        // ZaltarenSdk.configuration().
        ZaltarenLogin.setDashboardUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String loginResult(String password) throws Exception {
        results.setLength(0);
        ZaltarenLogin.login(application, TestDashboard.EMAIL, password, handler);
        // Waits up to 300 rounds of 10 ms, about 3 s, and returns "" if no callback ran by then.
        for (int i = 0; i < 300 && results.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.toString();
    }

    @Test
    public void logsInWithTheDashboardPasswordAndHandsBackTheDataManager() throws Exception {
        assertEquals("wrong", loginResult("not-the-password"));
        // takeRequest returns the earliest recorded request, which is the wrong-password attempt,
        // and its path carries no query string.
        assertEquals("/api/v1/auth/access_tokens", server.takeRequest().getPath());
        assertEquals("login", loginResult(TestDashboard.PASSWORD));
        // onLogin receives the same data manager that the static accessor returns.
        assertSame(ZaltarenDataManager.getZaltarenDataManager(), dataManager);
        assertEquals(server.url("/").toString(), ZaltarenSdk.configuration().getDashboardURL());
    }
}
