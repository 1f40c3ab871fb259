/*
 * Calls initialize on each wrapper in the list, in list order, so several debugging tools can be
 * set up through one wrapper.
 */
package io.calvaza.app.system;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

public class CompositeDebugToolWrapper implements DebugToolWrapper {

    private final List<DebugToolWrapper> wrappers;

    public CompositeDebugToolWrapper(List<DebugToolWrapper> wrappers) {
        this.wrappers = wrappers;
    }

    @Override
    public void initialize(Application application) {
        // An exception from one wrapper stops the loop, and the wrappers after it are not
        // initialized.
        for (DebugToolWrapper wrapper : wrappers) {
            wrapper.initialize(application);
        }
    }

    public static DebugToolWrapper compositeDebugToolWrapper(DebugToolWrapper... wrappers){
        // An empty argument list gives a composite whose initialize does nothing.
        return new CompositeDebugToolWrapper(Arrays.asList(wrappers));
    }

}
