/*
 * Receives application foreground and background notifications and keeps the Matomo statistics
 * Tracker it is constructed with; both callbacks have empty bodies.
 */
package io.calvaza.app.system.application;

import org.matomo.sdk.Tracker;

public class SendingStatisticsApplicationListener implements ApplicationListener {

    private final Tracker statisticsClient;

    public SendingStatisticsApplicationListener(Tracker statisticsClient) {
        this.statisticsClient = statisticsClient;
    }

    @Override
    public void onApplicationBackground() {
    }


    @Override
    public void onApplicationForeground() {

    }

}
