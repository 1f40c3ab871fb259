package io.calvaza.app.mvp.injectors.rx;

import K.q0;
import K.u_2;

import Z2.b_2;
import Z2.d_2;
import Z2.k_2;
import Z2.s_2;
import Z2.v_2;

import android.view.View;

import c3.c_2;
import c3.e_2;
import c3.f_2;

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

import s2.x_2;

import u0.U_2;
import u0.V_2;

import v2.i_2;

/**
 * One class stands in for many small callbacks; caseId picks which behaviour each overloaded
 * method runs, so an instance must be built with the id matching where it is used.
 */
public final class SwitchAdapter implements f_2, c_2, C1_2, u_2, e_2, o, x_2, i_2, p1.f_2, Z2.o, v_2, Z2.e_2 {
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
        return k_2.j((Byte[]) obj);
    }

    @Override
    public final d_2 b(b_2 completable) {
        return NoOpTransformerProvider.passThroughCompletable(completable);
    }

    @Override
    public final Z2.u_2 c(s_2 single) {
        // Only id 24 takes the non-default pass-through; all others get the default one.
        switch (this.caseId) {
            default:
                return NoOpTransformerProvider.passThroughSingleDefault(single);
            case 24:
                return NoOpTransformerProvider.passThroughSingle(single);
        }
    }

    @Override
    public final q0 d(View view, q0 insets) {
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
    public final Z2.n_2 g(k_2 observable) {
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
        // Id 20 builds a V_2; any other id builds a v0.d_2.
        switch (this.caseId) {
            case 20:
                return new V_2();
            default:
                return new v0.d_2();
        }
    }

    @Override
    public final void h(U_2 source, j_2 value) {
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
