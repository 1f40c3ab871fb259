/*
 * Holds one immutable set of positioning settings and moves it across a Parcel. Values start as
 * the Builder's public fields with their defaults, the constructor copies them, writeToParcel
 * flattens them in a fixed order, and CREATOR reads that same order back into a fresh Builder and
 * builds a new request. Every write in writeToParcel has a matching read at the same position in
 * createFromParcel, so adding, removing or reordering a setting means changing both in step.
 * Builder(LocationRequest) copies an existing request so a changed copy can be built.
 */
package es.zaltaren.sdk.location;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What the positioning uses and how: sensors, building, intervals, motion mode, foreground service
 * and the options of the outdoor positioning, asset tracking and diagnostics. Made with
 * {@link Builder}; each setting has the default the SDK documents unless the builder changes it.
 */
public class LocationRequest implements Parcelable {

    /** How the user moves; the positioning's motion model. */
    public enum MotionMode {
        /**
         * Constants travel through the parcel by name() and come back through valueOf, so renaming
         * one makes valueOf throw IllegalArgumentException for a parcel written with the old name.
         */
        BY_FOOT, BY_CAR, WALK, DRIVE, RADIOMAX, WALK_VISUAL_ODOMETRY, VEHICLE_VISUAL_ODOMETRY, UNKNOWN_MOTION_MODE
    }

    /** How often the device's own position is uploaded for realtime, in milliseconds. */
    public enum RealtimeUpdateInterval {
        /**
         * Only the constant's name is parcelled, not this number. NEVER uses Integer.MAX_VALUE ms,
         * about 24.8 days, while REALTIME is 500 ms, half a second.
         */
        NEVER(Integer.MAX_VALUE), BATTERY_SAVER(30000), SLOW(10000), NORMAL(3000), FAST(1000), REALTIME(500);

        /**
         * The same number is reachable both through this public field and through getInterval().
         */
        public final int interval;

        RealtimeUpdateInterval(int interval) {
            this.interval = interval;
        }

        public int getInterval() {
            return interval;
        }
    }

    /**
     * The Builder's motionMode and realtimeUpdateInterval fields start from these two constants.
     */
    public static final MotionMode DEFAULT_MOTION_MODE = MotionMode.BY_FOOT;
    public static final RealtimeUpdateInterval DEFAULT_REALTIME_UPDATE_INTERVAL = RealtimeUpdateInterval.NORMAL;

    /**
     * The switches are boxed, so any of them can be null. writeValue and readValue carry null
     * through the parcel unchanged.
     */
    public final Boolean useWifi;
    public final Boolean useBle;
    public final Boolean useGps;
    public final Boolean useBarometer;
    public final Boolean useGyro;
    public final Boolean useCompass;
    public final Boolean useDeadReckoning;
    public final Boolean useForegroundService;
    public final Boolean useLocationsCache;
    public final Boolean useBatterySaver;
    public final Boolean useGlobalLocation;
    public final Boolean avoidDoze;
    public final Boolean autoEnableBleDuringPositioning;
    public final Boolean ignoreWifiThrottling;
    public final Boolean preloadInfo;
    public final Boolean locationDelimitedByRoute;
    /**
     * The Builder starts this as the string "-1", not null. It is written with writeString, which
     * also accepts null.
     */
    public final String buildingIdentifier;
    public final Integer interval;
    public final Float smallestDisplacement;
    public final MotionMode motionMode;
    public final RealtimeUpdateInterval realtimeUpdateInterval;
    /**
     * A primitive int, so it is never null and defaults to 0 in the Builder.
     */
    public final int routeId;
    /**
     * writeToParcel calls size() on this list and reads each point's coordinate, so the list and
     * every point's coordinate must be non-null when parcelled.
     */
    public final List<Point> routePoints;
    public final List<BeaconFilter> beaconFilters;
    /**
     * Written with writeParcelable and read back with readParcelable, so null passes through. The
     * Builder leaves it null unless set.
     */
    public final Notification foregroundServiceNotification;
    /**
     * Parcelled field by field behind a 1/0 presence flag. Null, the Builder's default, writes
     * only the flag.
     */
    public final ForegroundServiceNotificationOptions foregroundServiceNotificationOptions;
    public final OutdoorLocationOptions outdoorLocationOptions;
    public final RouteAdjustment routeAdjustment;
    /**
     * writeToParcel reads this object's fields and its filter list without a null check, so it
     * must be non-null. The Builder fills it with a default-built instance.
     */
    public final AssetTrackingOptions assetTrackingOptions;
    /**
     * Like assetTrackingOptions, this is dereferenced when parcelling and defaults to a
     * default-built instance.
     */
    public final DiagnosticsOptions diagnosticsOptions;

    /**
     * Copies each Builder value by reference with no validation, so nulls and any numbers the
     * Builder holds pass straight through.
     */
    public LocationRequest(Builder b) {
        this.useWifi = b.useWifi;
        this.useBle = b.useBle;
        this.useGps = b.useGps;
        this.useBarometer = b.useBarometer;
        this.useGyro = b.useGyro;
        this.useCompass = b.useCompass;
        this.useDeadReckoning = b.useDeadReckoning;
        this.useForegroundService = b.useForegroundService;
        this.useLocationsCache = b.useLocationsCache;
        this.useBatterySaver = b.useBatterySaver;
        this.useGlobalLocation = b.useGlobalLocation;
        this.avoidDoze = b.avoidDoze;
        this.autoEnableBleDuringPositioning = b.autoEnableBleDuringPositioning;
        this.ignoreWifiThrottling = b.ignoreWifiThrottling;
        this.preloadInfo = b.preloadInfo;
        this.locationDelimitedByRoute = b.locationDelimitedByRoute;
        this.buildingIdentifier = b.buildingIdentifier;
        this.interval = b.interval;
        this.smallestDisplacement = b.smallestDisplacement;
        this.motionMode = b.motionMode;
        this.realtimeUpdateInterval = b.realtimeUpdateInterval;
        this.routeId = b.routeId;
        this.routePoints = b.routePoints;
        this.beaconFilters = b.beaconFilters;
        this.foregroundServiceNotification = b.foregroundServiceNotification;
        this.foregroundServiceNotificationOptions = b.foregroundServiceNotificationOptions;
        this.outdoorLocationOptions = b.outdoorLocationOptions;
        this.routeAdjustment = b.routeAdjustment;
        this.assetTrackingOptions = b.assetTrackingOptions;
        this.diagnosticsOptions = b.diagnosticsOptions;
    }

    /**
     * These getters return boxed Booleans. Using one directly in a condition unboxes it and throws
     * NullPointerException when the setting was set to null.
     */
    public Boolean useWifi() { return useWifi; }
    public Boolean useBle() { return useBle; }
    public Boolean useGps() { return useGps; }
    public Boolean useBarometer() { return useBarometer; }
    public Boolean useGyro() { return useGyro; }
    public Boolean useCompass() { return useCompass; }
    public Boolean useDeadReckoning() { return useDeadReckoning; }
    public Boolean useForegroundService() { return useForegroundService; }
    public Boolean useLocationsCache() { return useLocationsCache; }
    public Boolean useBatterySaver() { return useBatterySaver; }
    public Boolean useGlobalLocation() { return useGlobalLocation; }
    public Boolean avoidDoze() { return avoidDoze; }
    public Boolean autoEnableBleDuringPositioning() { return autoEnableBleDuringPositioning; }
    public Boolean isIgnoreWifiThrottling() { return ignoreWifiThrottling; }
    public Boolean isPreloadInfo() { return preloadInfo; }
    public Boolean isLocationDelimitedByRoute() { return locationDelimitedByRoute; }
    public String getBuildingIdentifier() { return buildingIdentifier; }
    public Integer getInterval() { return interval; }
    public Float getSmallestDisplacement() { return smallestDisplacement; }
    public MotionMode getMotionMode() { return motionMode; }
    public RealtimeUpdateInterval getRealtimeUpdateInterval() { return realtimeUpdateInterval; }
    public int getRouteId() { return routeId; }
    public List<Point> getRoutePoints() { return routePoints; }
    public List<BeaconFilter> getBeaconFilters() { return beaconFilters; }
    public Notification getForegroundServiceNotification() { return foregroundServiceNotification; }
    public ForegroundServiceNotificationOptions getForegroundServiceNotificationOptions() { return foregroundServiceNotificationOptions; }
    public OutdoorLocationOptions getOutdoorLocationOptions() { return outdoorLocationOptions; }
    public RouteAdjustment getRouteAdjustment() { return routeAdjustment; }
    public AssetTrackingOptions getAssetTrackingOptions() { return assetTrackingOptions; }
    public DiagnosticsOptions getDiagnosticsOptions() { return diagnosticsOptions; }

    @Override
    public String toString() {
        // Only the building, three sensor switches, interval and motion mode are printed. Other
        // settings do not appear here.
        return "LocationRequest{building=" + buildingIdentifier + ", wifi=" + useWifi + ", ble=" + useBle
                + ", gps=" + useGps + ", interval=" + interval + ", motionMode=" + motionMode + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the settings that travel to the positioning service: the sensor switches, building,
     * intervals, modes, route and beacon filters, notification and its options, the outdoor and route
     * options, and the asset tracking and diagnostics options.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed values go through writeValue so null round-trips. The order from here down is the
        // exact order createFromParcel reads.
        dest.writeValue(useWifi);
        dest.writeValue(useBle);
        dest.writeValue(useGps);
        dest.writeValue(useBarometer);
        dest.writeValue(useGyro);
        dest.writeValue(useCompass);
        dest.writeValue(useDeadReckoning);
        dest.writeValue(useForegroundService);
        dest.writeValue(useLocationsCache);
        dest.writeValue(useBatterySaver);
        dest.writeValue(useGlobalLocation);
        dest.writeValue(avoidDoze);
        dest.writeValue(autoEnableBleDuringPositioning);
        dest.writeValue(ignoreWifiThrottling);
        dest.writeValue(preloadInfo);
        dest.writeValue(locationDelimitedByRoute);
        dest.writeString(buildingIdentifier);
        dest.writeValue(interval);
        dest.writeValue(smallestDisplacement);
        // Enums are written by name, and null is written as a null string, which the reader maps
        // back to null.
        dest.writeString(motionMode == null ? null : motionMode.name());
        dest.writeString(realtimeUpdateInterval == null ? null : realtimeUpdateInterval.name());
        dest.writeInt(routeId);
        // Writes a count, then seven values per point: building, floor, latitude, longitude, a
        // cartesian flag, x and y. For example, two points take 1 + 14 slots.
        dest.writeInt(routePoints.size());
        for (Point p : routePoints) {
            dest.writeString(p.getBuildingIdentifier());
            dest.writeString(p.getFloorIdentifier());
            dest.writeDouble(p.getCoordinate().getLatitude());
            dest.writeDouble(p.getCoordinate().getLongitude());
            // When there is no cartesian coordinate, the flag is 0 and the two doubles are written
            // as 0. This keeps each point the same size, because the reader always consumes both
            // doubles.
            dest.writeInt(p.getCartesianCoordinate() == null ? 0 : 1);
            dest.writeDouble(p.getCartesianCoordinate() == null ? 0 : p.getCartesianCoordinate().getX());
            dest.writeDouble(p.getCartesianCoordinate() == null ? 0 : p.getCartesianCoordinate().getY());
        }
        // Only each filter's UUID is written. The reader builds a filter from that UUID alone, so
        // any other value a filter holds is not carried.
        dest.writeInt(beaconFilters.size());
        for (BeaconFilter filter : beaconFilters) dest.writeString(filter.getUuid());
        // These three objects are written with type information and read back with the class
        // loader in createFromParcel. Null is allowed for each.
        dest.writeParcelable(foregroundServiceNotification, flags);
        dest.writeParcelable(outdoorLocationOptions, flags);
        dest.writeParcelable(routeAdjustment, flags);
        ForegroundServiceNotificationOptions notificationOptions = foregroundServiceNotificationOptions;
        // The reader reads the five option values only when it sees a 1 here.
        dest.writeInt(notificationOptions == null ? 0 : 1);
        if (notificationOptions != null) {
            dest.writeString(notificationOptions.title);
            dest.writeString(notificationOptions.message);
            // The boolean travels as an int, 1 or 0, and is read back with != 0.
            dest.writeInt(notificationOptions.showStopAction ? 1 : 0);
            dest.writeString(notificationOptions.stopActionText);
            dest.writeString(notificationOptions.tapAction == null ? null : notificationOptions.tapAction.name());
        }
        // The reader casts these three values to Boolean, Long and Integer. The boxed types
        // written here must match, or the cast throws ClassCastException.
        dest.writeValue(assetTrackingOptions.enabled);
        dest.writeValue(assetTrackingOptions.scanningInterval);
        dest.writeValue(assetTrackingOptions.iterationsToUpload);
        dest.writeInt(assetTrackingOptions.beaconFilters.size());
        for (BeaconFilter filter : assetTrackingOptions.beaconFilters) dest.writeString(filter.getUuid());
        // This is the last value in the parcel, so a new setting added at the end must also be
        // read after it.
        dest.writeValue(diagnosticsOptions.uploadDiagnosticsData);
    }

    public static final Creator<LocationRequest> CREATOR = new Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel in) {
            // The class loader lets readValue and readParcelable rebuild the boxed values and the
            // Parcelable option objects.
            ClassLoader loader = LocationRequest.class.getClassLoader();
            // A fresh Builder supplies empty route and filter lists for the loops below to fill.
            // Every other field is overwritten by a read.
            Builder b = new Builder();
            b.useWifi = (Boolean) in.readValue(loader);
            b.useBle = (Boolean) in.readValue(loader);
            b.useGps = (Boolean) in.readValue(loader);
            b.useBarometer = (Boolean) in.readValue(loader);
            b.useGyro = (Boolean) in.readValue(loader);
            b.useCompass = (Boolean) in.readValue(loader);
            b.useDeadReckoning = (Boolean) in.readValue(loader);
            b.useForegroundService = (Boolean) in.readValue(loader);
            b.useLocationsCache = (Boolean) in.readValue(loader);
            b.useBatterySaver = (Boolean) in.readValue(loader);
            b.useGlobalLocation = (Boolean) in.readValue(loader);
            b.avoidDoze = (Boolean) in.readValue(loader);
            b.autoEnableBleDuringPositioning = (Boolean) in.readValue(loader);
            b.ignoreWifiThrottling = (Boolean) in.readValue(loader);
            b.preloadInfo = (Boolean) in.readValue(loader);
            b.locationDelimitedByRoute = (Boolean) in.readValue(loader);
            b.buildingIdentifier = in.readString();
            b.interval = (Integer) in.readValue(loader);
            b.smallestDisplacement = (Float) in.readValue(loader);
            // Reads the null or enum name written by writeToParcel. valueOf throws for a name this
            // enum does not contain.
            String motion = in.readString();
            b.motionMode = motion == null ? null : MotionMode.valueOf(motion);
            String realtime = in.readString();
            b.realtimeUpdateInterval = realtime == null ? null : RealtimeUpdateInterval.valueOf(realtime);
            b.routeId = in.readInt();
            // Counts down from the written size, so a size of 0 adds no points.
            for (int i = in.readInt(); i > 0; i--) {
                // Java evaluates these in order, so the building is read before the floor,
                // matching the write order.
                String building = in.readString(), floor = in.readString();
                // Arguments are evaluated left to right, so latitude is read before longitude, as
                // they were written.
                Coordinate coordinate = new Coordinate(in.readDouble(), in.readDouble());
                boolean hasCartesian = in.readInt() != 0;
                // Both doubles are always read, even when the flag is 0, to consume the
                // placeholder zeros. The flag then decides whether the coordinate is kept.
                CartesianCoordinate cartesian = new CartesianCoordinate(in.readDouble(), in.readDouble());
                // A null floor selects the two-argument Point and drops any cartesian coordinate.
                // For example, floor "7" with flag 0 gives Point(building, "7", coordinate, null).
                b.routePoints.add(floor == null ? new Point(building, coordinate) : new Point(building, floor, coordinate, hasCartesian ? cartesian : null));
            }
            // Each filter is rebuilt from its UUID alone, in the order written.
            for (int i = in.readInt(); i > 0; i--) b.beaconFilters.add(new BeaconFilter.Builder().uuid(in.readString()).build());
            b.foregroundServiceNotification = in.readParcelable(loader);
            b.outdoorLocationOptions = in.readParcelable(loader);
            b.routeAdjustment = in.readParcelable(loader);
            // A 0 flag leaves foregroundServiceNotificationOptions at the Builder default, null.
            if (in.readInt() != 0) {
                // The chained calls run left to right, so title, message, stop flag and stop text
                // are read in the order they were written.
                ForegroundServiceNotificationOptions.Builder notificationOptions = new ForegroundServiceNotificationOptions.Builder()
                        .title(in.readString()).message(in.readString()).showStopAction(in.readInt() != 0).stopActionText(in.readString());
                // The tap action comes last, as an enum name or null.
                String tapAction = in.readString();
                b.foregroundServiceNotificationOptions = notificationOptions
                        .tapAction(tapAction == null ? null : ForegroundServiceNotificationOptions.TapAction.valueOf(tapAction)).build();
            }
            // The three values are read in the order enabled, scanning interval, iterations,
            // matching writeToParcel.
            AssetTrackingOptions.Builder assetTracking = new AssetTrackingOptions.Builder().setEnabled((Boolean) in.readValue(loader))
                    .scanningInterval((Long) in.readValue(loader)).scanIterationsToUpload((Integer) in.readValue(loader));
            // Filters are added straight to the options Builder's public list before build().
            for (int i = in.readInt(); i > 0; i--) assetTracking.beaconFilters.add(new BeaconFilter.Builder().uuid(in.readString()).build());
            b.assetTrackingOptions = assetTracking.build();
            // Diagnostics carries only the one Boolean, rebuilt into a default DiagnosticsOptions.
            b.diagnosticsOptions = new DiagnosticsOptions.Builder().uploadDiagnosticsData((Boolean) in.readValue(loader)).build();
            return b.build();
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };

    /**
     * Mutable, public-field builder whose setters each return this for chaining. createFromParcel
     * writes its fields directly, and build() hands the builder to the LocationRequest
     * constructor.
     */
    public static class Builder {
        /**
         * Default switches: Wi-Fi, BLE, barometer, gyro, compass and the foreground service are
         * on. GPS and every other switch start off.
         */
        public Boolean useWifi = true;
        public Boolean useBle = true;
        public Boolean useGps = false;
        public Boolean useBarometer = true;
        public Boolean useGyro = true;
        public Boolean useCompass = true;
        public Boolean useDeadReckoning = false;
        public Boolean useForegroundService = true;
        public Boolean useLocationsCache = false;
        public Boolean useBatterySaver = false;
        public Boolean useGlobalLocation = false;
        public Boolean avoidDoze = false;
        public Boolean autoEnableBleDuringPositioning = false;
        public Boolean ignoreWifiThrottling = false;
        public Boolean preloadInfo = false;
        public Boolean locationDelimitedByRoute = false;
        public String buildingIdentifier = "-1";
        /**
         * interval starts at 1000 and smallestDisplacement at 0.3.
         */
        public Integer interval = 1000;
        public Float smallestDisplacement = 0.3f;
        public MotionMode motionMode = DEFAULT_MOTION_MODE;
        public RealtimeUpdateInterval realtimeUpdateInterval = DEFAULT_REALTIME_UPDATE_INTERVAL;
        public int routeId;
        /**
         * Both lists start empty and mutable. The add methods append to them.
         */
        public List<Point> routePoints = new ArrayList<>();
        public List<BeaconFilter> beaconFilters = new ArrayList<>();
        /**
         * The notification and its options start null. A null options object is parcelled as a 0
         * flag alone.
         */
        public Notification foregroundServiceNotification;
        public ForegroundServiceNotificationOptions foregroundServiceNotificationOptions;
        /**
         * The four option objects start as default-built instances, so writeToParcel can read them
         * without a null check.
         */
        public OutdoorLocationOptions outdoorLocationOptions = new OutdoorLocationOptions.Builder().build();
        public RouteAdjustment routeAdjustment = new RouteAdjustment.Builder().build();
        public AssetTrackingOptions assetTrackingOptions = new AssetTrackingOptions.Builder().build();
        public DiagnosticsOptions diagnosticsOptions = new DiagnosticsOptions.Builder().build();

        public Builder() {
        }

        /** Starts from every setting of a request. */
        public Builder(LocationRequest r) {
            useWifi = r.useWifi;
            useBle = r.useBle;
            useGps = r.useGps;
            useBarometer = r.useBarometer;
            useGyro = r.useGyro;
            useCompass = r.useCompass;
            useDeadReckoning = r.useDeadReckoning;
            useForegroundService = r.useForegroundService;
            useLocationsCache = r.useLocationsCache;
            useBatterySaver = r.useBatterySaver;
            useGlobalLocation = r.useGlobalLocation;
            avoidDoze = r.avoidDoze;
            autoEnableBleDuringPositioning = r.autoEnableBleDuringPositioning;
            ignoreWifiThrottling = r.ignoreWifiThrottling;
            preloadInfo = r.preloadInfo;
            locationDelimitedByRoute = r.locationDelimitedByRoute;
            buildingIdentifier = r.buildingIdentifier;
            interval = r.interval;
            smallestDisplacement = r.smallestDisplacement;
            motionMode = r.motionMode;
            realtimeUpdateInterval = r.realtimeUpdateInterval;
            routeId = r.routeId;
            // The two lists are copied into new ArrayLists, so adding to this builder leaves r's
            // lists unchanged. The option objects and notification are shared by reference.
            routePoints = new ArrayList<>(r.routePoints);
            beaconFilters = new ArrayList<>(r.beaconFilters);
            foregroundServiceNotification = r.foregroundServiceNotification;
            foregroundServiceNotificationOptions = r.foregroundServiceNotificationOptions;
            outdoorLocationOptions = r.outdoorLocationOptions;
            routeAdjustment = r.routeAdjustment;
            assetTrackingOptions = r.assetTrackingOptions;
            diagnosticsOptions = r.diagnosticsOptions;
        }

        /**
         * Setters store whatever they receive, null included, and the value reaches the built
         * request unchanged.
         */
        public Builder useWifi(Boolean v) { useWifi = v; return this; }
        public Builder useBle(Boolean v) { useBle = v; return this; }
        public Builder useGps(Boolean v) { useGps = v; return this; }
        public Builder useBarometer(Boolean v) { useBarometer = v; return this; }
        public Builder useGyro(Boolean v) { useGyro = v; return this; }
        public Builder useCompass(Boolean v) { useCompass = v; return this; }
        public Builder useDeadReckoning(Boolean v) { useDeadReckoning = v; return this; }
        public Builder useForegroundService(Boolean v) { useForegroundService = v; return this; }
        public Builder useLocationsCache(Boolean v) { useLocationsCache = v; return this; }
        public Builder useBatterySaver(Boolean v) { useBatterySaver = v; return this; }
        public Builder useGlobalLocation(Boolean v) { useGlobalLocation = v; return this; }
        public Builder avoidDoze(Boolean v) { avoidDoze = v; return this; }
        public Builder autoEnableBleDuringPositioning(Boolean v) { autoEnableBleDuringPositioning = v; return this; }
        public Builder ignoreWifiThrottling(Boolean v) { ignoreWifiThrottling = v; return this; }
        public Builder preloadInfo(Boolean v) { preloadInfo = v; return this; }
        public Builder locationDelimitedByRoute(Boolean v) { locationDelimitedByRoute = v; return this; }
        public Builder buildingIdentifier(String v) { buildingIdentifier = v; return this; }
        public Builder interval(Integer v) { interval = v; return this; }
        public Builder smallestDisplacement(Float v) { smallestDisplacement = v; return this; }
        public Builder motionMode(MotionMode v) { motionMode = v; return this; }
        public Builder realtimeUpdateInterval(RealtimeUpdateInterval v) { realtimeUpdateInterval = v; return this; }
        public Builder routeId(int v) { routeId = v; return this; }
        /**
         * Appends to, rather than replaces, the existing points, keeps duplicates, and does
         * nothing for a null collection.
         */
        public Builder addRoutePoints(Collection<Point> v) { if (v != null) routePoints.addAll(v); return this; }
        public Builder addBeaconFilters(Collection<BeaconFilter> v) { if (v != null) beaconFilters.addAll(v); return this; }
        public Builder foregroundServiceNotification(Notification v) { foregroundServiceNotification = v; return this; }
        public Builder foregroundServiceNotificationOptions(ForegroundServiceNotificationOptions v) { foregroundServiceNotificationOptions = v; return this; }
        public Builder outdoorLocationOptions(OutdoorLocationOptions v) { outdoorLocationOptions = v; return this; }
        public Builder routeAdjustment(RouteAdjustment v) { routeAdjustment = v; return this; }
        public Builder assetTrackingOptions(AssetTrackingOptions v) { assetTrackingOptions = v; return this; }
        public Builder diagnosticsOptions(DiagnosticsOptions v) { diagnosticsOptions = v; return this; }

        /**
         * Each call makes a new request from the builder's current values, with no checks on them.
         */
        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
