/*
 * One progress contract for SeekBar-like views.
 */
package io.calvaza.android.utils.views.seekable;

import android.widget.SeekBar;

/**
 * Something with a progress that can be sought, such as a SeekBar.
 */
public interface Seekable {

    int getProgress();

    void setMax(int max);

    /**
     * Takes SeekBar's own listener type, so implementations report changes the way a SeekBar does.
     */
    void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener);

    void setProgress(int progress);
}
