package io.calvaza.android.manager.tourdata;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    @Streaming
    Observable zippedTour(@Url String url);

    @GET
    Observable tour(@Url String url);

    @HEAD
    Observable checkTour(@Url String url);

    @GET
    @Streaming
    Observable zippedTourSet(@Url String url);

    @GET
    Observable tourSet(@Url String url);

    @HEAD
    Observable checkTourSet(@Url String url);

    @GET
    @Streaming
    Observable asset(@Url String url);

}
