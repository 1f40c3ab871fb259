/*
 * Gives all four Animator.AnimatorListener callbacks empty bodies; being abstract, it is used only
 * through a subclass or an anonymous class.
 */
package io.calvaza.android.player.video.views.listeners;

import android.animation.Animator;

/**
 * Ignores every animation event; subclasses override the events they need
 */
public abstract class NoOpAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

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
