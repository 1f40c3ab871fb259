package io.calvaza.app.views.textview.collapsible;

import android.animation.ValueAnimator;


public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object target;

    public AnimatorUpdateDispatcher(final Object target, final int kind) {

        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {

        // Kind 0 forwards to the collapsible text view. Any other kind treats the target as a
        // view to fade, and the animated value must then be a Float.
        switch (this.kind) {
        case 0:
            CollapsibleTextView.onCollapseAnimationUpdate(((CollapsibleTextView) this.target), animation);
            return;
        default:
            final float alpha = (Float) animation.getAnimatedValue();
            ((android.view.View) this.target).setAlpha(alpha);
            return;
        }
    }
}
