/*
 * Groups a session's two pausable scanners, its update timer and its sensors with a State that
 * starts as STOPPED; useFallback is a flag for choosing between the two scanners. UpdateTimer
 * drives a repeating task on an Android Handler: start posts the first run one interval later, and
 * each run then posts the next.
 */
package es.zaltaren.sdk.internal;

/**
 * The sensors and scanner of a positioning session, as the battery saver pauses and resumes them:
 * SAVING means they were STARTED and the saver stopped them.
 */
public class SensorHub {
    public enum State {
        STOPPED, STARTED, SAVING
    }

    /** A scanner or timer that can be paused and resumed. */
    public interface Pausable {
        void pause();

        void resume();
    }

    public State state = State.STOPPED;
    public final Pausable primaryScanner;
    public final Pausable fallbackScanner;
    public boolean useFallback;
    public final UpdateTimer updateTimer;
    public final SensorRegistry sensors;

    public SensorHub(Pausable primaryScanner, Pausable fallbackScanner, UpdateTimer updateTimer, SensorRegistry sensors) {
        this.primaryScanner = primaryScanner;
        this.fallbackScanner = fallbackScanner;
        this.updateTimer = updateTimer;
        this.sensors = sensors;
    }

    /** Posts a task every interval on a handler until stopped. */
    public static class UpdateTimer {
        public final android.os.Handler handler;
        public final Runnable task;
        public final long interval;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                // The next run is posted only after task returns, so runs never overlap, and an
                // exception thrown by task ends the repetition.
                handler.postDelayed(this, interval);
            }
        };

        public UpdateTimer(android.os.Handler handler, Runnable task, long interval) {
            this.handler = handler;
            this.task = task;
            this.interval = interval;
        }

        public void start() {
            // Removing any pending tick first stops a second start from running two chains side by
            // side; it also restarts the wait from now.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, interval);
        }

        public void stop() {
            handler.removeCallbacks(tick);
        }
    }
}
