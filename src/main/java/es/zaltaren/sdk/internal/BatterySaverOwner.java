/*
 * Turns accelerometer samples into a battery-saving signal. Each sample is posted to the worker
 * handler and added to the current window. Once more than a second has passed since the window
 * opened, the per-axis standard deviations decide whether a damped activity factor falls or rises.
 * The clamped factor then posts either BatterySaverTask or BatterySaverIdleRunnable on the
 * callback handler. The events list, windowStart and activityFactor are updated inside runnables
 * posted to the worker handler. Every other sensor, location and store callback has an empty body.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatterySaverOwner implements ActivityMonitor, ExternalArStore.ArUpdateListener {
    public ActivityMonitor.Listener listener;
    public final ExternalArStore provider;
    public final Handler workerHandler;
    public final Handler callbackHandler;
    /**
     * Samples of the current window; filled one per accelerometer event and cleared after each
     * evaluation.
     */
    public final List<AccelerometerEvent> events = new ArrayList();
    /**
     * Zero means no window is open yet, so the first sample after construction stamps the start
     * time.
     */
    public long windowStart = 0;
    /**
     * Starts at 1.0; it is multiplied by 0.985 after each still window and by 1.3 after each
     * moving window.
     */
    public float activityFactor = 1.0f;


    public static boolean hasListener(BatterySaverOwner x) {
        return x.listener != null;
    }


    /**
     * Population standard deviation: the mean, then the mean of squared deviations, then its
     * square root. For example, [1, 3] has mean 2 and squared deviations 1 and 1, so the result is
     * sqrt(1) = 1. An empty list divides 0 by 0 and yields NaN. The caller always passes at least
     * one value, because the event is added before evaluation.
     */
    public final Float standardDeviation(List<Float> list) {
        float f = 0.0f;
        float f2 = 0.0f;
        for (Float f3 : list) {
            f2 += f3.floatValue();
        }
        float size = f2 / list.size();
        Iterator<Float> ita = list.iterator();
        while (ita.hasNext()) {
            f = (float) (Math.pow(ita.next().floatValue() - size, 2.0d) + f);
        }
        return Float.valueOf((float) Math.sqrt((f / list.size())));
    }

    @Override
    public void onEvent(ExternalArPosition event) {

    }

    @Override
    public void onEvent(BeaconEvent event) {

    }

    @Override
    public void onEvent(LayoutsStatus event) {

    }

    @Override
    public void onEvent(AltimeterEvent event) {
    }

    @Override
    public void onEvent(BleData event) {
    }

    @Override
    public void onLocation(Location location) {
    }

    @Override
    public void onEvent(GyroscopeEvent event) {
    }

    @Override
    public void onEvent(MagnetometerEvent event) {
    }

    @Override
    public void onEvent(WifiScanResults event) {
    }

    public BatterySaverOwner(Handler workerHandler, Handler callbackHandler, ExternalArStore provider) {
        this.provider = provider;
        this.workerHandler = workerHandler;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void onEvent(final AccelerometerEvent event) {
        // All window state is read and written inside this posted runnable, so collection and
        // evaluation run in order on the worker handler's thread.
        this.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                BatterySaverOwner.this.events.add(event);
                BatterySaverOwner owner = BatterySaverOwner.this;
                if (owner.windowStart == 0) {
                    owner.windowStart = System.currentTimeMillis();
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Evaluate the collected samples about once per second
                if (currentTimeMillis - owner.windowStart > 1000) {
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    // Splits every sample of the window into three per-axis lists so each axis
                    // gets its own deviation.
                    for (int i = 0; i < owner.events.size(); i++) {
                        arrayList.add(Float.valueOf(owner.events.get(i).values[0]));
                        arrayList2.add(Float.valueOf(owner.events.get(i).values[1]));
                        arrayList3.add(Float.valueOf(owner.events.get(i).values[2]));
                    }
                    Float xFloat = owner.standardDeviation(arrayList);
                    Float yFloat = owner.standardDeviation(arrayList2);
                    Float zFloat = owner.standardDeviation(arrayList3);
                    // The device counts as still only when all three axes vary by less than 0.1.
                    // Decay stops once the factor reaches 0.1. Growth stops at 1.0, but one step
                    // can overshoot: 0.9 × 1.3 = 1.17.
                    if (xFloat.floatValue() < 0.1f && yFloat.floatValue() < 0.1f && zFloat.floatValue() < 0.1f) {
                        if (owner.activityFactor > 0.1d) {
                            owner.activityFactor *= 0.985f;
                        }
                    } else if (owner.activityFactor < 1.0f) {
                        owner.activityFactor *= 1.3f;
                    }
                    // The clamp keeps the overshoot at 1.0. Between 0.3 and 0.5 nothing is posted,
                    // which gives a dead band. Starting from 1.0, about 46 still windows bring the
                    // factor below 0.5 (0.985^46 ≈ 0.499) and about 80 bring it below 0.3.
                    float saverFactor = Math.max(0.0f, Math.min(1.0f, owner.activityFactor));
                    if (saverFactor > 0.5f) {
                        owner.callbackHandler.post(new BatterySaverTask(owner));
                    } else if (saverFactor < 0.3f) {
                        owner.callbackHandler.post(new BatterySaverIdleRunnable(owner));
                    }
                    // The next window begins at this evaluation time, not at the next sample.
                    BatterySaverOwner.this.events.clear();
                    BatterySaverOwner.this.windowStart = currentTimeMillis;
                }
            }
        });
    }
}
