/*
 * Turns taps on a ten-key on-screen keypad into presenter calls and shows what the presenter sends
 * back: the current entry, an error marker, or a chosen POI that goes to the rules engine as a
 * keyboard search result. All digit keys share one listener that reads the digit from the key's
 * tag. The validate and delete keys go through the activity's own onClick. The presenter gets the
 * tour id from the launching intent and runs from onCreate until onDestroy.
 */
package io.calvaza.app.activities.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.rulesengine.engine.factory.events.SearchEventFactory;
import io.calvaza.android.rulesengine.engine.model.SearchType;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.engine.SearchEngineInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.presenters.search.PoiKeyboardSearchPresenter;
import io.calvaza.app.mvp.views.search.PoiKeyboardSearchView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.utils.ViewUtils;
import io.calvaza.app.views.drawer.HeaderManager;

/**
 * Activity for searching POI using its reference typed on a digit keyboard. The keys button_0 to button_9 type their digit,
 * button_back_delete deletes the last character of the input when pressed, or clears the whole input when long pressed.
 * <p>
 * Clicking on button_next validates the current input.
 * <p>
 * This activity is using a {@link PoiKeyboardSearchPresenter} and a {@link PoiKeyboardSearchView}.
 */
@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiKeyboardSearchActivity extends BaseActivity implements PoiKeyboardSearchView, View.OnClickListener {
    /**
     * Assigned in onCreate; the listeners below use it only when a click arrives, which is after
     * it has been set.
     */
    private PoiKeyboardSearchPresenter presenter;

    private TextView searchInput;
    private View errorView;
    private View validateView;
    private View backDeleteView;
    private final View.OnClickListener onKeyboardNumberClickListener = new OnKeyboardNumberClickListener();

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.search_keyboard_layout);
        searchInput = findViewById(R.id.searchInput);
        errorView = findViewById(R.id.errorView);
        validateView = findViewById(R.id.button_next);
        backDeleteView = findViewById(R.id.button_back_delete);
        // The activity itself listens to the validate and delete keys, and onClick tells them
        // apart by object identity.
        ViewUtils.bindOnClickListener(this, validateView, backDeleteView);
        // The long press has its own listener, so holding delete clears the whole input instead of
        // removing one character.
        backDeleteView.setOnLongClickListener(new ClearInputOnLongClickListener());
        // Each key's label and tag come from the same value, so the digit shown is always the
        // digit sent.
        bindKeyboardInput((TextView) findViewById(R.id.button_0), 0);
        bindKeyboardInput((TextView) findViewById(R.id.button_1), 1);
        bindKeyboardInput((TextView) findViewById(R.id.button_2), 2);
        bindKeyboardInput((TextView) findViewById(R.id.button_3), 3);
        bindKeyboardInput((TextView) findViewById(R.id.button_4), 4);
        bindKeyboardInput((TextView) findViewById(R.id.button_5), 5);
        bindKeyboardInput((TextView) findViewById(R.id.button_6), 6);
        bindKeyboardInput((TextView) findViewById(R.id.button_7), 7);
        bindKeyboardInput((TextView) findViewById(R.id.button_8), 8);
        bindKeyboardInput((TextView) findViewById(R.id.button_9), 9);
        // The views are looked up before the presenter is created and started, so any callback it
        // makes during startPresenting finds them already set.
        presenter = new PoiKeyboardSearchPresenter(this, SearchEngineInjector.searchEngine(), AndroidDataSerializer.tourIdFrom(getIntent()), 8);
        presenter.startPresenting();
        EdgeToEdgeHelper.applyBottomInsets(findViewById(R.id.buttonsLayout));
    }

    @Override
    public void onClick(View view) {
        if (view == validateView) {
            presenter.onReferenceValidated();
        } else if (view == backDeleteView) {
            presenter.onBackDelete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the presenter here is the counterpart of startPresenting in onCreate.
        presenter.stopPresenting();
    }

    @Override
    public void displayEntry(String entry) {
        searchInput.setText(entry);
    }

    @Override
    public void hideError() {
        // INVISIBLE, unlike GONE, keeps the error view's space, so the layout does not move when
        // the error is shown or hidden.
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayError() {
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Displays the digit on the key and stores it as the view's tag, read back by the click listener.
     */
    private void bindKeyboardInput(TextView view, int value) {
        view.setText(String.valueOf(value));
        view.setTag(value);
        view.setOnClickListener(onKeyboardNumberClickListener);
    }

    @Override
    public void openPoi(String poiId) {
        // The POI is opened through the rules engine, as a search result event marked as a
        // keyboard search.
        RulesEngineInjector.rulesEngine().send(SearchEventFactory.selectSearchResultEvent(poiId, SearchType.KEYBOARD));
    }

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.poiKeyboardSearchHeaderManager();
    }

    public class ClearInputOnLongClickListener implements View.OnLongClickListener {
        private ClearInputOnLongClickListener() {}

        @Override
        public boolean onLongClick(View view) {
            presenter.onBackDeleteLongClick();
            // Returning true consumes the long press, so Android does not also deliver a click,
            // and the presenter does not receive onBackDelete after onBackDeleteLongClick.
            return true;
        }
    }

    public class OnKeyboardNumberClickListener implements View.OnClickListener {
        private OnKeyboardNumberClickListener() {}

        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag set in bindKeyboardInput; only views bound there carry this
            // listener.
            presenter.onFigureTyped((int) view.getTag());
        }
    }
}
