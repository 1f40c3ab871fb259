package io.calvaza.android.manager.tourdata.managers;

import X2.h;
import X2.p_2;

import rx.Observable;
import rx.Single;

import io.calvaza.android.manager.tourdata.ToursqlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Func1;

import rx.internal.operators.f_2;

/**
 * Implementation composing multiple {@link io.calvaza.android.manager.tourdata.ToursqlManager}
 * instances.
 */
public class CompositeToursqlManager implements ToursqlManager {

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
    return new CompositeToursqlManager(Arrays.asList(managers));
  }

  private <E> Single mergeLists(List<Observable> list) {
    // Merges the sources, flattens the lists they emit and gathers the elements into one result.
    Observable merge = Observable
      .m(Observable.j(list))
      .i(new Func1() {
        @Override
        public Object call(Object es) {
          return Observable.j((List) es);
        }
      })
      .k(f_2.e);
    return new Single(new p_2(merge, 5));
  }

  @Override
  public Single checkForGlobalAssetUpdates() {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      Single single = manager.checkForGlobalAssetUpdates();
      list.add(Observable.s(new h(single.a, 7)));
    }
    return mergeLists(list);
  }

  @Override
  public Single checkForTourUpdates(String tourId) {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      Single single = manager.checkForTourUpdates(tourId);
      list.add(Observable.s(new h(single.a, 7)));
    }
    return mergeLists(list);
  }

  @Override
  public Observable synchroniseGlobalAssets() {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseGlobalAssets());
    }
    return Observable.m(Observable.j(list));
  }

  @Override
  public Observable synchroniseMetadataRepository(String assetsAndAssetSetName) {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseMetadataRepository(assetsAndAssetSetName));
    }
    return Observable.m(Observable.j(list));
  }

  @Override
  public Observable synchroniseTourAssets(String tourId) {
    List<Observable> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseTourAssets(tourId));
    }
    return Observable.m(Observable.j(list));
  }
}
