/*
 * Adapts the collection repository to the bridge interface for one collection whose id is fixed at
 * construction. Each method forwards to a single repository call with that id, so nothing is
 * looked up first and the returned Single or Completable comes straight from the repository. A
 * contribution is described by the file's absolute path, a MIME type that the injected converter
 * derives from the file, and the caller's note.
 */
package io.calvaza.android.continuum.bridge;

import rx.Single;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;

import rx.Completable;

public class DefaultCollectionBridge implements CollectionBridge {
	private final CollectionRepository collectionRepository;
	private final Converter<File, String> fileToMimeTypeConverter;
	private final String collectionId;

	public DefaultCollectionBridge(final CollectionRepository collectionRepository,
	                               final Converter<File, String> fileToMimeTypeConverter,
	                               final String collectionId) {
		this.collectionRepository = collectionRepository;
		this.fileToMimeTypeConverter = fileToMimeTypeConverter;
		this.collectionId = collectionId;
	}

	@Override
	public Completable add(final String nodeId) {
		// The third argument is passed as null here, the same as in the tagged bridge.
		return collectionRepository.addToCollection(collectionId, nodeId, null);
	}

	@Override
	public Single contribute(final File file, final String note) {
		return collectionRepository.contributeToCollection(collectionId, ContributionDescriptor.Builder.contributionDescriptor()
		        .withLocalPath(file.getAbsolutePath())
		        .withMimeType(fileToMimeTypeConverter.convert(file))
		        .withNote(note)
		        .build()
		);
	}

	@Override
	public Single getContributions() {
		return collectionRepository.getContributionsIn(collectionId);
	}

	@Override
	public Single getNodes() {
		return collectionRepository.getNodesIn(collectionId);
	}

	@Override
	public Single isIn(final String nodeId) {
		return collectionRepository.isInCollection(collectionId, nodeId);
	}

	@Override
	public Completable remove(final String nodeId) {
		return collectionRepository.deleteFromCollection(collectionId, nodeId);
	}

	@Override
	public Completable removeContribution(final String contributionId) {
		// Contributions are deleted by their own id alone, so the fixed collection id plays no
		// part here.
		return collectionRepository.deleteContribution(contributionId);
	}
}
