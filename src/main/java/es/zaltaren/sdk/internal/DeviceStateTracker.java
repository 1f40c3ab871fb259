package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;

import es.zaltaren.sdk.v1.messages.Messages;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Takes care of tracking device's state:
 * - Wi-Fi connectivity
 * - mobile network connectivity
 * - battery level
 */
public class DeviceStateTracker {

  /**
   * Zero means no poll has happened yet.
   */
  public long lastPollTime = 0;

  public interface StatusListener {
  }

  public final Context context;
  public final StatusListener listener;

  public NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;
  public String networkType = "";
  public long lastChangeTime;
  public boolean started;

  public BroadcastReceiver batteryReceiver;
  public PhoneStateListener phoneStateListener;
  public Timer timer;

  public DeviceStateTracker(Context context, StatusListener listener) {
    this.context = context;
    this.listener = listener;
    this.started = false;
  }

  /**
   * A timer task that reports the current battery level.
   */
  public class BatteryLevelTask extends TimerTask {

    @Override
    public void run() {
      // A null receiver returns the sticky battery broadcast without registering anything.
      Intent batteryStatus = context.registerReceiver(
              null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

      // Without a sticky intent nothing is sent for this tick.
      if (batteryStatus == null) {
        // No battery status available
        return;
      }

      // Level is -1 when the extra is missing, and that -1 is still sent.
      int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      // The listener must be a ServerConnection or this cast throws.
      ServerConnection sender = (ServerConnection) listener;
      Messages.BatteryLevel.Builder levelBuilder = Messages.BatteryLevel.newBuilder().setLevel(batteryLevel);
      sender.sendStatus(Messages.Status.newBuilder().setBatteryLevel(levelBuilder));
    }
  }
}
