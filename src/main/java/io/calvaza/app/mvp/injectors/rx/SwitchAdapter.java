package io.calvaza.app.mvp.injectors.rx;

import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.core.SingleSource;

import io.reactivex.rxjava3.core.CompletableTransformer;

import io.reactivex.rxjava3.core.ObservableTransformer;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleTransformer;

import android.view.View;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import io.sentry.C1_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.q2_2;
import io.calvaza.app.mvp.presenters.SyncSlideshowPresenter;
import io.calvaza.app.mvp.presenters.tour.TourDetailPresenter;
import io.calvaza.app.mvp.rx.NoOpTransformerProvider;
import io.calvaza.app.system.FabricDebugToolWrapper;
import io.calvaza.app.utils.AppUtil;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.views.drawer.HeaderManager;

import java.util.Objects;

import p1.j_2;

import r0.n_2;
import r0.o;
import r0.p_2;

import com.google.common.base.Supplier;

import com.google.android.exoplayer2.Player.EventListener;
import com.google.android.exoplayer2.Player.Events;

import v2.i_2;

/**
 * One class stands in for many small callbacks; caseId picks which behaviour each overloaded
 * method runs, so an instance must be built with the id matching where it is used.
 */
public final class SwitchAdapter implements Predicate, Consumer, C1_2, OnApplyWindowInsetsListener, Function, o, Supplier, i_2, p1.f_2, ObservableTransformer, SingleTransformer, CompletableTransformer {
    // Selects which of the merged callbacks this instance performs
    public final int caseId;

    public SwitchAdapter(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final void a(n_2 handler, p_2 params) {
        // Ids 14 to 17 select a specific handler call; any other id falls through to handler.e().
        switch (this.caseId) {
            case 14:
                handler.a(params);
                return;
            case 15:
                handler.c(params);
                return;
            case 16:
                handler.d(params);
                return;
            case 17:
                handler.b();
                return;
            default:
                handler.e();
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        // Id 1 routes errors to the slideshow presenter; every other id uses the tour detail
        // presenter.
        switch (this.caseId) {
            case 1:
                SyncSlideshowPresenter.ignoreError((Throwable) obj);
                return;
            default:
                TourDetailPresenter.ignoreError((Throwable) obj);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Wraps the byte array in a single-item stream, whatever caseId is.
        return Observable.j((Byte[]) obj);
    }

    @Override
    public final CompletableSource b(Completable completable) {
        return NoOpTransformerProvider.passThroughCompletable(completable);
    }

    @Override
    public final SingleSource c(Single single) {
        // Only id 24 takes the non-default pass-through; all others get the default one.
        switch (this.caseId) {
            default:
                return NoOpTransformerProvider.passThroughSingleDefault(single);
            case 24:
                return NoOpTransformerProvider.passThroughSingle(single);
        }
    }

    @Override
    public final WindowInsetsCompat d(View view, WindowInsetsCompat insets) {
        // Ids 4 to 11 choose an inset handler; any other id applies the header status bar padding.
        switch (this.caseId) {
            case 4:
                return AppUtil.handleEdgeToEdgeInsets(view, insets);
            case 5:
                return EdgeToEdgeHelper.handleBottomInsets(view, insets);
            case 6:
                return EdgeToEdgeHelper.handleTopMarginInsets(view, insets);
            case 7:
                return EdgeToEdgeHelper.handleTopInsets(view, insets);
            case 8:
                return EdgeToEdgeHelper.handleSystemBarsInsets(view, insets);
            case 9:
                return EdgeToEdgeHelper.handleImeAndSystemBarsInsets(view, insets);
            case 10:
                return EdgeToEdgeHelper.handleExtendBehindStatusBar(view, insets);
            case 11:
                return EdgeToEdgeHelper.handleBottomMarginInsets(view, insets);
            default:
                return HeaderManager.applyStatusBarPadding(view, insets);
        }
    }

    @Override
    public final void e(q2_2 options) {
        FabricDebugToolWrapper.configureSentry((SentryAndroidOptions) options);
    }

    @Override
    public final ObservableSource g(Observable observable) {
        // Only id 23 takes the non-default pass-through.
        switch (this.caseId) {
            case 23:
                return NoOpTransformerProvider.passThroughObservable(observable);
            default:
                return NoOpTransformerProvider.passThroughObservableDefault(observable);
        }
    }

    @Override
    public final Object get() {
        // Id 20 builds a Events; any other id builds a v0.d_2.
        switch (this.caseId) {
            case 20:
                return new Events();
            default:
                return new v0.d_2();
        }
    }

    @Override
    public final void h(EventListener source, j_2 value) {
        // Any non-null source is rejected
        if (source != null) {
            throw new ClassCastException();
        }
        v0.d_2 target = (v0.d_2) value;
    }

    @Override
    public final boolean test(Object obj) {
        // Shared by every id; isNotNull builds this with id 0.
        return Objects.nonNull(obj);
    }
}
