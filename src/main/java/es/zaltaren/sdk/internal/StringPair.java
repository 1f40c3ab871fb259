/*
 * Holds two final strings, with no null checks and identity-based equality.
 */
package es.zaltaren.sdk.internal;

public class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
