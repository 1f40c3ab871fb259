/*
 * Provides the JavaScript rules engine parts: one static JS engine, notification repository and
 * context repository, plus factories for the engine, bridge, tour configuration and broadcast
 * manager built around them. The static fields are created when the class is first used, so the
 * executors, the application context and the shared preferences are obtained at that moment.
 * innerRulesEngine pulls in ActionHandlerInjector through calvazaActionManager, and those handlers
 * call back into this class for the same static instances.
 */
package io.calvaza.app.injectors.jsrules;

import android.annotation.SuppressLint;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsFunction;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.CalvazaEngine;
import io.calvaza.android.rulesengine.android.converters.CursorToJsNotificationListConverter;
import io.calvaza.android.rulesengine.android.converters.JsNotificationToContentValuesConverter;
import io.calvaza.android.rulesengine.android.managers.DefaultBroadcastManager;
import io.calvaza.android.rulesengine.android.repository.AndroidJsContextRepository;
import io.calvaza.android.rulesengine.android.repository.DbNotificationRepository;
import io.calvaza.android.rulesengine.engine.LoggingCalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.CalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.converter.JsonToStringMapConverter;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreContextBridge;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreEngine;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreTourConfiguration;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionManager;
import io.calvaza.android.rulesengine.engine.managers.events.EventToJavascriptConverter;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.TimerInjector;
import io.calvaza.app.managers.JsDecidingTourConfigurationManager;

public class JsComponentInjector {

    /**
     * Namespace names used by the engine; innerRulesEngine passes the same values as literals, so
     * a change here must also be made there.
     */
    public static final String ENGINE_BRIDGE_PATH = "wzbridge";
    public static final String ENGINE_CONSTANTS_PATH = "wzconstants";
    public static final String ENGINE_CONTEXT_PATH = "wzcontext";
    public static final String ENGINE_EVENTS_PATH = "wzevent";
    public static final String ENGINE_FUNC_PATH = "wzfunc";
    public static final String SCENARIO_PATH = "scenario";

    /**
     * The single engine shared by every caller; it runs on the JS executor and loads script text
     * from raw resources through RawPathToContentTextConverter.
     */
    private static final JsCoreEngine JS_ENGINE = new JsCoreEngine(ExecutorInjector.jsExecutorService(),
            new RawPathToContentTextConverter(ApplicationInjector.applicationContext()));

    /**
     * Notification storage runs on the database executor and converts notifications to and from
     * ContentValues and Cursors.
     */
    private static final DbNotificationRepository DB_NOTIFICATION_REPOSITORY = new DbNotificationRepository(ExecutorInjector.databaseExecutor(),
            new JsNotificationToContentValuesConverter(),
            new CursorToJsNotificationListConverter());

    /**
     * The repository keeps the preferences and one editor obtained once at class load; the
     * annotation silences the Android lint warning for calling edit() without commit or apply.
     */
    @SuppressLint("CommitPrefEdits")
    private static final AndroidJsContextRepository JS_CONTEXT_REPOSITORY = new AndroidJsContextRepository(ApplicationInjector.defaultSharedPreferences(),
            ApplicationInjector.defaultSharedPreferences().edit());

    public static BroadcastManager broadcastManager() {
        // Each call returns a new broadcast manager.
        return new DefaultBroadcastManager(ApplicationInjector.applicationContext());
    }

    private static EventToJavascriptConverter eventToJavascriptConverter() {
        return new EventToJavascriptConverter();
    }

    public static JsContextBridge innerContextBridge() {
        // Each call builds a new bridge over the shared engine; RulesEngineInjector keeps one for
        // app-wide use.
        return new JsCoreContextBridge(jsEngine());
    }

    /**
     * Building the engine also builds the whole action handler graph through calvazaActionManager.
     */
    public static CalvazaEngine innerRulesEngine() {
        // The names are passed in the order constants, context, bridge, event, func, scenario,
        // which differs from the order the constants are declared in.
        return new CalvazaEngine(jsEngine(),
                calvazaEngineListener(),
                calvazaActionManager(),
                TimerInjector.timer(),
                eventToJavascriptConverter(),
                "wzconstants",
                "wzcontext",
                "wzbridge",
                "wzevent",
                "wzfunc",
                "scenario");
    }

    public static JsTourConfiguration innerTourConfiguration() {
        // Each call makes a new tour configuration over the shared engine.
        return new JsCoreTourConfiguration(jsEngine());
    }

    public static JsContextRepository jsContextRepository() {
        return JS_CONTEXT_REPOSITORY;
    }

    public static JsEngine jsEngine() {
        return JS_ENGINE;
    }

    public static NotificationRepository notificationRepository() {
        return DB_NOTIFICATION_REPOSITORY;
    }

    public static JsDecidingTourConfigurationManager tourDecidingManager() {
        // Builds its own tour configuration instead of the one cached in RulesEngineInjector,
        // though both use the same engine.
        return new JsDecidingTourConfigurationManager(innerTourConfiguration());
    }

    private static JsFunction<String, String> calvazaActionManager() {
        // Each call rebuilds the full action handler graph and pairs it with a JSON-to-string-map
        // converter.
        return new CalvazaActionManager(ActionHandlerInjector.actionHandler(), new JsonToStringMapConverter());
    }

    private static CalvazaEngineListener calvazaEngineListener() {
        return new LoggingCalvazaEngineListener();
    }

}
