/*
 * Tracks the last recorded time and reports whether more than intervalMillis has passed since
 * then.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

public class TimeWindow<Measure> {
    public List<Long> timestamps;
    public Long intervalMillis;

    public TimeWindow(List<Long> times, Long interval){
        this.timestamps = times;
        this.intervalMillis = interval;
    }

    public boolean isExpired(){
        // A window that was never recorded counts as not expired; record keeps just one timestamp,
        // so the last entry is the latest.
        if(timestamps.isEmpty()){
            return false;
        }
        Long timeStamp = timestamps.get(timestamps.size()-1);
        return System.currentTimeMillis()-timeStamp > intervalMillis;
    }

    public void record(){
        timestamps.clear();
        timestamps.add(System.currentTimeMillis());
    }
}
