/*
 * A kiosk device listener that clears the stored locale state each time a device is plugged in.
 * Unplugging a device does nothing.
 */
package io.calvaza.app.kiosk;

import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.app.mvp.repository.LocaleRepository;

public class ClearingStateKioskDeviceListener implements KioskDeviceListener {

    private final LocaleRepository localeRepository;

    public ClearingStateKioskDeviceListener(LocaleRepository localeRepository) {
        this.localeRepository = localeRepository;
    }

    @Override
    public void onDevicePlugged() {
        localeRepository.clear();
    }

    @Override
    public void onDeviceUnplugged() {

    }
}
