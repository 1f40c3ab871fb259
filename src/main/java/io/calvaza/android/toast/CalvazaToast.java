package io.calvaza.android.toast;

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
 * Shows toast-like views inside the content of the current activity instead of through the
 * window manager. Toasts are shown in the activity set via setActivity; while no activity is
 * set, pending toasts wait until one is.
 */
public class CalvazaToast extends Handler
{
    /**
     * A specific interface which allows returning from a click on the toast itself.
     */
    public interface OnCalvazaToastClickListener
    {
        /**
         * Called whenever the toast itself got clicked.
         */
        void onClick();
    } // end of interface

    private static final int MESSAGE_SHOW_IN_TOAST = 1;
    private static final int MESSAGE_SHOW_TOAST = 2;
    private static final int MESSAGE_CANCEL_TOAST = 3;

    private static CalvazaToast instance;

    /**
     * Calling this again replaces the instance and registers another lifecycle callback.
     */
    public static void initialise(final Application application)
    {
        synchronized (CalvazaToast.class)
        {
            instance = new CalvazaToast();
            application.registerActivityLifecycleCallbacks(new CalvazaToastLifecycleCallback(instance));
        }
    }

    public static CalvazaToast calvazaToast()
    {
        synchronized (CalvazaToast.class)
        {
            return instance;
        }
    }

    private static final ViewGroup.LayoutParams DEFAULT_LAYOUT_PARAMS = new DefaultLayoutParams();

    /**
     * Layout params filling the width, wrapping the height and placing the toast at the bottom.
     */
    public static class DefaultLayoutParams extends FrameLayout.LayoutParams
    {
        public DefaultLayoutParams()
        {
            super(MATCH_PARENT, WRAP_CONTENT);
            this.gravity = Gravity.BOTTOM;
        }
    } // end of sub class DefaultLayoutParams

    private Activity activity;
    private ViewToast currentToast;

    /**
     * Toasts are blocked only in an activity annotated with CalvazaToastCatcher; with no activity
     * set they are allowed, so showIn can keep retrying.
     */
    private boolean isActivityAllowingToast()
    {
        return activity == null || !activity.getClass().isAnnotationPresent(CalvazaToastCatcher.class);
    }

    /**
     * Shows the toast and schedules its cancel after its duration.
     */
    private void showIn(final ViewToast viewToast)
    {
        // No activity set yet: try again a little later.
        final Message showToast;
        // With no activity set, the request is posted again every 500 ms until one is set; the
        // toast's duration only starts counting once it is shown.
        if (activity == null)
        {
            showToast = obtainMessage(MESSAGE_SHOW_IN_TOAST);
            showToast.obj = viewToast;
            sendMessageDelayed(showToast, 500L);
            return;
        }

        show(viewToast, true);
        final Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
        message.obj = viewToast;
        sendMessageDelayed(message, viewToast.getDurationInMillis());
    }

    @Override
    public void handleMessage(final Message msg)
    {
        // Every message carries a ViewToast in obj; cancel() and refresh() send the current toast.
        final ViewToast info = (ViewToast) msg.obj;
        switch(msg.what)
        {
        case MESSAGE_CANCEL_TOAST:
            cancel(info, true);
            break;

        case MESSAGE_SHOW_IN_TOAST:
            // A blocked request is dropped rather than retried.
            if (isActivityAllowingToast())
            {
                showIn(info);
            }
            break;

        case MESSAGE_SHOW_TOAST:
            if (activity != null && isActivityAllowingToast())
            {
                show(info, false);
            }
            break;

        default:
            super.handleMessage(msg);
        } // end of switch
    }

    public void cancel()
    {
        if (currentToast != null)
        {
            final Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
            message.obj = currentToast;
            sendMessage(message);
        }
    }

    /**
     * The resume flag clears currentToast once the view is gone; it is false when the old toast is
     * hidden under a new one, so the new current toast is kept.
     */
    private void cancel(final ViewToast info, final boolean resume)
    {
        // The flag is set before the animation starts so a second cancel during the 200 ms
        // slide-out does nothing.
        if (info == null || info.isCancel)
        {
            return;
        }

        info.isCancel = true;
        final View view = info.getView();
        // Slides the view down by its own height, out of sight at the bottom, before removing it.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight()).
            setDuration(200L);
        objectAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(final Animator animation)
            {
                // nothing to do
            }

            @Override
            public void onAnimationEnd(final Animator animation)
            {
                final ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null)
                {
                    viewGroup.removeView(view);
                }
                if (resume)
                {
                    currentToast = null;
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation)
            {
                // nothing to do
            }

            @Override
            public void onAnimationRepeat(final Animator animation)
            {
                // nothing to do
            }
        });
        objectAnimator.start();
    }

    /**
     * The translate flag is false on refresh, which re-adds the view to the current activity
     * without the slide-in and without touching the old toast.
     */
    private void show(final ViewToast toast, final boolean translate)
    {
        if (toast.isCancel)
        {
            return;
        }

        // The previous toast is kept so it can be hidden only after the new one has fully slid in,
        // which avoids a gap between them.
        final ViewToast oldToast = currentToast;
        currentToast = toast;
        final View view = toast.getView();
        // A view can only have one parent, so it is detached from any earlier activity before
        // being added again.
        final ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null)
        {
            viewGroup.removeView(view);
        }
        // The activity is non-null here; showIn and the refresh message both check it first.
        activity.addContentView(view, DEFAULT_LAYOUT_PARAMS);

        if (translate)
        {
            // The height is known only after layout, so the slide-in waits for the first pre-draw.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // Removed at once so the animation starts only on the first draw.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    final ObjectAnimator objectAnimator =ObjectAnimator.ofFloat(view, "translationY",
                        view.getMeasuredHeight(), 0.0F).setDuration(200L);
                    objectAnimator.addListener(new Animator.AnimatorListener()
                    {
                        @Override
                        public void onAnimationStart(final Animator animation)
                        {
                            // nothing to do
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation)
                        {
                            cancel(oldToast, false);
                        }

                        @Override
                        public void onAnimationCancel(final Animator animation)
                        {
                            // nothing to do
                        }

                        @Override
                        public void onAnimationRepeat(final Animator animation)
                        {
                            // nothing to do
                        }
                    });
                    objectAnimator.start();
                    return true;
                }
            });
        }
    }

    /**
     * Re-adds the current toast to the content of the activity now set, for example after the
     * activity changed.
     */
    public void refresh()
    {
        if (currentToast != null)
        {
            final Message message = obtainMessage(MESSAGE_SHOW_TOAST);
            message.obj = currentToast;
            sendMessage(message);
        }
    }

    /**
     * Sets the activity in which toasts are shown.
     * @param activity the activity whose content the toasts are added to.
     */
    public void setActivity(final Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Unsets the activity from toasting. As long as no new activity is set, new toasts wait
     * until one is.
     * @param activity the activity that should be unset; nothing happens unless it is the
     *                 currently set activity.
     */
    public void unsetActivityFor(final Activity activity)
    {
        // Only the activity that is currently set is cleared, so a late call from an old activity
        // does not unset a newer one.
        if (activity == this.activity)
        {
            this.activity = null;
        }
    }

    /**
     * Show a toast without any click listener, with a duration of x milliseconds. See calvazaToast
     * in order to retrieve the instance.
     * @param view the inflated view you wanna show.
     * @param duration in milliseconds how long the toast should appear on the screen.
     */
    public void show(final View view, final long duration)
    {
        show(view,duration,true);
    }

    /**
     * Show a toast without any click listener, with a duration of x milliseconds.
     * @param view the inflated view you wanna show.
     * @param duration in milliseconds how long the toast should appear on the screen.
     * @param cancelOnClick use false if you do not wanna cancel the toast on click.
     */
    public void show(final View view, final long duration, final boolean cancelOnClick)
    {
        show(view, null, null, duration, cancelOnClick);
    }

    /**
     * Show a toast with a click listener which is fired when the view was clicked.
     *
     * Note, that this click listener will be used and set to the toast view - the view cannot belong
     * to multiple toasts (!).
     * @param view the inflated view you wanna show.
     * @param clickListener the click listener which should be invoked if the toast itself was clicked.
     * @param duration in milliseconds how long the toast should appear on the screen.
     */
    public void show(final View view, final OnCalvazaToastClickListener clickListener, final long duration)
    {
        show(view, null, clickListener, duration, true);
    }

    /**
     * Show a toast with a click listener which is fired when the view was clicked.
     *
     * Note, that this click listener will be used and set to the toast view - the view cannot belong
     * to multiple toasts (!).
     * @param view the inflated view you wanna show.
     * @param clickListener the click listener which should be invoked if the toast itself was clicked.
     * @param duration in milliseconds how long the toast should appear on the screen.
     * @param cancelOnClick use false if you do not wanna cancel the toast on click.
     */
    public void show(final View view, final OnCalvazaToastClickListener clickListener, final long duration, final boolean cancelOnClick)
    {
        show(view, null, clickListener, duration, cancelOnClick);
    }

    /**
     * Show a toast with an intent which is started from the current activity when the toast
     * itself got clicked.
     *
     * Note, that a click listener will be set to the toast view - the view cannot belong
     * to multiple toasts (!).
     * @param view   the inflated view you wanna show.
     * @param intent the intent which should be used for firing when the view got clicked.
     * @param duration in milliseconds how long the toast should appear on the screen.
     */
    public void show(final View view, final Intent intent, final long duration)
    {
        show(view, intent, duration, true);
    }

    /**
     * Show a toast with an intent which is started from the current activity when the toast
     * itself got clicked.
     *
     * Note, that a click listener will be set to the toast view - the view cannot belong
     * to multiple toasts (!).
     * @param view   the inflated view you wanna show.
     * @param intent the intent which should be used for firing when the view got clicked.
     * @param duration in milliseconds how long the toast should appear on the screen.
     * @param cancelOnClick use false if you do not wanna cancel the toast on click.
     */
    public void show(final View view, final Intent intent, final long duration, final boolean cancelOnClick)
    {
        show(view, intent, null, duration, cancelOnClick);
    }

    /**
     * Show a toast/view
     * @param viewToCast the view we want to use for casting the toast.
     * @param intent the intent which should be used for firing when the view got clicked.
     * @param clickListener the click listener which should be invoked if the toast itself was clicked.
     * @param duration the duration how long the toast should be shown on the screen.
     * @param withCancel use this to enable cancelation on the click.
     */
    private void show(final View viewToCast, final Intent intent, final OnCalvazaToastClickListener clickListener,
        final long duration, final boolean withCancel)
    {
        // A new ViewToast is created on every call, so reusing a view replaces its click listener
        // with the one for the latest toast.
        final ViewToast viewToast = new ViewToast(viewToCast, duration);
        final Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
        message.obj = viewToast;
        viewToCast.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // A click listener takes precedence; the intent is used only when there is no
                // listener and an activity is set.
                if (clickListener != null)
                {
                    clickListener.onClick();
                }
                else if (activity != null && intent != null)
                {
                    activity.startActivity(intent);
                }

                if (withCancel)
                {
                    cancel(viewToast, true);
                }
            }
        }); // end of setting the click listener
        sendMessage(message);
    }
} // end of class
