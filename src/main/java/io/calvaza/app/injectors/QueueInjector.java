/*
 * Holds one unbounded LinkedBlockingQueue of tasks, created when the class loads. Every caller
 * gets that same queue to put work on or take it from.
 */
package io.calvaza.app.injectors;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class QueueInjector {

    private static final BlockingQueue<Runnable> TOURSQL_WORKING_QUEUE = new LinkedBlockingQueue<>();

    public static BlockingQueue<Runnable> toursqlWorkingQueue() {
        return TOURSQL_WORKING_QUEUE;
    }
}
