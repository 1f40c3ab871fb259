/*
 * Shows one configuration check as a row that switches between an enabled and a disabled
 * container, depending on what the given ConfigurationManager reports. All texts and styles come
 * from CalvazaUi under keys built around manager.key(). The state is re-read each time the view
 * attaches to a window, and once more 10 seconds after the activate button is clicked. While that
 * recheck is pending, a progress bar replaces the button. Detaching cancels the pending recheck.
 */
package io.calvaza.app.views.configuration;


import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.managers.ConfigurationManager;
import io.calvaza.app.views.textview.UiTextView;

public class ConfigurationCheckView extends LinearLayout implements View.OnClickListener {

    private final UiTextView titleTextView;
    private final UiTextView subjectTextView;
    private final View enabledView;
    private final View disabledView;
    private final ConfigurationManager manager;
    private final Button activateButton;
    private ProgressBar progressBar;

    private Handler handler;

    public ConfigurationCheckView(Context context) {
        this(context, ConfigurationManager.NO_OP);
    }

    public ConfigurationCheckView(Context context, ConfigurationManager manager) {
        super(context);
        this.manager = manager;
        setOrientation(HORIZONTAL);
        // Inflating into this view must come before the findViewById lookups below, because those
        // children only exist once the layout is attached here.
        LayoutInflater.from(context).inflate(R.layout.configuration_check_view, this);
        disabledView = findViewById(R.id.container_disabled);
        enabledView = findViewById(R.id.container_enabled);
        titleTextView = findViewById(android.R.id.text1);
        subjectTextView = findViewById(android.R.id.text2);
        activateButton = findViewById(android.R.id.button1);
        activateButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);

        // Each key embeds manager.key(), so a key of "x" gives
        // "template.mobile2.gpsCheck.screen.check.x.title.text.content".
        CalvazaUi.calvazaUiApplier().setText(titleTextView, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".title.text.content");
        CalvazaUi.calvazaUiApplier().setTextStyle(titleTextView, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".title.text.style");
        CalvazaUi.calvazaUiApplier().setText(subjectTextView, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".subject.text.content");
        CalvazaUi.calvazaUiApplier().setTextStyle(subjectTextView, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".subject.text.style");
        CalvazaUi.calvazaUiApplier().setText(activateButton, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".activate.text.content");

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing on every attach picks up settings that changed while the view was off-screen.
        updateState();
    }

    @Override
    public void onClick(View v) {
        manager.enable();
        // INVISIBLE rather than GONE keeps the button's space in the layout while the progress bar
        // shows.
        activateButton.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        handler = new Handler();
        // The state is read again only after 10000 ms, not right after enable(), and updateState
        // then hides the progress bar.
        handler.postDelayed(this::updateState, 10000);
    }




    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(handler != null) {
            // A null token clears every pending callback on this handler, so updateState does not
            // run after the view is detached.
            handler.removeCallbacksAndMessages(null);
        }
        progressBar.setVisibility(INVISIBLE);
    }

    /**
     * Both branches hide the progress bar and show exactly one of the two containers.
     */
    public void updateState() {
        if(manager.isEnabled()) {
            enabledView.setVisibility(VISIBLE);
            disabledView.setVisibility(GONE);
            activateButton.setVisibility(GONE);
            progressBar.setVisibility(INVISIBLE);
        } else {
            enabledView.setVisibility(GONE);
            disabledView.setVisibility(VISIBLE);
            activateButton.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }



    }


}
