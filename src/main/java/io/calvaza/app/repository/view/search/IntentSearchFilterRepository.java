/*
 * Keeps the selected search tags as a string-list extra on the wrapped Intent, so the selection
 * travels with that Intent. Every read fetches the list again from the extra, and a toggle writes
 * the changed list back under the same key.
 */
package io.calvaza.app.repository.view.search;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IntentSearchFilterRepository implements SearchFilterRepository {

    private static final String EXTRA_TAG_LIST = "io.calvaza.app.extra.TAG_LIST";

    private final Intent intent;

    public IntentSearchFilterRepository(Intent intent) {
        this.intent = intent;
    }

    /**
     * Falls back to a new empty list when the extra is absent, so callers never see null and
     * toggling works on a fresh Intent.
     */
    private ArrayList<String> getSelectedTagsArrayList() {
        ArrayList<String> selectedTags = intent.getStringArrayListExtra(EXTRA_TAG_LIST);
        if (selectedTags != null)
            return selectedTags;
        else
            return new ArrayList<>();
    }

    @Override
    public List<String> getSelectedTags() {
        return getSelectedTagsArrayList();
    }

    @Override
    public boolean isSelected(String tag) {
        return getSelectedTagsArrayList().contains(tag);
    }

    @Override
    public void toggleSelection(String tag) {
        ArrayList<String> selectedTags = getSelectedTagsArrayList();

        // Removing drops only the first match, so a tag listed twice in the extra stays selected
        // after one toggle.
        if (selectedTags.contains(tag))
            selectedTags.remove(tag);
        else
            selectedTags.add(tag);

        // Storing the list back is what makes the change stick when the list was newly created
        // because the extra was missing.
        intent.putStringArrayListExtra(EXTRA_TAG_LIST, selectedTags);
    }
}
