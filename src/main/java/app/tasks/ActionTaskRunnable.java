/*
 * Carries one int and a target object, and on run casts the target according to the action code:
 * code 0 reports a font retrieval failure with the int, code 1 moves a side sheet's view to the
 * int value, and any other code treats the int as an audio focus change. The focus path reaches
 * the player through the manager's playerControl listener, and it verifies the application thread
 * before each play-when-ready update. When no listener is set, it skips the player and still
 * updates the focus state.
 */
package app.tasks;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import player.AudioFocusManager;
import player.ComponentListener;
import player.FocusChangeListener;
import player.PlayerImpl;

import strings.IdentifierJoiner;

/** Runs one of several small actions that take an int value, selected by {@link #action}. */
public final class ActionTaskRunnable implements Runnable {
    /**
     * Selects the branch in run. Any value other than 0 or 1 takes the audio focus path, so the
     * target's type must match the code the caller chose.
     */
    public final int action;
    public final Object target;
    /**
     * Despite its name, this is also the value passed on the font failure and side sheet paths.
     */
    public final int focusChange;

    public ActionTaskRunnable(Object target, int focusChange, int action) {
        this.action = action;
        this.target = target;
        this.focusChange = focusChange;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((PoiMapItemConverter) this.target).onFontRetrievalFailed(this.focusChange);
                return;
            case 1: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // The view is read again on each run. If p returns null, nothing happens and no
                // state is changed.
                View view = (View) sideSheetBehavior.p.get();
                if (view != null) {
                    sideSheetBehavior.y(view, this.focusChange, false);
                    return;
                }
                return;
            }
            default: {
                AudioFocusManager audioFocusManager = ((FocusChangeListener) this.target).manager;
                // Each known value sets a focus state and, except for -3, adjusts the player. For
                // example, -2 with playWhenReady true calls updatePlayWhenReady(0, 2, true) and
                // then sets state 2.
                switch (this.focusChange) {
                    case -3:
                        audioFocusManager.setFocusState(3);
                        return;
                    case -2: {
                        ComponentListener listener = audioFocusManager.playerControl;
                        if (listener != null) {
                            PlayerImpl player = listener.player;
                            // The thread check runs before the player state is read, so both the
                            // read and the update happen on the verified thread.
                            player.verifyApplicationThread();
                            boolean playWhenReady = player.state.playbackInfo.playWhenReady;
                            player.updatePlayWhenReady(0, playWhenReady ? 2 : 1, playWhenReady);
                        }
                        audioFocusManager.setFocusState(2);
                        return;
                    }
                    case -1: {
                        ComponentListener listener = audioFocusManager.playerControl;
                        if (listener != null) {
                            PlayerImpl player = listener.player;
                            player.verifyApplicationThread();
                            boolean playWhenReady = player.state.playbackInfo.playWhenReady;
                            player.updatePlayWhenReady(-1, playWhenReady ? 2 : 1, playWhenReady);
                        }
                        // Unlike -2, this branch ends by abandoning focus instead of setting a
                        // state.
                        audioFocusManager.abandonFocus();
                        return;
                    }
                    case 1: {
                        // Here the state is set before the player is touched, which is the reverse
                        // of the order in the loss branches.
                        audioFocusManager.setFocusState(1);
                        ComponentListener listener = audioFocusManager.playerControl;
                        if (listener != null) {
                            PlayerImpl player = listener.player;
                            player.verifyApplicationThread();
                            player.updatePlayWhenReady(1, 1, player.state.playbackInfo.playWhenReady);
                            return;
                        }
                        return;
                    }
                    default:
                        // Unknown values only log a warning, and the focus state is left
                        // unchanged.
                        IdentifierJoiner.warnWithValue(this.focusChange, "Unknown focus change type: ", "AudioFocusManager");
                        return;
                }
            }
        }
    }
}
