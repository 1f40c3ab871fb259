/*
 * Maps an integer attribute value to an audio or video seek-bar style. Each style holds three
 * theme keys, and every call resolves them through the CalvazaUi retriever into track colours and
 * a thumb image path.
 */
package io.calvaza.app.views.media.seekbar;

import io.calvaza.android.ui.CalvazaUi;

/**
 * Enum for defining different type of UiMediaSeekBar.
 * They are used to customize UiMediaSeekBar behavior
 */
public enum MediaSeekBarType {
    AUDIO("template.mobile2.medias.audio.player.progressbar.elapsing.time.color",
            "template.mobile2.medias.audio.player.progressbar.remaining.time.color",
            "template.mobile2.medias.audio.player.progressbar.marker.image"),
    VIDEO("template.mobile2.medias.video.player.progressbar.elapsing.time.color",
            "template.mobile2.medias.video.player.progressbar.remaining.time.color",
            "template.mobile2.medias.video.player.progressbar.marker.image");

    private final String fgColorKey;
    private final String bgColorKey;
    private final String thumbImageKey;

    MediaSeekBarType(String fg, String bg, String thumb) {
        fgColorKey = fg;
        bgColorKey = bg;
        thumbImageKey = thumb;
    }

    /**
     * Any value other than 1 falls through the default label to case 0, so unknown values give
     * AUDIO.
     */
    public static MediaSeekBarType seekBarTypeFor(int value) {
        switch (value) {
            default:
            case 0:
                return AUDIO;
            case 1:
                return VIDEO;
        }
    }

    /**
     * A key with no colour yields 0, which draws as fully transparent.
     */
    public int backgroundColor() {
        Integer color = CalvazaUi.calvazaUiRetriever().getColor(bgColorKey);
        return color == null ? 0 : color;
    }

    public int foregroundColor() {
        Integer color = CalvazaUi.calvazaUiRetriever().getColor(fgColorKey);
        return color == null ? 0 : color;
    }

    public String getThumbImagePath() {
        return CalvazaUi.calvazaUiRetriever().getImagePath(thumbImageKey);
    }
}
