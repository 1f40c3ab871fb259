package io.calvaza.android.manager.tourdata;

import i5.m_2;

import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    @Streaming
    m_2 zippedTour(@Url String url);

    @GET
    m_2 tour(@Url String url);

    @HEAD
    m_2 checkTour(@Url String url);

    @GET
    @Streaming
    m_2 zippedTourSet(@Url String url);

    @GET
    m_2 tourSet(@Url String url);

    @HEAD
    m_2 checkTourSet(@Url String url);

    @GET
    @Streaming
    m_2 asset(@Url String url);

}
