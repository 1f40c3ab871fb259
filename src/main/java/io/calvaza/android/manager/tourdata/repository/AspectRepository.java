/*
 * Declares lookups that each return one kind of aspect data for a node id as an RxJava Single.
 */
package io.calvaza.android.manager.tourdata.repository;

import rx.Single;

/**
 * Asks for content from aspect nodes.
 */
public interface AspectRepository
{
    Single getAsArtwork(String nodeId);

    Single getAsDuration(String nodeId);

    Single getAsPerson(String nodeId);

	Single getAsSoundLocalisation(String nodeId);

    Single getAsTextData(String nodeId);
}
