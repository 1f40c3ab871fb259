package io.calvaza.android.continuum.bridge;

import i5.x_2;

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
	x_2 getNodes();

	Completable add(final String nodeId);

	Completable remove(final String nodeId);

	x_2 isIn(final String nodeId);

	x_2 contribute(final File file, final String note);

	Completable removeContribution(final String contributionId);

	x_2 getContributions();
}
