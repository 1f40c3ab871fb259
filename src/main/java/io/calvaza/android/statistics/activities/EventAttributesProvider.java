package io.calvaza.android.statistics.activities;

/**
 * Implement this interface with your activity if it need send attributes for the screen events
 */
public interface EventAttributesProvider {
    /**
     * called when an screen event it about to be sent, activities must implement this interface to provide the
     * attributes
     * @return the array of string attributes to be sent
     */
    String[] getEventAttributes();
}
