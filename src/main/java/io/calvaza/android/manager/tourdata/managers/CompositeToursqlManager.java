package io.calvaza.android.manager.tourdata.managers;

import X2.h;
import X2.p_2;

import i5.m_2;
import i5.x_2;

import io.calvaza.android.manager.tourdata.ToursqlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m5.g;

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

  private <E> x_2 mergeLists(List<m_2> list) {
    // Merges the sources, flattens the lists they emit and gathers the elements into one result.
    m_2 merge = m_2
      .m(m_2.j(list))
      .i(new g() {
        @Override
        public Object call(Object es) {
          return m_2.j((List) es);
        }
      })
      .k(f_2.e);
    return new x_2(new p_2(merge, 5));
  }

  @Override
  public x_2 checkForGlobalAssetUpdates() {
    List<m_2> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      x_2 single = manager.checkForGlobalAssetUpdates();
      list.add(m_2.s(new h(single.a, 7)));
    }
    return mergeLists(list);
  }

  @Override
  public x_2 checkForTourUpdates(String tourId) {
    List<m_2> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      x_2 single = manager.checkForTourUpdates(tourId);
      list.add(m_2.s(new h(single.a, 7)));
    }
    return mergeLists(list);
  }

  @Override
  public m_2 synchroniseGlobalAssets() {
    List<m_2> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseGlobalAssets());
    }
    return m_2.m(m_2.j(list));
  }

  @Override
  public m_2 synchroniseMetadataRepository(String assetsAndAssetSetName) {
    List<m_2> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseMetadataRepository(assetsAndAssetSetName));
    }
    return m_2.m(m_2.j(list));
  }

  @Override
  public m_2 synchroniseTourAssets(String tourId) {
    List<m_2> list = new ArrayList<>();
    for (ToursqlManager manager : managers) {
      list.add(manager.synchroniseTourAssets(tourId));
    }
    return m_2.m(m_2.j(list));
  }
}
