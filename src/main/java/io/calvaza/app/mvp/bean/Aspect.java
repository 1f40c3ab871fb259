package io.calvaza.app.mvp.bean;

/**
 * Each constant carries the exact string the platform uses in the 'aspect' attribute.
 */
public enum Aspect {
    /**
     * Use for categorize poi to filter PoI by "person".
     */
    PERSON("PERSON"),

    /**
     * Use for categorize poi to filter PoI by "artwork".
     */
    ARTWORK("ARTWORK"),

    /**
     * Use for categorize poi to filter PoI by "text".
     */
    TEXT("TEXT");


    private final String key;

    Aspect(String key) {
        this.key = key;
    }

    /**
     * Returns null for an unknown or null key instead of throwing, so callers must check the
     * result.
     */
    public static Aspect aspectFrom(String key) {
        for (Aspect value : Aspect.values()) {
            // Matching is exact and case sensitive: "person" maps to nothing.
            if (value.key.equals(key)) {
                return value;
            }
        }
        return null;
    }

    /**
     * The key as expected in the 'aspect' attribute by the platform.
     *
     * @return the key of this aspect
     */
    public String key() {
        return key;
    }

}
