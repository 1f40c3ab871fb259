/*
 * Gson request element holding a target id, serialized as "pid", and an optional creation date.
 * Instances come only from the two static factories, and the single-argument one leaves
 * creationDate null.
 */
package io.calvaza.android.continuum.models.server.input;

import com.google.gson.annotations.SerializedName;

public class NewCalvazaObject {

    @SerializedName("pid")
    private final String targetId;

    @SerializedName("creationDate")
    private Long creationDate;

    private NewCalvazaObject(final String targetId, final Long creationDate) {
        this.targetId = targetId;
        this.creationDate = creationDate;
    }

    /**
     * Same as the two-argument factory with a null creation date.
     */
    public static NewCalvazaObject newCalvazaObject(String targetId) {
        return new NewCalvazaObject(targetId, null);
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public String getTargetId() {
        return targetId;
    }

    public static NewCalvazaObject newCalvazaObject(String targetId, Long creationDate) {
        return new NewCalvazaObject(targetId, creationDate);
    }
}
