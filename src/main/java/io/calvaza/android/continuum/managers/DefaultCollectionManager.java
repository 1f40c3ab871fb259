/*
 * Implements collection operations over a CollectionRepository. create and delete pass straight
 * through to the repository, while find and getAll load the full collection list and filter it in
 * memory. Both lookups exclude any collection whose tag is non-empty, so only untagged collections
 * are visible through them. bridge hands the same repository and file-to-MIME-type converter to a
 * per-collection DefaultCollectionBridge. The Single and Func1 types are raw, so each mapping
 * function casts its input from Object.
 */
package io.calvaza.android.continuum.managers;

import rx.Single;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.CollectionManager;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.bridge.DefaultCollectionBridge;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

import rx.Completable;

public class DefaultCollectionManager implements CollectionManager {

    /**
     * Shared by every bridge this manager creates as well as by its own create, delete, find and
     * getAll calls.
     */
    private final CollectionRepository collectionRepository;
    private final Converter<File, String> fileToMimeTypeConverter;

    public DefaultCollectionManager(final CollectionRepository collectionRepository,
                                    final Converter<File, String> fileToMimeTypeConverter) {
        this.collectionRepository = collectionRepository;
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
    }

    @Override
    public CollectionBridge bridge(final String collectionId) {
        // A new bridge object is built on each call; nothing is cached per collection id.
        return new DefaultCollectionBridge(collectionRepository, fileToMimeTypeConverter, collectionId);
    }

    @Override
    public Single create(final String title, final String description) {
        // The descriptor carries only title and description, so its tag and creation date stay
        // null.
        final CollectionDescriptor descriptor = CollectionDescriptor.Builder.collectionDescriptor()
                .withTitle(title)
                .withDescription(description)
                .build();

        final Single createdCollection = collectionRepository.create(descriptor);
        return createdCollection;
    }

    @Override
    public Completable delete(final String collectionId) {
        final Completable deletedCollection = collectionRepository.delete(collectionId);
        return deletedCollection;
    }

    @Override
    public Single find(final String collectionId) {
        // Scans the list in order and returns the first collection whose id matches and whose tag
        // is null or empty; a tagged collection with the same id is skipped. collectionId must not
        // be null, since equals is called on it.
        return collectionRepository.getCollections().map(new Func1() {
            @Override
            @SuppressWarnings("unchecked")
            public Object call(final Object value) {
                final List<Collection> collections = (List<Collection>) value;

                for (final Collection collection : collections) {
                    if (collectionId.equals(collection.getId()) && StringUtils.isEmptyOrNull(collection.getTag())) {
                        return collection;
                    }
                }

                // With no match the mapper emits null as the Single's value rather than an error.
                return null;
            }
        });
    }

    @Override
    public Single getAll() {
        return collectionRepository.getCollections().map(new Func1() {
            @Override
            @SuppressWarnings("unchecked")
            public Object call(final Object value) {
                final List<Collection> collections = (List<Collection>) value;

                // A new list is built, so the repository's list is left as it was. For example,
                // three collections tagged "", null and "x" give a result holding the first two.
                final List<Collection> result = new ArrayList<>();

                for (final Collection collection : collections) {
                    if (StringUtils.isEmptyOrNull(collection.getTag())) {
                        result.add(collection);
                    }
                }

                return result;
            }
        });
    }

}
