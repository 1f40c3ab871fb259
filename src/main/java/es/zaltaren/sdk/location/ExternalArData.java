package es.zaltaren.sdk.location;

/**
 * A pose from an augmented-reality session, as the JSON text it arrives in.
 */
public class ExternalArData {
    private final String rawJsonString;

    public ExternalArData(String rawJsonString) {
        this.rawJsonString = rawJsonString;
    }

    public String getRawJsonString() {
        return rawJsonString;
    }
}
