package io.calvaza.android.continuum.bridge;

import i5.d_2;
import i5.x_2;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;

import m5.g;

import q5.i_2;

import rx.Completable;

/**
 * Works on the collection found by tag instead of a fixed id, so the collection is looked up, or
 * created, on each call.
 */
public class TaggedCollectionBridge implements CollectionBridge {
	private final CollectionRepository collectionRepository;
	private final Converter<File, String> fileToMimeTypeConverter;
	private final String tag;

	public TaggedCollectionBridge(final CollectionRepository collectionRepository,
	                              final Converter<File, String> fileToMimeTypeConverter,
	                              final String tag) {
		this.collectionRepository = collectionRepository;
		this.fileToMimeTypeConverter = fileToMimeTypeConverter;
		this.tag = tag;
	}

	// Emits the collection with the tag, creating it first when it does not exist yet.
	private x_2 taggedCollection() {
		// A null collection from the tag lookup means none exists yet; a descriptor carrying only
		// the tag is then created, so every later step receives a collection.
		return collectionRepository.getCollectionWithTag(tag).b(new g<Collection, x_2>() {
			@Override
			public x_2 call(final Collection collection) {
				return collection == null ? collectionRepository.create(CollectionDescriptor.Builder.collectionDescriptor().withTag(tag).build())
				                          : new i_2(collection);
			}
		});
	}

	@Override
	public Completable add(final String nodeId) {
		// Subscribing triggers the lookup-or-create first, then adds the node to that collection;
		// adding can thus create the tagged collection.
		return Completable.d(new d_2(taggedCollection(), new g<Collection, Completable>() {
			@Override
			public Completable call(final Collection collection) {
				return collectionRepository.addToCollection(collection.getId(), nodeId, null);
			}
		}));
	}

	@Override
	public x_2 contribute(final File file, final String note) {
		return taggedCollection().b(new g<Collection, x_2>() {
			@Override
			public x_2 call(final Collection collection) {
				return collectionRepository.contributeToCollection(collection.getId(), ContributionDescriptor.Builder.contributionDescriptor()
				        .withLocalPath(file.getAbsolutePath())
				        .withMimeType(fileToMimeTypeConverter.convert(file))
				        .withNote(note)
				        .build());
			}
		});
	}

	@Override
	public x_2 getContributions() {
		return taggedCollection().b(new g<Collection, x_2>() {
			@Override
			public x_2 call(final Collection collection) {
				return collectionRepository.getContributionsIn(collection.getId());
			}
		});
	}

	@Override
	public x_2 getNodes() {
		return taggedCollection().b(new g<Collection, x_2>() {
			@Override
			public x_2 call(final Collection collection) {
				return collectionRepository.getNodesIn(collection.getId());
			}
		});
	}

	@Override
	public x_2 isIn(final String nodeId) {
		// Even a plain membership query may create the tagged collection when it is missing.
		return taggedCollection().b(new g<Collection, x_2>() {
			@Override
			public x_2 call(final Collection collection) {
				return collectionRepository.isInCollection(collection.getId(), nodeId);
			}
		});
	}

	@Override
	public Completable remove(final String nodeId) {
		// Removing a node can likewise create an empty tagged collection before deleting from it.
		return Completable.d(new d_2(taggedCollection(), new g<Collection, Completable>() {
			@Override
			public Completable call(Collection collection) {
				return collectionRepository.deleteFromCollection(collection.getId(), nodeId);
			}
		}));
	}

	@Override
	public Completable removeContribution(final String contributionId) {
		// Needs no tagged collection, so this call never creates one.
		return collectionRepository.deleteContribution(contributionId);
	}
}
