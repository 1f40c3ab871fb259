/*
 * Pairs a View with the Seekable that controls it, so callers can drive the seek position and
 * still reach the view itself. Every Seekable call is forwarded unchanged to the paired seekable.
 */
package io.calvaza.android.utils.views.seekable;

import android.view.View;
import android.widget.SeekBar;

public class SeekableView implements Seekable {

    private final Seekable seekable;
    private final View view;

    public SeekableView(View view, Seekable seekable) {
        this.view = view;
        this.seekable = seekable;
    }

    /**
     * A view that already implements Seekable acts as its own seekable, a SeekBar is wrapped by
     * SeekableFromSeekbar, and any other view, or a null view, yields null.
     */
    public static SeekableView seekableViewFrom(View view) {
        if (view instanceof Seekable) {
            return new SeekableView(view, (Seekable) view);
        }
        if (view instanceof SeekBar) {
            return new SeekableView(view, SeekableFromSeekbar.fromSeekbar((SeekBar) view));
        }
        return null;
    }


    @Override
    public int getProgress() {
        return seekable.getProgress();
    }

    public View getView() {
        return view;
    }

    @Override
    public void setMax(int max) {
        seekable.setMax(max);
    }

    @Override
    public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekable.setOnChangeListener(listener);
    }

    @Override
    public void setProgress(int progress) {
        seekable.setProgress(progress);
    }

}
