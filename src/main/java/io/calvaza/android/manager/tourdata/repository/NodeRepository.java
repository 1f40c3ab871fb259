package io.calvaza.android.manager.tourdata.repository;

import rx.Single;

/**
 * Asks for parent and relation information about a node.
 */
public interface NodeRepository
{
    Single nodeById(String nodeId);

    /**
     * nodeIdByIdentifierAndTourId, which also takes a locale, is the lookup to use instead.
     */
    @Deprecated
    Single nodeIdByIdentifier(String nodeIdentifier, String tourId);

    Single relationsById(String nodeId, String usage);

    Single tourIdsFromDublinCore();

    Single tourIdsByLang(String language);

    Single existingLocales();

    /**
     * Results are Single and carry no type parameters, so callers must know each value's type.
     */
    Single hasParentInTour(String nodeId, String tourId);

    Single identifierByNodeId(String nodeId);

    /**
     * Locale for a given Node.
     *
     * @param nodeId Identifier of the Node to find the locale for.
     * @return the locale.
     */
    Single localeForNode(String nodeId);

    Single nodesByTour(String tourId);

    /**
     * Looks up the in-app SKU stored for the node.
     */
    Single inAppSkuById(String nodeId);

    /**
     * Id of the Node that has the matching identifier in the given tour.
     *
     * @param nodeIdentifier
     *            Given identifier.
     * @param tourId
     *            Identifier of the Tour to find the node in.
     * @param locale
     *            Locale to find the id in.
     * @return Id of the Node.
     */
    Single nodeIdByIdentifierAndTourId(String nodeIdentifier, String tourId, String locale);

    /**
     * These lookups are all keyed by node id.
     */
    Single geolocationsById(String nodeId);

    Single geoAreasById(String nodeId);

    Single beaconsById(String nodeId);
}
