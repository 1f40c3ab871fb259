/*
 * Shows a full-screen pager of media, with a header and a legend that slide out of view after a
 * delay or on a tap. onCreate builds a MediaPresenter from the medias and the start index
 * serialized in the launching intent, and the presenter answers through displayMedias and
 * setSelection. Three page listeners keep the intent's index current, update the legend and send
 * analytics; analytics are also sent on each resume. The medias list, selectionHasBeenSet and
 * currentMedia are shared by these paths, and no event is sent until the presenter has set the
 * first selection.
 */
package io.calvaza.app.activities;

import org.matomo.sdk.extra.TrackHelper.EventBuilder;

import org.matomo.sdk.extra.TrackHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.sentry.Sentry;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.injectors.views.media.MediaViewProviderInjector;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.presenters.MediaPresenter;
import io.calvaza.app.mvp.views.MediaView;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.media.AssetImagePager;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.Collections;
import java.util.List;

public class MediaActivity extends BaseActivity implements MediaView {

    //***** Constants *****
    private static final String EXTRA_MEDIA_HAS_BEEN_STARTED = "io.calvaza.app.extra.MEDIA_HAS_BEEN_STARTED";


    //***** Views *****
    private View header;
    private TextView legendView;
    private AssetImagePager pager;


    //***** Attributes *****
    private final TextStyle titleTextStyle = CalvazaUi.calvazaUiRetriever()
            .getTextStyle("template.mobile2.medias.screen.title.panel.title.text.style");

    /**
     * This style is applied to the legend text in updateLegend.
     */
    private final TextStyle subjectTextStyle = CalvazaUi.calvazaUiRetriever()
            .getTextStyle("template.mobile2.medias.screen.title.panel.subject.text.style");


    private final Handler handler = new Handler();
    /**
     * This is true while the header and legend are slid out of view. hideControls and showControls
     * check it, so each animation runs only when the state actually changes.
     */
    private boolean areControlHidden;
    private MediaPresenter presenter;
    /**
     * The first setSelection sets this flag. Until then sendEvents does nothing, so page changes
     * made while the pager is being filled send no analytics.
     */
    private boolean selectionHasBeenSet;
    private List<AssetMedia> medias = Collections.emptyList();
    /**
     * This holds the media whose show event was last sent. It is null until the first selection,
     * so sendShowEvent does nothing on an early onResume.
     */
    private AssetMedia currentMedia;


    //***** Runnables *****
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };


    //***** Activity Methods *****
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media);

        header = findViewById(R.id.media_header);
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        headerLayoutParams.topMargin = 0;

        pager = findViewById(R.id.media_pager);
        pager.attachIndicator(findViewById(R.id.media_indicator));
        pager.setMediaViewProvider(MediaViewProviderInjector.fullscreenMediaViewProvider());
        // These listeners run on every page change: the first stores the index in the intent, the
        // second sends analytics and the third rewrites the legend.
        pager.addOnPageChangeListener(new UpdatingIntentIndexValueOnPageChangeListener());
        pager.addOnPageChangeListener(new SendingStatisticsOnPageChangeListener());
        pager.addOnPageChangeListener(new UpdatingLegendOnPageChangeListener());
        pager.setOnItemSelectedListener(new togglingControlVisibilityItemSelectedListener());

        legendView = findViewById(R.id.media_legend);
        EdgeToEdgeHelper.applyBottomInsetsAsMargin(legendView);
        // The controls start visible and hide themselves after the delay set in resources. A tap
        // removes this pending runnable before toggling.
        handler.postDelayed(hideControlsRunnable, getResources().getInteger(R.integer.media_wait_before_hiding_controler_in_ms));

        // The medias and start index are read from the launching intent.
        // UpdatingIntentIndexValueOnPageChangeListener keeps rewriting that index, so a later
        // onCreate with this intent starts from the last page shown.
        presenter = new MediaPresenter(this,
                TourRepositoryInjector.legacyTourRepository(),
                ListUtils.convertList(AndroidDataSerializer.mediasFrom(getIntent()), ConverterInjector.mediaToAssetMediaConverter()),
                AndroidDataSerializer.indexFrom(getIntent())
        );

        presenter.startPresenting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The show event is sent again each time the activity resumes, for the media last shown.
        // Before the first selection nothing is sent, because currentMedia is still null.
        sendShowEvent();

    }


    //***** Abstract Methods Implementations *****
    @Override
    public HeaderManager headerManager(){
        return HeaderManagerInjector.mediaHeaderManager();
    }


    //***** MediaView Methods Implementations *****
    @Override
    public void displayMedias(List<AssetMedia> medias){
        // The list is kept so the legend and analytics can look up a media by pager index. The
        // pager gets only the converted asset URIs, so both lists must stay in the same order and
        // size.
        this.medias = medias;
        pager.setMediaUrls(ListUtils.convertList(medias, ConverterInjector.assetMediaToAssetUriConverter()));
    }

    @Override
    public void setSelection(int selectedIndex) {
        // The scroll is animated only on the first selection. The extra is then set on the intent,
        // so later selections made with this intent jump without animation.
        boolean animatePageScroll = !getIntent().getBooleanExtra(EXTRA_MEDIA_HAS_BEEN_STARTED, false);

        pager.setCurrentMedia(selectedIndex, animatePageScroll);
        getIntent().putExtra(EXTRA_MEDIA_HAS_BEEN_STARTED, true);

        // This must be set before sendEvents is called, otherwise the initial media would send no
        // show event.
        selectionHasBeenSet = true;

        updateLegend(selectedIndex);
        sendEvents(selectedIndex);
    }


    //***** Listeners *****
    public class UpdatingIntentIndexValueOnPageChangeListener extends NoOpPageChangeListener {

        private UpdatingIntentIndexValueOnPageChangeListener() {}

        @Override
        public void onPageSelected(int position) {
            Intent intent = MediaActivity.this.getIntent();
            // This keeps the current page in the same intent that onCreate reads the start index
            // from.
            AndroidDataSerializer.serializeIndex(intent, position);
        }
    }

    public class togglingControlVisibilityItemSelectedListener implements OnItemSelectedListener<AssetUri> {

        private togglingControlVisibilityItemSelectedListener() {}

        @Override
        public void onItemSelected(View view, AssetUri item, int itemIndex) {
            // The pending auto-hide is cancelled so it cannot undo the toggle made by this tap.
            MediaActivity.this.handler.removeCallbacks(MediaActivity.this.hideControlsRunnable);

            if(MediaActivity.this.areControlHidden) {
                MediaActivity.this.showControls();
            } else {
                MediaActivity.this.hideControls();
            }
        }
    }

    public class SendingStatisticsOnPageChangeListener extends NoOpPageChangeListener {

        private SendingStatisticsOnPageChangeListener() {}

        @Override
        public void onPageSelected(int position) {
            MediaActivity.this.sendEvents(position);
        }
    }

    public class UpdatingLegendOnPageChangeListener extends NoOpPageChangeListener {

        private UpdatingLegendOnPageChangeListener() {}

        @Override
        public void onPageSelected(int index) {
            updateLegend(index);
        }
    }


    //***** Convenience Methods *****
    private void hideControls() {
        if(!MediaActivity.this.areControlHidden) {
            MediaActivity.this.areControlHidden = true;

            AnimatorSet toolbarAnimatorSet = new AnimatorSet();
            // The legend moves down by its own height and the header moves up by its bottom
            // coordinate, which takes each one out of view. showControls moves both back to 0.
            toolbarAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(legendView, View.TRANSLATION_Y, legendView.getHeight()),
                    ObjectAnimator.ofFloat(header, View.TRANSLATION_Y, -header.getBottom())
            );
            toolbarAnimatorSet.setDuration(250);
            toolbarAnimatorSet.start();
        }
    }

    private void sendEvents(int selectedIndex) {
        if (selectionHasBeenSet) {
            // selectedIndex must be a valid index into medias.
            currentMedia = MediaActivity.this.medias.get(selectedIndex);
            sendShowEvent();
        }
    }

    private void sendShowEvent() {
        // Only image assets are tracked; other asset types send nothing.
        if (currentMedia != null && currentMedia.getAssetUri().getType() == AssetType.IMAGE) {
            TrackHelper session = TrackHelper.track();
            String assetId = currentMedia.getAssetUri().getAssetId();

            // The asset id is the action under the media:show category, and the event path is
            // built from the same id. with() sends the event to the app's Matomo tracker, and a
            // Sentry breadcrumb records the same load.
            EventBuilder matomoEvent = session.event("media:show", assetId);
            matomoEvent.path("/poi/media/" + currentMedia.getAssetUri().getAssetId());
            matomoEvent.with(MatmotoClient.matomoTracker());

            Sentry.addBreadcrumb("User load media :" + currentMedia.getAssetUri().getAssetId());
        }
    }

    private void showControls() {
        if (MediaActivity.this.areControlHidden) {
            MediaActivity.this.areControlHidden = false;

            AnimatorSet toolbarAnimatorSet = new AnimatorSet();
            toolbarAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(MediaActivity.this.legendView, View.TRANSLATION_Y, 0),
                    ObjectAnimator.ofFloat(MediaActivity.this.header, View.TRANSLATION_Y, 0)
            );
            toolbarAnimatorSet.setDuration(250);
            toolbarAnimatorSet.start();
        }
    }

    private void updateLegend(int index) {
        // The index must be valid for medias. The description is parsed from HTML and trimmed,
        // then styled with subjectTextStyle at subtitle indentation.
        AssetMedia media = this.medias.get(index);

        SpannableStringBuilder message = new SpannableStringBuilder();

        io.calvaza.app.utils.HtmlUtils.appendTo(message, HtmlUtils.htmlToTrimmedSpanned(media.getDescription()), subjectTextStyle, IndentationLevel.SUBTITLE);

        ViewUtils.setTextAndVisibility(legendView, message);
    }
}
