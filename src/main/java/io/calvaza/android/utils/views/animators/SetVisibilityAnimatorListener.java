/*
 * Animator listener that sets a view's visibility at animation start and again at its end. For a
 * fade-out, View.VISIBLE at start and View.GONE at end keep the view shown while it fades, then
 * remove it from layout.
 */
package io.calvaza.android.utils.views.animators;

import android.animation.Animator;
import android.view.View;

public class SetVisibilityAnimatorListener extends NoOpAnimatorListener {

	private final View view;
	private final int startVisibility;
	private final int endVisibility;

	public SetVisibilityAnimatorListener(View view, int startVisibility, int endVisibility) {
		this.view = view;

		this.startVisibility = startVisibility;
		this.endVisibility = endVisibility;
	}

	public static Animator.AnimatorListener setVisibilityAnimatorListener(View view, int startVisibility, int endVisibility) {
		return new SetVisibilityAnimatorListener(view, startVisibility, endVisibility);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.setVisibility(startVisibility);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.setVisibility(endVisibility);
	}
}
