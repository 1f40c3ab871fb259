package io.calvaza.android.manager.tourdata;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DbApiService {

    @GET
    Observable getDatabase(@Url String url);

    @HEAD
    Observable headDatabase(@Url String url);

    @GET
    @Streaming
    Observable getAsset(@Url String url);
}
