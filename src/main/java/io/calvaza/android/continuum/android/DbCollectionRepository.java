/*
 * Stores collections, their member nodes and their contributions in three SQLite tables, reaching
 * the database only through the injected DatabaseExecutor. Writes are eager: each add, delete,
 * drop or clear runs its statement when the method is called, and the Completable-returning ones
 * then return an already completed Completable, so subscribing adds nothing. Reads, and the
 * inserts that return a new row, are wrapped in Single.defer, so their SQL runs on each
 * subscription and the cursor is turned into model objects by the list converters built in the
 * constructor. Removal has two stages: the delete methods set deleted to 1, which hides a row from
 * the normal reads and exposes it to the getDeleted queries, while the drop methods remove the row
 * itself.
 */
package io.calvaza.android.continuum.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import rx.Single;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;

import java.util.List;

import java.util.concurrent.Callable;

import rx.functions.Func1;

import rx.Completable;

public class DbCollectionRepository implements CollectionRepository {

    /**
     * Whole-cursor converters: each one turns a full query result into a list, built from the
     * per-row converter given to the constructor.
     */
    private final Converter<Cursor, List<CollectionNode>> cursorToCollectionNodeListConverter;
    private final Converter<Cursor, List<Contribution>> cursorToContributionListConverter;
    private final Converter<Cursor, Integer> cursorToIntConverter;
    private final DatabaseExecutor databaseExecutor;
    private final Converter<Cursor, List<Collection>> cursorToCollectionListConverter;
    /**
     * Supplies the _id of new collections and the contribution_id of new contributions, so an id
     * is known before the row is read back.
     */
    private final Provider<String> uuidGenerator;
    /**
     * Gives the timestamp stored whenever a caller or descriptor passes no creation date.
     */
    private final Provider<Long> timestampProvider;

    /**
     * Only the int converter is kept as given; the three per-row converters are each wrapped in a
     * CursorToListConverter, turning a Converter<Cursor, X> into the Converter<Cursor, List<X>>
     * the queries use. No argument is checked for null.
     */
    public DbCollectionRepository(DatabaseExecutor databaseExecutor, Provider<String> uuidGenerator,
                                  Provider<Long> timestampProvider,
                                  Converter<Cursor, Collection> cursorToCollectionConverter,
                                  Converter<Cursor, Integer> cursorToIntConverter,
                                  Converter<Cursor, CollectionNode> cursorToCollectionNodeConverter,
                                  Converter<Cursor, Contribution> cursorToContributionConverter) {
        this.databaseExecutor = databaseExecutor;
        this.timestampProvider = timestampProvider;
        this.cursorToCollectionListConverter = new CursorToListConverter<>(cursorToCollectionConverter);
        this.uuidGenerator = uuidGenerator;
        this.cursorToIntConverter = cursorToIntConverter;
        this.cursorToCollectionNodeListConverter = new CursorToListConverter<>(cursorToCollectionNodeConverter);
        this.cursorToContributionListConverter = new CursorToListConverter<>(cursorToContributionConverter);
    }

    @Override
    public Completable addToCollection(final String collectionId, final String nodeId, final Long creationDate) {
        // The statement is handed to the executor at call time, not at subscription, so the
        // returned Completable carries no work of its own.
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removing any existing row for the pair first leaves exactly one row afterwards,
                // and re-adding a soft-deleted node yields a fresh row with deleted 0 and a new
                // timestamp.
                database.delete("continuum_collection_items",
                        "collection_id = ? AND node_id = ?",
                        new String[]{collectionId, nodeId});
                ContentValues contentValues = new ContentValues();
                contentValues.put("collection_id", collectionId);
                contentValues.put("node_id", nodeId);
                contentValues.put("deleted", 0);
                // A null creationDate stores the provider's current value; an explicit value such
                // as 1500 is stored unchanged.
                contentValues.put("timestamp", creationDate == null ? timestampProvider.get() : creationDate);
                database.insert("continuum_collection_items", null, contentValues);
            }
        });
        return Completable.complete();
    }

    @Override
    public void clear() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Empties the item and collection tables outright, soft-deleted rows included;
                // rows in continuum_collection_contributions are left in place.
                database.delete("continuum_collection_items", null, null);
                database.delete("continuum_collections", null, null);
            }
        });
    }

    @Override
    public Single contributeToCollection(final String collectionId, final ContributionDescriptor descriptor) {
        // Because of defer, every subscription runs a new insert; subscribing twice inserts two
        // contribution rows, each with a freshly requested id.
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                // The command returns a cursor, and the executor hands it to the list converter,
                // so this call yields the converted list.
                List<Contribution> contributions = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The id is generated here rather than by SQLite so the same value can
                        // select the new row back below.
                        String uuid = uuidGenerator.get();
                        final Long creationDate = descriptor.getCreationDate();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("collection_id", collectionId);
                        contentValues.put("contribution_id", uuid);
                        contentValues.put("local_path", descriptor.getLocalPath());
                        contentValues.put("uri", descriptor.getRemoteUrl());
                        contentValues.put("mime_type", descriptor.getMimeType());
                        contentValues.put("deleted", 0);
                        contentValues.put("note", descriptor.getNote());
                        contentValues.put("timestamp", creationDate == null ? timestampProvider.get() : creationDate);
                        database.insert("continuum_collection_contributions", null, contentValues);
                        // Reading the row back gives its stored form, including the timestamp
                        // chosen above, as the value to emit.
                        return database.query("continuum_collection_contributions", null, "contribution_id = ?", new String[] {uuid}, null, null, null, null);
                    }
                }, cursorToContributionListConverter);
                // An empty read-back, as when the insert returned -1, surfaces as an
                // IllegalStateException through the Single instead of a value.
                if (ListUtils.isNotEmpty(contributions)) {
                    return Single.just(contributions.get(0));
                } else {
                    return Single.error(new IllegalStateException());
                }
            }
        });
    }

    @Override
    public Single create(final CollectionDescriptor collectionDescriptor) {
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                List<Collection> collections = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        final Long creationDate = collectionDescriptor.getCreationDate();
                        ContentValues contentValues = new ContentValues();
                        // This UUID becomes the primary _id and is reused in the query below to
                        // fetch the inserted row.
                        String collectionUuid = uuidGenerator.get();
                        contentValues.put("_id", collectionUuid);
                        contentValues.put("timestamp", creationDate == null ? timestampProvider.get() : creationDate);
                        // Missing titles and descriptions are stored as empty strings through
                        // nullSafe, so a read returns "" instead of null for them.
                        contentValues.put("title", nullSafe(collectionDescriptor.getTitle()));
                        contentValues.put("description", nullSafe(collectionDescriptor.getDescription()));
                        // A null or empty tag leaves the tag column out of the insert, so the
                        // table's own default applies to it.
                        if (StringUtils.isNotEmpty(collectionDescriptor.getTag())) {
                            contentValues.put("tag", collectionDescriptor.getTag());
                        }
                        database.insert("continuum_collections", null, contentValues);
                        return database.query("continuum_collections", null,
                                "_id = ?", new String[]{collectionUuid}, null, null, null, null);
                    }
                }, cursorToCollectionListConverter);
                // Same read-back check as contributeToCollection: no row found means an
                // IllegalStateException instead of a value.
                if (ListUtils.isNotEmpty(collections)) {
                    return Single.just(collections.get(0));
                } else {
                    return Single.error(new IllegalStateException());
                }
            }
        });
    }


    // Only flags the row as deleted; drop() removes it
    @Override
    public Completable delete(final String collectionId) {
        // Only the collection row is flagged; its item and contribution rows keep their own
        // deleted values.
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("deleted", 1);
                database.update(
                        "continuum_collections",
                        values,
                        "_id = ?",
                        new String[]{collectionId});
            }
        });
        return Completable.complete();
    }

    @Override
    public Completable deleteContribution(final String contributionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                // Flags every row with this contribution_id, so getContributionsIn skips it and
                // getDeletedContributionsIn returns it until dropContribution removes it.
                values.put("deleted", 1);
                database.update(
                        "continuum_collection_contributions",
                        values,
                        "contribution_id = ?",
                        new String[]{contributionId});
            }
        });
        return Completable.complete();
    }

    @Override
    public Completable deleteFromCollection(final String collectionId, final String nodeId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                // Flags the row for this pair; a later addToCollection with the same pair replaces
                // it with a live row.
                values.put("deleted", 1);
                database.update(
                        "continuum_collection_items",
                        values,
                        "collection_id = ? AND node_id = ?",
                        new String[]{collectionId, nodeId});
            }
        });
        return Completable.complete();
    }

    @Override
    public Completable drop(final String collectionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the collection row only; rows in the item and contribution tables that
                // carry its id are not removed here.
                database.delete(
                        "continuum_collections",
                        "_id = ?",
                        new String[]{collectionId});
            }
        });
        return Completable.complete();
    }

    @Override
    public Completable dropContribution(final String contributionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the row whatever its deleted flag is, so it works without a prior
                // deleteContribution.
                database.delete(
                        "continuum_collection_contributions",
                        "contribution_id = ?",
                        new String[]{contributionId});
            }
        });
        return Completable.complete();
    }

    @Override
    public Completable dropFromCollection(final String collectionId, final String nodeId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the pair's row whether or not it was flagged first.
                database.delete(
                        "continuum_collection_items",
                        "collection_id = ? AND node_id = ?",
                        new String[]{collectionId, nodeId});
            }
        });
        return Completable.complete();
    }

    @Override
    public Single getCollectionWithTag(final String tag) {
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                List<Collection> collections = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Soft-deleted collections are skipped. Ordering by timestamp ascending means the
                        // oldest matching collection wins when several share a tag.
                        return database.query(
                                "continuum_collections",
                                null,
                                "deleted != 1 AND tag = ?",
                                new String[]{tag},
                                null,
                                null,
                                "timestamp ASC");
                    }
                }, cursorToCollectionListConverter);
                // The list is reduced to its first element; with no match the Single emits null
                // rather than an error, so callers have to check for null.
                return Single.just(collections)
                        .map(new Func1<List<Collection>, Collection>() {
                            @Override
                            public Collection call(List<Collection> collections) {
                                if (ListUtils.isNotEmpty(collections)) {
                                    return collections.get(0);
                                } else {
                                    return null;
                                }
                            }
                        });
            }
        });
    }

    @Override
    public Single getCollections() {
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                List<Collection> collections = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Soft-deleted collections are excluded and the rest come oldest first;
                        // the converter's result is passed on with no emptiness check.
                        return database.query(
                                "continuum_collections",
                                null,
                                "deleted != 1",
                                null,
                                null,
                                null,
                                "timestamp ASC");
                    }
                }, cursorToCollectionListConverter);
                // Single.just wraps the list already read, so the query itself ran inside the
                // deferred callable at subscription time.
                return Single.just(collections);
            }
        });
    }

    @Override
    public Single getContributionsIn(final String collectionId) {
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                List<Contribution> contributions = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // DISTINCT applies to the whole selected row, so rows equal in all six
                        // columns come back once, while rows sharing a contribution_id but
                        // differing elsewhere all appear; results are in ascending timestamp
                        // order.
                        return database.rawQuery(
                                "SELECT distinct(contribution_id), timestamp, mime_type, local_path, note, uri FROM continuum_collection_contributions WHERE deleted != 1  AND collection_id = ?  ORDER BY timestamp",
                                new String[]{collectionId});
                    }
                }, cursorToContributionListConverter);
                return Single.just(contributions);
            }
        });
    }

    @Override
    public Single getDeletedContributionsIn(final String collectionId) {
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                List<Contribution> contributions = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Same columns as getContributionsIn but keeps only flagged rows and has
                        // no ORDER BY, so their order is not fixed.
                        return database.rawQuery(
                                "SELECT distinct(contribution_id), timestamp, mime_type, local_path, note, uri FROM continuum_collection_contributions WHERE deleted == 1  AND collection_id = ? ",
                                new String[]{collectionId});
                    }
                }, cursorToContributionListConverter);
                return Single.just(contributions);
            }
        });
    }

    @Override
    public Single getDeletedNodesIn(final String collectionId) {
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                List<CollectionNode> collectionNodes = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Lists flagged node rows for the collection without ordering; only
                        // node_id and timestamp are selected, which is all the node converter
                        // receives.
                        return database.rawQuery(
                                "SELECT distinct(node_id), timestamp FROM continuum_collection_items WHERE deleted == 1  AND collection_id = ? ",
                                new String[]{collectionId});
                    }
                }, cursorToCollectionNodeListConverter);
                return Single.just(collectionNodes);
            }
        });
    }

    @Override
    public Single getNodesIn(final String collectionId) {
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                List<CollectionNode> collectionNodes = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Live nodes in ascending timestamp order; since addToCollection keeps one
                        // row per pair, a node added only through it appears once.
                        return database.rawQuery(
                                "SELECT distinct(node_id), timestamp FROM continuum_collection_items WHERE deleted != 1  AND collection_id = ?  ORDER BY timestamp",
                                new String[]{collectionId});
                    }
                }, cursorToCollectionNodeListConverter);
                return Single.just(collectionNodes);
            }
        });
    }

    @Override
    public Single isInCollection(final String collectionId, final String nodeId) {
        return Single.defer(new Callable() {
            @Override
            public Single call() {
                // COUNT(*) yields a single row holding one number, which the int converter reads.
                int count = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery(
                                "SELECT COUNT(*)  FROM continuum_collection_items WHERE deleted  != 1  AND collection_id = ?  AND node_id = ?",
                                new String[] {collectionId, nodeId});
                    }
                }, cursorToIntConverter);
                // Only live rows count: a pair with just a flagged row gives COUNT 0 and false,
                // while one live row gives 1 and true.
                boolean isIn = count > 0;
                return Single.just(isIn);
            }
        });
    }

    /**
     * Maps null to the empty string and returns any other value, including "", unchanged.
     */
    private String nullSafe(String value) {
        return value == null ? "" : value;
    }
}
