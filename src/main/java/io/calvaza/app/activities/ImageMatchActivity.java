/*
 * Shows a camera screen where the user captures a picture, hands it to an image-match presenter
 * and lists the points of interest it matches. onCreate binds the views. Only when camera
 * permission is granted does it build the presenter and wire the capture button to it. The
 * presenter then calls back through the display methods to fill the results list or show a failure
 * message. Selecting a result, or the presenter asking to show one, sends a stop-selection event
 * with that id to the rules engine. The hasScanClicked flag links a capture to the next onResume,
 * which resets the screen so another capture can start.
 */
package io.calvaza.app.activities;

import android.util.Log;

import io.reactivex.rxjava3.internal.functions.Functions;

import android.Manifest;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ProgressBar;

import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.managers.ImageMatchManagerInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.presenters.search.ImageMatchPresenter;
import io.calvaza.app.mvp.views.ImageMatchView;
import io.calvaza.app.views.camera.CalvazaCameraView2;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.recyclerview.AutoLayoutVerticalPoiRecyclerView;
import io.calvaza.app.views.textview.UiTextView;

import java.util.List;


@LockingOrientationLifecycleCallback.LockingOrientation
public class ImageMatchActivity extends BaseActivity implements ImageMatchView, OnItemSelectedListener<BasicPoi> {

    //***** Constants *****
    private static final String CAMERA_PIPELINE_TILESET_PATH = "image-ref/0";


    //***** Views *****
    private CalvazaCameraView2 cameraView;
    private UrlImageView captureView;
    private AutoLayoutVerticalPoiRecyclerView poiResultsRecyclerView;
    private UiTextView messageView;
    private ProgressBar progressView;
    private View resultsWrapper;
    private View tutoView;

    //***** Attributes *****
    private boolean hasScanClicked;


    //***** Activity Methods *****
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_match);

        cameraView = findViewById(R.id.image_match_camera_view_wrapper);

        UrlImageView imageView = findViewById(R.id.image_match_image);
        String imageRelativePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.search.imagematch.image");
        String imagePath = UriUtils.pathToFileUri(imageRelativePath);
        imageView.loadAndResize(imagePath, 500);

        tutoView = findViewById(R.id.image_match_tuto_message_view);
        // The tutorial message stays fully visible for 5000 ms and then fades to transparent;
        // onResume replays the same fade after a scan.
        tutoView.animate().alpha(0).setStartDelay(5000).start();

        progressView = findViewById(R.id.image_match_progress);
        Drawable progressDrawable = progressView.getIndeterminateDrawable();
        // getIndeterminateDrawable can return null, so the tint is applied only when a drawable
        // exists; SRC_IN keeps the drawable's shape and paints it white.
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        captureView = findViewById(R.id.image_match_capture);

        resultsWrapper = findViewById(R.id.image_match_results_wrapper);
        messageView = findViewById(R.id.image_match_results_message);
        poiResultsRecyclerView = findViewById(R.id.image_match_poi_results);
        poiResultsRecyclerView.setOnItemSelectedListener(this);
        // Whatever model name the list passes in, this converter answers with
        // CAMERA_PIPELINE_TILESET_PATH.
        poiResultsRecyclerView.setUsageConverter(ImageMatchActivity::imageRefFor);

        // hasNotPermission is negated here, so this block runs only when the camera permission is
        // already granted. Without it, no presenter is built and tapping the capture view does
        // nothing.
        if(!PermissionUtils.hasNotPermission(this, Manifest.permission.CAMERA)){

            ImageMatchPresenter presenter = new ImageMatchPresenter(this,
                    ImageMatchManagerInjector.imageMatchManager(),
                    TourRepositoryInjector.poiRepository()
            );

            // The presenter is held only by this lambda rather than by a field.
            captureView.setOnClickListener(view -> onCaptureClicked(presenter, view));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs only after a capture has started: onCaptureClicked sets the flag and this code
        // clears it, so a resume with no scan leaves the screen as it is. It brings back the
        // capture button, hides the spinner and shows the tutorial again with its 5-second fade.
        if (hasScanClicked){
            hasScanClicked = false;

            captureView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            tutoView.setAlpha(1);
            tutoView.animate().alpha(0).setStartDelay(5000).start();
        }
    }

    //***** Abstract Methods Implementations ******
    @Override
    public HeaderManager headerManager(){
        return HeaderManagerInjector.poiImageMatchSearchHeaderManager();
    }

    @Override
    public void onItemSelected(View view, BasicPoi item, int itemIndex) {
        // This sends the same event as displayPoi, built from the selected item's id.
        RulesEngineInjector.rulesEngine().send(StopEventFactory.selectListStopEvent(item.getId()));
    }


    //***** Listeners Methods *****
    private void onCaptureClicked(ImageMatchPresenter presenter, View view) {
        // The flag tells the next onResume to reset the screen. The capture button is set to GONE
        // while the spinner shows, so it takes no further taps until it is restored.
        hasScanClicked = true;
        progressView.setVisibility(View.VISIBLE);
        captureView.setVisibility(View.GONE);
        // The captured picture goes to the presenter, which answers through the ImageMatchView
        // methods below. A capture that fails gives the capture button back, on the main thread
        // (the capture answers on its own).
        cameraView.capturePicture()
                .subscribe(picture -> presenter.search((Byte[]) picture), error -> runOnUiThread(() -> {
                    progressView.setVisibility(View.GONE);
                    captureView.setVisibility(View.VISIBLE);
                }), Functions.EMPTY_ACTION);
    }

    //***** ImageMatchView Methods Implementations *****
    @Override
    public void displayMatchedPois(List<BasicPoi> pois){
        // The text and style are read from the template keys for a failed recognition with
        // results. The HTML is turned into trimmed spans and shown above the candidate list.
        SpannableStringBuilder message = new SpannableStringBuilder();
        String description = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.search.imagematch.recognition.failed.with.results.text.content");
        TextStyle descriptionTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.search.imagematch.recognition.failed.with.results.text.style");

        io.calvaza.app.utils.HtmlUtils.appendTo(message, HtmlUtils.htmlToTrimmedSpanned(description), descriptionTextStyle);

        messageView.setText(message);
        poiResultsRecyclerView.setItems(pois);

        animateWrapperView();
    }

    @Override
    public void displayNoMatchedPois(Throwable error){
        // This logs the error, shows the no-results template text and reveals the results panel.
        // The list is not touched here, so it keeps whatever items it already held.
        SpannableStringBuilder message = new SpannableStringBuilder();
        String description = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.search.imagematch.recognition.failed.no.results.text.content");
        TextStyle descriptionTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.search.imagematch.recognition.failed.no.results.text.style");

        Log.e("ImageMatch", "An error occured", error);

        io.calvaza.app.utils.HtmlUtils.appendTo(message, HtmlUtils.htmlToTrimmedSpanned(description), descriptionTextStyle);

        messageView.setText(message);

        animateWrapperView();
    }

    @Override
    public void displayPoi(String id){
        RulesEngineInjector.rulesEngine().send(StopEventFactory.selectListStopEvent(id));
    }

    @Override
    public void displayProgress(boolean isLoading){
        // Only the spinner changes; the capture button's visibility is left as it is.
        progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }


    //***** Convenience Methods *****
    private void animateWrapperView() {
        // No animation runs here; the results panel is only made visible.
        resultsWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * The modelName argument is ignored, so every call returns CAMERA_PIPELINE_TILESET_PATH.
     */
    private static String imageRefFor(String modelName) {
        return CAMERA_PIPELINE_TILESET_PATH;
    }
}
