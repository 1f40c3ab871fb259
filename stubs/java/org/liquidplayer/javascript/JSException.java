// Stand-in for LiquidCore's org.liquidplayer.javascript.JSException, which no registry here serves.
// It carries the Mozilla Rhino error that a script raised.
package org.liquidplayer.javascript;

import org.mozilla.javascript.RhinoException;

/**
 * Holds no JSError, unlike LiquidCore's.
 */
public class JSException extends RuntimeException {

    public JSException(RhinoException cause) {
        super(cause.getMessage(), cause);
    }
}
