/*
 * Blocks the calling thread for a fixed number of milliseconds set at construction.
 */
package io.calvaza.android.statistics.sleepers;

public class ThreadSleeper implements Sleeper
{
    private final long sleepTimeInMillis;

    public ThreadSleeper(final long sleepTimeInMillis)
    {
        this.sleepTimeInMillis = sleepTimeInMillis;
    }

    @Override
    public void sleep()
    {
        try
        {
            // A negative duration makes Thread.sleep throw IllegalArgumentException, which is not
            // caught here.
            Thread.sleep(sleepTimeInMillis);
        }
        catch (final InterruptedException e)
        {
            // Interruption is ignored; the caller simply carries on.
        }
    }
}
