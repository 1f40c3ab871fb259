// Stand-in for LiquidCore's org.liquidplayer.javascript.JSFunction, which no registry here serves.
// A subclass names one of its own public methods; calling the function from JavaScript calls that
// method through Mozilla Rhino, with the arguments converted to its parameter types.
package org.liquidplayer.javascript;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Extends JSValue directly, whereas LiquidCore's JSFunction extends JSObject, so object members
 * such as property are absent here.
 */
public class JSFunction extends JSValue {

    public JSFunction(JSContext context, final String methodName) {
        super(context, null);
        final Method method = findMethod(methodName);
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                Class<?>[] types = method.getParameterTypes();
                Object[] javaArgs = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Object arg = i < args.length ? args[i] : Undefined.instance;
                    javaArgs[i] = arg == null || arg == Undefined.instance ? null
                            : types[i] == String.class ? Context.toString(arg) : Context.jsToJava(arg, types[i]);
                }
                try {
                    return Context.javaToJS(method.invoke(JSFunction.this, javaArgs), scope);
                } catch (InvocationTargetException e) {
                    // The Java failure becomes a script error, which reaches the exception handler.
                    throw Context.throwAsScriptRuntimeEx(e.getCause());
                } catch (IllegalAccessException e) {
                    throw Context.throwAsScriptRuntimeEx(e);
                }
            }

            @Override
            public String getFunctionName() {
                return methodName;
            }
        };
        function.setParentScope(context.scope);
        function.setPrototype(ScriptableObject.getFunctionPrototype(context.scope));
        value = function;
    }

    private Method findMethod(String methodName) {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(methodName)) {
                // Subclasses are often anonymous, hence not public: their methods need this.
                method.setAccessible(true);
                return method;
            }
        }
        throw new IllegalArgumentException("no public method " + methodName + " in " + getClass());
    }
}
