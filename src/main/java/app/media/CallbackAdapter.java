/*
 * Routes calls from many callback interfaces through one class. Each instance pairs a captured
 * target with a kind code. Each interface method casts the target, and the methods shared by
 * several uses switch on kind. The uses include presenter and view callbacks for reactive streams,
 * decoder buffer recycling, IME content commits, condition evaluation, a clamping sample
 * converter, scope updates and building a breadcrumbs queue on request. Both fields are fixed at
 * construction, so a method whose cast does not fit the target throws ClassCastException.
 */
package app.media;

import adapters.QueueConverter;

import analytics.ErrorSink;
import analytics.EventContext;
import analytics.PlaybackEvents;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import checks.ArgumentChecker;

import codec.BufferPool;
import codec.PooledOutputBuffer;

import conditions.Condition;
import conditions.ConditionEvaluator;
import conditions.ConditionException;

import content.ContentBuilder;
import content.ContentInfoBuilder;
import content.ContentPayload;
import content.ViewContentHelper;

import decoder.BufferedDecoder;
import decoder.OutputBuffer;

import es.zaltaren.sdk.internal.k8;
import es.zaltaren.sdk.internal.ld;
import es.zaltaren.sdk.internal.md;
import es.zaltaren.sdk.internal.n5_2;
import es.zaltaren.sdk.location.LocationRequest;

import extractor.StreamInfo;
import extractor.TimestampConverter;

import ime.ContentInfoImpl;

import io.sentry.A2_2;
import io.sentry.B2_2;
import io.sentry.D2_2;
import io.sentry.L2_2;
import io.sentry.X_2;
import io.sentry.a2_2;
import io.sentry.android.core.N_2;
import io.sentry.android.replay.capture.p_2;
import io.sentry.cache.tape.i_2;
import io.sentry.k_2;
import io.sentry.o1_2;
import io.sentry.q2_2;
import io.sentry.s0_2;
import io.sentry.t1_2;
import io.sentry.x2_2;
import io.sentry.y2_2;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.SyncSlideshow;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.presenters.AgendaEventsListPresenter;
import io.calvaza.app.mvp.presenters.PoiAudioDescriptionDetailPresenter;
import io.calvaza.app.mvp.presenters.tour.TourDetailPresenter;
import io.calvaza.app.mvp.views.SyncSlideshowView;
import io.calvaza.app.mvp.views.TourDetailView;
import io.calvaza.app.updaters.FilteringRelativeAssetsResolver;
import io.calvaza.app.views.camera.CalvazaCameraView2;
import io.calvaza.app.views.relations.items.RelationIsChildView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.AppLogger;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import pipeline.PipelineItem;
import pipeline.PipelineStage;

import player.PlayerHandle;

import runnables.TaskRunnable;

import rx.RxAction;
import rx.RxConsumer;
import rx.RxPredicate;

import scopes.ScopeAction;

import strings.StringUtils2;

import tasks.BackgroundTasks;

import text.matcher.NullableFunction;

import util.EventFlags;
import util.EventsNotifier;
import util.Numbers;

import widget.InputView;

import wrappers.CompatWrapper;

/**
 * Shared implementation of several callback interfaces. {@code kind} selects which behaviour a
 * method runs and {@code target} holds the captured object it works on.
 */
public final class CallbackAdapter implements
        TimestampConverter,
        NullableFunction,
        ConditionEvaluator,
        n5_2.b_2,
        md.a_2,
        D2_2,
        t1_2,
        io.sentry.util.d_2,
        o1_2,
        RxConsumer,
        RxAction,
        RxPredicate,
        EventListener.Factory,
        EventsNotifier {

    /**
     * Picks the branch in accept, recycleBuffer, run, i and f; the other methods ignore it.
     */
    public final int kind;
    /**
     * The object each method casts and works on; its runtime type has to match what the chosen
     * kind expects.
     */
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 12 so that i() passes this fragment's class name to the scope.
     */
    public CallbackAdapter(io.sentry.android.fragment.d_2 callbacks, Fragment fragment) {
        this.kind = 12;
        this.target = fragment;
    }

    @Override
    public void a() {
        ld.a((ld) target);
    }

    @Override
    public void accept(Object value) {
        // Kinds 18 to 21 and 23 each pick one presenter or view call. Every other kind, including
        // 22, reaches the default and treats target as a RelationIsChildView.
        switch (kind) {
            case 18:  AgendaEventsListPresenter.presentEvents((AgendaEventsListPresenter) target, (List) value); return;
            case 19:  PoiAudioDescriptionDetailPresenter.presentDetails((PoiAudioDescriptionDetailPresenter) target, (DetailedPoi) value); return;
            case 20:  ((SyncSlideshowView) target).displaySyncSlideshow((SyncSlideshow) value); return;
            case 21:  TourDetailPresenter.showDownloadError((TourDetailPresenter) target, (Throwable) value); return;
            // Here target is a long array that is handed to the size accumulator along with each
            // AssetData.
            case 23:  TourDetailPresenter.accumulateAssetSize((long[]) target, (AssetData) value); return;
            default:  RelationIsChildView.bindPoiItem((RelationIsChildView) target, (PoiListItem) value); return;
        }
    }

    @Override
    public Object apply(Object arg) {
        PipelineItem result = (PipelineItem) arg;
        PipelineStage expr = (PipelineStage) target;
        // getClass() throws NullPointerException when target is null; otherwise arg is returned
        // unchanged.
        expr.getClass();
        return result;
    }

    public boolean onCommitContent(CompatWrapper request, int flags, Bundle opts) {
        int sdk = Build.VERSION.SDK_INT;
        // When bit 1 of flags is set on API 25 or later, permission is requested before anything
        // is built. If that request throws, the content is refused with false.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoImpl) request.impl).requestPermission();
            } catch (Exception e) {
                AppLogger.warn("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfoImpl) request.impl).unwrap();
            // The caller's bundle is copied rather than changed before the key is added, and a
            // null bundle becomes an empty one.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            // The platform object unwrapped from the request travels in the extras under this key.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfoImpl info = (ContentInfoImpl) request.impl;
        ClipData data = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ContentBuilder builder;
        // Both builder paths carry the same clip, source 2, link URI and extras; API 31 only
        // decides which builder class is used.
        if (sdk >= 31) {
            builder = new CompatWrapper(data, 2);
        } else {
            ContentInfoBuilder legacyBuilder = new ContentInfoBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = data;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(info.getLinkUri());
        builder.setExtras(opts);
        ContentPayload payload = builder.build();
        // Returns true only when receiveContent returns null for the payload.
        return ViewContentHelper.receiveContent((InputView) target, payload) == null;
    }

    @Override
    public void c(B2_2 span) {
        // The listener in q hears about the span before any other check. The two branches below
        // exclude each other: when r.g is set, the method returns after the child check and never
        // reads f.
        y2_2 transaction = (y2_2) target;
        k_2 listener = transaction.q;
        if (listener != null) {
            listener.b(span);
        }
        x2_2 finishStatus = transaction.f;
        L2_2 transactionOptions = transaction.r;
        if (transactionOptions.g != null) {
            // Only finish once no child span is still running.
            if (transactionOptions.f) {
                ListIterator iterator = transaction.c.listIterator();
                while (iterator.hasNext()) {
                    B2_2 child = (B2_2) iterator.next();
                    if (!child.g && child.b == null) {
                        return;
                    }
                }
            }
            transaction.u();
            return;
        }
        if (finishStatus.a) {
            transaction.y(finishStatus.b, null);
        }
    }

    public void recycleBuffer(OutputBuffer buffer) {
        switch (kind) {
            case 6: {
                // The buffer is cleared and stored at index availableOutputBufferCount before the
                // count grows, all under decoder.lock. Example: with 2 free buffers it goes into
                // slot 2 and the count becomes 3.
                BufferedDecoder decoder = (BufferedDecoder) target;
                synchronized (decoder.lock) {
                    buffer.flags = 0;
                    buffer.data = null;
                    int index = decoder.availableOutputBufferCount++;
                    decoder.availableOutputBuffers[index] = buffer;
                    // Wakes one thread waiting on decoder.lock, and only when queued input exists.
                    if (!decoder.queuedInputBuffers.isEmpty() && decoder.availableOutputBufferCount > 0) {
                        decoder.lock.notify();
                    }
                    return;
                }
            }
            default: {
                // Any kind other than 6 treats buffer as a PooledOutputBuffer and target as a
                // BufferPool, and the cleared buffer is appended to available.
                PooledOutputBuffer pooled = (PooledOutputBuffer) buffer;
                BufferPool pool = (BufferPool) target;
                pooled.flags = 0;
                pooled.data = null;
                pool.available.add(pooled);
                return;
            }
        }
    }

    @Override
    public void run() {
        // Kind 22 shows the tour start button; every other kind runs the capture routine on the
        // camera view in target.
        switch (kind) {
            case 22:
                ((TourDetailView) target).displayStartButton();
                return;
            default:
                CalvazaCameraView2.runCapturePicture((CalvazaCameraView2) target);
                return;
        }
    }

    @Override
    public boolean test(Object model) {
        return FilteringRelativeAssetsResolver.testInventoryPredicate((FilteringRelativeAssetsResolver) target, (AssetDefinition) model);
    }

    @Override
    public void a(LocationRequest request) {
        ((k8) target).b(request);
    }

    // Returns 1 when the condition holds, 0 when it does not, -1 when it cannot be evaluated.
    @Override
    public int evaluateCondition(Object condition) {
        // Only ConditionException maps to -1; any other exception from matches propagates to the
        // caller.
        EventContext instance = (EventContext) target;
        Condition cond = (Condition) condition;
        try {
            return cond.matches(instance) ? 1 : 0;
        } catch (ConditionException ex) {
            return -1;
        }
    }

    @Override
    public void notifyEvents(ErrorSink sink, EventFlags instance) {
        // target is passed as the listener, and instance has to be a PlaybackEvents, or the cast
        // throws.
        PlayerHandle listener = (PlayerHandle) target;
        PlaybackEvents eventTime = (PlaybackEvents) instance;
        sink.onEvents(listener, eventTime);
    }

    @Override
    public void e(ScopeAction instance) {
        ScopeAction action = new ScopeAction(13);
        ((X_2) target).I(action);
    }

    @Override
    public void i(X_2 scope) {
        switch (kind) {
            case 9: {
                N_2 sd = (N_2) target;
                java.util.concurrent.atomic.AtomicLong lastForegroundTimestampSent = sd.a;
                // The stored time is set only while it is still 0, so the first session start seen
                // wins and later calls leave it alone.
                if (lastForegroundTimestampSent.get() == 0) {
                    A2_2 session = scope.getSession();
                    if (session != null && session.a != null) {
                        lastForegroundTimestampSent.set(session.a.getTime());
                    }
                }
                return;
            }
            case 10: {
                AtomicBoolean firstActivity = (AtomicBoolean) target;
                // The flag can only go to true here; a scope whose session or session field a is
                // null leaves it as it was.
                A2_2 session = scope.getSession();
                if (session != null && session.a != null) {
                    firstActivity.set(true);
                }
                return;
            }
            case 11: {
                io.sentry.android.core.internal.gestures.f_2 sd = (io.sentry.android.core.internal.gestures.f_2) target;
                scope.J(new s0_2(6, sd, scope));
                return;
            }
            case 12: {
                Fragment fragment = (Fragment) target;
                // getCanonicalName returns null for anonymous and local classes, so their simple
                // name is used instead, which is an empty string for an anonymous class.
                String canonicalName = fragment.getClass().getCanonicalName();
                scope.x(canonicalName == null ? fragment.getClass().getSimpleName() : canonicalName);
                return;
            }
            case 13: {
                io.sentry.android.replay.capture.d_2 strategy = (io.sentry.android.replay.capture.g) target;
                scope.d(strategy.j());
                return;
            }
            default: {
                io.sentry.android.replay.capture.d_2 strategy = (p_2) target;
                scope.d(strategy.j());
                String replayId = scope.H();
                // The replay id is normalized before the comparison, and a null id stays null.
                String segmentReplayId = replayId != null ? StringUtils2.normalize(replayId) : null;
                io.sentry.android.replay.capture.c_2 prop = strategy.l;
                // getAndSet swaps in the new id atomically and returns the old one, so the change
                // callback is built only when the id actually differs.
                Object oldValue = prop.a.getAndSet(segmentReplayId);
                if (!ArgumentChecker.areEqual(oldValue, segmentReplayId)) {
                    io.sentry.android.replay.capture.b_2 callback =
                            new io.sentry.android.replay.capture.b_2(oldValue, segmentReplayId, prop.c, 5);
                    io.sentry.android.replay.capture.d_2 sessionReplay = prop.b;
                    boolean onMainThread = sessionReplay.a.getThreadChecker().c();
                    q2_2 options = sessionReplay.a;
                    // Off the main thread the change callback runs inline; on it, it is handed to the background executor.
                    if (onMainThread) {
                        BackgroundTasks.submitSafely(io.sentry.android.replay.capture.d_2.h(sessionReplay), options,
                                "CaptureStrategy.runInBackground", new TaskRunnable(callback, 17));
                    } else {
                        // A failure in the inline run is logged at error level and not rethrown,
                        // so the scope update still completes.
                        try {
                            callback.invoke();
                        } catch (Throwable e) {
                            options.getLogger()
                                    .j(a2_2.ERROR, "Failed to execute task CaptureStrategy.runInBackground", e);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public long toClampedTimeUs(long instance) {
        StreamInfo seekMap = (StreamInfo) target;
        // Converts microseconds to a sample index rather than a time: multiply by sampleRate,
        // divide by one million, then clamp to 0..totalSamples-1. Example: 1,500,000 µs at 48000
        // per second gives 72000, which becomes 999 when totalSamples is 1000, and negative input
        // clamps to 0. The product is formed before the division, so it overflows for inputs above
        // Long.MAX_VALUE / sampleRate.
        return Numbers.clamp(instance * seekMap.sampleRate / 1000000L, 0L, seekMap.totalSamples - 1L);
    }

    @Override
    public EventListener create(Call call) {
        return Util.b((EventListener) this.target, call);
    }

    @Override
    public Object f() {
        switch (kind) {
            // Kind 15 only fetches the serializer from the target's options; every other kind
            // builds the breadcrumbs queue.
            case 15:
                return ((io.sentry.cache.c_2) this.target).a.getSerializer();
            default: {
                io.sentry.cache.f_2 cache = (io.sentry.cache.f_2) this.target;
                q2_2 options = cache.a;
                File cacheDir = io.sentry.cache.a_2.b(options, ".scope-cache");
                io.sentry.cache.tape.f_2 queue;
                // Without a cache directory, an info line is logged and a b_2 queue is used in
                // place of a file queue.
                if (cacheDir == null) {
                    options.getLogger().o(a2_2.INFO, "Cache dir is not set, cannot store in scope cache");
                    queue = new io.sentry.cache.tape.b_2();
                } else {
                    File breadcrumbsFile = new File(cacheDir, "breadcrumbs.json");
                    i_2 queueFile;
                    try {
                        int maxBreadcrumbs = options.getMaxBreadcrumbs();
                        RandomAccessFile raf = i_2.t(breadcrumbsFile);
                        try {
                            queueFile = new i_2(breadcrumbsFile, raf, maxBreadcrumbs);
                        } catch (Throwable e) {
                            // Closes the file handle before rethrowing, so a failed constructor
                            // does not leave it open. Only IOException reaches the retry below;
                            // any other failure leaves f.
                            raf.close();
                            throw e;
                        }
                    } catch (IOException e) {
                        // An unreadable file is deleted and the queue is created again from scratch.
                        try {
                            breadcrumbsFile.delete();
                            int maxBreadcrumbs = options.getMaxBreadcrumbs();
                            RandomAccessFile raf = i_2.t(breadcrumbsFile);
                            try {
                                queueFile = new i_2(breadcrumbsFile, raf, maxBreadcrumbs);
                            } catch (Throwable e1) {
                                raf.close();
                                throw e1;
                            }
                        } catch (IOException e1) {
                            // A second failure is logged, and a fresh b_2 is returned straight
                            // away, without the converter wrapper.
                            options.getLogger().j(a2_2.ERROR, "Failed to create breadcrumbs queue", e1);
                            return new io.sentry.cache.tape.b_2();
                        }
                    }
                    // Only a file-backed queue is wrapped, using a QueueConverter of kind 14 bound
                    // to the cache.
                    QueueConverter converter = new QueueConverter(cache, 14);
                    queue = new io.sentry.cache.tape.e_2(queueFile, converter);
                }
                return queue;
            }
        }
    }
}
