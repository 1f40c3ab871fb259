/*
 * Continues a building prefetch after a step finishes. Success and failure both call
 * owner.prefetchBuilding with the ids, options and callback fixed at construction, so one step's
 * outcome never halts the chain. A failure is first passed to BuildingOwner.recordError.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public final class ChainedHandler implements Handler<List<String>> {

    public final BuildingOwner owner;
    public final List<String> ids;
    public final RequestOptionsImpl options;
    public final Handler<String> callback;

    public ChainedHandler(
            BuildingOwner owner,
            List<String> ids,
            RequestOptionsImpl options,
            Handler<String> callback
    ) {
        this.owner = owner;
        this.ids = ids;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<String> result) {
        // The result list is ignored; only the stored ids drive the next prefetch.
        owner.prefetchBuilding(ids, options, callback);
    }

    @Override
    public void onFailure(Error error) {
        // record the error, but continue the execution
        BuildingOwner.recordError(owner, error);
        owner.prefetchBuilding(ids, options, callback);
    }
}
