/*
 * A TextView that is first limited to a set number of lines and animates between that collapsed
 * height and its full height. After construction or a text change, the first onMeasure measures
 * the text twice to record both heights, and hides an attached ShowMoreButton when the two heights
 * match. A button click calls toggle. setCollapsed then asks the listener, animates the layout
 * height and afterwards fades a gradient strip drawn over the bottom edge.
 */
package io.calvaza.app.views.textview.collapsible;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.app.R;
import io.calvaza.app.views.listeners.textview.collapsible.NoOpCollapsibleTextViewListener;
import io.calvaza.app.views.textview.UiTextView;

public class CollapsibleTextView extends UiTextView {


	/**
	 * The line limit used on the next onMeasure; the overridden setMaxLines only writes this
	 * field.
	 */
	private int maxLines;
	private ShowMoreButton showMoreButton;
	private CollapsibleTextViewListener listener = new NoOpCollapsibleTextViewListener();
	private int collapsedMaxLine = 100;
	/**
	 * Both heights stay -1 until they are measured and go back to -1 on every text change; -1 on
	 * both makes onMeasure measure again.
	 */
	private int collapsedHeight = -1;
	private int expandedHeight = -1;
	private boolean isCollapsed = true;
    private Paint shadowPaint;

    public CollapsibleTextView(Context context) {
		this(context, null);
	}


	public CollapsibleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		pullAttributes(context, attrs, defStyleAttr);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from transparent to white over 40dp, and onDraw paints it across the
        // bottom 20dp; an alpha of 255 makes it visible from the start, when the view is
        // collapsed.
        shadowPaint.setShader(new LinearGradient(0, 0, 0, DimensionUtils.dpToPx(40), Color.TRANSPARENT, Color.WHITE, Shader.TileMode.MIRROR));
        shadowPaint.setAlpha(255);

	}
	

	private void pullAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView, defStyleAttr, 0);

		// The first styleable attribute is a key whose retrieved text must parse as an int; a null
		// key, null text or text that does not parse keeps the default of 100.
		String retrieverKey = array.getString(0);
		if (retrieverKey != null) {
		    try {
		        String value = CalvazaUi.calvazaUiRetriever().getText(retrieverKey);
		        if (value != null) collapsedMaxLine = Integer.parseInt(value);
            } catch (NumberFormatException e) {
		        // keep the default collapsed line count
            }
		}

		maxLines = collapsedMaxLine;

		array.recycle();
	}


	public static void onCollapseAnimationUpdate(CollapsibleTextView view, ValueAnimator valueAnimator) {
		view.updateHeight(valueAnimator);
	}

	private void updateHeight(ValueAnimator valueAnimator) {
		getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
		requestLayout();
	}
	

	private void setCollapsed(final boolean isCollapsed) {
		// Equal heights mean the text already fits in the collapsed line count, so there is
		// nothing to animate.
		if (collapsedHeight == expandedHeight) {
			return;
		}

		// The animation runs only when the listener returns false; true from onCollapse or
		// onExpand vetoes the change and leaves isCollapsed as it was.
		if (isCollapsed ? !listener.onCollapse(this) : !listener.onExpand(this)) {

			this.isCollapsed = isCollapsed;

			ObjectAnimator expand = ObjectAnimator.ofInt(this, "height", isCollapsed ? collapsedHeight : expandedHeight);
			// The shadow over the cut last line fades in on collapse and out on expand.
			ObjectAnimator shadow = ObjectAnimator.ofInt(shadowPaint, "alpha", isCollapsed ? 0 : 255, isCollapsed ? 255 : 0);

			expand.addUpdateListener(valueAnimator -> updateHeight(valueAnimator));
			expand.addListener(new NoOpAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					if (showMoreButton != null) {
						showMoreButton.setCollapsed(isCollapsed);
					}

					// Expanding lifts the line limit before the height grows, so the extra lines
					// are laid out. Collapsing restores the limit only at the end, so the text is
					// not cut while the view is still tall.
					if (!isCollapsed) {
						setMaxLines(Integer.MAX_VALUE);
					}
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					if (isCollapsed) {
						CollapsibleTextView.this.setMaxLines(collapsedMaxLine);
					}
				}
			});
			
			AnimatorSet animatorSet = new AnimatorSet();
			// The set gives each animator 500 ms, so the height change ends before the shadow fade
			// starts, about one second in all.
			animatorSet.playSequentially(expand, shadow);
			animatorSet.setDuration(500);
			animatorSet.start();
		}
	}

	private void toggle() {
		setCollapsed(!isCollapsed);
	}


	private View.OnClickListener showMoreOnClickListener = v -> toggle();

	private void updateShowMoreButtonVisibility() {
		if (collapsedHeight > -1 && expandedHeight > -1) {
			ViewUtils.setVisibility(showMoreButton, collapsedHeight == expandedHeight ? GONE : VISIBLE);
		}
	}


	public void attachTo(ShowMoreButton showMoreButton) {
		this.showMoreButton = showMoreButton;
		showMoreButton.setOnClickListener(showMoreOnClickListener);
		updateShowMoreButtonVisibility();
	}


	public boolean isCollapsed() {
		return isCollapsed;
	}


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, getHeight() - DimensionUtils.dpToPx(20) - getPaddingBottom(), getWidth(), getHeight() - getPaddingBottom(), shadowPaint);
    }

    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A height spec of 0 is UNSPECIFIED, so each pass reports the natural height. For example,
		// with a 3 line limit and 10 lines of text, the first pass gives the 3 line height and the
		// second gives the 10 line height. super.setMaxLines is used because the override only
		// stores the value.
		if (collapsedHeight < 0 && expandedHeight < 0) {
			super.setMaxLines(collapsedMaxLine);
			super.onMeasure(widthMeasureSpec, 0);
			
			collapsedHeight = getMeasuredHeight();
			super.setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, 0);
			
			expandedHeight = getMeasuredHeight();
			
			updateShowMoreButtonVisibility();
		}
		
		super.setMaxLines(maxLines);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// Forgetting both heights makes the next onMeasure measure the new text.
		collapsedHeight = expandedHeight = -1;
		requestLayout();
	}
	

	public void setListener(CollapsibleTextViewListener listener) {
		this.listener = listener;
	}


	@Override
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}
}
