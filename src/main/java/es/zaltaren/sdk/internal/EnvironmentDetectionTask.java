/*
 * Periodic task that counts satellites with positive signal strength in the latest sample and asks
 * the positioner's classifier for the current mode from up to the last two samples. It logs both
 * results and ends each run by posting detector.computeTask again after computeIntervalMs on the
 * compute handler, so the cycle keeps going until that callback is removed.
 */
package es.zaltaren.sdk.internal;

import java.util.List;
import java.util.Objects;

public class EnvironmentDetectionTask implements Runnable {

  public final IndoorOutdoorPositioner detector;

  public EnvironmentDetectionTask(IndoorOutdoorPositioner detector) {
    this.detector = detector;
  }
  
  @Override
  public void run() {
    // An empty list skips both the count and the classification, so currentMode keeps its previous
    // value and the log shows 0.
    List<TimedItemsParcel> samplesList =
        detector.outdoorLocator.getLatest(2);
    int num = 0;
    if (!samplesList.isEmpty()) {
      TimedItemsParcel latestSatelliteSignalsParcel = kotlin.collections.CollectionsKt.last(samplesList);
      for (ParcelItem satelliteSignal : latestSatelliteSignalsParcel.items) {
        if (satelliteSignal.strength > 0.0F) {
          num++;
        }
      }
    }

    detector.logger.onMessage("satellites snr > 0:" + num);

    //Classification
    if (!samplesList.isEmpty()) {
      // The cast requires detectionState to be an IndoorOutdoorClassifier; a ClassCastException
      // here would also skip the reschedule at the end of run.
      detector.currentMode = ((IndoorOutdoorClassifier) detector.detectionState).classify(samplesList);

      detector.logger.onMessage(
              "Detected environment: " + detector.currentMode + " averageSnr: " +
              ((IndoorOutdoorClassifier) detector.detectionState).averageSignal);
    }

    Objects.toString(detector.currentMode);

    detector.computeHandler.postDelayed(detector.computeTask, detector.computeIntervalMs);
  }
}
