package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A {@link FilenameFilter} that accepts only names in which the given substring is present.
 */
public class SubstringFileFilter implements FilenameFilter {

    public final String substring;

    /**
     * Instantiates a new FilenameFilter for substrings.
     *
     * @param substring The substring that must be present in any accepted file.
     */
    public SubstringFileFilter(String substring) {
        this.substring = substring;
    }

    /**
     * Returns true if the given name contains the substring fixed at construction time.
     */
    @Override
    public boolean accept(File dir, String name) {
        // Matching is case sensitive and anywhere in the name; an empty substring accepts every
        // file.
        return name.contains(substring);
    }
}
