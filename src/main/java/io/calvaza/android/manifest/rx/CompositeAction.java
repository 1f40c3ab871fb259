/*
 * An Action0 that runs a fixed list of actions in argument order, printing each one to standard
 * output at construction and again before it runs.
 */
package io.calvaza.android.manifest.rx;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action0;

public class CompositeAction implements Action0 {
    private final List<Action0> actions;

    private CompositeAction(final List<Action0> actions) {
        System.out.println("Init Action "+actions.toString());

        this.actions = actions;
    }

    public static Action0 compositeAction(final Action0... actions) {
        return new CompositeAction(Arrays.asList(actions));
    }

    @Override
    public void call() {
        // An exception from one action stops the loop, so the later actions do not run.
        for (Action0 action : actions) {
            System.out.println("Call Action "+action.toString());

            action.call();
        }
    }
}
