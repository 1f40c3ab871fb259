package io.calvaza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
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
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a start: launches the manifest's launcher activity, then starts each activity
 * that the app asks for, until no new one comes. Run by {@link AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalvazaApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    static final String SCREEN_PROPERTY = "calvaza.start.screen";

    @Test
    public void start() throws Exception {
        Activity screen = startFromLauncher();
        String screenName = System.getProperty(SCREEN_PROPERTY);
        if (screenName != null) {
            Intent intent = ActionHandlerInjector.screenNameToIntentConverter().convert(screenName);
            if (intent == null) {
                throw new IllegalArgumentException("No screen named " + screenName);
            }
            JsComponentInjector.broadcastManager().send(intent);
            screen = followNavigation(screen);
        }
        print(screen, new File("target/start-screen.png"));
    }

    /** The screens that the host has started, the resumed one on top. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Launches the launcher activity and follows the app's navigation from it. */
    public static Activity startFromLauncher() throws InterruptedException {
        screens.clear();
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
        if (screens.isEmpty() || screens.peek().get() != current) {
            // A screen that the host did not start: the ones below it are not known.
            screens.clear();
        }
        Application application = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(application).getNextStartedActivity();
            ActivityController<? extends Activity> top = screens.peek();
            if (next != null && next.getComponent() != null) {
                if (top != null) {
                    top.pause();
                }
                ActivityController<? extends Activity> started = start(next);
                if (top != null) {
                    top.stop();
                    if (top.get().isFinishing()) {
                        screens.pop().destroy();
                    }
                }
                screens.push(started);
                current = started.get();
                quietSince = System.currentTimeMillis();
            } else if (screens.size() > 1 && top.get().isFinishing()) {
                screens.pop().pause();
                current = screens.peek().restart().resume().get();
                top.stop().destroy();
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        return current;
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
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            values.put((String) columnsAndValues[i], value == null ? null : String.valueOf(value));
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(started.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.insertOrThrow(table, null, values);
        db.close();
        File read = ((DbInfoProvider) ReflectionHelpers.getField(CalvazaData.dbConnectionManager(), "infoProvider")).databaseFile();
        if (!read.equals(started)) {
            read.getParentFile().mkdirs();
            Files.copy(started.toPath(), read.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        CalvazaData.dbConnectionManager().refreshConnection();
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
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

    private static void print(Activity screen, File png) throws Exception {
        // Picasso hands its images to their views after a short delay on Robolectric's paused clock.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View window = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(window)) {
            System.out.println("  " + text);
        }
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
