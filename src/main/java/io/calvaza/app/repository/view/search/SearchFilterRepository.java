/*
 * Contract for reading and flipping a selection of search tags, with a shared instance that holds
 * no selection at all.
 */
package io.calvaza.app.repository.view.search;

import java.util.Collections;
import java.util.List;

public interface SearchFilterRepository {

    /**
     * NO_OP always reports no tags and ignores toggles; the list it returns is the immutable
     * shared empty list, so callers must not add to it.
     */
    SearchFilterRepository NO_OP = new SearchFilterRepository() {
        @Override
        public List<String> getSelectedTags() {
            return Collections.emptyList();
        }

        @Override
        public boolean isSelected(String tag) {
            return false;
        }

        @Override
        public void toggleSelection(String tag) {
        }
    };

    List<String> getSelectedTags();

    boolean isSelected(String tag);

    void toggleSelection(String tag);
}
