package io.calvaza.android.statistics.sleepers;

/**
 * Pauses the calling thread between two sends
 */
public interface Sleeper
{
    void sleep();
}
