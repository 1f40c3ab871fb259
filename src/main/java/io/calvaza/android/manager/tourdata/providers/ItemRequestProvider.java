package io.calvaza.android.manager.tourdata.providers;

import rx.Observable;

/**
 * For an item id, returns raw Observables for the check, get, zip and asset requests.
 */
public interface ItemRequestProvider<E> {

    Observable check(String itemId);

    Observable get(String itemId);

    Observable zip(String itemId);

    Observable asset(String itemId);

}
