/*
 * One round of satellite-based indoor/outdoor detection, using counters and state shared with the
 * IndoorOutdoorPositioner. It starts the outdoor locator if needed, which also resets
 * outdoorFixCount. Each round either posts the positioner's computeTask again after a second or
 * classifies the latest satellites into currentMode. Once indoorFixCount is above 5 and
 * outdoorFixCount reaches 10, it stops the locator and waits computeIntervalMs instead of 1000 ms.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

public class SatelliteScanTask implements Runnable {
    public final IndoorOutdoorPositioner scanner;

    public SatelliteScanTask(IndoorOutdoorPositioner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if (!this.scanner.outdoorLocator.isStarted()) {
            try {
                this.scanner.outdoorLocator.start(this.scanner.context);
            } catch (LocationDisabledException | MissingPermissionException e) {
                e.printStackTrace();
            }
            this.scanner.outdoorFixCount = 0;
        }

        List<TimedItemsParcel> satellites = this.scanner.outdoorLocator.getLatest(2);
        this.scanner.logger.onMessage("satellites: " + satellites.size());
        // Example: indoorFixCount 6 and outdoorFixCount 3 skip classification this round and only
        // raise outdoorFixCount to 4.
        if (this.scanner.indoorFixCount > 5 && this.scanner.outdoorFixCount < 5) {
            this.scanner.computeHandler.postDelayed(this.scanner.computeTask, 1000);
            ++this.scanner.outdoorFixCount;
        } else {
            if (this.scanner.indoorFixCount <= 5)
            {
                ++this.scanner.indoorFixCount;
            }
            else
            {
                ++this.scanner.outdoorFixCount;
            }

            this.scanner.currentMode = ((IndoorOutdoorClassifier) this.scanner.detectionState).classify(satellites);
            this.scanner.logger.onMessage("Detected environment: " + this.scanner.currentMode + " averageSnr: " + ((IndoorOutdoorClassifier) this.scanner.detectionState).averageSignal);
            int postDelayMs = 1000;
            if (this.scanner.indoorFixCount > 5 && this.scanner.outdoorFixCount >= 10) {
                this.scanner.outdoorLocator.stop();
                postDelayMs = this.scanner.computeIntervalMs;
            }

            this.scanner.computeHandler.postDelayed(this.scanner.computeTask, (long)postDelayMs);
        }
    }
}
