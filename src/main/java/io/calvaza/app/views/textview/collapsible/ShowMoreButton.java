/*
 * A FrameLayout that inflates a layout holding a show more view and a show less view, and swaps
 * between them with fades. setCollapsed(true) fades show less out and show more in, and false does
 * the reverse. Both views share one click listener.
 */
package io.calvaza.app.views.textview.collapsible;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.app.R;

public class ShowMoreButton extends FrameLayout {


	private final TextView showMoreView;
	private final TextView showLessView;


	public ShowMoreButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShowMoreButton, 0, 0);

		// falls back to the default show more layout
		int layout = array.getResourceId(0, 2131558587);

		array.recycle();

		LayoutInflater.from(context).inflate(layout, this, true);

		// The inflated layout must contain both ids. Each child's text gravity is then copied into
		// its frame layout gravity.
		showLessView = (TextView) findViewById(R.id.showLessTextView);
		showMoreView = (TextView) findViewById(R.id.showMoreTextView);

		((LayoutParams) showLessView.getLayoutParams()).gravity = showLessView.getGravity();
		((LayoutParams) showMoreView.getLayoutParams()).gravity = showMoreView.getGravity();
	}


	private void toggleVisibility(AnimatorSet animatorSet, final View viewToShow, final View viewToHide) {
		// The view being hidden fades out over 300 ms, then the view being shown fades in over 300
		// ms. The shown view becomes visible at the start, and the hidden one becomes invisible at
		// the end while still keeping its space.
		animatorSet.playSequentially(
				ObjectAnimator.ofFloat(viewToHide, "alpha", 0).setDuration(300),
				ObjectAnimator.ofFloat(viewToShow, "alpha", 1).setDuration(300));
		animatorSet.addListener(new NoOpAnimatorListener() {
			public void onAnimationStart(Animator animator) {
				viewToShow.setVisibility(VISIBLE);
			}

			public void onAnimationEnd(Animator animator) {
				viewToHide.setVisibility(INVISIBLE);
			}
		});
	}



	public void setCollapsed(boolean collapsed) {
		AnimatorSet animatorSet = new AnimatorSet();
		if (collapsed) {
			toggleVisibility(animatorSet, showMoreView, showLessView);
		} else {
			toggleVisibility(animatorSet, showLessView, showMoreView);
		}
		animatorSet.start();
	}


	/**
	 * The listener is set on the two children rather than on the frame, so a tap on either one
	 * triggers it.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		showLessView.setOnClickListener(listener);
		showMoreView.setOnClickListener(listener);
	}
}
