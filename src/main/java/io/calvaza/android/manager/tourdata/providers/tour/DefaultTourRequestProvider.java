/*
 * Sends tour requests over HTTP through a Retrofit-generated ApiService, which parses responses as
 * XML with Simple XML and returns them as RxJava Observables. Each method only forwards its
 * argument to one ApiService call, so a request runs when the caller subscribes, not when the
 * method returns.
 */
package io.calvaza.android.manager.tourdata.providers.tour;

import io.calvaza.android.manager.tourdata.ApiService;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import rx.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class DefaultTourRequestProvider implements ItemRequestProvider<Tour>
{
    private final ApiService apiService;

    /**
     * Builds one Retrofit client per provider; a base URL with a path must end in "/", or
     * Retrofit's builder throws IllegalArgumentException.
     */
    public DefaultTourRequestProvider(String apiUrl)
    {
        apiService = new Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ApiService.class);
    }

    /*
     *   XML Methods
     */

    @Override
    public Observable get(String tourId)
    {
        return apiService.tour(tourId);
    }

    @Override
    public Observable check(String tourId)
    {
        return apiService.checkTour(tourId);
    }

    /*
     *   Zip Methods
     */

    @Override
    public Observable zip(String tourId)
    {
        return apiService.zippedTour(tourId);
    }

    @Override
    public Observable asset(String url)
    {
        return apiService.asset(url);
    }
}
