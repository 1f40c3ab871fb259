/*
 * Runs AppStartRun through JUnitCore from a plain main method after handing the arguments on as
 * system properties, prints each failure's trace to stderr and exits with status 0 on success or 1
 * otherwise.
 */
package io.calvaza.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the app the way Android does, with Robolectric as the host,
 * and prints the screen it reaches. An optional argument, or the property calvaza.start.screen, names
 * a screen of the rules engine (e.g. "TourList"), which is then opened through the engine's
 * broadcast. The arguments after it, or the property calvaza.start.taps (parted by U+001F), are
 * texts that a visitor then taps, one after the other.
 *
 * mvn -q test-compile exec:java -Dexec.mainClass=io.calvaza.app.AppStart -Dexec.classpathScope=test [-Dcalvaza.start.screen=TourList]
 */
public class AppStart {

    public static void main(String[] args) {
        // Arguments override -D properties: the first names the screen and the rest are joined
        // with the taps separator. One argument yields an empty taps text, and no arguments leave
        // the existing properties as they are.
        if (args.length > 0) {
            System.setProperty(AppStartRun.SCREEN_PROPERTY, args[0]);
            System.setProperty(AppStartRun.TAPS_PROPERTY,
                    String.join(AppStartRun.TAPS_SEPARATOR, java.util.Arrays.copyOfRange(args, 1, args.length)));
        }
        Result result = JUnitCore.runClasses(AppStartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status lets a calling shell tell whether the start reached its screen and
        // completed every tap.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
