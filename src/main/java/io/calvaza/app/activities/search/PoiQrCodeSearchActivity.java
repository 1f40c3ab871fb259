package io.calvaza.app.activities.search;

import android.os.Bundle;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.SearchEventFactory;
import io.calvaza.android.rulesengine.engine.model.SearchType;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.engine.SearchEngineInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.presenters.search.PoiQrCodeSearchPresenter;
import io.calvaza.app.mvp.views.search.PoiQrCodeSearchView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.camera.QrCodeCameraView;
import io.calvaza.app.views.drawer.HeaderManager;

/**
 * Activity for searching POI using a QR Code. The {@link PoiQrCodeSearchActivity} is using a {@link QrCodeCameraView.QrCodeCameraListener}
 * for getting the QR Code string.
 * <p>
 * {@link #openPoi(String)} sends a search result event for the POI, {@link #sendLinkEvent(String)} sends a link event.
 * <p>
 * This activity is using a {@link PoiQrCodeSearchPresenter} and a {@link PoiQrCodeSearchView}.
 */
@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiQrCodeSearchActivity extends BaseActivity implements PoiQrCodeSearchView {
    /**
     * Resolved when the field is initialised, before onCreate runs.
     */
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
    /**
     * The listener attached to the {@link QrCodeCameraView} for receiving the string from the camera.
     */
    private final QrCodeCameraView.QrCodeCameraListener cameraListener = new QrCodeCameraView.QrCodeCameraListener() {
        @Override
        public void onQrCodeDetected(String qrCode) {
            presenter.onQrCodeDetected(qrCode);
        }
    };
    private PoiQrCodeSearchPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.search_qr_code_layout);
        final QrCodeCameraView cameraView = findViewById(R.id.qrCameraView);
        cameraView.setCameraListener(cameraListener);
        // Unlike the other search screens, startPresenting is never called here while
        // stopPresenting still runs in onDestroy.
        presenter = new PoiQrCodeSearchPresenter(this, SearchEngineInjector.searchEngine(), AndroidDataSerializer.tourIdFrom(getIntent()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void sendLinkEvent(String link) {
        rulesEngine.send(AppEventFactory.selectLinkEvent(link));
    }

    @Override
    public void openPoi(String poiId) {
        rulesEngine.send(SearchEventFactory.selectSearchResultEvent(poiId, SearchType.QR_CODE));
    }

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.poiQrCodeSearchHeaderManager();
    }
}
