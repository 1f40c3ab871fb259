/*
 * Loads one POI's details by stopId and fills the view with its spatial text, title, first media,
 * previous/next navigation and, when there is audio, a player. A single subscription is started by
 * startPresenting and disposed by stopPresenting. Title and subject go through the
 * HTML-to-raw-text converter only for the player.
 */
package io.calvaza.app.mvp.presenters;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.disposables.Disposable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.PoiAudioDescriptionDetailView;

/**
 * This class is responsible to load details information for a POI and present them.
 */
public class PoiAudioDescriptionDetailPresenter {

    private final PoiAudioDescriptionDetailView view;
    private final PoiRepository poiRepository;
    private final UnitDescriptor unitDescriptor;
    private final Converter<String, String> htmlToRawTextConverter;
    private final String stopId;

    /**
     * A no-op disposable, so stopPresenting before startPresenting still has something to dispose.
     */
    private Disposable subscription = new NoOpDisposable();

    public PoiAudioDescriptionDetailPresenter(final PoiAudioDescriptionDetailView view, final PoiRepository poiRepository, final UnitDescriptor unitDescriptor, final String stopId, final Converter<String, String> htmlToRawTextConverter, final String unitName) {
        this.view = view;
        this.poiRepository = poiRepository;
        this.unitDescriptor = unitDescriptor;
        this.stopId = stopId;
        this.htmlToRawTextConverter = htmlToRawTextConverter;
    }

    public void startPresenting() {
        loadDetails();
    }

    public void stopPresenting() {
        subscription.dispose();
    }

    private void loadDetails() {
        // The error consumer swallows failures, so a failed lookup leaves the view untouched.
        subscription = poiRepository.details(stopId).subscribe(poi -> showDetails((DetailedPoi) poi), Functions.emptyConsumer());
    }

    private void showDetails(final DetailedPoi detailedPoi) {
        // Empty spatial or title values skip the view call, so the view keeps whatever it already
        // showed.
        if (StringUtils.isNotEmpty(detailedPoi.getSpatial())) {
            view.displaySpatial(detailedPoi.getSpatial());
        }

        if (StringUtils.isNotEmpty(detailedPoi.getTitle())) {
            view.displayTitle(detailedPoi.getTitle());
        }

        // displayMedia is called in both branches, with null when there is no media, so the view
        // can clear its image.
        if (!detailedPoi.getMediaUris().isEmpty()) {
            view.displayMedia(detailedPoi.getMediaUris().get(0).getUri());
        } else {
            view.displayMedia(null);
        }

        final boolean nextStopNeeded;

        if (!detailedPoi.hasNextPoi()) {
            nextStopNeeded = false;
        } else {
            nextStopNeeded = true;
        }

        final boolean previousStopNeeded;

        if (!detailedPoi.hasPreviousPoi()) {
            previousStopNeeded = false;
        } else {
            previousStopNeeded = true;
        }

        // Navigation is shown only when at least one neighbour exists. For example, next only
        // gives (true, false), and with no neighbours there is no call.
        if (nextStopNeeded || previousStopNeeded) {
            view.displayNextAndPreviousPoi(nextStopNeeded, previousStopNeeded);
        }

        if (detailedPoi.getAudio() != null) {

            // The thumbnail is the same first media shown above, and it becomes a null image uri
            // when the list is empty.
            final AssetUri thumbnail = CollectionUtils.firstItemOrNull(detailedPoi.getMediaUris());

            // The track id is the audio asset's id. Title and subject are converted from HTML
            // before they reach the player.
            view.displayPlayer(PlayerData.Builder.playerData()
                    .withTrackId(detailedPoi.getAudio().getAssetId())
                    .withTitle(htmlToRawTextConverter.convert(detailedPoi.getTitle()))
                    .withSubtitle(htmlToRawTextConverter.convert(detailedPoi.getSubject()))
                    .withImageUri(thumbnail != null ? thumbnail.getUri() : null)
                    .withAudioUri(detailedPoi.getAudio().getUri())
                    .build());
        }
    }
}
