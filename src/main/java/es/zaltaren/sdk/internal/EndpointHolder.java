/*
 * Singleton holder of three mutable static URL strings, each of which starts empty until it is
 * assigned.
 */
package es.zaltaren.sdk.internal;

public final class EndpointHolder {

    public static final EndpointHolder INSTANCE;

    public static String primaryUrl = "";
    public static String secondaryUrl = "";
    public static String tertiaryUrl = "";

    static {
        EndpointHolder instance = new EndpointHolder();
        INSTANCE = instance;
    }
}
