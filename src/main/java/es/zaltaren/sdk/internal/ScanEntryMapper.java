package es.zaltaren.sdk.internal;

import org.json.JSONException;

/**
 * Maps a scan entry with the holder's parser, reporting parse failures as JSONException.
 */
public final class ScanEntryMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final TrackingHolder holder;

    public ScanEntryMapper(TrackingHolder trackingHolder) {
        super(1);
        this.holder = trackingHolder;
    }

    @Override
    public Object invoke(Object p0) {
        try {
            // A non-ScanEntry argument fails this cast, and the ClassCastException leaves through
            // sneakyThrow unchanged.
            ScanEntry parseScanEntry = (ScanEntry) p0;
            try {
                return this.holder.tracker.toJson(parseScanEntry);
            } catch (JSONException ex) {
                // The new JSONException carries only a message built from the original one; the
                // original exception is not attached as its cause.
                throw new JSONException(("Failed to parse ScanEntry: " + ex.getMessage()));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // JSONException is checked, so it is rethrown unchanged through invoke
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
