/*
 * Gives the same collection operations as the default bridge, but finds the collection by a tag
 * rather than a fixed id. Each collection-scoped method first resolves the tagged collection,
 * creating it from a descriptor that carries only the tag when the lookup emits null. It then runs
 * the repository call with that collection's id. No id is stored between calls, so each returned
 * Single or Completable repeats the lookup when it runs.
 */
package io.calvaza.android.continuum.bridge;

import rx.Single;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;

import rx.functions.Func1;

import rx.Completable;

public class TaggedCollectionBridge implements CollectionBridge {
	private final CollectionRepository collectionRepository;
	private final Converter<File, String> fileToMimeTypeConverter;
	/**
	 * The text that picks the collection; the bridge keeps only this and never the resolved id.
	 */
	private final String tag;

	public TaggedCollectionBridge(final CollectionRepository collectionRepository,
	                              final Converter<File, String> fileToMimeTypeConverter,
	                              final String tag) {
		this.collectionRepository = collectionRepository;
		this.fileToMimeTypeConverter = fileToMimeTypeConverter;
		this.tag = tag;
	}

	// Emits the collection with the tag, creating it first when it does not exist yet.
	private Single taggedCollection() {
		return collectionRepository.getCollectionWithTag(tag).flatMap(new Func1<Collection, Single>() {
			@Override
			public Single call(final Collection collection) {
				// Callers receive a newly created collection exactly as they would an existing
				// one. A failure in the lookup or in create reaches the caller's Single or
				// Completable.
				return collection == null ? collectionRepository.create(CollectionDescriptor.Builder.collectionDescriptor().withTag(tag).build())
				                          : Single.just(collection);
			}
		});
	}

	@Override
	public Completable add(final String nodeId) {
		// flatMapCompletable turns the resolved collection into the add's Completable, so the add
		// starts only after the lookup or creation has finished.
		return taggedCollection().flatMapCompletable(new Func1<Collection, Completable>() {
			@Override
			public Completable call(final Collection collection) {
				return collectionRepository.addToCollection(collection.getId(), nodeId, null);
			}
		});
	}

	@Override
	public Single contribute(final File file, final String note) {
		return taggedCollection().flatMap(new Func1<Collection, Single>() {
			@Override
			public Single call(final Collection collection) {
				// The descriptor is built inside the callback, so the converter runs only once the
				// collection has been resolved.
				return collectionRepository.contributeToCollection(collection.getId(), ContributionDescriptor.Builder.contributionDescriptor()
				        .withLocalPath(file.getAbsolutePath())
				        .withMimeType(fileToMimeTypeConverter.convert(file))
				        .withNote(note)
				        .build());
			}
		});
	}

	@Override
	public Single getContributions() {
		return taggedCollection().flatMap(new Func1<Collection, Single>() {
			@Override
			public Single call(final Collection collection) {
				return collectionRepository.getContributionsIn(collection.getId());
			}
		});
	}

	@Override
	public Single getNodes() {
		return taggedCollection().flatMap(new Func1<Collection, Single>() {
			@Override
			public Single call(final Collection collection) {
				return collectionRepository.getNodesIn(collection.getId());
			}
		});
	}

	@Override
	public Single isIn(final String nodeId) {
		return taggedCollection().flatMap(new Func1<Collection, Single>() {
			@Override
			public Single call(final Collection collection) {
				return collectionRepository.isInCollection(collection.getId(), nodeId);
			}
		});
	}

	@Override
	public Completable remove(final String nodeId) {
		return taggedCollection().flatMapCompletable(new Func1<Collection, Completable>() {
			@Override
			public Completable call(Collection collection) {
				return collectionRepository.deleteFromCollection(collection.getId(), nodeId);
			}
		});
	}

	@Override
	public Completable removeContribution(final String contributionId) {
		// No collection lookup happens here, since only the contribution id goes to the
		// repository, so this call never creates a tagged collection.
		return collectionRepository.deleteContribution(contributionId);
	}
}
