/*
 * Packs a tag, a target and one argument into a Runnable so the work can be posted and run later.
 * On run, it casts the target and argument to the types the tag implies and performs that one
 * branch. The branches cover a font callback, calls into several SDK helpers, finishing a
 * progressive media period's seek map, URI handling, serial executor chaining, error-reporting
 * tasks such as envelope upload, native breadcrumb and trace forwarding, replay frame drawing and
 * scope caching. Further branches handle broadcast delivery, surface texture swaps, update
 * dispatch and an analytics event. The fields are final and set once, so correctness rests on each
 * caller pairing the tag with matching object types.
 */
package app.tasks;

import analytics.AnalyticsCollector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Choreographer;
import android.view.Surface;

import androidx.lifecycle.C_2;

import callbacks.ListenerEvent;

import checks.ArgumentChecker;

import compat.Platform;

import dispatch.Update;
import dispatch.UpdateDispatcher;

import es.zaltaren.sdk.internal.bc$b;
import es.zaltaren.sdk.internal.c8;
import es.zaltaren.sdk.internal.d8;
import es.zaltaren.sdk.internal.i0_2;
import es.zaltaren.sdk.internal.k8;
import es.zaltaren.sdk.internal.s5;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.utils.Handler;

import events.EventForwarder;

import executor.SerialExecutor;

import extractor.SeekMap;
import extractor.UnseekableSeekMap;

import io.sentry.C2_2;
import io.sentry.ILogger;
import io.sentry.SpotlightIntegration;
import io.sentry.a2_2;
import io.sentry.android.core.AnrIntegration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration;
import io.sentry.android.replay.u_2;
import io.sentry.c0_2;
import io.sentry.ndk.NativeScope;
import io.sentry.p_2;
import io.sentry.q2_2;
import io.sentry.q_2;
import io.sentry.w1_2;
import io.sentry.y2_2;
import io.calvaza.android.rulesengine.android.managers.PrivateBroadcastManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import lazy.LazyValue;

import links.UriHandler;

import metadata.IcyHeaders;

import player.Player;
import player.PlayerImpl;

import source.ProgressiveMediaPeriod;

import time.TimestampFormatter;

import transport.Envelope;

import video.SurfaceTextureHolder;

import work.DeferredTask;

/** Runs one of several small deferred actions, selected by {@link #tag}. */
public final class TaggedTaskRunnable implements Runnable {
    /**
     * An unknown tag does not fail by itself. Any value outside 0 to 28 falls to the default
     * branch, which casts the target as an EventForwarder.
     */
    public final int tag;
    public final Object target;
    /**
     * Case 24 handles a null argument explicitly. The other branches pass the argument on or
     * dereference it without a check.
     */
    public final Object argument;

    public TaggedTaskRunnable(int tag, Object target, Object argument) {
        this.tag = tag;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0:
                ((PoiMapItemConverter) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            case 1:
                bc$b.a((bc$b) this.target, (List) this.argument);
                return;
            case 2:
                d8.a((d8) this.target, (c8) this.argument);
                return;
            case 3:
                i0_2.b((Set) this.target, (NavigationProgress) this.argument);
                return;
            case 4:
                k8.a((k8) this.target, (LocationRequest) this.argument);
                return;
            case 5:
                s5.a((Handler) this.target, (es.zaltaren.sdk.error.Error) this.argument);
                return;
            case 6:
                s5.a((Handler) this.target, (Route) this.argument);
                return;
            case 7: {
                int dataType;
                SeekMap chosenSeekMap;
                boolean isLive;
                ProgressiveMediaPeriod period = (ProgressiveMediaPeriod) this.target;
                IcyHeaders icyHeaders = period.icyHeaders;
                SeekMap seekMap = (SeekMap) this.argument;
                // When ICY headers are present, the extractor's map is replaced by an unseekable
                // one, so period.seekMap never seeks for such streams.
                if (icyHeaders == null) {
                    chosenSeekMap = seekMap;
                } else {
                    // The constructor argument is Long.MIN_VALUE + 1, the same value that the
                    // duration is compared against below.
                    chosenSeekMap = new UnseekableSeekMap(-9223372036854775807L);
                }
                period.seekMap = chosenSeekMap;
                // The duration always comes from the extractor's map rather than from the chosen
                // one.
                period.durationUs = seekMap.getDurationUs();
                // The stream counts as live only when the length is -1 and the duration equals the
                // sentinel. For example, length -1 with a duration of 5,000,000 gives isLive false
                // and dataType 1.
                if (period.length != -1 || seekMap.getDurationUs() != -9223372036854775807L) {
                    isLive = false;
                } else {
                    isLive = true;
                }
                period.isLive = isLive;
                if (isLive) {
                    dataType = 7;
                } else {
                    dataType = 1;
                }
                period.dataType = dataType;
                long durationUs = period.durationUs;
                // Seekability is read from the extractor's map, not from period.seekMap.
                boolean seekable = seekMap.isSeekable();
                boolean live = period.isLive;
                period.listener.onSourceInfoRefreshed(durationUs, seekable, live);
                // maybeFinishPrepare runs only before preparation is done. Later seek map updates
                // just refresh the listener.
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                    return;
                }
                return;
            }
            case 8: {
                UriHandler uriHandler = (UriHandler) this.target;
                // The flag is cleared before processing, so it is already false while process
                // handles the URI.
                uriHandler.scheduled = false;
                uriHandler.process((Uri) this.argument);
                return;
            }
            case 9: {
                Runnable runnable = (Runnable) this.argument;
                SerialExecutor serialExecutor = (SerialExecutor) this.target;
                // scheduleNext sits in finally so the queue keeps moving when the task throws. The
                // exception still propagates out of run.
                try {
                    runnable.run();
                    return;
                } finally {
                    serialExecutor.scheduleNext();
                }
            }
            case 10:
                ((p_2) this.target).f((y2_2) this.argument);
                return;
            case 11:
                ((c0_2) this.argument).e(((w1_2) this.target).h().getShutdownTimeoutMillis());
                return;
            case 12: {
                SpotlightIntegration spotlightIntegration = (SpotlightIntegration) this.target;
                Envelope envelope = (Envelope) this.argument;
                a2_2 errorLevel = a2_2.ERROR;
                a2_2 debugLevel = a2_2.DEBUG;
                // An Exception anywhere in this branch ends as an error log entry. Only a
                // non-Exception Throwable rethrown below can leave run.
                try {
                    q2_2 options = spotlightIntegration.a;
                    // The exception thrown here is caught by the outermost handler and logged with
                    // the connection failure message.
                    if (options == null) {
                        throw new IllegalArgumentException("SentryOptions are required to send envelopes.");
                    }
                    // A configured spotlight URL is used when present. Otherwise one of two fixed
                    // local endpoints is picked by the io.sentry.util.g.a flag.
                    HttpURLConnection connection = SpotlightIntegration.g(options.getSpotlightConnectionUrl() != null ? spotlightIntegration.a.getSpotlightConnectionUrl() : io.sentry.util.g.a ? "http://10.0.2.2:8969/stream" : "http://localhost:8969/stream");
                    ILogger logger = spotlightIntegration.b;
                    try {
                        try {
                            // Both streams are closed before the response code is read, so
                            // GZIPOutputStream writes its trailer before the response is
                            // requested.
                            try (OutputStream outputStream = connection.getOutputStream();
                                    OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
                                spotlightIntegration.a.getSerializer().b(envelope, gzipStream);
                            }
                            try {
                                int responseCode = connection.getResponseCode();
                                logger.o(debugLevel, "Envelope sent to spotlight: %d", Integer.valueOf(responseCode));
                                SpotlightIntegration.a(connection);
                                return;
                            } catch (Exception e) {
                                logger.j(errorLevel, "An exception occurred while creating the connection to spotlight.", e);
                                return;
                            }
                        } catch (Throwable th) {
                            logger.j(errorLevel, "An exception occurred while submitting the envelope to the Sentry server.", th);
                            try {
                                int responseCode = connection.getResponseCode();
                                logger.o(debugLevel, "Envelope sent to spotlight: %d", Integer.valueOf(responseCode));
                                SpotlightIntegration.a(connection);
                                return;
                            } catch (Exception e) {
                                logger.j(errorLevel, "An exception occurred while creating the connection to spotlight.", e);
                                return;
                            }
                        }
                    } catch (Throwable th) {
                        // If a handler above throws, the response code is read and the connection
                        // handed on before the original Throwable is rethrown.
                        int responseCode = connection.getResponseCode();
                        logger.o(debugLevel, "Envelope sent to spotlight: %d", Integer.valueOf(responseCode));
                        SpotlightIntegration.a(connection);
                        throw th;
                    }
                } catch (Exception e) {
                    spotlightIntegration.b.j(errorLevel, "An exception occurred while creating the connection to spotlight.", e);
                    return;
                }
            }
            case 13: {
                AnrIntegration anrIntegration = (AnrIntegration) this.target;
                SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) this.argument;
                // The token is closed on both the normal and failing paths, as try-with-resources
                // would do. A failure while closing after an error is attached as suppressed, so
                // the first error is the one rethrown.
                q_2 lockToken = anrIntegration.c.a();
                try {
                    if (!anrIntegration.b) {
                        anrIntegration.a(sentryAndroidOptions);
                    }
                } catch (Throwable th) {
                    try {
                        lockToken.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                lockToken.close();
                return;
            }
            case 14:
                ((SystemEventsBreadcrumbsIntegration) this.target).a((SentryAndroidOptions) this.argument);
                return;
            case 15: {
                io.sentry.android.core.internal.util.p_2 frameCollector = (io.sentry.android.core.internal.util.p_2) this.target;
                try {
                    // If the Choreographer cannot be obtained, for example on a thread without a
                    // looper, the error is logged and this call assigns nothing to j.
                    frameCollector.j = Choreographer.getInstance();
                    return;
                } catch (Throwable th) {
                    ((io.sentry.android.core.p_2) this.argument).j(a2_2.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", th);
                    return;
                }
            }
            case 16: {
                io.sentry.android.ndk.b_2 ndkScopeObserver = (io.sentry.android.ndk.b_2) this.target;
                io.sentry.e_2 breadcrumb = (io.sentry.e_2) this.argument;
                q2_2 options = ndkScopeObserver.a;
                a2_2 level = breadcrumb.i;
                // Locale.ROOT keeps the lowercase name independent of the device locale. A null
                // level passes through as null.
                String lowerCase = level != null ? level.name().toLowerCase(Locale.ROOT) : null;
                String timestamp = TimestampFormatter.format(breadcrumb.a());
                String data = null;
                ConcurrentHashMap concurrentHashMap = breadcrumb.f;
                try {
                    // An empty map is not serialized, so data stays null. A serialization failure
                    // is logged, and the breadcrumb is still forwarded with null data.
                    if (!concurrentHashMap.isEmpty()) {
                        data = options.getSerializer().a(concurrentHashMap);
                    }
                } catch (Throwable th) {
                    options.getLogger().i(a2_2.ERROR, th, "Breadcrumb data is not serializable.");
                }
                String message = breadcrumb.d;
                String category = breadcrumb.g;
                String type = breadcrumb.e;
                // getClass throws NullPointerException if b is null, so the native call is never
                // reached in that case.
                ndkScopeObserver.b.getClass();
                NativeScope.nativeAddBreadcrumb(lowerCase, message, category, type, timestamp, data);
                return;
            }
            case 17: {
                io.sentry.android.ndk.b_2 ndkScopeObserver = (io.sentry.android.ndk.b_2) this.target;
                C2_2 spanContext = (C2_2) this.argument;
                String traceId = spanContext.a.toString();
                String spanId = spanContext.b.toString();
                ndkScopeObserver.b.getClass();
                NativeScope.nativeSetTrace(traceId, spanId);
                return;
            }
            case 18: {
                u_2 recorder = (u_2) this.target;
                // A null recorder fails here, with the name this$0, before any drawing starts.
                ArgumentChecker.checkNotNull(recorder, "this$0");
                io.sentry.android.replay.viewhierarchy.e_2 viewHierarchyNode = (io.sentry.android.replay.viewhierarchy.e_2) this.argument;
                Bitmap bitmap = recorder.i;
                // The canvas draws straight into the recorder's bitmap i, transformed by the
                // matrix read from the lazy value in k.
                Canvas canvas = new Canvas(bitmap);
                canvas.setMatrix((Matrix) ((LazyValue) recorder.k).getValue());
                viewHierarchyNode.a(new io.sentry.android.replay.s_2(0, recorder, canvas));
                // The bitmap is handed on only after the hierarchy walk returns.
                recorder.e.j0(bitmap);
                recorder.n.set(true);
                recorder.l.set(false);
                return;
            }
            case 19: {
                DeferredTask task = (DeferredTask) this.target;
                q2_2 options = (q2_2) this.argument;
                try {
                    // A failing task is logged instead of thrown, so run returns normally either
                    // way.
                    task.run();
                    return;
                } catch (Throwable th) {
                    options.getLogger().j(a2_2.ERROR, "Failed to execute task WindowRecorder.capture", th);
                    return;
                }
            }
            case 20: {
                DeferredTask task = (DeferredTask) this.target;
                q2_2 options = (q2_2) this.argument;
                // Unlike case 19, the options are null-checked first, so null options fail before
                // the task runs.
                ArgumentChecker.checkNotNull(options, "$options");
                try {
                    task.run();
                    return;
                } catch (Throwable th) {
                    options.getLogger().j(a2_2.ERROR, "Failed to execute task ReplayIntegration.finalize_previous_replay", th);
                    return;
                }
            }
            case 21: {
                io.sentry.cache.f_2 scopeObserver = (io.sentry.cache.f_2) this.target;
                io.sentry.e_2 breadcrumb = (io.sentry.e_2) this.argument;
                try {
                    ((io.sentry.cache.tape.f_2) scopeObserver.b.a()).t(breadcrumb);
                    return;
                } catch (IOException e) {
                    scopeObserver.a.getLogger().j(a2_2.ERROR, "Failed to add breadcrumb to file queue", e);
                    return;
                }
            }
            case 22:
                // Cases 22 to 24 write values through a_2.d under the .scope-cache name, with one
                // JSON file name per kind of value.
                io.sentry.cache.a_2.d(((io.sentry.cache.f_2) this.target).a, (io.sentry.protocol.c_2) this.argument, ".scope-cache", "contexts.json");
                return;
            case 23:
                io.sentry.cache.a_2.d(((io.sentry.cache.f_2) this.target).a, (io.sentry.protocol.s_2) this.argument, ".scope-cache", "replay.json");
                return;
            case 24: {
                io.sentry.cache.f_2 scopeObserver = (io.sentry.cache.f_2) this.target;
                String transaction = (String) this.argument;
                // A null transaction is not written. Instead, the observer's a method is called
                // with the file name.
                if (transaction == null) {
                    scopeObserver.a("transaction.json");
                    return;
                } else {
                    io.sentry.cache.a_2.d(scopeObserver.a, transaction, ".scope-cache", "transaction.json");
                    return;
                }
            }
            case 25: {
                Runnable runnable = (Runnable) this.argument;
                io.sentry.cache.f_2 scopeObserver = (io.sentry.cache.f_2) this.target;
                // getClass acts as a null check on the observer before the task runs. Task
                // failures are logged rather than rethrown.
                scopeObserver.getClass();
                try {
                    runnable.run();
                    return;
                } catch (Throwable th) {
                    scopeObserver.a.getLogger().j(a2_2.ERROR, "Serialization task failed", th);
                    return;
                }
            }
            case 26:
                PrivateBroadcastManager.deliverIntent((C_2) this.target, (Intent) this.argument);
                return;
            case 27: {
                SurfaceTextureHolder holder = (SurfaceTextureHolder) this.target;
                // The old texture and surface are captured before the fields are overwritten so
                // they can be released afterwards.
                SurfaceTexture surfaceTexture = holder.surfaceTexture;
                Surface surface = holder.surface;
                SurfaceTexture surfaceTexture2 = (SurfaceTexture) this.argument;
                holder.surfaceTexture = surfaceTexture2;
                Surface surface2 = new Surface(surfaceTexture2);
                holder.surface = surface2;
                Player player = holder.player;
                // With a player attached, the new surface is installed and the size reported as -1
                // by -1 before the old objects are released, so the player is moved off them
                // first.
                if (player != null) {
                    PlayerImpl playerImpl = (PlayerImpl) player;
                    playerImpl.verifyApplicationThread();
                    playerImpl.removeSurfaceCallbacks();
                    playerImpl.sendRendererMessage(2, 8, null);
                    playerImpl.setVideoOutput(surface2, false);
                    playerImpl.notifySurfaceSizeChanged(-1, -1);
                }
                // Either old object may be null, for example on the first texture, and is then
                // skipped.
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            }
            case 28: {
                UpdateDispatcher dispatcher = (UpdateDispatcher) this.target;
                Update update = (Update) this.argument;
                // getClass again serves as a null check before dispatching.
                dispatcher.getClass();
                dispatcher.dispatch(update);
                return;
            }
            default: {
                EventForwarder forwarder = (EventForwarder) this.target;
                forwarder.getClass();
                int sdkInt = Platform.sdkInt;
                AnalyticsCollector analyticsCollector = forwarder.owner.player.analyticsCollector;
                // The event time is generated when this task runs, not when it was created.
                analyticsCollector.sendEvent(analyticsCollector.generateCurrentEventTime(), 1024, new ListenerEvent(12));
                return;
            }
        }
    }
}
