/*
 * Shows the detail screen for one point of interest and plays its audio description through a
 * bound audio player service. onCreate builds the presenter, whose display callbacks fill the
 * title, place name, image and navigation buttons, while displayPlayer queues the track. Playback
 * starts only once both the track is queued and the service binding is live, so play() is called
 * from both displayPlayer and onServiceConnected and succeeds on whichever comes second. The play
 * and pause buttons are kept in step through a broadcast receiver that reacts to player broadcasts
 * naming this screen's service class. The receiver and binding set up in onCreate are released in
 * onDestroy.
 */
package io.calvaza.app.activities;

import org.matomo.sdk.extra.TrackHelper.Screen;

import org.matomo.sdk.extra.TrackHelper;

import org.matomo.sdk.TrackMe;

import org.matomo.sdk.QueryParams;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import io.sentry.Sentry;
import androidx.core.content.ContextCompat;
import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;
import io.calvaza.android.statistics.activities.WithScreenEvent;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.presenters.PoiAudioDescriptionDetailPresenter;
import io.calvaza.app.mvp.views.PoiAudioDescriptionDetailView;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@WithScreenEvent(screenName = "poi:detail")
@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiAudioDescriptionDetailActivity extends BaseActivity
        implements PoiAudioDescriptionDetailView, ServiceConnection {

    private PoiAudioDescriptionDetailPresenter presenter;
    /**
     * Converts the presenter's player data into the track format the audio service accepts, tagged
     * with this screen's name.
     */
    private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter =
            ConverterInjector.playerDataToTrackDataConverter("poi:detail");
    private final RulesEngine rulesEngine    = RulesEngineInjector.rulesEngine();
    /**
     * Bound player service; null until onServiceConnected and again after onServiceDisconnected,
     * which is why every player action checks it first.
     */
    private       AudioPlayerService service;
    private final Class<? extends AudioPlayerService> serviceClass = MainAudioPlayerService.class;
    private final List<Media>                         medias       = new ArrayList<>();
    /**
     * Tracks handed over by displayPlayer; only the first entry is ever played, checked or loaded,
     * and later entries are appended but not used.
     */
    private final List<TrackData>                         tracks = new ArrayList<>();

    private View pagerPlaceHolder;
    private TextView spatialView;
    private UrlImageView imageView;
    private View backButtonView;
    private TextView poiTitle;
    private View nextPoiView;
    private View previousPoiView;
    private View playView;
    private View pauseView;

    /**
     * Sets the visibility of two views in one call; besides play and pause it also drives the next
     * and previous navigation views.
     */
    private void playerButtonVisibility(View playButton,int visibilityPlay,View pauseButton,int visibilityPause){
        playButton.setVisibility(visibilityPlay);
        pauseButton.setVisibility(visibilityPause);
    }

    /**
     * Shows the pause button only when the service currently holds the first track and is playing;
     * when it holds another track or is paused, the play button shows instead. Does nothing until
     * a track is queued and the service is bound.
     */
    private void updatePlayerState() {
        if (tracks.isEmpty() || service == null) {
            return;
        }

        TrackData trackData = tracks.get(0);
        if (service.hasData(trackData)) {
            if (service.isPlaying()) {
                playerButtonVisibility(playView,View.GONE, pauseView, View.VISIBLE);
            } else {
                playerButtonVisibility(playView,View.VISIBLE, pauseView, View.GONE);
            }
        } else {
            playerButtonVisibility(playView, View.VISIBLE, pauseView, View.GONE);
        }
    }

    public void backward() {
        if (service == null || tracks.isEmpty()) {
            return;
        }
        service.backward();
    }

    /**
     * Only the next view reacts here, and only when visible is true; with visible false its
     * current visibility is left unchanged, and the other flags are not read.
     */
    @Override
    public void displayBottomBar(boolean visible,
                                 boolean isAvailable,
                                 boolean isFront,
                                 boolean isBack) {
        if (visible) {
            nextPoiView.setVisibility(isFront ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void displayMedia(String url) {
        // Resets the placeholder before loading so a previous image does not stay on screen while
        // the new URL loads.
        imageView.useDefaultPlaceholder();
        imageView.loadAndFit(url);
    }

    @Override
    public void displayNextAndPreviousPoi(boolean display, boolean displayPrevious) {
        int displayValue = display ? View.VISIBLE : View.GONE;
        int displayPreviousValue = displayPrevious ? View.VISIBLE : View.GONE;
        playerButtonVisibility(nextPoiView, displayValue,previousPoiView,displayPreviousValue);
    }

    @Override
    public void displayPlayer(PlayerData playerData) {
        // Shows pause at once, on the expectation that play() starts the track; if the service is
        // not bound yet, play() returns and onServiceConnected starts the track later.
        final TrackData trackData = playerDataToTrackDataConverter.convert(playerData);
        tracks.add(trackData);
        playerButtonVisibility(playView,View.GONE,pauseView,View.VISIBLE);
        play();
    }

    @Override
    public void displaySpatial(String spatialName) {
        spatialView.setText(spatialName);
        spatialView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayTitle(String titleRaw) {
        poiTitle.setText(HtmlUtils.htmlToSpanned(titleRaw));
        poiTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.noHeaderManager();
    }

    /**
     * Reports false while unbound or with no track, otherwise the service's playing state for
     * whatever it holds.
     */
    public Boolean isPlaying() {
        if (service == null || tracks.isEmpty()) {
            return false;
        }
        return service.isPlaying();
    }

    /**
     * If the service already holds the first track it is paused; otherwise the track is handed to
     * the service through the bridge without calling play.
     */
    public void load() {
        if (service == null || tracks.isEmpty()) {
            return;
        }

        TrackData trackData = tracks.get(0);
        if (service.hasData(trackData)) {
            service.pause();
        } else {
            PlayerServiceBridge.load(this, serviceClass, trackData);
        }
    }

    /**
     * Stops playback before closing so the audio does not keep going after the screen leaves.
     */
    public void onBackClicked(View view) {
        stop();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_audio_description_detail_activity);
        String tourId = AndroidDataSerializer.tourIdFrom(getIntent());
        ConverterInjector.assetUriToMediaConverter(tourId,
                        AndroidDataSerializer.poiIdFrom(getIntent()));
        pagerPlaceHolder = findViewById(R.id.pager_placeholder);
        spatialView = findViewById(R.id.spatial_text_view);
        imageView = findViewById(R.id.scan_image_view);
        backButtonView = findViewById(R.id.back_button_view);
        poiTitle = findViewById(R.id.poi_title_text_view);
        nextPoiView = findViewById(R.id.next_poi_view);
        previousPoiView = findViewById(R.id.previous_poi_view);
        playView = findViewById(R.id.play_tour_button);
        pauseView = findViewById(R.id.pause_tour_button);
        // The presenter receives the unit descriptor, POI id and tour id from the launching intent
        // and calls back into the display methods of this activity.
        presenter = new PoiAudioDescriptionDetailPresenter(this, TourRepositoryInjector.poiRepository(),
                AndroidDataSerializer.unitDescriptorFrom(getIntent()),
                AndroidDataSerializer.poiIdFrom(getIntent()),
                ConverterInjector.htmlToRawTextConverter(),
                AndroidDataSerializer.tourIdFrom(getIntent()));

        presenter.startPresenting();
        // Analytics hit for this screen: the POI id fills both content piece and content name,
        // with the interaction recorded as a show.
        final TrackMe dimensions = new TrackMe();
        dimensions.set(QueryParams.CONTENT_PIECE, AndroidDataSerializer.poiIdFrom(getIntent()));
        dimensions.set(QueryParams.CONTENT_INTERACTION, "Show");
        dimensions.set(QueryParams.CONTENT_NAME, AndroidDataSerializer.poiIdFrom(getIntent()));
        // Passing the stored language through Locale normalises it to the form Locale reports as
        // its language code.
        final String language = new Locale(LocaleRepositoryInjector.localeRepository().getLanguage()).getLanguage();
        dimensions.set(QueryParams.LANGUAGE, language);

        final TrackHelper session = TrackHelper.track(dimensions);

        // For tour "t1" and POI "p9" this builds "/tour/t1/poi/detailp9".
        final String path = "/tour/"+AndroidDataSerializer.tourIdFrom(getIntent())+"/poi/detail"+AndroidDataSerializer.poiIdFrom(getIntent());

        final Screen screenView = session.screen(path);
        screenView.title("Detail Poi");

        screenView.with(MatmotoClient.matomoTracker());
        Sentry.addBreadcrumb("User load poi :" +AndroidDataSerializer.poiIdFrom(getIntent()));

        // On API 26 and above the receiver is registered as not exported so only broadcasts from
        // this app reach it; older versions use the plain registration. The same receiver is
        // registered for three filters, and the single unregisterReceiver in onDestroy removes all
        // of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.registerReceiver(this, stateChangeReceiver, AudioPlayerIntentInjector.trackChangeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, stateChangeReceiver, AudioPlayerIntentInjector.playbackStateChangeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, stateChangeReceiver, AudioPlayerIntentInjector.playerStopIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.trackChangeIntentFilter());
            registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.playbackStateChangeIntentFilter());
            registerReceiver(stateChangeReceiver, AudioPlayerIntentInjector.playerStopIntentFilter());
        }
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later in
        // onServiceConnected.
        bindService(new Intent(this, serviceClass), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter, the service binding and the receiver that onCreate acquired.
        super.onDestroy();
        presenter.stopPresenting();
        unbindService(this);
        unregisterReceiver(stateChangeReceiver);
    }

    public void onNextClicked(View v) {
        // The rules engine is told about the move to the next POI with this POI's id as parameter.
        final Event event = new Event("audiodescriptionNextPoi", EventFactoryUtils.paramWithPid(AndroidDataSerializer.poiIdFrom(getIntent())));
        rulesEngine.send(event);
        // Like the guarded methods, this stops the service only when the binding is live.
        if (service != null) {
            service.stop();
        }
    }

    public void onPreviousClicked(View v) {
        // Mirrors onNextClicked with the previous-POI event.
        final Event event = new Event("audiodescriptionPreviousPoi", EventFactoryUtils.paramWithPid(AndroidDataSerializer.poiIdFrom(getIntent())));
        rulesEngine.send(event);
        if (service != null) {
            service.stop();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Keeps the service reference and tries to start playback, which succeeds only if
        // displayPlayer already queued a track.
        service =
                ((AudioPlayerService.AudioPlayerServiceBinder) binder).getService();
        play();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    public void pause() {
        if (service == null || tracks.isEmpty()) {
            return;
        }

        service.pause();
    }

    /**
     * Resumes when the service already holds the first track, otherwise asks the service through
     * the bridge to load and play it from the start.
     */
    public void play() {
        if (service == null || tracks.isEmpty()) {
            return;
        }

        TrackData trackData = tracks.get(0);
        if (service.hasData(trackData)) {
            service.resume();
        } else {
            PlayerServiceBridge.play(this, serviceClass, trackData);
        }
    }

    /**
     * The visibility of the play button serves as the current state: when it is hidden the track
     * counts as playing, so the buttons swap and playback pauses; otherwise they swap the other
     * way and playback starts or resumes.
     */
    public void playToggleClicked(View v) {
        if (service == null || tracks.isEmpty()) {
            return;
        }

        if (playView.getVisibility() != View.VISIBLE) {
            playerButtonVisibility(playView,View.VISIBLE, pauseView,View.GONE);
            pause();
        } else {
            playerButtonVisibility(playView,View.GONE, pauseView,View.VISIBLE);
            play();
        }
    }

    /**
     * Rewinds to the start and then refreshes the buttons, since seeking does not change them by
     * itself.
     */
    public void restart() {
        if (service == null || tracks.isEmpty()) {
            return;
        }

        service.seekTo(0);
        updatePlayerState();
    }

    public void seekTo(int position) {
        if (service == null || tracks.isEmpty()) {
            return;
        }

        service.seekTo(position);
        updatePlayerState();
    }

    public void stop() {
        if (service == null || tracks.isEmpty()) {
            return;
        }

        service.stop();
    }
    /**
     * Reacts to track change, playback state and stop broadcasts, but only those whose player
     * class extra names this screen's service class, so broadcasts from other player services are
     * ignored.
     */
    private final BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (serviceClass.getName().equals(intent.getStringExtra("io.calvaza.android.player.EXTRA_PLAYER_CLASS"))) {
                updatePlayerState();
            }
        }
    };
}
