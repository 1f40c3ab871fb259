package io.calvaza.android.statistics.sender.wrapper;

/**
 * Keeps CSV event lines until they are taken out as one batch
 */
public interface EventWrapper
{
    void append(String csvLine);

    /**
     * @return every line kept so far, removed from the wrapper, or null when there is none
     */
    String wrap();
}
