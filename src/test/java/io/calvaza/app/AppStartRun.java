/*
 * Drives the app in Robolectric: a static stack of activity controllers follows each screen the
 * app starts or finishes, while the main looper's clock moves with wall time and started services
 * and scheduled jobs are run, until two quiet seconds pass. The start test builds on that loop. It
 * opens a screen named by a system property, answers permission dialogs, taps texts or presses
 * Back, waits for job threads, then saves the last window as a PNG. The stack, services, job
 * threads and clock mark are static, and followNavigation resets them whenever Robolectric gives
 * it a new Application, so it or startFromLauncher must run before tap, answerPermissionDialog or
 * running.
 */
package io.calvaza.app;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part of a start: launches the manifest's launcher activity, then starts each activity
 * that the app asks for, until no new one comes. Run by {@link AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class, shadows = PhotoCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    /**
     * Names the system property holding a screen to open after the launcher; unset or empty opens
     * none, and a name the converter doesn't know fails the run.
     */
    static final String SCREEN_PROPERTY = "calvaza.start.screen";
    /** The texts to tap, one after the other, parted by TAPS_SEPARATOR. */
    static final String TAPS_PROPERTY = "calvaza.start.taps";
    /**
     * String.split reads this as a regular expression and drops trailing empty texts, so a list
     * ending in the separator taps nothing extra.
     */
    static final String TAPS_SEPARATOR = "\u001f";

    @Test
    public void start() throws Exception {
        Activity screen = startFromLauncher();
        String screenName = System.getProperty(SCREEN_PROPERTY);
        if (screenName != null && !screenName.isEmpty()) {
            // The converter gives the intent that the app's own broadcast acts on, so the screen
            // is started by the app's navigation and followNavigation then picks it up.
            Intent intent = ActionHandlerInjector.screenNameToIntentConverter().convert(screenName);
            if (intent == null) {
                throw new IllegalArgumentException("No screen named " + screenName);
            }
            JsComponentInjector.broadcastManager().send(intent);
            screen = followNavigation(screen);
        }
        String taps = System.getProperty(TAPS_PROPERTY, "");
        // An empty property must give no taps: splitting an empty string gives one empty text,
        // which every shown text would match in the contains pass.
        for (String text : taps.isEmpty() ? new String[0] : taps.split(TAPS_SEPARATOR)) {
            // The permission dialog is tried first, so "Allow" answers a pending request even when
            // a view reads Allow. Only when neither the dialog nor a shown view takes the text is
            // it tried as a screen name, then as Back.
            if (!answerPermissionDialog(text) && !tap(window(screen), text)) {
                Intent named = ActionHandlerInjector.screenNameToIntentConverter().convert(text);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (named != null) {
                    // A screen's name that nothing shown reads opens that screen, as the first argument does.
                    JsComponentInjector.broadcastManager().send(named);
                } else if (!text.equals("Back")) {
                    throw new IllegalArgumentException("Nothing shown reads " + text);
                } else if (dialog != null && dialog.isShowing()) {
                    // Android's back button, which closes a shown dialog first.
                    dialog.onBackPressed();
                } else {
                    screen.onBackPressed();
                }
            }
            // A tap may start or finish screens, so navigation is followed after each one, before
            // the next tap looks at the window.
            screen = followNavigation(screen);
        }
        // The jobs that the app queued finish their work, as they would on the device.
        for (Thread job : jobs.keySet()) {
            // Each job thread gets at most a minute; one still running after that is left behind,
            // and being a daemon it can't keep the JVM alive.
            job.join(60000);
        }
        // Work the jobs finished may start screens or services, so navigation is followed once
        // more before the screenshot.
        screen = followNavigation(screen);
        print(screen, new File("target/start-screen.png"));
    }

    /**
     * Taps the shown view with this text or content description (the first one that has it whole,
     * else one that holds it), through its nearest clickable ancestor, or as its list's item. False
     * when none is shown.
     */
    static boolean tap(View window, String text) {
        // Two passes: for "Save", a view reading exactly Save wins over an earlier one reading
        // Save all, and the contains pass runs only when no view matches whole.
        for (boolean whole : new boolean[] {true, false}) {
            View view = find(window, text, whole);
            // Walks up to the nearest clickable ancestor, but a row inside an AdapterView is
            // clicked as a list item instead, since item listeners are reached through the list's
            // performItemClick.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                    // The position is that of the row, the direct child of the list, so a text
                    // nested deep in a row still reports its row's position and id.
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return true;
                }
                view = (View) view.getParent();
            }
            // When nothing above is clickable the walk ends at the root, and the view reached is
            // clicked all the same.
            if (view != null) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /** The last permission request that Android's dialog answered. */
    private static PermissionsRequest answered;

    /**
     * Android's permission dialog over the screen that asked: "Allow" grants what it asks, "Don't allow"
     * refuses; the screen is paused under it. False when no dialog is shown.
     */
    static boolean answerPermissionDialog(String text) {
        // Only the top screen of the host's stack is asked, as the one the dialog would cover.
        ActivityController<? extends Activity> top = screens.peek();
        PermissionsRequest request = shadowOf(top.get()).getLastRequestedPermission();
        // Robolectric keeps returning the last request after it is answered, so the identity check
        // against answered stops a second Allow from answering it again; other texts fall through
        // to tapping.
        if (request == null || request == answered || !(text.equals("Allow") || text.equals("Don't allow"))) {
            return false;
        }
        answered = request;
        // A new int array holds zeros, which is PERMISSION_GRANTED, so Allow needs only the grant;
        // for two permissions Allow sends {0, 0} while Don't allow fills both with
        // PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (text.equals("Allow")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Pausing before the result and resuming after mirrors the dialog covering the screen, so
        // onResume runs once the screen has its answer.
        top.pause();
        top.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        top.resume();
        return true;
    }

    private static View find(View view, String text, boolean whole) {
        // isShown is false when this view or any ancestor is hidden, so returning here skips the
        // whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // Text is checked before the content description, so an image button with only a
        // description still matches through the second entry.
        for (CharSequence shown : new CharSequence[] {view instanceof TextView ? ((TextView) view).getText() : null,
                view.getContentDescription()}) {
            if (shown != null && (whole ? shown.toString().equals(text) : shown.toString().contains(text))) {
                return view;
            }
        }
        // Depth-first in child order, so the first match in layout order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, whole);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screens that the host has started, the resumed one on top. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Launches the launcher activity and follows the app's navigation from it. */
    public static Activity startFromLauncher() throws InterruptedException {
        // A new start forgets the screens of any earlier start in this JVM.
        screens.clear();
        // setup takes the splash through create, start, postCreate, resume and visible, so it is
        // resumed and on top before navigation is followed.
        screens.push(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        return followNavigation(screens.peek().get());
    }

    /**
     * Runs the main thread and starts the activities that the app starts, until none is started
     * for two seconds; returns the last one. As on Android, the screen below a new one is paused
     * and stopped (and destroyed if it finished), and resumed when the one on top finishes.
     */
    public static Activity followNavigation(Activity current) throws InterruptedException {
        // An activity that isn't the stack's top, such as one a test built itself, empties the
        // stack, so finishing later screens never resumes anything below it.
        if (screens.isEmpty() || screens.peek().get() != current) {
            // A screen that the host did not start: the ones below it are not known.
            screens.clear();
        }
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application, so services, jobs and clock mark left by
        // an earlier test are dropped the first time a test calls in.
        if (application != servicesApplication) {
            services.clear();
            jobs.clear();
            servicesApplication = application;
            // A bind gets the real service, which Robolectric creates and keeps while it is bound.
            System.setProperty("robolectric.bindRealServices", "true");
            // Robolectric's media player decodes nothing: each source that the app plays lasts a minute.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            // The device's animations are off (its developer setting): each frame of a running animation
            // would move Robolectric's clock on, so a player's moving seek bar would run a minute's play
            // out at once.
            ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
            // Without this mark the first runClock would advance the looper by the whole epoch
            // time since zero, firing every delayed message at once.
            clockRunSince = System.currentTimeMillis();
        }
        // The loop ends only after 2000 ms with no started screen, finished screen or service
        // change: a splash that starts the home screen after 1500 ms resets the wait then, so the
        // call returns about 3.5 s after it began.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            runClock();
            if (runServices(application)) {
                quietSince = System.currentTimeMillis();
            }
            // getNextStartedActivity takes the intent off Robolectric's queue, so each start is
            // handled once.
            Intent next = shadowOf(application).getNextStartedActivity();
            ActivityController<? extends Activity> top = screens.peek();
            // Intents with no component, such as implicit ones, are dropped, since a screen is
            // started only from a class loaded by name.
            if (next != null && next.getComponent() != null) {
                if (top != null) {
                    // Order as on Android: the old top pauses before the new screen is created and
                    // resumed, and stops after it.
                    top.pause();
                }
                ActivityController<? extends Activity> started = start(next);
                if (top != null) {
                    top.stop();
                    // A screen that finished itself while starting the next is destroyed and
                    // leaves the stack, so finishing the next screen doesn't bring it back.
                    if (top.get().isFinishing()) {
                        screens.pop().destroy();
                    }
                }
                screens.push(started);
                current = started.get();
                quietSince = System.currentTimeMillis();
            } else if (screens.size() > 1 && top.get().isFinishing()) {
                screens.pop().pause();
                // restart runs onRestart and onStart, then the screen below resumes before the
                // finished top is stopped and destroyed, the order Android uses when a screen
                // finishes.
                current = screens.peek().restart().resume().get();
                top.stop().destroy();
                quietSince = System.currentTimeMillis();
            } else {
                // The short sleep lets wall time pass, which runClock feeds to the looper on the
                // next pass.
                Thread.sleep(20);
            }
        }
        return current;
    }

    /** When the device's clock last caught up with the time that went by. */
    private static long clockRunSince;

    /**
     * The device's clock moves on by the time that went by since it last did, as on a device: the main
     * thread runs what the app scheduled for that time, each step when it falls due.
     */
    private static void runClock() {
        long now = System.currentTimeMillis();
        // idleFor runs each message whose time falls in the span, so a postDelayed of 500 ms runs
        // on the first pass after 500 ms of wall time; max(0, …) keeps a wall clock stepping back
        // from moving the looper backward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clockRunSince)));
        clockRunSince = now;
    }

    /** The services that the host runs, by class, and the jobs whose work runs on a thread. */
    private static final Map<String, Service> services = new HashMap<>();
    /**
     * The controller is kept per thread so the job's service can be destroyed once that thread has
     * ended.
     */
    private static final Map<Thread, ServiceController<? extends Service>> jobs = new HashMap<>();
    /**
     * Counts across all services for the whole JVM, so the first start gets id 1.
     */
    private static int startId;
    /**
     * The Application for which services and jobs were last reset.
     */
    private static Application servicesApplication;

    /**
     * Runs the services that the app started as Android does: each is created once, or is the one that
     * a bind made, and given every start; one that is stopped, or stops itself, is destroyed unless it
     * is bound. (Robolectric records a bind among the starts too.) A JobIntentService's queued work runs
     * on a thread, one job at a time. Says whether anything was started or stopped.
     */
    private static boolean runServices(Application application) {
        boolean changed = false;
        // The update clause runs only after the body, so changed becomes true once at least one
        // intent has come off the queue.
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; changed = true) {
            // service() reuses the instance already running for that class, so a second start
            // reaches only onStartCommand, not onCreate.
            service(intent).onStartCommand(intent, 0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(application).getNextStoppedService()) != null; changed = true) {
            // The service leaves the map either way; a bound one lives on in Robolectric's bind
            // record and is found again by the next start.
            Service stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null && bound(intent.getComponent()) == null) {
                stopped.onDestroy();
            }
        }
        // Iterates a copy because entries are removed inside the loop.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name)).isStoppedBySelf()) {
                Service stopped = services.remove(name);
                if (bound(new android.content.ComponentName(stopped, name)) == null) {
                    stopped.onDestroy();
                }
            }
        }
        // A finished job's service is destroyed on the first pass after its thread ends.
        for (Thread done : new ArrayList<>(jobs.keySet())) {
            if (!done.isAlive()) {
                jobs.remove(done).destroy();
            }
        }
        JobScheduler scheduler = application.getSystemService(JobScheduler.class);
        // A job for a service whose earlier job still runs stays pending for a later pass, which
        // keeps each service's jobs one at a time.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (jobs.values().stream().noneMatch(running -> running.getIntent().getComponent().equals(job.getService()))) {
                // Cancelling takes the job off the pending list, so later passes don't start it
                // again.
                scheduler.cancel(job.getId());
                Intent work = new Intent().setComponent(job.getService());
                ServiceController<? extends Service> service = build(work).create();
                // onHandleWork is called by reflection, as the controller types the service only
                // as Service; the work intent names the component and carries nothing else.
                Thread thread = new Thread(() -> ReflectionHelpers.callInstanceMethod(service.get(), "onHandleWork",
                        ClassParameter.from(Intent.class, work)), job.getService().getShortClassName());
                thread.setDaemon(true);
                jobs.put(thread, service);
                thread.start();
                changed = true;
            }
        }
        return changed;
    }

    /** The service of this class that the host runs, or null. */
    public static Service running(Class<? extends Service> serviceClass) {
        // Keyed by the binary class name, the same form as the started intents' component class
        // names.
        return services.get(serviceClass.getName());
    }

    private static Service service(Intent intent) {
        return services.computeIfAbsent(intent.getComponent().getClassName(), name -> {
            Service bound = bound(intent.getComponent());
            return bound != null ? bound : build(intent).create().get();
        });
    }

    /** The service that Robolectric created for a bind and keeps while it is bound, or null. */
    private static Service bound(android.content.ComponentName component) {
        // Reads Robolectric's private fields realBoundServices, records and service by name, so
        // this depends on those internals; a record is present only while a bind holds.
        Object boundServices = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Object record = ((Map<?, ?>) ReflectionHelpers.getField(boundServices, "records")).get(component);
        return record == null ? null : ReflectionHelpers.getField(record, "service");
    }

    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> build(Intent intent) {
        try {
            // Every class named in an intent must load in this JVM; one that doesn't ends the run
            // with IllegalStateException.
            return Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> activityClass =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(activityClass, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a row into the tour database of this test's start and hands it to the app's
     * connection, which is static and stays on the files of the test that first opened it.
     */
    public static void insert(String table, Object... columnsAndValues) throws Exception {
        File started = CalvazaManifest.getToursqlFileProvider().get();
        ContentValues values = new ContentValues();
        // Arguments come as column, value pairs: "size", 1 stores the text "1", and a null value
        // stays SQL NULL. An odd count fails on the missing value.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            values.put((String) columnsAndValues[i], value == null ? null : String.valueOf(value));
        }
        // Opened and closed here, so the row is on disk before the file is copied below.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(started.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.insertOrThrow(table, null, values);
        db.close();
        File read = ((DbInfoProvider) ReflectionHelpers.getField(CalvazaData.dbConnectionManager(), "infoProvider")).databaseFile();
        // When the app's connection reads another test's file, the written file replaces it, and
        // refreshConnection then makes the connection read it again.
        if (!read.equals(started)) {
            read.getParentFile().mkdirs();
            Files.copy(started.toPath(), read.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        CalvazaData.dbConnectionManager().refreshConnection();
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown, non-empty TextViews count; children are still visited, but under a hidden
        // parent they are not shown either.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The window on top: a dialog (or bottom sheet) shown over the screen, else the screen's. */
    static View window(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing decides.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private static void print(Activity screen, File png) throws Exception {
        // Picasso hands its images to their views after a short delay.
        for (int i = 0; i < 10; i++) {
            // Ten passes of 100 ms move the looper's clock on by about a second.
            Thread.sleep(100);
            runClock();
        }
        View window = window(screen);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(window)) {
            System.out.println("  " + text);
        }
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // A request that no tap answered is reported here, since no dialog for it is drawn.
        if (request != null && request != answered) {
            System.out.println("Android asks for " + Arrays.toString(request.requestedPermissions) + ": Allow / Don't allow");
        }
        // Bitmap.createBitmap rejects a zero width or height, which a window not yet laid out has,
        // so each is at least 1.
        int width = Math.max(window.getWidth(), 1);
        int height = Math.max(window.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + png.getPath());
    }
}
