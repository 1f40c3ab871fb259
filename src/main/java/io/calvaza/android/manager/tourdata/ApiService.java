/*
 * Retrofit declarations for fetching tours and tour sets, either zipped or plain, checking them
 * with HEAD requests, and fetching assets; every call takes a full URL through @Url.
 */
package io.calvaza.android.manager.tourdata;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    @Streaming
    Observable<ResponseBody> zippedTour(@Url String url);

    @GET
    Observable<ResponseBody> tour(@Url String url);

    @HEAD
    Observable<Response<Void>> checkTour(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> zippedTourSet(@Url String url);

    @GET
    Observable<ResponseBody> tourSet(@Url String url);

    @HEAD
    Observable<Response<Void>> checkTourSet(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> asset(@Url String url);

}
