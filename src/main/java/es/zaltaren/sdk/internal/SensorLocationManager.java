/*
 * Drives positioning sensors through a small state machine. start registers BLE and Wi-Fi
 * listeners on the dispatcher, creates a SensorEventProcessor for each available hardware sensor,
 * starts either the fused or the GPS location listener depending on Google Play Services, and
 * resets the shared store. stop removes those registrations and clears the store's listeners. BLE
 * and Wi-Fi results are copied into ExternalArStore and relayed to its listeners when policy
 * enables them.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import es.zaltaren.sdk.ZaltarenSdk;

public class SensorLocationManager {
    public enum LocationState {
        /**
         * start runs only from INITIALIZED or STOPPED, stop runs only from STARTED or SAVING, and
         * reset runs only from STOPPED.
         */
        INITIALIZED, STARTED, STOPPED, SAVING
    }

    public LocationState state;
    public final DefaultPolicy config;
    public final LocationSdkListenerApi dispatcher;
    public final SensorController sensorRegistry;
    public final GpsLocationListener sensorLocator;
    public final FusedLocationListener fusedLocator;
    /**
     * Computed once, so start, stop and reset always pick the same locator, fused or GPS.
     */
    public final boolean playServicesAvailable;

    /**
     * The policy flags are checked on every callback, so changing them takes effect without a
     * restart.
     */
    public final LocationSdkListenerApi.Callback2 sensorListener = new LocationSdkListenerApi.Callback2() {
        @Override public void onBleData(BleData bleData) {
            if (!DefaultPolicy.useBle) return;
            ExternalArStore ext = ExternalArStore.INSTANCE;
            synchronized (ext) {
                ext.bleData = bleData;
                for(ExternalArStore.ArUpdateListener l : ext.listeners) {
                    l.onBleData(bleData);
                }
            }
        }

        @Override public void onWifiData(WifiScanResults wifiScanResults) {
            if (!DefaultPolicy.useWifi) return;
            ExternalArStore ext = ExternalArStore.INSTANCE;
            synchronized (ext) {
                ext.wifiScanResults = wifiScanResults;
                for(ExternalArStore.ArUpdateListener l : ext.listeners) {
                    l.onWifiScanResults(wifiScanResults);
                }
            }
        }
    };

    public SensorLocationManager(Context context, DefaultPolicy config, LocationSdkListenerApi dispatcher) {
        this.state = LocationState.INITIALIZED;
        this.config = config;
        this.dispatcher = dispatcher;
        sensorRegistry = new SensorController(context);
        sensorLocator = new GpsLocationListener(context, config);
        fusedLocator = new FusedLocationListener(context, config);
        playServicesAvailable = isGooglePlayServicesAvailable(context);
    }

    public final boolean isGooglePlayServicesAvailable(Context context) {
        // Any non-zero result, such as services missing, disabled or needing an update, counts as
        // unavailable.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // 0 means the services are available
        return code == 0;
    }

    /**
     * Only a STOPPED manager is reset. It stops the chosen locator once more and returns to
     * INITIALIZED, so start can run again.
     */
    public void reset() {
        if (state.equals(LocationState.STOPPED)) {
            stop();
            if (playServicesAvailable) {
                fusedLocator.stop();
            } else {
                sensorLocator.stop();
            }
            state = LocationState.INITIALIZED;
        }
    }

    public synchronized void start() {
        // When external locations are configured, start does nothing and the state does not
        // change.
        if (ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            return;
        }
        if (state.equals(LocationState.INITIALIZED) || state.equals(LocationState.STOPPED)) {
            dispatcher.addBleListener(sensorListener, new LocationSdkListenerApi.Filter2.FilterCustomLayouts(config.beaconLayouts));
            dispatcher.addWifiListener(sensorListener, new LocationSdkListenerApi.Request2.CheckWifiVirtualMacSupport(DefaultPolicy.checkWifiVirtualMacSupport));
            SensorController s = sensorRegistry;
            // A leftover listener means the previous run was not stopped, so start throws rather
            // than register sensors twice.
            if (s.listener != null) {
                throw new RuntimeException("alguien no paro...antes de rearrancar...");
            }

            // A new processor on each start gives fresh timestamps and a fresh wall-clock offset.
            SensorEventProcessor evtConsumer = new SensorEventProcessor(s.magnetometerAvailable);
            s.listener = evtConsumer;
            if (s.magnetometer != null) {
                // A third argument other than 0–3 is a sampling period in microseconds: 100,000
                // (10 Hz) for the magnetometer, 5,000 (200 Hz) for the accelerometer and
                // gyroscope, and 60,000 for the barometer. For light, 3 is
                // SensorManager.SENSOR_DELAY_NORMAL.
                s.sensorManager.registerListener(evtConsumer, s.magnetometer, 0x2710 * 10);
            }

            if (s.accelerometer != null) {
                s.sensorManager.registerListener(s.listener, s.accelerometer, 5000);
            }

            if (s.barometer != null) {
                s.sensorManager.registerListener(s.listener, s.barometer, 0x2710 * 6);
            }

            if (s.lightSensor != null) {
                s.sensorManager.registerListener(s.listener, s.lightSensor, 3);
            }

            if (s.gyroscope != null) {
                s.sensorManager.registerListener(s.listener, s.gyroscope, 5000);
            }

            if (playServicesAvailable) {
                fusedLocator.start();
            } else {
                sensorLocator.start();
            }

            // The shared store is reset only after all sensors and the locator are running.
            ExternalArStore.INSTANCE.reset();

            state = LocationState.STARTED;
        }
    }

    public synchronized void stop() {
        if (state.equals(LocationState.STARTED) || state.equals(LocationState.SAVING)) {
            dispatcher.removeListener(sensorListener);
            SensorController s = sensorRegistry;
            if (s.listener != null) {
                // The processor's PhoneStatusChecker is taken out of the store's listeners before
                // the sensors are unregistered.
                PhoneStatusChecker phoneStatusChecker = (PhoneStatusChecker) s.listener.dataProvider;
                ExternalArStore store = ExternalArStore.INSTANCE;
                synchronized (store) {
                    store.listeners.remove(phoneStatusChecker);
                }
                // Unregistering without a sensor removes the processor from every sensor. Setting
                // listener to null lets the next start pass its leftover check.
                s.sensorManager.unregisterListener(s.listener);
                s.listener = null;
            }
            if (playServicesAvailable) {
                fusedLocator.stop();
            } else {
                sensorLocator.stop();
            }

            ExternalArStore ext = ExternalArStore.INSTANCE;
            synchronized (ext) {
                // Every store listener is cleared here, including any added outside this class.
                ext.listeners.clear();
            }

            state = LocationState.STOPPED;
        }
    }
}
