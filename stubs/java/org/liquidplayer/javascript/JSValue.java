// Stand-in for LiquidCore's org.liquidplayer.javascript.JSValue, which no registry here serves.
// Only the members the rules engine calls; it wraps a value of Mozilla Rhino.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;

public class JSValue {

    final JSContext context;
    /**
     * Rhino's form of the value: JS null is Java null, undefined is Undefined.instance.
     */
    Object value;

    /**
     * Package-private and storing the value unconverted, unlike LiquidCore's public constructor,
     * which converts a Java value to JavaScript.
     */
    JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }

    public Boolean toBoolean() {
        return Context.toBoolean(value);
    }

    public Double toNumber() {
        JSContext.enter();
        try {
            return Context.toNumber(value);
        } finally {
            Context.exit();
        }
    }

    @Override
    public String toString() {
        // Objects convert through their own toString, which needs a Context on this thread.
        JSContext.enter();
        try {
            return Context.toString(value);
        } finally {
            Context.exit();
        }
    }
}
