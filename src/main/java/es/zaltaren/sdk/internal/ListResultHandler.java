package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Handler that receives a list of items and uses a BuildingMatcher2 instance to match the corresponding model to the given
 * list of items.
 */
public class ListResultHandler implements Handler {
    public final BuildingMatcher2 target;
    /**
     * The items stored at construction are passed along with the result of each successful call.
     */
    public final List items;

    public ListResultHandler(BuildingMatcher2 target, List items) {
        this.target = target;
        this.items = items;
    }

    @Override
    public void onSuccess(Object o) {
        List list =  (List)o;
        
        // The received list is given to matchBuildings together with the stored items.
        target.matchBuildings(list, items);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {}
}
