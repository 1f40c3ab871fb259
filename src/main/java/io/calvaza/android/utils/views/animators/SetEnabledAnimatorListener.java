/*
 * Animator listener that sets a view's enabled state when the animation starts and again when it
 * ends. For example, (view, false, true) keeps a button untappable while it animates and
 * re-enables it afterwards.
 */
package io.calvaza.android.utils.views.animators;

import android.animation.Animator;
import android.view.View;

public class SetEnabledAnimatorListener extends NoOpAnimatorListener {
	private final View view;
	private final boolean startEnabled;
	private final boolean endEnabled;

	public SetEnabledAnimatorListener(View view, boolean startEnabled, boolean endEnabled) {
		this.view = view;

		this.startEnabled = startEnabled;
		this.endEnabled = endEnabled;
	}

	public static Animator.AnimatorListener setEnabledAnimatorListener(View view, boolean startEnabled, boolean endEnabled) {
		return new SetEnabledAnimatorListener(view, startEnabled, endEnabled);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.setEnabled(startEnabled);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Android also calls onAnimationEnd after a cancel, so the end state is applied then too.
		view.setEnabled(endEnabled);
	}

}
