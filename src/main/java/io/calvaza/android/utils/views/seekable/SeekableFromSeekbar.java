/*
 * Adapts an Android SeekBar to the Seekable interface by passing each call straight to the wrapped
 * bar, so code written against Seekable can drive a plain SeekBar.
 */
package io.calvaza.android.utils.views.seekable;

import android.widget.SeekBar;

public class SeekableFromSeekbar implements Seekable {

    private final SeekBar seekBar;

    public SeekableFromSeekbar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Returns the interface type, so callers such as SeekableView keep only a Seekable.
     */
    public static Seekable fromSeekbar(SeekBar seekBar) {
        return new SeekableFromSeekbar(seekBar);
    }

    @Override
    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void setMax(int max) {
        seekBar.setMax(max);
    }

    @Override
    public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

}
