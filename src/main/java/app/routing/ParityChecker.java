package app.routing;

/**
 * Checks parity of values.
 */
public final class ParityChecker {
    public static final ParityChecker instance = new ParityChecker();

    /**
     * @return true if the count is an odd number
     */
    public final boolean isOdd(int count) {
        // Only called with a match count that starts at zero and only grows; e.g. 3 gives true, 4
        // false.
        return count % 2 == 1;
    }
}
