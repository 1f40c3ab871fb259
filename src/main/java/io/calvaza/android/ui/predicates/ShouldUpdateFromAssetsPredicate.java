/*
 * Decides whether content has to be copied from assets: true when the folder from the provider is
 * missing, is not a directory, or is a directory with no entries.
 */
package io.calvaza.android.ui.predicates;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;

import java.io.File;

public class ShouldUpdateFromAssetsPredicate implements Predicate<Void> {
    private final Provider<File> baseFolderProvider;

    public ShouldUpdateFromAssetsPredicate(Provider<File> baseFolderProvider) {
        this.baseFolderProvider = baseFolderProvider;
    }

    @Override
    public boolean apply(Void ignored) {
        File dir = baseFolderProvider.get();
        // Short-circuiting means list() is only called once isDirectory() is true, for example a
        // plain file at that path gives true without listing.
        return !dir.isDirectory() || dir.list().length == 0;
    }
}
