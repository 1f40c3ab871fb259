/*
 * Records the device at one moment: the creation time given by the caller, plus the SDK version,
 * model and device id read during construction.
 */
package es.zaltaren.sdk.internal;

import android.os.Build;

import es.zaltaren.sdk.ZaltarenSdk;

public class DeviceIdentity {

  public final long createdAt;
  public final String sdkVersion;
  public final String deviceModel;
  public final long deviceId;

  /**
   * Instantiates a new device identity.
   */
  public DeviceIdentity(long createdAt) {
    this.createdAt = createdAt;
    this.sdkVersion = DaoProvider.sdkVersion();
    // The model string is slugged, stripped of colons and upper-cased.
    this.deviceModel = SdkUtils.toSlug(Build.MODEL).replace(":", "").toUpperCase();
    this.deviceId = ZaltarenSdk.getDeviceID();
  }
}
