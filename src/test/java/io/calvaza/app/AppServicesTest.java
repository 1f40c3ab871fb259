/*
 * Starts the app through AppStartRun.startFromLauncher with CalvazaApplication and checks
 * behaviour triggered by the system or the rules engine. A connectivity broadcast must start
 * UpdateService for the tour set only when a network is active. The share action must lead to a
 * chooser carrying a store link, and the login WebView must store the tokens sent in an
 * "event.onEnd" message. MatmotoClient must record the install hit only on a version's first
 * start, and the storage screen must react to a denied or a granted answer. Every test first calls
 * start(), which grants storage and empties the started-service queue, so later checks see only
 * what the test itself triggered.
 */
package io.calvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.utils.game.JsNativeInterface;
import io.calvaza.app.activities.LoginActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.permissions.RequestingPermissionActivity;
import io.calvaza.app.activities.share.ShareAppActivity;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.services.update.UpdateService;
import io.calvaza.app.system.MatmotoClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The app's background jobs and the app share, started the way the app and the system start them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
public class AppServicesTest {

    /**
     * Prefix shared by rules-engine action names; the share test appends its action to it.
     */
    private static final String ACTION = "io.calvaza.android.rulesengine.intent.action.";

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity start() throws Exception {
        // Granted before the start so it runs with storage access; the storage-screen test denies
        // it again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = AppStartRun.startFromLauncher();
        // getNextStartedService removes the intent it returns, so this empty loop pops until the
        // queue is empty.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the start itself asked for
        }
        return home;
    }

    @Test
    public void theNetworkComingBackUpdatesTheTourSetInTheBackground() throws Exception {
        start();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() lets the receiver handle the broadcast on the main looper before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // The extra must be true, marking an update of the tour set.
        assertTrue(update.getBooleanExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", false));
    }

    @Test
    public void withoutNetworkNothingIsUpdated() throws Exception {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info means no network, so the same broadcast must start nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void sharingTheAppOffersItsStoreLink() throws Exception {
        start();

        JsComponentInjector.broadcastManager().send(new Intent(ACTION + "LAUNCH_SHARE_APP"));
        shadowOf(Looper.getMainLooper()).idle();
        // The share action opens ShareAppActivity; its intent is then used to set up that screen,
        // which in turn starts the chooser.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareAppActivity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(ShareAppActivity.class, screen).setup();
        Intent chooser = shadowOf(app).getNextStartedActivity();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with "?id=" followed by the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
    }

    @Test
    public void theLoginPageEndingWithTokensStoresThemAndCloses() throws Exception {
        start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView page = login.findViewById(R.id.login_web_view);

        JsNativeInterface bridge = (JsNativeInterface) shadowOf(page).getJavascriptInterface("JsNativeInterface");
        // The message goes to the bridge directly, as if the page sent it; its JSON carries both
        // tokens.
        bridge.communicate("event.onEnd", "{\"token\":\"t1\",\"refresh_token\":\"r1\"}");

        assertEquals("t1", CalvazaContinuum.userRepository().getToken());
        assertEquals("r1", CalvazaContinuum.userRepository().getRefreshToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theStartRecordsThisVersionsInstallOnce() throws Exception {
        start();
        // A first start of this version (on a device whose tracker has recorded nothing yet).
        Matomo.getInstance(app).getPreferences().edit().clear().commit();
        // Clearing the tracker's preferences makes this look like a first start, so initialise
        // must dispatch one download hit whose path ends with the package name.
        MatmotoClient.initialise(app);
        assertEquals(Arrays.asList("/application/downloaded/" + app.getPackageName()), dispatchedPaths());

        // The next start of the same version records nothing.
        MatmotoClient.initialise(app);
        assertEquals(new ArrayList<String>(), dispatchedPaths());
    }

    @Test
    public void theStorageScreenAsksThenRestartsOnceGrantedOrPointsToTheSettings() throws Exception {
        start();
        // Denied before the screen is built, so setting it up makes it request the permission.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(RequestingPermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // A denied answer must show the panel pointing to the settings; the same request is then
        // answered again with a grant.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, screen.findViewById(R.id.permissionDeniedLinearLayout).getVisibility());

        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A grant must restart through SplashActivity and finish this screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Collects the URL path of each hit the tracker dispatched, in dispatch order.
     */
    private static List<String> dispatchedPaths() {
        List<String> paths = new ArrayList<>();
        for (TrackMe request : MatmotoClient.matomoTracker().getDispatched()) {
            paths.add(request.get(QueryParams.URL_PATH));
        }
        return paths;
    }
}
