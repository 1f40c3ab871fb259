/*
 * Adds one ConfigurationCheckView per ConfigurationManager the injector returns, in that order. On
 * every resume it asks each view to update its state, so changes made in system settings show when
 * the user comes back.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import io.calvaza.app.R;
import io.calvaza.app.injectors.managers.ConfigurationManagerInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.managers.ConfigurationManager;
import io.calvaza.app.views.configuration.ConfigurationCheckView;
import io.calvaza.app.views.drawer.HeaderManager;

/**
 * The positioning prerequisites (Wi-Fi, Bluetooth, location and its permission), one row each,
 * with a button that turns on what is off. The rows refresh when the screen comes back.
 */
public class ConfigurationCheckActivity extends BaseActivity {

    /**
     * Must hold only ConfigurationCheckView children, because onResume casts every child to that
     * type.
     */
    private ViewGroup checksView;

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.gpsCheckHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration_check);
        checksView = findViewById(R.id.configuration_checks);
        // The views are added only once, here. onResume also runs right after onCreate, so the
        // first refresh happens at once.
        for (ConfigurationManager manager : ConfigurationManagerInjector.configurationManagers(this)) {
            checksView.addView(new ConfigurationCheckView(this, manager));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < checksView.getChildCount(); i++) {
            ((ConfigurationCheckView) checksView.getChildAt(i)).updateState();
        }
    }
}
