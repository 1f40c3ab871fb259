/*
 * Joins a preset Wi-Fi network on request, while readiness is reported through the NetworkDecider
 * rather than Wi-Fi state. enable schedules connectPresetWifi on the I/O scheduler, which hands a
 * fixed SSID and passphrase to ConnectToWiFi. That method registers the network, switches Wi-Fi
 * on, then finds the saved entry by SSID and reconnects to it.
 */
package io.calvaza.app.managers.configuration;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import io.reactivex.rxjava3.core.Scheduler;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;


import io.calvaza.app.mvp.deciders.NetworkDecider;
import io.calvaza.app.mvp.managers.ConfigurationManager;

import java.util.List;


import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * This class is used to check if a network is available and to connect to the preset wifi network
 */
public class WifiConfigurationManager implements ConfigurationManager {

    private final Activity activity;

    private final NetworkDecider networkDecider;

    public WifiConfigurationManager(Activity activity, NetworkDecider networkDecider) {
        this.activity = activity;
        this.networkDecider = networkDecider;
    }

    /**
     * Always returns true, whether or not the network was found or the reconnect worked; the
     * reconnect outcome appears only in the log.
     */
    private boolean ConnectToWiFi(String ssid, String password){

        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes, and the same quoted form is
        // compared when searching the saved list below.
        conf.SSID = "\"" + ssid + "\"";
        // An empty password configures an open network with no key management; any other password
        // becomes a quoted WPA pre-shared key allowing both the RSN and WPA protocols.
        if (password.isEmpty()){conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        conf.status = WifiConfiguration.Status.ENABLED;

        } else {
            // WPA
            conf.preSharedKey = "\""+ password +"\"";

            conf.status = WifiConfiguration.Status.ENABLED;
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        }

        //Here, a WifiManager instance is created
        WifiManager wifiManager = ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        //We add the following network configuration to WifiManager

        wifiManager.addNetwork(conf);
        //To ensure that wifi is activated we enable wifi here
        wifiManager.setWifiEnabled(true);
        //configuredNetwors (List<WifiConfiguration>) stores now all configured networks and can be handled.
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        // A null list of configured networks skips the connect step but still reports true.
        if (list == null) {
            return true;
        }
        //Enabled wifi and search for the right network, in case its found it will be enabled

        for( WifiConfiguration i : list ) {
            // The first saved entry whose quoted SSID matches is used. Disconnecting first and
            // passing true to enableNetwork make the device drop its current network in favour of
            // this one.
            if(i.SSID != null && i.SSID.equals("\"" + ssid + "\"")) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(i.networkId, true);

                boolean bool = wifiManager.reconnect();
                Log.i("wifi", "Connect wifi network status" + bool);

                break;
            }
        }


        return true;

    }

    /**
     * Static entry used by the callable in enable; it runs synchronously on whatever thread calls
     * it.
     */
    public static Boolean connectInBackground(WifiConfigurationManager manager) {
        return manager.connectPresetWifi();
    }

    private Boolean connectPresetWifi() {

        String ssid = "NOMADE_MBA";
        String passPhrase = "";

        return ConnectToWiFi(ssid, passPhrase);
    }




    @Override
    public void enable() {

        // The Boolean result is discarded, and an error goes to RxJava's global error handler
        // through ON_ERROR_MISSING.
        Single<Boolean> subscribed = Single.fromCallable(() -> connectInBackground(this)).subscribeOn(Schedulers.io());
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        subscribed.observeOn(observeScheduler).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING);

    }

    @Override
    public boolean isEnabled() {
        // Readiness is whatever the decider reports, independent of whether the preset network was
        // ever joined.
        return networkDecider.hasNetwork();
    }


    @Override
    public String key() {
        return "wifi";
    }
}
