/*
 * Every call reads and parses the stored list again, so this class keeps no state beyond the
 * preferences.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.VisitedRepository;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The visited node ids, kept in one preference as a list separated by new lines.
 */
public class PreferencesVisitedRepository implements VisitedRepository {

    private static final String KEY_VISITED_NODES = "visited-nodes";

    private final Preferences preferences;

    public PreferencesVisitedRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    private Set<String> visited() {
        String value = preferences.getString(KEY_VISITED_NODES);
        // A missing or empty value gives an empty set. LinkedHashSet keeps the stored order and
        // drops duplicates.
        return value == null || value.isEmpty()
                ? new LinkedHashSet<String>()
                : new LinkedHashSet<>(Arrays.asList(value.split("\n")));
    }

    @Override
    public boolean isVisited(String nodeId) {
        return visited().contains(nodeId);
    }

    @Override
    public void setVisited(String nodeId) {
        Set<String> visited = visited();
        // Writes only when the id is new. Example: with a and b stored, setVisited(b) writes
        // nothing, while setVisited(c) stores a, b and c joined by new lines.
        if (visited.add(nodeId)) {
            preferences.setString(KEY_VISITED_NODES, String.join("\n", visited));
        }
    }

    @Override
    public void clear() {
        preferences.remove(KEY_VISITED_NODES);
    }
}
