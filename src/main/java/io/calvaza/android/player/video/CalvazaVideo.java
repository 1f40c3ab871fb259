/*
 * Holds process-wide playback settings in static fields that the video and subtitle data-source
 * converters read when they build their factories. Until an initialize overload runs, every getter
 * returns null. Each initialize call replaces all six fields: a position repository built from the
 * context, the listener and HTTP client taken from a Configuration, and a new bandwidth meter,
 * while the content-type predicate and default request properties are reset to null. Nothing in
 * this class sets those two fields to anything else. Both initialize overloads lock on the class,
 * but the getters do not.
 */
package io.calvaza.android.player.video;

import android.content.Context;

import io.calvaza.android.player.video.repository.DefaultPositionRepository;
import io.calvaza.android.player.video.repository.PositionRepository;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource.RequestProperties;

import okhttp3.OkHttpClient;

import com.google.common.base.Predicate;

public class CalvazaVideo {

    private static PositionRepository positionRepository;
    private static CalvazaVideoListener videoListener;
    private static OkHttpClient okHttpClient;
    private static Predicate contentTypePredicate;
    private static DefaultBandwidthMeter bandwithMeter;
    private static RequestProperties defaultRequestProperties;

    public static DefaultBandwidthMeter getBandwithMeter() {
        return bandwithMeter;
    }

    public static Predicate getContentTypePredicate() {
        return contentTypePredicate;
    }

    public static RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static PositionRepository getPositionRepository() {
        return positionRepository;
    }

    /**
     * Builds the repository from the application context rather than the caller's context, and
     * uses a default Configuration, which gives a new OkHttpClient and the NO_OP listener.
     */
    public static synchronized void initialize(Context context) {
        initialize(context.getApplicationContext(), new Configuration());
    }

    public static CalvazaVideoListener videoListener() {
        return videoListener;
    }

    /**
     * The context is used as given, so callers of this overload should pass an application context
     * themselves.
     */
    public static synchronized void initialize(Context applicationContext, Configuration configuration) {
        positionRepository = new DefaultPositionRepository(applicationContext);
        videoListener = configuration.videoListener;
        okHttpClient = configuration.okHttpClient;
        // A fresh bandwidth meter is built on each initialize call, with 2000 as its sliding-window
        // setting.
        bandwithMeter = new DefaultBandwidthMeter.Builder(applicationContext).setSlidingWindowMaxWeight(2000)
                .setResetOnNetworkTypeChange(false).build();
        // Because this is cleared on every initialize, the video converter leaves its factory's
        // predicate as it is and the subtitle converter assigns null.
        contentTypePredicate = null;
        defaultRequestProperties = null;
    }

    /**
     * Each with-method stores its argument and returns this for chaining, and fields not set keep
     * their defaults. A null passed to withListener is stored as is and copied by initialize.
     */
    public static class Configuration {
        private OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        private CalvazaVideoListener videoListener = CalvazaVideoListener.NO_OP;

        public Configuration withListener(CalvazaVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }

        public Configuration withOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

    }

}
