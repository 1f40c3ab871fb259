/*
 * Declares the Retrofit endpoints the sync code uses, each returning an RxJava 1 Single or
 * Completable so callers can block with toBlocking().value() or await(). Deletions return
 * Completable because only success or failure matters to callers. The token refresh endpoint is
 * the one the retrying interceptor calls after a 401.
 */
package io.calvaza.android.continuum.network;

import rx.Single;

import io.calvaza.android.continuum.models.server.input.NewCalvazaCollection;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollectionItem;
import io.calvaza.android.continuum.models.server.input.RefreshToken;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.models.server.output.RefreshedToken;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Completable;

public interface ApiService {

    /**
     * Shares its PUT path with addToCollection; the two differ only in the body type, here a new
     * collection descriptor.
     */
    @PUT("visitor/collection")
    Single<CalvazaCollection> createCollection(@Body NewCalvazaCollection newCalvazaCollection);

    /**
     * Same path as createCollection, told apart only by the body, which here describes one item to
     * add.
     */
    @PUT("visitor/collection")
    Single<CalvazaCollection> addToCollection(@Body NewCalvazaCollectionItem item);

    @DELETE("visitor/collection/{collectionId}")
    Completable deleteCollection(@Path("collectionId") String collectionId);

    @GET("visitor/collection")
    Single<List<CalvazaCollection>> getCollections();

    /**
     * Multipart upload: creationDate and mimeType go as named parts beside the media part, which
     * carries its own part headers and so needs no name.
     */
    @Multipart
    @POST("visitor/collection/{cId}/contribution/media")
    Single<CalvazaContribution> addContribution(@Path("cId") String collectionId, @Part("creationDate") Long creationDate, @Part("mimeType") String mimeType, @Part MultipartBody.Part media);

    @DELETE("visitor/collection/{cId}/contribution/{contribId}")
    Completable removeContribution(@Path("cId") String collectionId, @Path("contribId") String contributionId);

    @PUT("token/refresh")
    Single<RefreshedToken> refreshToken(@Body RefreshToken refreshToken);

    @DELETE("visitor/collection/{cId}/wzobject/{oId}")
    Completable removeFromCollection(@Path("cId") String collectionId, @Path("oId") String objectId);
}
