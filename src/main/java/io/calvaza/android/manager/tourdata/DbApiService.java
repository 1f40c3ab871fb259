package io.calvaza.android.manager.tourdata;

import i5.m_2;

import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DbApiService {

    @GET
    m_2 getDatabase(@Url String url);

    @HEAD
    m_2 headDatabase(@Url String url);

    @GET
    @Streaming
    m_2 getAsset(@Url String url);
}
