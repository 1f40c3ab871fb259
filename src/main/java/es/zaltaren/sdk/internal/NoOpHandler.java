/*
 * A Handler that ignores both success and failure and does not keep its constructor argument.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public class NoOpHandler implements Handler {
    public NoOpHandler(BuildingOwner task) {

    }

    @Override
    public void onSuccess(Object unused) {

    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error unused1) {

    }
}
