/*
 * Checks BuildingMatcher's choice of building from scanned emitter ids, using an in-memory
 * ConfigurationDao. For each candidate building, the DAO counts how many of its stored ids of the
 * scan's type appear in the scan, and it counts its own queries. The matcher's macs field holds
 * the candidate buildings. With 2 passed to its constructor, a building matched by only one id
 * yields no result. The last test checks that ModelApsSaver has stored emitters in the database by
 * the time its continuation resumes.
 */
package es.zaltaren.sdk.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.BuildingMatcher;
import es.zaltaren.sdk.internal.BuildingMatches;
import es.zaltaren.sdk.internal.ConfigurationDao;
import es.zaltaren.sdk.internal.ContinuationHandler;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.ModelApKey;
import es.zaltaren.sdk.internal.ModelApsSaver;
import es.zaltaren.sdk.internal.ScansData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scanned emitters matched against the emitters of the buildings' stored models. */
@RunWith(RobolectricTestRunner.class)
public class BuildingMatcherTest {

    /** The model_aps table in memory: building id to the emitter ids of each type. */
    private static final class ModelAps implements ConfigurationDao {
        /**
         * Building id, then emitter type, then that type's stored ids.
         */
        final Map<String, Map<String, List<Long>>> aps = new HashMap<>();
        /**
         * Lets tests see whether the matcher queried at all and how many chunks it sent.
         */
        int queries;

        void put(String building, String type, Long... ids) {
            aps.computeIfAbsent(building, b -> new HashMap<>()).put(type, Arrays.asList(ids));
        }

        @Override
        public List<BuildingMatches> findMatchingBuildings(List<String> buildingIds, List<Long> ids, String type) {
            queries++;
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String building : buildingIds) {
                for (Long id : aps.getOrDefault(building, new HashMap<>()).getOrDefault(type, new ArrayList<>())) {
                    if (ids.contains(id)) {
                        counts.merge(building, 1, Integer::sum);
                    }
                }
            }
            List<BuildingMatches> result = new ArrayList<>();
            counts.forEach((building, n) -> result.add(new BuildingMatches(building, n)));
            return result;
        }

        @Override
        public List<ModelApKey> getAllModelAps() {
            // The matcher tests do not need this, so it returns an empty list.
            return new ArrayList<>();
        }

        @Override
        public void clearAll() {
        }

        @Override
        public void deleteByBuilding(String buildingId) {
        }

        @Override
        public void insertAll(List<ModelApKey> modelAps) {
        }
    }

    /**
     * keys(1, 2000) gives "1" through "2000".
     */
    private static List<String> keys(long from, int count) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            keys.add(String.valueOf(from + i));
        }
        return keys;
    }

    @Test
    public void theBuildingWithMostMatchedEmittersIsChosen() {
        ModelAps aps = new ModelAps();
        aps.put("12", "wifi", 1L, 2L);
        aps.put("13", "wifi", 1L, 2L, 3L);
        aps.put("14", "ble", 1L, 2L, 3L, 4L);
        BuildingMatcher matcher = new BuildingMatcher(aps, 2);
        // Without candidates the matcher has nothing to query, as the next test shows.
        matcher.macs = Arrays.asList("12", "13", "14");

        // Building 14's emitters are BLE ones, so a Wi-Fi scan doesn't count them.
        assertEquals("13", matcher.matchBuilding(new ScansData(Arrays.asList("1", "2", "3", "3", "9"), "wifi")));
        // Only 14 has BLE emitters; it matches 2 and 3, which meets the minimum of 2.
        assertEquals("14", matcher.matchBuilding(new ScansData(Arrays.asList("2", "3"), "ble")));
    }

    @Test
    public void tooFewMatchesOrNoCandidatesGiveNoBuilding() {
        ModelAps aps = new ModelAps();
        aps.put("12", "wifi", 1L, 2L);
        BuildingMatcher matcher = new BuildingMatcher(aps, 2);
        // macs is unset, so there are no candidates; the result is null and the DAO is never
        // queried.
        assertNull(matcher.matchBuilding(new ScansData(Arrays.asList("1", "2"), "wifi")));
        assertEquals(0, aps.queries);

        matcher.macs = Arrays.asList("12");
        // Only id 1 matches building 12, one match below the minimum of 2.
        assertNull(matcher.matchBuilding(new ScansData(Arrays.asList("1", "7"), "wifi")));
    }

    @Test
    public void largeScansAreQueriedInChunksAndTheirCountsSummed() {
        ModelAps aps = new ModelAps();
        // Id 5 falls in the first chunk (1 to 988) and 1500 in the second (989 to 1976). Building
        // 12 reaches 2 matches only if the per-chunk counts are summed; 13 has just 1.
        aps.put("12", "wifi", 5L, 1500L);
        aps.put("13", "wifi", 6L);
        BuildingMatcher matcher = new BuildingMatcher(aps, 2);
        matcher.macs = Arrays.asList("12", "13");

        // 2000 keys with 2 buildings go out as chunks of 988 keys: three queries.
        assertEquals("12", matcher.matchBuilding(new ScansData(keys(1, 2000), "wifi")));
        assertEquals(3, aps.queries);
    }

    @Test
    public void downloadedEmittersAreStoredBeforeTheDownloadCountsAsDone() throws Exception {
        // Initialising the SDK gives DaoProvider a database to write to and read from.
        ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        BlockingQueue<Integer> storedWhenDone = new LinkedBlockingQueue<>();
        // The continuation stands in for the caller waiting on the save; it records how many
        // emitters are stored at the moment it resumes.
        new ModelApsSaver(new ContinuationHandler<>(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                // Read off the main thread, as the SDK's detector reads them.
                Thread read = new Thread(() -> storedWhenDone.add(DaoProvider.database().modelApsDao().getAllModelAps().size()));
                read.start();
                try {
                    // Joining keeps the count in the queue before resumeWith returns.
                    read.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        })).onSuccess(Arrays.asList(new ModelApKey("12", "ble", 10001L), new ModelApKey("12", "wifi", 5L)));

        // Both keys, one BLE and one Wi-Fi for building 12, must already be stored; a timeout
        // returns null and fails the assertion.
        assertEquals(Integer.valueOf(2), storedWhenDone.poll(10, TimeUnit.SECONDS));
    }
}
