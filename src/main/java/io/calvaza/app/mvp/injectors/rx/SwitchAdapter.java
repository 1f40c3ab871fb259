package io.calvaza.app.mvp.injectors.rx;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import io.calvaza.app.utils.AppUtil;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.Objects;

/**
 * One class stands in for many small callbacks; caseId picks which behaviour each overloaded
 * method runs, so an instance must be built with the id matching where it is used.
 */
public final class SwitchAdapter implements Predicate, Consumer, OnApplyWindowInsetsListener, Function {
    // Selects which of the merged callbacks this instance performs
    public final int caseId;

    public SwitchAdapter(int caseId) {
        this.caseId = caseId;
    }

    /**
     * Errors of the slideshow (case 1) and of the tour's asset check (case 2) are dropped.
     */
    @Override
    public final void accept(Object obj) {
    }

    /**
     * Case 12: a taken picture, emitted as is.
     */
    @Override
    public final Object apply(Object obj) {
        return Observable.just((Byte[]) obj);
    }

    /**
     * Case 4: the content view is padded by the system bars.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return AppUtil.handleEdgeToEdgeInsets(view, insets);
    }

    /**
     * Case 0: keeps the non-null elements.
     */
    @Override
    public final boolean test(Object obj) {
        return Objects.nonNull(obj);
    }
}
