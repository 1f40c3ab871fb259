package es.zaltaren.sdk.internal;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;

/**
 * Turns one scan entry into its JSON line, through the holder's mapper.
 */
public final class TrackingFormatter implements Function1<ScanEntry, CharSequence> {
    public final TrackingHolder holder;

    public TrackingFormatter(TrackingHolder holder) {
        this.holder = holder;
    }

    @Override
    public CharSequence invoke(ScanEntry scanEntry) {
        try {
            return holder.tracker.toJson(scanEntry);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
