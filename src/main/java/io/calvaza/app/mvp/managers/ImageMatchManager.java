package io.calvaza.app.mvp.managers;

import Z2.s_2;

/**
 * Looks up matches for the given image bytes.
 */
public interface ImageMatchManager {
    s_2 search(Byte[] bytes);
}
