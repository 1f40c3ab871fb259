package es.zaltaren.sdk.utils.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class represents a filter that can be applied to collections
 * of {@link Filterable} entities.
 */
public class Filter {

    public Collection <KeyValueFilter> keyValueFilters;
    public FilterMode filterMode;

    /**
     * Builds a filter with the provided filter list
     * @param filterMode OR if any of the given filters should be applied. AND if all of the filters should be appied.
     * @param keyValueFilters The list of the single filters to apply with the given filter mode.
     */
    public Filter(FilterMode filterMode, Collection<KeyValueFilter> keyValueFilters) {
        if (keyValueFilters == null) {
            throw new NullPointerException("keyValueFilters must not be null");
        }
        if (filterMode == null) {
            throw new NullPointerException("filterMode must not be null");
        }
        this.keyValueFilters = keyValueFilters;
        this.filterMode = filterMode;
    }

    /**
     * Filters the given collection of items.
     * @param collection must not be null
     * @param <T> Any entity implementing {@link Filterable}
     * @return The matching entities.
     */
    public <T extends Filterable> ArrayList<T> filter(Collection<T> collection) {

        if (collection == null) {
            throw new NullPointerException("collection must not be null");
        }

        // With no filters, every item is returned in both modes, without checking any pattern.
        if (collection.isEmpty() || keyValueFilters.isEmpty()) {
            return new ArrayList<>(collection);
        }

        // LinkedHashSet keeps input order and drops duplicate items, so the result may be shorter
        // than the input even when all match.
        Collection<T> m1 = new LinkedHashSet<>(collection);
        Collection<T> m2 = new LinkedHashSet<>();
        // AND starts from the full set and narrows it with each filter; OR starts empty and adds
        // to it.
        if (filterMode == FilterMode.AND) {
            m2.addAll(m1);
        }

        for (KeyValueFilter keyValueFilter : keyValueFilters) {

            // In AND mode each filter only looks at the survivors of the previous one, so after
            // filters A and B only entities matching both remain.
            if (filterMode == FilterMode.AND) {
                m1 = m2;
                m2 = new LinkedHashSet<>();
            }
            // In OR mode m1 stays the full input, so an entity is kept if any filter matches it.
            for (T entity : m1) {

                Map<String, String> searchSet = entity.getCustomFields();
                ArrayList<String> stringsToCompare = new ArrayList<>();

                switch (keyValueFilter.filterBy) {
                    case BOTH:
                        stringsToCompare.addAll(searchSet.keySet());
                        stringsToCompare.addAll(searchSet.values());
                        break;
                    case KEY:
                        stringsToCompare.addAll(searchSet.keySet());
                        break;
                    case VALUE:
                        stringsToCompare.addAll(searchSet.values());
                        break;
                }

                for (String stringToCompare: stringsToCompare) {
                    // matches() requires the whole key or value to match; "ab" does not match
                    // pattern "a".
                    if (keyValueFilter.pattern.matcher(stringToCompare).matches()) {
                        m2.add(entity);
                        // One matching string is enough, so the rest of this entity's strings are
                        // skipped.
                        break;
                    }
                }
            }
        }

        return new ArrayList<>(m2);
    }

    /**
     * @return Current filter mode
     */
    public FilterMode getFilterMode() {
        return filterMode;
    }

    /**
     * @return The list of filters applied.
     */
    public Collection<KeyValueFilter> getKeyValueFilters() {
        return keyValueFilters;
    }

    /**
     * Manages key and/or values when filtering.
     */
    public static class KeyValueFilter {

        public FilterBy filterBy;
        public Pattern pattern;

        /**
         * Builds a filter with the specified parameters.
         * @param filterBy Filters by key and value, or by one of the two previously mentioned.
         * @param regex The regular expression to be filtered.
         * @throws PatternSyntaxException if the expression's syntax is invalid
         */
        public KeyValueFilter(FilterBy filterBy, String regex) throws PatternSyntaxException {
            this.filterBy = filterBy;
            // The regex is compiled once here, so a bad expression fails at construction rather
            // than while filtering.
            this.pattern = Pattern.compile(regex);
        }

        /**
         * Enumerate filtering options.
         */
        public enum FilterBy {
            /**
             * Will match if the key and/or the value match the regular expression.
             */
            BOTH,
            /**
             * Will match if the key matches the regular expression.
             */
            KEY,
            /**
             * Will match if the value matches the regular expression.
             */
            VALUE,
        }

    }

    /**
     * Enumerate possible filtering modes
     */
    public enum FilterMode {
        /**
         * Entities has matched with at least one of the filters applied.
         */
        OR,

        /**
         * Entitites must match all filters
         */
        AND,
    }
}
