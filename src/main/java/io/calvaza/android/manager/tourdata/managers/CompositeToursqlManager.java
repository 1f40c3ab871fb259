/*
 * Passes every ToursqlManager call on to each composed manager and joins the results. The update
 * checks merge the managers' lists into one list delivered as a Single. The synchronise methods
 * merge the managers' streams into one Observable. Sources are gathered in manager order, but
 * merged elements arrive in emission order, and an error from any manager ends the combined
 * result.
 */
package io.calvaza.android.manager.tourdata.managers;

import rx.Observable;
import rx.Single;

import io.calvaza.android.manager.tourdata.ToursqlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Func1;


/**
 * Implementation composing multiple {@link io.calvaza.android.manager.tourdata.ToursqlManager}
 * instances.
 */
public class CompositeToursqlManager implements ToursqlManager {

  /**
   * Kept as given, not copied, so later changes the caller makes to the list are seen here.
   */
  private final List<ToursqlManager> managers;

  /**
   * Public constructor.
   *
   * @param managers the managers to compose
   */
  public CompositeToursqlManager(List<ToursqlManager> managers) {
    this.managers = managers;
  }

  /**
   * Creates a {@link CompositeToursqlManager} composing the given {@link ToursqlManager} instances.
   *
   * @param managers the managers to compose
   * @return the composite manager
   */
  public static ToursqlManager compositeToursqlManager(ToursqlManager... managers) {
    // Arrays.asList gives a fixed-size list backed by the varargs array.
    return new CompositeToursqlManager(Arrays.asList(managers));
  }

  /**
   * Example: managers emitting [a, b] and [c] give one list of three elements in arrival order.
   * With no managers, the merge completes at once and the Single yields an empty list.
   */
  private <E> Single mergeLists(List<Observable> list) {
    // Merges the sources, flattens the lists they emit and gathers the elements into one result.
    Observable merge = Observable
      .merge((Observable) Observable.from(list))
      .flatMap(new Func1() {
        @Override
        public Object call(Object es) {
          return Observable.from((List) es);
        }
      })
      .toList();
    return merge.toSingle();
  }

  @Override
  public Single checkForGlobalAssetUpdates() {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      Single single = manager.checkForGlobalAssetUpdates();
      // Each Single becomes an Observable so that all of them can be merged by mergeLists.
      list.add(single.toObservable());
    }
    return mergeLists(list);
  }

  @Override
  public Single checkForTourUpdates(String tourId) {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      Single single = manager.checkForTourUpdates(tourId);
      list.add(single.toObservable());
    }
    return mergeLists(list);
  }

  @Override
  public Observable synchroniseGlobalAssets() {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseGlobalAssets());
    }
    // Unlike the checks, elements pass through as they arrive instead of being collected into a
    // list.
    return Observable.merge((Observable) Observable.from(list));
  }

  @Override
  public Observable synchroniseMetadataRepository(String assetsAndAssetSetName) {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseMetadataRepository(assetsAndAssetSetName));
    }
    return Observable.merge((Observable) Observable.from(list));
  }

  @Override
  public Observable synchroniseTourAssets(String tourId) {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseTourAssets(tourId));
    }
    return Observable.merge((Observable) Observable.from(list));
  }
}
