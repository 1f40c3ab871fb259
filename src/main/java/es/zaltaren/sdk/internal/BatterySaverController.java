/*
 * Holds what one session's battery saver controls: sensor collection, the positioning engine,
 * diagnostics, stats and the building, plus the session start time. Its only behaviour is onStop,
 * which shuts down the sensors and the engine when idling is allowed.
 */
package es.zaltaren.sdk.internal;

/**
 * What the battery saver acts on: a session's sensors and engine on one building. When the saver
 * stops, because the phone rests, the sensors and the engine stop with it.
 */
public final class BatterySaverController {
    public final SensorLocationManager sensorCollector;
    public final PositioningEngine engine;
    public final LogUploader diagnosticsSink;
    public final StatsCollector stats;
    public final BuildingInfo2 building;
    public final long startTime;
    /** False for a building that moves, where resting says nothing about the phone. */
    public final boolean canIdle;

    public BatterySaverController(SensorLocationManager sensorCollector, PositioningEngine engine, LogUploader diagnosticsSink,
                                  StatsCollector stats, BuildingInfo2 building, long startTime, boolean canIdle) {
        this.sensorCollector = sensorCollector;
        this.engine = engine;
        this.diagnosticsSink = diagnosticsSink;
        this.stats = stats;
        this.building = building;
        this.startTime = startTime;
        this.canIdle = canIdle;
    }

    /**
     * When canIdle is false nothing stops, so a session on a moving building keeps sensing and
     * positioning. Otherwise the sensors stop before the engine, and the engine is stopped with
     * true.
     */
    public void onStop() {
        if (canIdle) {
            sensorCollector.stop();
            engine.stop(true);
        }
    }
}
