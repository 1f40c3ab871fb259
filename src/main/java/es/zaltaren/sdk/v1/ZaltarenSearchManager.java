package es.zaltaren.sdk.v1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class allows to filter specific POIs given some criteria.
 * @deprecated This manager is deprecated.
 */
@Deprecated
public class ZaltarenSearchManager {

    /**
     * FilterMode allow to filter the elements in the AND mode or OR mode elements.
     */
    @Deprecated
    public enum FilterMode {
        OR,
        AND
    }

    /**
     * KeyValueFilter allow to filter in the keys or values of the custom fields map.
     */
    @Deprecated
    public static class KeyValueFilter {

        @Deprecated
        public enum FilterBy {
            BOTH, KEY, VALUE
        }

        public FilterBy filterBy;
        public Pattern pattern;

        /**
         * Constructor.
         * @param filterBy Key, Value or both of POI customFields to match.
         * @param regexFilter Regex expression to match.
         * @throws PatternSyntaxException If the regex expression is not valid.
         */
        public KeyValueFilter(FilterBy filterBy, String regexFilter) throws PatternSyntaxException {
            this.filterBy = filterBy;
            this.pattern = Pattern.compile(regexFilter);
        }
    }

    public static final FilterMode DEFAULT_FILTER_MODE = FilterMode.OR;

    /**
     * Filters the pois using the key values passed, if exist a custom fields key or value in the
     * filters filtersValue that matches the custom field of a certain POI then the POI is included
     * in the response.
     * @param pois All the pois that we want to filter
     * @param keyValueFilters Array of filter objects
     * @return Array of filtered POIs, empty arrayList if there are no matches.
     * @throws NullPointerException if any parameter is null.
     */
    public static List<ZaltarenPOI> filterCustomFieldsOfPOIs(List<ZaltarenPOI> pois, List<KeyValueFilter> keyValueFilters){
        return filterCustomFieldsOfPOIs(pois, keyValueFilters, DEFAULT_FILTER_MODE);
    }

    /**
     * Filters the pois using the key values passed, if exist a custom fields key or value in the
     * filters filtersValue that matches the custom field of a certain POI then the POI is included
     * in the response.
     * @param pois All the pois that we want to filter
     * @param keyValueFilters Array of filter objects
     * @param filterMode Indicate what filters you want to apply in how.
     * @return Array of filtered POIs, empty arrayList if there are no matches.
     * @throws NullPointerException if any parameter is null.
     */
    public static <T extends ZaltarenPOI> List<T> filterCustomFieldsOfPOIs(List<T> pois,
                                                                        List<KeyValueFilter> keyValueFilters,
                                                                        FilterMode filterMode){
        if (pois == null) throw new NullPointerException("pois must not be null");
        if (keyValueFilters == null) throw new NullPointerException("keyValueFilters must not be null");
        if (filterMode == null) throw new NullPointerException("filterMode must not be null");

        // Without pois or without filters the given list is returned as is
        List<T> finalPOIs = pois;
        // The copy is what the loop walks in OR mode, so adding to finalPOIs never changes the
        // list being iterated and the caller's list is never modified.
        List<T> loopPOIs = new ArrayList<>(pois);

        // With no POIs or no filters the caller's own list instance is returned, not a copy; only
        // a real filtering pass returns a new list.
        if (!loopPOIs.isEmpty() && !keyValueFilters.isEmpty()){
            finalPOIs = new ArrayList<>();

            // If we execute an AND filter we need that all the
            // filters pass over the same POIs thats why we have to transfer all the pois
            // to finalPois in order to filter over finalPois
            if (filterMode == FilterMode.AND){
                // AND mode seeds the result with every POI so the first filter narrows the full
                // set; each later filter then narrows what the previous one kept.
                finalPOIs.addAll(loopPOIs);
            }

            for (KeyValueFilter keyValueFilter : keyValueFilters){
                if (filterMode == FilterMode.AND){
                    // In AND mode each filter reads the survivors of the previous filter and
                    // writes into a fresh list, so a POI survives only if every filter matches it.
                    // With POIs A, B, C, where filter 1 matches A and B and filter 2 matches B and
                    // C, the result is [B].
                    loopPOIs = finalPOIs;
                    finalPOIs = new ArrayList<>();
                }
                for (ZaltarenPOI poi : loopPOIs) {
                    Map<String, String> customFields = poi.getCustomFields();
                    // In OR mode this stops a POI matched by an earlier filter from being added
                    // twice. In AND mode the fresh list is filled from a list without repeats, so
                    // the check only skips equal POIs.
                    if (!finalPOIs.contains(poi)) {
                        List<Set<String>> customFieldsToFilter = new ArrayList<>();
                        switch (keyValueFilter.filterBy) {
                            case KEY:
                                customFieldsToFilter.add(customFields.keySet());
                                break;
                            case VALUE:
                                Set<String> values = new HashSet<String>(customFields.values());
                                customFieldsToFilter.add(values);
                                break;
                            // BOTH falls here, as would a null filterBy, and checks both the keys
                            // and the values. Values are copied into a set, so repeated values are
                            // matched only once.
                            default:
                                customFieldsToFilter.add(customFields.keySet());
                                Set<String> keys = new HashSet<String>(customFields.values());
                                customFieldsToFilter.add(keys);
                        }

                        boolean addPOI = false;
                        for (Set<String> fieldsToFilter : customFieldsToFilter) {
                            for (String fieldToFilter : fieldsToFilter) {
                                Matcher matcher = keyValueFilter.pattern.matcher(fieldToFilter);
                                // matches() needs the whole key or value to fit the pattern, not a
                                // substring; "ab" does not match the string "cab".
                                if (matcher.matches()){
                                    addPOI = true;
                                    break;
                                }
                            }
                            if (addPOI) break;
                        }
                        // The cast is unchecked but holds, because every POI comes from the
                        // List<T> passed in.
                        if (addPOI) finalPOIs.add((T) poi);
                    }
                }
            }
        }

        return finalPOIs;
    }
}
