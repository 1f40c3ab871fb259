/*
 * Parcelable record of a calibration and its model: two ids, the last update time in epoch
 * milliseconds and two URLs. Fields start at defaults (ids "-1", time 0, URL.EMPTY), and a Builder
 * overwrites only the values it holds that are non-null, so EMPTY, built from a blank Builder,
 * holds exactly those defaults. Parcels are written and read field by field in one fixed order,
 * and equals and hashCode use the same five fields.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.URL;

import java.util.Date;

public final class CalibrationModel implements Parcelable {

  public static final CalibrationModel EMPTY;

  public static final Parcelable.Creator<CalibrationModel> CREATOR;

  /**
   * The defaults below survive any Builder field left null and a null Parcel.
   */
  public String calibrationId = "-1";

  public String modelId = "-1";

  public long updatedAt = 0L;

  public URL downloadUrl = URL.EMPTY;

  public URL serverUrl = URL.EMPTY;

  static {
    Builder builder = new Builder();
    EMPTY = new CalibrationModel(builder);
    // CREATOR restores instances through the Parcel constructor.
    CREATOR = new Parcelable.Creator<CalibrationModel>() {
      @Override
      public CalibrationModel createFromParcel(Parcel parcel) {
        return new CalibrationModel(parcel);
      }

      @Override
      public CalibrationModel[] newArray(int size) {
        return new CalibrationModel[size];
      }
    };
  }

  /**
   * A null parcel leaves every default in place; otherwise fields are read in the order
   * writeToParcel writes them, so changing one requires changing the other.
   */
  public CalibrationModel(Parcel parcel) {
    if (parcel != null) {
      calibrationId = parcel.readString();
      modelId = parcel.readString();
      updatedAt = parcel.readLong();
      downloadUrl = (URL) parcel.readParcelable(URL.class.getClassLoader());
      serverUrl = (URL) parcel.readParcelable(URL.class.getClassLoader());
    }
  }

  public CalibrationModel(Builder builder) {
    if (Builder.getCalibrationId(builder) != null) {
      calibrationId = Builder.getCalibrationId(builder);
    }
    if (Builder.getModelId(builder) != null) {
      modelId = Builder.getModelId(builder);
    }
    if (Builder.getUpdatedAt(builder) != null) {
      // Stored as milliseconds via Date.getTime; an absent date keeps 0.
      updatedAt = Builder.getUpdatedAt(builder).getTime();
    }
    if (Builder.getDownloadUrl(builder) != null) {
      downloadUrl = Builder.getDownloadUrl(builder);
    }
    if (Builder.getServerUrl(builder) != null) {
      serverUrl = Builder.getServerUrl(builder);
    }
  }

  public String getModelId() {
    return modelId;
  }

  /**
   * Returns a new Date on each call, so callers cannot change the stored time; the default 0
   * yields the epoch.
   */
  public Date getUpdatedAt() {
    return new Date(updatedAt);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CalibrationModel that = (CalibrationModel) o;
    // Compares the same five fields that hashCode combines, so equal models hash alike.
    if (updatedAt != that.updatedAt) {
      return false;
    }
    if (calibrationId != null ? !calibrationId.equals(that.calibrationId) : that.calibrationId != null) {
      return false;
    }
    if (modelId != null ? !modelId.equals(that.modelId) : that.modelId != null) {
      return false;
    }
    if (downloadUrl != null ? !downloadUrl.equals(that.downloadUrl) : that.downloadUrl != null) {
      return false;
    }
    return serverUrl != null ? serverUrl.equals(that.serverUrl) : that.serverUrl == null;
  }

  @Override
  public int hashCode() {
    int result = calibrationId != null ? calibrationId.hashCode() : 0;
    result = 31 * result + (modelId != null ? modelId.hashCode() : 0);
    result = 31 * result + (int) (updatedAt ^ (updatedAt >>> 32));
    result = 31 * result + (downloadUrl != null ? downloadUrl.hashCode() : 0);
    result = 31 * result + (serverUrl != null ? serverUrl.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The order here is calibrationId, modelId, updatedAt, downloadUrl, serverUrl, matching the
    // Parcel constructor.
    parcel.writeString(calibrationId);
    parcel.writeString(modelId);
    parcel.writeLong(updatedAt);
    parcel.writeParcelable(downloadUrl, flags);
    parcel.writeParcelable(serverUrl, flags);
  }

  /**
   * Builder for {@link CalibrationModel}.
   */
  public static final class Builder {

    public String calibrationId;

    public String modelId;

    public Date updatedAt;

    public URL downloadUrl;

    public URL serverUrl;

    /**
     * Static accessors used by the CalibrationModel constructor; each returns null when its field
     * was never set.
     */
    public static String getCalibrationId(Builder builder) {
      return builder.calibrationId;
    }

    public static String getModelId(Builder builder) {
      return builder.modelId;
    }

    public static Date getUpdatedAt(Builder builder) {
      return builder.updatedAt;
    }

    public static URL getDownloadUrl(Builder builder) {
      return builder.downloadUrl;
    }

    public static URL getServerUrl(Builder builder) {
      return builder.serverUrl;
    }
  }
}
