/*
 * Maps between local database ids and remote API ids for collections, contributions and collection
 * items, kept in the api_id columns of three SQLite tables. Each method hands an anonymous
 * callback to the shared DatabaseExecutor. Lookups pass a DatabaseCommand that returns a Cursor,
 * which cursorToStringListConverter turns into a list of strings, and writes pass a
 * DatabaseTransaction that updates or deletes rows. The pair methods write api_id onto an existing
 * local row, and the other lookups read it back in either direction or gather the remote ids of
 * paired rows flagged as deleted.
 */
package io.calvaza.android.continuum.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;

import java.util.List;

public class DbSyncedItemsRepository implements SyncedItemsRepository {
    private final DatabaseExecutor databaseExecutor;
    /**
     * Shared by every lookup below to turn a query cursor into a list of strings.
     */
    private final Converter<Cursor, List<String>> cursorToStringListConverter;

    public DbSyncedItemsRepository(DatabaseExecutor databaseExecutor, Converter<Cursor, String> cursorToStringConverter) {
        this.databaseExecutor = databaseExecutor;
        // Wraps the single-value converter supplied by the caller; each query in this class
        // selects exactly one column, which is the value that converter has to read.
        this.cursorToStringListConverter = new CursorToListConverter<String>(cursorToStringConverter);
    }

    /**
     * Returns the local _id of the collection whose api_id equals the remote id, or null when no
     * row carries it. For example, after pairCollection("5", "r-9"), a call with "r-9" returns
     * "5".
     */
    @Override
    public String localCollectionIdFor(final String remoteCollectionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collections",
                        array("_id"),
                        "api_id = ?",
                        array(remoteCollectionId),
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);

        // When several rows match, only the first value is returned; with no order by, SQLite
        // guarantees no particular order among them.
        if (ListUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Same lookup as for collections, but contributions are identified locally by contribution_id
     * rather than _id.
     */
    @Override
    public String localContributionIdFor(final String remoteContributionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collection_contributions",
                        array("contribution_id"),
                        "api_id = ?",
                        array(remoteContributionId),
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Returns only the node_id of the matching item; the collection it belongs to is not part of
     * the answer, and remoteCollectionIdContaining finds that collection's remote id.
     */
    @Override
    public String localItemIdFor(final String remoteItemId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collection_items",
                        array("node_id"),
                        "api_id = ?",
                        array(remoteItemId),
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Removes the collection rows whose api_id matches rather than setting a flag, so
     * localCollectionIdFor with the same remote id then returns null. A remote id that matches no
     * row leaves the table unchanged.
     */
    @Override
    public void markRemoteCollectionAsDeleted(final String remoteCollectionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                db.delete(
                        "continuum_collections",
                        "api_id = ?",
                        array(remoteCollectionId)
                );
            }
        });
    }

    /**
     * The contribution row is removed, not flagged, so it also drops out of
     * remoteContributionIdsToDelete.
     */
    @Override
    public void markRemoteContributionAsDeleted(final String remoteContributionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                db.delete(
                        "continuum_collection_contributions",
                        "api_id = ?",
                        array(remoteContributionId)
                );
            }
        });
    }

    /**
     * Deletes every item row carrying that api_id, whatever collection it belongs to.
     */
    @Override
    public void markRemoteItemAsDeleted(final String remoteItemId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                db.delete(
                        "continuum_collection_items",
                        "api_id = ?",
                        array(remoteItemId)
                );
            }
        });
    }

    /**
     * Writes the remote id into api_id of the collection whose _id equals the local id. An update
     * inserts nothing, so an unknown local id changes no rows and records no pairing.
     */
    @Override
    public void pairCollection(final String localCollectionId, final String remoteCollectionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("api_id", remoteCollectionId);
                db.update(
                        "continuum_collections",
                        contentValues,
                        "_id = ?",
                        array(localCollectionId)
                );
            }
        });
    }

    /**
     * Besides pairing, this stores the remote URL in uri, which CursorToContributionConverter
     * prefers over the local file path once it is set.
     */
    @Override
    public void pairContribution(final String localContributionId, final String remoteContributionId, final String remoteUrl) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("api_id", remoteContributionId);
                contentValues.put("uri", remoteUrl);
                db.update(
                        "continuum_collection_contributions",
                        contentValues,
                        "contribution_id = ?",
                        array(localContributionId)
                );
            }
        });
    }

    /**
     * Items are matched on collection_id and node_id together, so the same node in two collections
     * is paired separately. For example, pairItem("7", "42", "abc") sets api_id "abc" on the row
     * with collection_id 7 and node_id 42; remoteItemIdFor("7", "42") then returns "abc", and
     * localItemIdFor("abc") returns "42".
     */
    @Override
    public void pairItem(final String localCollectionId, final String localItemId, final String remoteItemId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("api_id", remoteItemId);
                db.update(
                        "continuum_collection_items",
                        contentValues,
                        "collection_id = ? AND node_id = ?",
                        array(localCollectionId, localItemId)
                );
            }
        });
    }

    /**
     * Joins items to their collection through items.collection_id = collection._id and returns
     * that collection's api_id for the item with the given remote id, or null when no item
     * matches.
     */
    @Override
    public String remoteCollectionIdContaining(final String remoteItemId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                // The remote id is bound through the ? placeholder instead of being spliced into
                // the SQL text.
                return db.rawQuery(
                        "SELECT collection.api_id FROM continuum_collections collection,   continuum_collection_items items WHERE items.collection_id = collection._id AND items.api_id = ? ",
                        new String[]{remoteItemId}
                );
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Same join as remoteCollectionIdContaining, but through the contributions table, so a
     * contribution's remote id leads to the remote id of its collection.
     */
    @Override
    public String remoteCollectionIdContainingContribution(final String remoteContributionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.rawQuery(
                        "SELECT collection.api_id FROM continuum_collections collection,   continuum_collection_contributions contributions WHERE contributions.collection_id = collection._id AND contributions.api_id = ? ",
                        new String[]{remoteContributionId}
                );
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Reverse of localCollectionIdFor: reads api_id for a local _id, and returns null when no row
     * has that _id.
     */
    @Override
    public String remoteCollectionIdFor(final String localCollectionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collections",
                        array("api_id"),
                        "_id = ?",
                        array(localCollectionId),
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Lists the api_id of collections flagged deleted = 1. Rows whose api_id is null are filtered
     * out, so unpaired rows contribute nothing. The where clause has no placeholders, which is why
     * the argument array is null.
     */
    @Override
    public List<String> remoteCollectionIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collections",
                        array("api_id"),
                        "deleted = 1 AND api_id IS NOT NULL",
                        null,
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);
    }

    @Override
    public String remoteContributionIdFor(final String localContributionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collection_contributions",
                        array("api_id"),
                        "contribution_id = ?",
                        array(localContributionId),
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Contribution counterpart of remoteCollectionIdsToDelete, with the same deleted flag and
     * non-null api_id filter.
     */
    @Override
    public List<String> remoteContributionIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collection_contributions",
                        array("api_id"),
                        "deleted = 1 AND api_id IS NOT NULL",
                        null,
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);
    }

    /**
     * Both local ids are needed because an item row is matched on its collection and node
     * together, the same key pairItem writes with.
     */
    @Override
    public String remoteItemIdFor(final String localCollectionId, final String localItemId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collection_items",
                        array("api_id"),
                        "collection_id = ? AND node_id = ?",
                        array(localCollectionId, localItemId),
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    @Override
    public List<String> remoteItemIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query(
                        "continuum_collection_items",
                        array("api_id"),
                        "deleted = 1 AND api_id IS NOT NULL",
                        null,
                        null, //no group by
                        null, //no having
                        null); //no order by
            }
        }, cursorToStringListConverter);
    }

    /**
     * Varargs helper that returns its arguments as a String array, so calls can write array("a",
     * "b") instead of new String[]{"a", "b"}.
     */
    private String[] array(String... strings) {
        return strings;
    }
}
