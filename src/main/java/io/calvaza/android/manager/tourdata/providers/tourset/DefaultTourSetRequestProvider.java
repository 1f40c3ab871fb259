/*
 * Sends tour set requests through a Retrofit-generated ApiService that parses XML with Simple XML
 * and wraps each call in an RxJava Observable. Every method forwards its id or URL to a single
 * ApiService call, and the request itself starts only on subscription.
 */
package io.calvaza.android.manager.tourdata.providers.tourset;

import io.calvaza.android.manager.tourdata.ApiService;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import rx.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class DefaultTourSetRequestProvider implements ItemRequestProvider<TourSet>
{
    private final ApiService apiService;

    /**
     * Builds a separate Retrofit client per provider; a base URL with a path must end in "/", or
     * the builder throws IllegalArgumentException.
     */
    public DefaultTourSetRequestProvider(String apiUrl)
    {
        apiService = new Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ApiService.class);
    }

    /*
     * XML Methods
     */
    @Override
    public Observable get(String tourSetId)
    {
        return apiService.tourSet(tourSetId);
    }

    @Override
    public Observable check(String id)
    {
        return apiService.checkTourSet(id);
    }

    /*
     *   Zip Methods
     */

    @Override
    public Observable zip(String id)
    {
        return apiService.zippedTourSet(id);
    }

    @Override
    public Observable asset(String url)
    {
        return apiService.asset(url);
    }
}
