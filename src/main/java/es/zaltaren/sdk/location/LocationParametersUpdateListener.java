/*
 * Reports the two outcomes of a parameters update: onApplied returns the update that took effect,
 * and onError gives the reason it did not.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.error.Error;

/**
 * Told whether a {@link LocationParametersUpdate} was applied to the running positioning.
 */
public interface LocationParametersUpdateListener {
    void onApplied(LocationParametersUpdate update);

    void onError(Error error);
}
