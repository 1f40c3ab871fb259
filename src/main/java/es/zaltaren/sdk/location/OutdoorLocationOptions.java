package es.zaltaren.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Set of options to reflect different aspects of the GPS positioning.
 */
public class OutdoorLocationOptions implements Parcelable {

    /**
     * The minimum usable average snr value.
     */
    public static final float MIN_SNR = 10;

    /**
     * The maximum usable average snr value.
     */
    public static final float MAX_SNR = 40;

    /**
     * The default value of minimum usable average snr.
     */
    public static final float DEFAULT_SNR = 28;

    /**
     * Rebuilds instances from the field order written by writeToParcel.
     */
    public static final Parcelable.Creator<OutdoorLocationOptions> CREATOR =
            new Creator<OutdoorLocationOptions>() {
                @Override
                public OutdoorLocationOptions createFromParcel(Parcel source) {
                    return new OutdoorLocationOptions(source);
                }

                @Override
                public OutdoorLocationOptions[] newArray(int size) {
                    return new OutdoorLocationOptions[size];
                }
            };
    public Float averageSnrThreshold;
    public Boolean overrideSnrServervalue;
    public BuildingDetector buildingDetector;
    public Boolean scansBasedDetectorAlwaysOn;
    public Boolean centerPositionInBuildingDuringTransition;
    public Integer minimumOutdoorLocationAccuracy;
    public Boolean outdoorPositionsEnabled;
    public Boolean useGeofencesInBuildingSelector;
    public Boolean enableOpenSkyDetector;
    public Integer updateInterval;
    public Integer computeInterval;

    public OutdoorLocationOptions(Builder builder) {
        averageSnrThreshold = builder.averageSnrThreshold;
        // The builder's thresholdUserDefined flag is stored here under the name
        // overrideSnrServervalue.
        overrideSnrServervalue = builder.thresholdUserDefined;
        buildingDetector = builder.buildingDetector;
        scansBasedDetectorAlwaysOn = builder.scansBasedDetectorAlwaysOn;
        centerPositionInBuildingDuringTransition = builder.centerPositionInBuildingDuringTransition;
        minimumOutdoorLocationAccuracy = builder.minimumOutdoorLocationAccuracy;
        outdoorPositionsEnabled = builder.enableOutdoorPositions;
        useGeofencesInBuildingSelector = builder.useGeofencesInBuildingSelector;
        enableOpenSkyDetector = builder.enableOpenSkyDetector;
        updateInterval = builder.updateInterval;
        computeInterval = builder.computeInterval;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. The override flag is
     * restored from a byte (non-zero means true), buildingDetector uses -1 to mean null, and the
     * other boxed values come back as written, null included.
     */
    public OutdoorLocationOptions(Parcel in) {
        this.averageSnrThreshold = (Float) in.readValue(null);
        this.overrideSnrServervalue = in.readByte() != 0;
        int tmpBuildingDetector = in.readInt();
        // Relies on the enum ordinal. Reordering BuildingDetector constants changes how previously
        // written parcels are read.
        this.buildingDetector = tmpBuildingDetector == -1 ? null : BuildingDetector.values()[tmpBuildingDetector];
        this.scansBasedDetectorAlwaysOn = (Boolean) in.readValue(null);
        this.centerPositionInBuildingDuringTransition = (Boolean) in.readValue(null);
        this.minimumOutdoorLocationAccuracy = (Integer) in.readValue(null);
        this.outdoorPositionsEnabled = (Boolean) in.readValue(null);
        this.useGeofencesInBuildingSelector = (Boolean) in.readValue(null);
        this.enableOpenSkyDetector = (Boolean) in.readValue(null);
        this.updateInterval = (Integer) in.readValue(null);
        this.computeInterval = (Integer) in.readValue(null);
    }

    /**
     * @return the minimum snr to compute the transition from outdoor to indoor.
     * @deprecated This option is available for legacy purposes.
     */
    @Deprecated
    public Float getAverageSnrThreshold() {
        return averageSnrThreshold;
    }

    /**
     * @return The strategy to use to detect if the user is in outdoor or in indoor.
     */
    public BuildingDetector getBuildingDetector() {
        return buildingDetector;
    }

    /**
     * @return the time interval between results in milliseconds.
     */
    public Integer getComputeInterval() {
        return computeInterval;
    }

    /**
     * Use to filter the accuracy of the different outdoor positions.
     *
     * @return the minimum
     */
    public Integer getMinimumOutdoorLocationAccuracy() {
        return minimumOutdoorLocationAccuracy;
    }

    /**
     * @return the time interval between location updates in milliseconds.
     */
    public Integer getUpdateInterval() {
        return updateInterval;
    }

    /**
     * @return true if outdoor positions are enabled, false if should only use indoor positioning.
     */
    public Boolean isOutdoorPositionsEnabled() {
        return outdoorPositionsEnabled;
    }

    public Boolean isScansBasedDetectorAlwaysOn() {
        return scansBasedDetectorAlwaysOn;
    }

    /**
     * @return true if the user specified a custom snr threshold, false if the server based value
     * is used.
     */
    public Boolean overrideSnrServervalue() {
        return overrideSnrServervalue;
    }

    /**
     * Builder to create a {@link OutdoorLocationOptions}.
     */
    public static final class Builder {
        /**
         * Defaults to false, so the server-defined SNR value applies unless averageSnrThreshold or
         * userDefinedThreshold sets it.
         */
        public Boolean thresholdUserDefined = false;
        public Float averageSnrThreshold;
        public BuildingDetector buildingDetector;
        public Boolean scansBasedDetectorAlwaysOn;
        public Boolean centerPositionInBuildingDuringTransition;
        public Integer minimumOutdoorLocationAccuracy;
        public Boolean enableOutdoorPositions;
        public Boolean useGeofencesInBuildingSelector;
        public Boolean enableOpenSkyDetector;
        /**
         * The only interval with a default: 1000 ms, which is one update per second.
         * computeInterval stays null until set.
         */
        public Integer updateInterval = 1000;
        public Integer computeInterval;

        public Builder() {
            //EMPTY
        }

        /**
         * Copies every field, including the SNR override flag, so rebuilding from a prototype
         * yields an equal options object.
         */
        public Builder(OutdoorLocationOptions prototype) {
            this.averageSnrThreshold = prototype.getAverageSnrThreshold();
            this.thresholdUserDefined = prototype.overrideSnrServervalue();
            this.buildingDetector = prototype.getBuildingDetector();
            this.scansBasedDetectorAlwaysOn = prototype.isScansBasedDetectorAlwaysOn();
            this.centerPositionInBuildingDuringTransition = prototype.centerPositionInBuildingDuringTransition();
            this.minimumOutdoorLocationAccuracy = prototype.getMinimumOutdoorLocationAccuracy();
            this.enableOutdoorPositions = prototype.isOutdoorPositionsEnabled();
            this.useGeofencesInBuildingSelector = prototype.useGeofencesInBuildingSelector();
            this.enableOpenSkyDetector = prototype.enableOpenSkyDetector();
            this.updateInterval = prototype.getUpdateInterval();
            this.computeInterval = prototype.getComputeInterval();
        }

        /**
         * Modifies the minimum snr value to compute the transition from outdoor detection to indoor
         * detection, and marks the threshold as user defined.
         *
         * @param snr the new threshold value.
         * @return the modified builder.
         * @deprecated In order to receive GPS positions inside buildings, use
         * {@link Builder#enableOutdoorPositions(boolean)} instead.
         */
        @Deprecated
        public Builder averageSnrThreshold(float snr) {
            averageSnrThreshold = snr;
            // Setting a threshold also marks it as user defined. A later
            // userDefinedThreshold(false) can turn the override off again while keeping the value.
            thresholdUserDefined = true;
            return this;
        }

        /**
         * Allows to set the strategy to use to detect if the user is in outdoor or in indoor.
         *
         * @param buildingDetector set the outdoor detector to use
         * @return the modified builder
         */
        public Builder buildingDetector(BuildingDetector buildingDetector) {
            this.buildingDetector = buildingDetector;
            return this;
        }

        /**
         * Allows to center the position on the building polygon during the transition between
         * indoor and outdoor positioning.
         *
         * @param centerPositionInBuildingDuringTransition true to enable this feature
         * @return the modified builder
         */
        public Builder centerPositionInBuildingDuringTransition(boolean centerPositionInBuildingDuringTransition) {
            this.centerPositionInBuildingDuringTransition = centerPositionInBuildingDuringTransition;
            return this;
        }

        /**
         * Sets the time interval between computed results.
         *
         * @param millis time interval between results in milliseconds.
         * @return the modified builder
         */
        public Builder computeInterval(int millis) {
            this.computeInterval = millis;
            return this;
        }

        /**
         * Set it to true to use the OpenSky transition detector.
         *
         * @param enable set it to true to use the OpenSky transition detector
         * @return the modified builder
         * @deprecated this method is deprecated.
         */
        @Deprecated
        public Builder enableOpenSkyDetector(boolean enable) {
            enableOpenSkyDetector = enable;
            return this;
        }

        /**
         * Set it to true to enable the use of GPS positions in the positioning system.
         *
         * @param enabled set it to true if you want to enable the use of gps positions
         * @return the modified builder
         */
        public Builder enableOutdoorPositions(boolean enabled) {
            enableOutdoorPositions = enabled;
            return this;
        }

        /**
         * @deprecated This is a legacy property and has no effect.
         */
        @Deprecated
        public Builder minNumberSatellitesToRunDetector(int minNumberOfSatellites) {
            // Deliberately a no-op, kept so existing callers still compile. The argument is
            // discarded.
            return this;
        }

        /**
         * Legacy option, the given value is ignored.
         *
         * @param percentage ignored
         * @return the builder
         * @deprecated This is a legacy property and has no effect.
         */
        @Deprecated()
        public Builder minPercentageToDetectOutdoor(float percentage) {
            return this;
        }

        /**
         * Legacy option, the given value is ignored.
         *
         * @param snr ignored
         * @return the builder
         * @deprecated This is a legacy property and has no effect.
         */
        @Deprecated
        public Builder minSnrToUseSatellite(float snr) {
            return this;
        }

        /**
         * Use to filter the minimum accuracy of the different outdoor positions.
         *
         * @param minimumOutdoorLocationAccuracy the desired minimum
         * @return the modified builder
         */
        public Builder minimumOutdoorLocationAccuracy(int minimumOutdoorLocationAccuracy) {
            this.minimumOutdoorLocationAccuracy = minimumOutdoorLocationAccuracy;
            return this;
        }

        /**
         * Setting this to true will force the scans based detectors to be always on.
         *
         * @param scansBasedDetectorAlwaysOn set to true to force the scans based detectors to be always
         *                                   on.
         * @return the modified builder
         */
        public Builder scansBasedDetectorAlwaysOn(boolean scansBasedDetectorAlwaysOn) {
            this.scansBasedDetectorAlwaysOn = scansBasedDetectorAlwaysOn;
            return this;
        }

        /**
         * Sets the time interval between location updates.
         *
         * @param millis time interval between location updates in milliseconds.
         * @return the modified builder
         */
        public Builder updateInterval(int millis) {
            this.updateInterval = millis;
            return this;
        }

        /**
         * Set it to true to use the geofences as buildings in the building selector.
         *
         * @param enable set it to true to use the geofences as buildings
         * @return the modified builder
         */
        public Builder useGeofencesInBuildingSelector(boolean enable) {
            this.useGeofencesInBuildingSelector = enable;
            return this;
        }

        /**
         * Sets whether the threshold given with {@link #averageSnrThreshold(float)} overrides the
         * one defined by the server.
         *
         * @param clientDefinedMapMatchingThreshold Set it to false to use the threshold defined by
         *                                          the server, set it to true to use the threshold
         *                                          defined with averageSnrThreshold.
         * @return the modified builder.
         * @deprecated SNR filter values (10-40) should be set on the server side.
         */
        @Deprecated
        public Builder userDefinedThreshold(boolean clientDefinedMapMatchingThreshold) {
            // Only toggles the flag. The threshold value itself comes from
            // averageSnrThreshold(float).
            this.thresholdUserDefined = clientDefinedMapMatchingThreshold;
            return this;
        }

        /**
         * Returns the options built from the OutdoorLocationOptionsBuilder.
         *
         * @return the built options
         */
        public OutdoorLocationOptions build() {
            return new OutdoorLocationOptions(this);
        }
    }

    /**
     * Indicates the center position in the building during transition.
     *
     * @return true to enable centered indoor position on the building polygon during transition.
     */
    public Boolean centerPositionInBuildingDuringTransition() {
        return centerPositionInBuildingDuringTransition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The OpenSky detector indoor-outdoor transition detector.
     *
     * @return the boolean set to indicate if the OpenSky detector has to be enabled
     * @deprecated this method is deprecated.
     */
    @Deprecated
    public Boolean enableOpenSkyDetector() {
        return enableOpenSkyDetector;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OutdoorLocationOptions options = (OutdoorLocationOptions) o;

        // Compares the boxed values, treating two nulls as equal. Boolean fields are compared with
        // != on boxed values, which matches only for the same Boolean instance, as with
        // Boolean.TRUE and Boolean.FALSE from autoboxing.
        if (!equalOrBothNull(options.averageSnrThreshold, averageSnrThreshold)) return false;
        if (overrideSnrServervalue != options.overrideSnrServervalue) return false;
        if (scansBasedDetectorAlwaysOn != options.scansBasedDetectorAlwaysOn) return false;
        if (centerPositionInBuildingDuringTransition != options.centerPositionInBuildingDuringTransition) return false;
        if (!equalOrBothNull(minimumOutdoorLocationAccuracy, options.minimumOutdoorLocationAccuracy))
            return false;
        if (outdoorPositionsEnabled != options.outdoorPositionsEnabled) return false;
        if (useGeofencesInBuildingSelector != options.useGeofencesInBuildingSelector)
            return false;
        if (enableOpenSkyDetector != options.enableOpenSkyDetector)
            return false;
        if (!equalOrBothNull(updateInterval, options.updateInterval)) return false;
        if (!equalOrBothNull(computeInterval, options.computeInterval)) return false;
        return buildingDetector == options.buildingDetector;
    }

    private static boolean equalOrBothNull(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // A threshold of +0.0f and an unset threshold both hash to 0. Any other value contributes
        // its raw float bits.
        int result = (averageSnrThreshold != null && averageSnrThreshold != +0.0f ? Float.floatToIntBits(averageSnrThreshold) : 0);
        result = 31 * result + (Boolean.TRUE.equals(overrideSnrServervalue) ? 1 : 0);
        result = 31 * result + (buildingDetector != null ? buildingDetector.hashCode() : 0);
        result = 31 * result + (Boolean.TRUE.equals(scansBasedDetectorAlwaysOn) ? 1 : 0);
        result = 31 * result + (Boolean.TRUE.equals(centerPositionInBuildingDuringTransition) ? 1 : 0);
        // Integer fields are unboxed and added directly (null adds 0), each multiplied in with the
        // usual factor of 31.
        result = 31 * result + (minimumOutdoorLocationAccuracy != null ? minimumOutdoorLocationAccuracy : 0);
        result = 31 * result + (Boolean.TRUE.equals(outdoorPositionsEnabled) ? 1 : 0);
        result = 31 * result + (Boolean.TRUE.equals(useGeofencesInBuildingSelector) ? 1 : 0);
        result = 31 * result + (Boolean.TRUE.equals(enableOpenSkyDetector) ? 1 : 0);
        result = 31 * result + (updateInterval != null ? updateInterval : 0);
        result = 31 * result + (computeInterval != null ? computeInterval : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OutdoorLocationOptions{" +
                "averageSnrThreshold=" + averageSnrThreshold +
                ", overrideSnrServervalue=" + overrideSnrServervalue +
                ", buildingDetector=" + buildingDetector +
                ", scansBasedDetectorAlwaysOn=" + scansBasedDetectorAlwaysOn +
                ", centerPositionInBuildingDuringTransition=" + centerPositionInBuildingDuringTransition +
                ", minimumOutdoorLocationAccuracy=" + minimumOutdoorLocationAccuracy +
                ", outdoorPositionsEnabled=" + outdoorPositionsEnabled +
                ", useGeofencesInBuildingSelector=" + useGeofencesInBuildingSelector +
                ", enableOpenSkyDetector=" + enableOpenSkyDetector +
                ", updateInterval=" + updateInterval +
                ", computeInterval=" + computeInterval +
                '}';
    }

    /**
     * Indicates if geofences are used as buildings in the building selector.
     *
     * @return true if geofences are used as buildings
     */
    public Boolean useGeofencesInBuildingSelector() {
        return useGeofencesInBuildingSelector;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor mirrors. Adding a field
        // means changing both methods in the same position. The boxed values that the builder may
        // leave null are written as values, so null survives.
        dest.writeValue(this.averageSnrThreshold);
        dest.writeByte(this.overrideSnrServervalue ? (byte) 1 : (byte) 0);
        // A null detector is written as -1, and any other detector as its ordinal.
        dest.writeInt(this.buildingDetector == null ? -1 : this.buildingDetector.ordinal());
        dest.writeValue(this.scansBasedDetectorAlwaysOn);
        dest.writeValue(this.centerPositionInBuildingDuringTransition);
        dest.writeValue(this.minimumOutdoorLocationAccuracy);
        dest.writeValue(this.outdoorPositionsEnabled);
        dest.writeValue(this.useGeofencesInBuildingSelector);
        dest.writeValue(this.enableOpenSkyDetector);
        dest.writeValue(this.updateInterval);
        dest.writeValue(this.computeInterval);
    }

    /**
     * Enum to represent the different strategies to detect if the user is in indoor or in outdoor.
     */
    public enum BuildingDetector {
        /**
         * Each strategy declares which radios its scans use. GPS_PROXIMITY uses neither Wi-Fi nor
         * BLE.
         */
        GPS_PROXIMITY(false, false),
        WIFI_AND_BLE(true, true),
        WIFI(true, false),
        BLE(false, true);

        public final Boolean wifiEnabled;
        public final Boolean bleEnabled;

        BuildingDetector(boolean wifiEnabled, boolean bleEnabled) {
            this.wifiEnabled = wifiEnabled;
            this.bleEnabled = bleEnabled;
        }

        public boolean useBle() {
            return this.bleEnabled;

        }

        public boolean useWifi() {
            return this.wifiEnabled;
        }
    }
}
