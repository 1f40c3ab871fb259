/*
 * Every request becomes a message to this handler. A show posts a show-in message. showIn then
 * either retries every 500 ms until an activity is set, or displays the alert with a fade and
 * schedules its cancel after the alert's duration. An alert that is displayed becomes current, and
 * once its fade-in ends it cancels the alert that was current before. refresh re-adds the current
 * alert without animation, and cancel fades the alert out and detaches it.
 */
package io.calvaza.app.views.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Queues alerts on the handler's looper and shows them in whichever activity is current.
 * Activities annotated with CalvazaAlertCatcher suppress alerts.
 */
public class CalvazaAlert extends Handler {

	private static final int MESSAGE_SHOW_IN_TOAST = 1;
	private static final int MESSAGE_SHOW_TOAST = 2;
	private static final int MESSAGE_CANCEL_TOAST = 3;
	private static final ViewGroup.LayoutParams DEFAULT_LAYOUT_PARAMS = new DefaultLayoutParams();

	/**
	 * Replaced on each initialise call and null before the first one, so calvazaAlert returns null
	 * until initialise has run.
	 */
	private static CalvazaAlert instance;

	private Activity activity;
	private ViewAlert currentToast;


	public static void initialise(Application app) {
		synchronized (CalvazaAlert.class) {
			// The no-argument Handler constructor binds to the calling thread's looper, so
			// messages are handled on the thread that calls initialise.
			instance = new CalvazaAlert();
			app.registerActivityLifecycleCallbacks(new CalvazaAlertLifecycleCallback(instance));
		}
	}

	private boolean isActivityAllowingToast() {
		// A null activity counts as allowed, so the show-in message keeps retrying; the current
		// activity's class annotated with CalvazaAlertCatcher makes the message be dropped.
		return activity == null || !activity.getClass().isAnnotationPresent(CalvazaAlertCatcher.class);
	}


	public static CalvazaAlert calvazaAlert() {
		synchronized (CalvazaAlert.class) {
			return instance;
		}
	}


	private void showIn(ViewAlert toast) {
		if (activity == null) {
			Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
			message.obj = toast;
			// Without an activity, the same alert is posted again after 500 ms, and this repeats
			// until an activity is set.
			sendMessageDelayed(message, 500);
		} else {
			show(toast, true);
			Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
			message.obj = toast;
			// The scheduled cancel does nothing if the alert was already cancelled, for example by
			// a click.
			sendMessageDelayed(message, toast.getDurationInMillis());
		}
	}

	public void cancel() {
		if (currentToast != null) {
			Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
			message.obj = currentToast;
			sendMessage(message);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is expected to carry a ViewAlert; messages of any other kind go to
		// Handler.
		final ViewAlert toast = (ViewAlert) msg.obj;
		switch (msg.what) {
			//Duration message primary thread
			case MESSAGE_CANCEL_TOAST:
				cancel(toast);
				return;
			//Show message primary thread
			case MESSAGE_SHOW_TOAST:
				if (isActivityAllowingToast()) {
					show(toast, false);
				}
				return;
			//Show in message primary thread
			case MESSAGE_SHOW_IN_TOAST:
				if (isActivityAllowingToast()) {
					showIn(toast);
				}
				return;
			default:
				super.handleMessage(msg);
		}
	}

	public void refresh() {
		if (currentToast != null) {
			// Showing without animation re-adds the current view to the current activity and
			// cancels nothing.
			Message message = obtainMessage(MESSAGE_SHOW_TOAST);
			message.obj = currentToast;
			sendMessage(message);
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void show(final View view, final long durationInMillis) {
		show(view, null, durationInMillis);
	}


	public void show(final View view, final Intent onClickIntent, final long durationInMillis) {
		final ViewAlert toast = new ViewAlert(view, durationInMillis);
		Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
		message.obj = toast;

		// This replaces the view's own click listener. A click starts the intent only when both
		// the intent and an activity exist, and it always cancels the alert.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null && onClickIntent != null) {
					activity.startActivity(onClickIntent);
				}
				cancel(toast);
			}
		});
		sendMessage(message);

	}


	/**
	 * Fades out over 200 ms, then detaches the view and clears currentToast if it is still this
	 * alert. A later alert that becomes current during the fade is kept.
	 */
	private void cancel(final ViewAlert toast) {
		// The isCancel flag makes cancelling one-way, so repeated calls and later show attempts
		// for this alert do nothing.
		if (toast != null && !toast.isCancel) {
			toast.isCancel = true;
			final View view = toast.getView();

			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    

                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(view);
                    }
                    if (currentToast == toast) {
                        currentToast = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });
			animator.start();
		}
	}

    private void show(final ViewAlert viewToast, boolean isAnimated) {
        if (!viewToast.isCancel) {
            // The previous alert is kept so that, in the animated path, it is cancelled only after
            // the new one has faded in.
            final ViewAlert toastToCancel = currentToast;
            currentToast = viewToast;
            final View view = viewToast.getView();
            // A view can have only one parent, so it is detached from any earlier container before
            // it is added to the activity.
            ViewGroup viewGroup = (ViewGroup) view.getParent();

            if (viewGroup != null) {
                viewGroup.removeView(view);
            }

            activity.addContentView(view, DEFAULT_LAYOUT_PARAMS);
            if (isAnimated) {
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes the fade run once, on the first frame
                        // after the view is attached; returning true lets that frame draw.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(200);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                cancel(toastToCancel);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }
                        });
                        animator.start();
                        return true;
                    }
                });
            }
        }
    }

	public void unsetActivityFor(Activity activity) {
		// Only the matching activity is cleared, so a callback for an older activity cannot clear
		// a newer one.
		if (activity == this.activity) {
			this.activity = null;
		}
	}

	public static class DefaultLayoutParams extends FrameLayout.LayoutParams {

		public DefaultLayoutParams() {
			// The alert view fills the whole content area and is centred in it.
			super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			gravity = Gravity.CENTER;
		}
	}
}
