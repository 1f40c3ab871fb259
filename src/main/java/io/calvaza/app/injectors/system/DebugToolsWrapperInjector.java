/*
 * Builds a debug tool wrapper on each call: a composite holding one FabricDebugToolWrapper,
 * returned as the DebugToolWrapper type.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.app.system.CompositeDebugToolWrapper;
import io.calvaza.app.system.DebugToolWrapper;
import io.calvaza.app.system.FabricDebugToolWrapper;

public class DebugToolsWrapperInjector {

    public static DebugToolWrapper debugToolWrapper() {
        return CompositeDebugToolWrapper.compositeDebugToolWrapper(new FabricDebugToolWrapper());
    }
}
