// Stand-in for LiquidCore's org.liquidplayer.javascript.JSContext, which no registry here serves.
// Only the members the rules engine calls. The scripts run in Mozilla Rhino, in one shared scope.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class JSContext {

    public interface IJSExceptionHandler {
        void handle(JSException exception);
    }

    final ScriptableObject scope;
    private IJSExceptionHandler exceptionHandler;

    public JSContext() {
        enter();
        try {
            scope = Context.getCurrentContext().initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    /**
     * Rhino keeps one Context per thread: each entry point enters one on the calling thread (nested
     * calls reuse it) and exits it when done, so any thread may use this JSContext.
     */
    static Context enter() {
        boolean fresh = Context.getCurrentContext() == null;
        Context context = Context.enter();
        if (fresh) {
            // Interpreted mode: no bytecode is generated, which Android's runtime could not load.
            context.setOptimizationLevel(-1);
            // Rhino's ES6 mode covers only part of the language, so a script that LiquidCore's
            // engine runs may fail to parse here.
            context.setLanguageVersion(Context.VERSION_ES6);
        }
        return context;
    }

    public void setExceptionHandler(IJSExceptionHandler handler) {
        exceptionHandler = handler;
    }

    /**
     * A script error goes to the exception handler, when one is set, and the result is then
     * undefined; without a handler it is thrown as a JSException.
     */
    public synchronized JSValue evaluateScript(String script) {
        Context context = enter();
        try {
            return new JSValue(this, context.evaluateString(scope, script, "script", 1, null));
        } catch (RhinoException e) {
            JSException exception = new JSException(e);
            if (exceptionHandler == null) {
                throw exception;
            }
            exceptionHandler.handle(exception);
            return new JSValue(this, Undefined.instance);
        } finally {
            Context.exit();
        }
    }

    /**
     * Sets a global property; a JSValue (such as a JSFunction) is set as the value it holds.
     */
    public synchronized void property(String name, Object value) {
        enter();
        try {
            Object jsValue = value instanceof JSValue ? ((JSValue) value).value : Context.javaToJS(value, scope);
            ScriptableObject.putProperty(scope, name, jsValue);
        } finally {
            Context.exit();
        }
    }
}
