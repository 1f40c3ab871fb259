/*
 * Picks the building whose stored access points best match one scan. matchBuilding turns the
 * scan's distinct keys into numbers. It queries ConfigurationDao once for every pairing of a scan
 * chunk with a chunk of the known MACs. It then adds up the match counts per building and returns
 * the top building only if its total reaches minMatches. Otherwise it returns null. The macs field
 * must be filled before matching does anything.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BuildingMatcher {
    public final int minMatches;
    /**
     * While this list is empty, matchBuilding returns null without querying the DAO.
     */
    public List<String> macs = kotlin.collections.CollectionsKt.emptyList();
    public final ConfigurationDao modelApsDao;

    public BuildingMatcher(ConfigurationDao modelApsDao, int minMatches) {
        this.modelApsDao = modelApsDao;
        this.minMatches = minMatches;
    }

    public String matchBuilding(ScansData scanData) {
        // Scan keys are deduplicated first, so a repeated MAC is sent to the DAO only once. Each
        // key must be a decimal number string, or Long.parseLong throws NumberFormatException.
        Iterable keys = kotlin.collections.CollectionsKt.toSet(scanData.macs);
        ArrayList arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(keys, 10));

        for (String str : (Iterable<String>) keys) {
            arrayList.add(Long.valueOf(Long.parseLong(str)));
        }
        // Returns null at once when the scan has no keys or no MACs are known.
        if (!arrayList.isEmpty() && !macs.isEmpty()) {
            // MACs are split into chunks of 450, and scan keys into chunks of 990 minus the first
            // MAC chunk's size. With 450 MACs, scan chunks hold 540 keys.
            List macLists = kotlin.collections.CollectionsKt.chunked(macs, 450);
            List scanLists = kotlin.collections.CollectionsKt.chunked(arrayList, 990 - ((List) kotlin.collections.CollectionsKt.first(macLists)).size());

            ArrayList arrayList2 = new ArrayList<>();
            // Every scan chunk is queried against every MAC chunk. For example, 900 MACs and 1000
            // scan keys give MAC chunks of 450 and 450 and scan chunks of 540 and 460, which is
            // four queries.
            for (List list3 : (List<List>) scanLists) {
                for (List list4 : (List<List>) macLists) {
                    arrayList2.addAll(this.modelApsDao.findMatchingBuildings(list4, kotlin.collections.CollectionsKt.toList(list3), scanData.type));
                }
            }

            // Groups the results by building id; LinkedHashMap keeps the order in which each
            // building first appeared.
            Map<String, List<BuildingMatches>> result = new LinkedHashMap<>();
            for (Object obj : arrayList2) {
                String buildingMatches = ((BuildingMatches) obj).buildingId;
                List<BuildingMatches> obj3 = result.get(buildingMatches);
                if (obj3 == null) {
                    obj3 = new ArrayList<>();
                    result.put(buildingMatches, obj3);
                }
                obj3.add((BuildingMatches) obj);
            }

            ArrayList arrayList5 = new ArrayList<>(result.size());
            // Adds up each building's counts across all queries, e.g. results of 3 and 4 for
            // building A give A=7.
            for (Map.Entry entry : result.entrySet()) {
                String str2 = (String) entry.getKey();
                Iterable iterable = (Iterable) entry.getValue();
                ArrayList arrayList6 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Object obj4 : iterable) {
                    arrayList6.add(Integer.valueOf(((BuildingMatches) obj4).matches));
                }
                Iterator it = arrayList6.iterator();
                if (it.hasNext()) {
                    Object next = it.next();
                    while (it.hasNext()) {
                        next = ((Number) next).intValue() + ((Number) it.next()).intValue();
                    }
                    arrayList5.add(new BuildingMatches(str2, ((Number) next).intValue()));
                } else {
                    // Every group built above holds at least one entry, so this branch is not
                    // reached.
                    throw new UnsupportedOperationException("Empty collection can't be reduced.");
                }
            }
            // sortedWith is stable, so among buildings with equal totals the one seen first stays
            // ahead.
            List arrayList7 = kotlin.collections.CollectionsKt.sortedWith(arrayList5, new BuildingMatchComparator<>());
            // Only the top building is tested: with totals A=7 and B=5, a minMatches of 6 returns
            // A and a minMatches of 8 returns null.
            if (!arrayList7.isEmpty() && ((BuildingMatches) kotlin.collections.CollectionsKt.first(arrayList7)).matches >= this.minMatches) {
                return ((BuildingMatches) kotlin.collections.CollectionsKt.first(arrayList7)).buildingId;
            }
        }
        return null;
    }

    // Orders by match count, highest first.
    public static final class BuildingMatchComparator<T> implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            // The arguments are swapped so larger counts sort first.
            return kotlin.jvm.internal.Intrinsics.compare(((BuildingMatches) obj2).matches, ((BuildingMatches) obj).matches);
        }
    }
}
