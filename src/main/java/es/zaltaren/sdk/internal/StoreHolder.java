package es.zaltaren.sdk.internal;

/**
 * Holds a sensor store instance.
 */
public class StoreHolder {
  public final SensorStore store;

  public StoreHolder() {
    // Created once with a null argument; the field is final and never replaced.
    store = SensorStoreFactory.create(null);
  }
}
