/*
 * Retrofit declarations for fetching a database by URL, checking it with a HEAD request whose
 * Response carries only headers, and streaming an asset unbuffered.
 */
package io.calvaza.android.manager.tourdata;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DbApiService {

    @GET
    Observable<ResponseBody> getDatabase(@Url String url);

    @HEAD
    Observable<Response<Void>> headDatabase(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> getAsset(@Url String url);
}
