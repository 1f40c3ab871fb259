package io.calvaza.android.continuum;

/**
 * Handler of notified exceptions or errors happening in Continuum.
 * Simply notify Continuum of a Throwable with the catchThrowable event
 *
 * @see CalvazaContinuum
 */
public interface ExceptionHandler {

    /**
     * Notifies Continuum of the issue
     */
    void catchThrowable(Throwable issue);
}
