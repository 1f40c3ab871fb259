/*
 * Carries the parameters of a notification — point-of-interest id, key, action and a raw parameter
 * string — and can be passed through an Android Parcel. Instances are made in code through
 * Builder.notificationParams(). They are rebuilt from a Parcel through CREATOR, which calls the
 * private Parcel constructor.
 */
package io.calvaza.android.rulesengine.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationParams implements Parcelable {

  /**
   * Android requires this static CREATOR field to rebuild Parcelable objects; createFromParcel
   * reads the fields back in write order.
   */
  public static final Parcelable.Creator<NotificationParams> CREATOR = new Parcelable.Creator<NotificationParams>() {
    @Override
    public NotificationParams createFromParcel(Parcel in) {
      return new NotificationParams(in);
    }

    @Override
    public NotificationParams[] newArray(int size) {
      return new NotificationParams[size];
    }
  };
  private final String poiId;
  private final String key;
  private final String action;
  private final String rawParams;

  private NotificationParams(Builder builder) {
    this.poiId = builder.poiId;
    this.key = builder.key;
    this.action = builder.action;
    this.rawParams = builder.rawParams;
  }

  /**
   * Must read in exactly the order writeToParcel writes: poiId, key, action, rawParams. Reordering
   * either side would put values into the wrong fields.
   */
  private NotificationParams(Parcel in) {
    poiId = in.readString();
    key = in.readString();
    action = in.readString();
    rawParams = in.readString();
  }

  @Override
  public int describeContents() {
    // Returns 0 because the object holds only strings and no file descriptors.
    return 0;
  }

  public String getAction() {
    return action;
  }

  public String getKey() {
    return key;
  }

  public String getPoiId() {
    return poiId;
  }

  public String getRawParams() {
    return rawParams;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // readString and writeString handle null strings, so unset fields survive a round trip as
    // null.
    dest.writeString(poiId);
    dest.writeString(key);
    dest.writeString(action);
    dest.writeString(rawParams);
  }

  public static class Builder {

    private String poiId;
    private String key;
    private String action;
    private String rawParams;

    public static Builder notificationParams() {
      return new Builder();
    }

    public NotificationParams build() {
      return new NotificationParams(this);
    }

    public Builder withAction(String action) {
      this.action = action;
      return this;
    }

    public Builder withKey(String key) {
      this.key = key;
      return this;
    }

    public Builder withPoiId(String poiId) {
      this.poiId = poiId;
      return this;
    }

    public Builder withRawParams(String rawParams) {
      this.rawParams = rawParams;
      return this;
    }
  }
}
