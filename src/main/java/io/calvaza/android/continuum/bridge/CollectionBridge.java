package io.calvaza.android.continuum.bridge;

import rx.Single;

import java.io.File;

import rx.Completable;

/**
 * Android binders should use this interface to access the collection information. It is decoupled from the repository and its models.
 */
public interface CollectionBridge {

	/**
	 * Single-letter reactive types are used as they stand; methods returning Completable only
	 * signal completion or failure.
	 */
	Single getNodes();

	Completable add(final String nodeId);

	Completable remove(final String nodeId);

	Single isIn(final String nodeId);

	Single contribute(final File file, final String note);

	Completable removeContribution(final String contributionId);

	Single getContributions();
}
