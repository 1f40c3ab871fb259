/*
 * Refreshes data when a connectivity broadcast arrives and a network is available. The tour set
 * update is requested first and does not depend on the later id query; then the tour ids from the
 * node repository are fetched and an update is requested for each one. Dependencies come either
 * from the four-argument constructor or, after the no-argument constructor, from the injectors on
 * the first onReceive.
 */
package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.rxjava3.functions.Consumer;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.deciders.NetworkDeciderInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.mvp.deciders.NetworkDecider;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.mvp.updaters.DataUpdaters;

import java.util.List;

public class ConnectivityChangedReceiver extends BroadcastReceiver {
    private DataUpdaters dataUpdaters;
    private NetworkDecider networkDecider;
    private NodeRepository nodeRepository;
    private TransformerProvider transformerProvider;

    public ConnectivityChangedReceiver() {
        // The dependencies are taken from the injectors on the first broadcast, since the host
        // may create the receiver before the application is set up.
    }
    public ConnectivityChangedReceiver(final DataUpdaters dataUpdaters,
                                       final NetworkDecider networkDecider,
                                       final NodeRepository nodeRepository,
                                       final TransformerProvider transformerProvider) {
        this.dataUpdaters = dataUpdaters;
        this.networkDecider = networkDecider;
        this.nodeRepository = nodeRepository;
        this.transformerProvider = transformerProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only dataUpdaters is tested, so all four fields are filled together; a receiver built
        // with arguments skips this block only if it was given a non-null dataUpdaters.
        if (dataUpdaters == null) {
            dataUpdaters = UpdatersInjector.dataUpdaters();
            networkDecider = NetworkDeciderInjector.networkDecider();
            nodeRepository = CalvazaData.nodeRepository();
            transformerProvider = RxInjectors.transformerProvider();
        }
        // Check that the intent has an action and the network is available
        if (intent.getAction() != null && networkDecider.hasNetwork()) {
            // Update the tour set
            dataUpdaters.updateTourSet();

            // Update all tours
            RxJavaInterop.toV3Single(nodeRepository.tourIdsByLang("%"))
                    .compose(transformerProvider.<String>getForSingleList(String.class))
                    .subscribe(new Consumer<List<String>>() {
                        // Called once with the full id list when the query emits; if the query
                        // fails, the NoOpAction error handler discards the error and no tour is
                        // updated.
                        @Override
                        public void accept(List<String> ids) {
                            // Each id gets its own updateTour call, so an empty list requests no
                            // tour updates.
                            for (String id : ids) {
                                dataUpdaters.updateTour(id);
                            }
                        }
                    }, new NoOpAction<Throwable>());
        }
    }
}
