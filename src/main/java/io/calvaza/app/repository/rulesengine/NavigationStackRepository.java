package io.calvaza.app.repository.rulesengine;

/**
 * Identifies the current navigation stack and lets it be cleared.
 */
public interface NavigationStackRepository {
    /**
     * Clears the current navigation stack
     */
    void clearStack();

    /**
     * @return The current navigation stack identifier
     */
    String currentStackIdentifier();
}
