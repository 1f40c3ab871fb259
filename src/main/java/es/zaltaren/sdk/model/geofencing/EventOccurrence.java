/*
 * Records one showing of an event on a device, with the moment it was clicked and the moment it
 * was converted. Each moment stays null until it is set, and isClicked and isConverted test for
 * that.
 */
package es.zaltaren.sdk.model.geofencing;

import java.util.Date;

/**
 * An event shown on this device, as the server records it: when it was clicked and converted.
 */
public class EventOccurrence implements java.io.Serializable {
    /**
     * -1 marks an occurrence that has no id yet; hasId is true for any id of zero or more.
     */
    public int id = -1;
    public int eventId;
    public long encodedMacAddress;
    public Date whenClicked;
    public Date whenConverted;

    public EventOccurrence() {
    }

    /**
     * The device id is kept in encodedMacAddress and is returned by getPhoneId.
     */
    public EventOccurrence(int eventId, long deviceId) {
        this.eventId = eventId;
        this.encodedMacAddress = deviceId;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public boolean hasId() { return id >= 0; }
    public int getEventId() { return eventId; }
    public void setEventId(int eventId) { this.eventId = eventId; }
    public long getPhoneId() { return encodedMacAddress; }
    public Date getWhenClicked() { return whenClicked; }
    public void setWhenClicked(Date date) { this.whenClicked = date; }
    public Date getWhenConverted() { return whenConverted; }
    public void setWhenConverted(Date date) { this.whenConverted = date; }
    public boolean isClicked() { return whenClicked != null; }
    public boolean isConverted() { return whenConverted != null; }
    /**
     * Stamps the device's current time and overwrites any earlier click time.
     */
    public void clickedNow() { whenClicked = new Date(); }
    public void convertedNow() { whenConverted = new Date(); }

    @Override
    public String toString() {
        return "EventOccurrence{id=" + id + ", event=" + eventId + ", clicked=" + whenClicked + ", converted=" + whenConverted + "}";
    }
}
