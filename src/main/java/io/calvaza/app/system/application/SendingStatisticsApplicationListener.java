package io.calvaza.app.system.application;

import statistics.IndexedClickListener;

/**
 * Both lifecycle callbacks are empty, so the held statistics client is never called from this
 * class.
 */
public class SendingStatisticsApplicationListener implements ApplicationListener {

    private final IndexedClickListener statisticsClient;

    public SendingStatisticsApplicationListener(IndexedClickListener statisticsClient) {
        this.statisticsClient = statisticsClient;
    }

    @Override
    public void onApplicationBackground() {
    }


    @Override
    public void onApplicationForeground() {

    }

}
