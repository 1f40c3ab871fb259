/*
 * Checks that a phone lying still long enough sends the scanner into its saving state. The test
 * wires a SensorHub to a scanner that records calls, a BatterySaver and a BatterySaverOwner, all
 * sharing one main-looper handler. An IdleMonitor links the owner and the saver. It then feeds the
 * owner two identical still accelerometer readings, moving the owner's window start back 2000 ms
 * between them. Finally it checks the saver's mode, the hub's state, the first scanner call and
 * the first reported status.
 */
package es.zaltaren.sdk.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import es.zaltaren.sdk.internal.AccelerometerEvent;
import es.zaltaren.sdk.internal.BatterySaver;
import es.zaltaren.sdk.internal.BatterySaverOwner;
import es.zaltaren.sdk.internal.ExternalArStore;
import es.zaltaren.sdk.internal.IdleMonitor;
import es.zaltaren.sdk.internal.SensorHub;
import es.zaltaren.sdk.internal.SensorRegistry;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverIdleTest {
    /** A phone at rest long enough pauses the scanner and reports the idle status. */
    @Test
    public void restingPhoneEntersIdle() {
        // Every component posts to the main looper, so ShadowLooper.idleMainLooper() is what runs
        // their queued work.
        Handler handler = new Handler(Looper.getMainLooper());
        final List<String> calls = new ArrayList<>();
        // The same recorder is passed as both of the hub's pausables, so a pause or resume through
        // either one lands in calls in order.
        SensorHub.Pausable scanner = new SensorHub.Pausable() {
            public void pause() { calls.add("pause"); }
            public void resume() { calls.add("resume"); }
        };
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The listener ignores sensor events; readings reach the owner only through the direct
        // onAccelerometer calls below.
        SensorRegistry sensors = new SensorRegistry(sensorManager, new SensorEventListener() {
            public void onSensorChanged(SensorEvent event) { }
            public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) { }
        });
        SensorHub hub = new SensorHub(scanner, scanner, new SensorHub.UpdateTimer(handler, () -> { }, 1000), sensors);
        // Setting the state directly puts the hub in STARTED without going through a start
        // sequence, so the test begins from a running scanner.
        hub.state = SensorHub.State.STARTED;
        final List<BatterySaver.Status> statuses = new ArrayList<>();
        BatterySaver.StatusListener listener = new BatterySaver.StatusListener() {
            public void onStatusChanged(BatterySaver.Status status) { statuses.add(status); }
            public void onLocation(Location location) { }
        };
        BatterySaver saver = new BatterySaver(new BatterySaver.Positioning(new LocationRequest.Builder().build(), listener), hub, handler, listener);
        BatterySaverOwner owner = new BatterySaverOwner(handler, handler, ExternalArStore.INSTANCE);
        IdleMonitor monitor = new IdleMonitor(owner, saver);
        monitor.start();
        owner.activityFactor = 0.3f;
        AccelerometerEvent still = new AccelerometerEvent();
        // Only gravity, on the z axis: a reading with no movement in it.
        still.values = new float[]{0f, 0f, 9.8f};
        owner.onAccelerometer(still);
        ShadowLooper.idleMainLooper();
        // Pushing windowStart 2000 ms into the past makes the second reading land 2 s after the
        // window opened, with no real waiting.
        owner.windowStart -= 2000;
        owner.onAccelerometer(still);
        ShadowLooper.idleMainLooper();

        assertEquals(BatterySaver.Mode.STILL, saver.mode);
        assertEquals(SensorHub.State.SAVING, hub.state);
        // The pause must be the first recorded scanner call, with no resume before it.
        assertEquals("pause", calls.get(0));
        assertTrue(statuses.get(0).idle);
        // Stops the monitor started above so nothing it registered outlives the test.
        monitor.stop();
    }
}
