package es.zaltaren.sdk.internal;

/**
 * The statistics of a positioning session that the battery saver is handed; it gathers none yet.
 */
public final class StatsCollector {
}
