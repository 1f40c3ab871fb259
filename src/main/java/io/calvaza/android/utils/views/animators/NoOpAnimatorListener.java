/*
 * An Animator.AnimatorListener whose four callbacks all do nothing.
 */
package io.calvaza.android.utils.views.animators;

import android.animation.Animator;

/**
 * Empty base so subclasses override only the callbacks they need.
 */
public class NoOpAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	/**
	 * When an animation is cancelled, Android calls onAnimationCancel and then this method, so
	 * work placed here runs in both cases.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
