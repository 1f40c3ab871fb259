/*
 * Reports whether an item is present locally by asking the info provider for the item's local path
 * and checking that something exists there on disk. A null id gives false without calling the
 * provider.
 */
package io.calvaza.android.manager.tourdata.predicates;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;

public class HasItemLocalDataPredicate implements Predicate<String> {

    private final ItemInfoProvider itemInfoProvider;
    
    public HasItemLocalDataPredicate(ItemInfoProvider itemInfoProvider) {
        this.itemInfoProvider = itemInfoProvider;
    }
    
    @Override
    public boolean apply(String itemId) {
        if (itemId == null) {
            return false;
        }
        String zipTourmlLocalPath = itemInfoProvider.localPath(itemId);
        // File.exists is true for both a file and a directory, so either one at the path counts as
        // local data.
        File folder = new File(zipTourmlLocalPath);
        return folder.exists();
    }

}
