/*
 * Answers tour-data queries by reading a tour set and per-tour TourML models from a
 * TourmlsProvider and converting them into app beans such as Poi, Asset and TourSimpleData. Each
 * supported query maps the provider's Observable, so the work runs when the result is subscribed
 * to, and the other queries return an Observable that fails with UnsupportedOperationException.
 * Language and relation arguments use "%" as a wildcard and are turned into regular expressions
 * that every language, usage or name check applies with a whole-string match. Stop queries share
 * poiListMatching, which in turn relies on assetFrom and the property helpers, where the last
 * matching property wins.
 */
package io.calvaza.android.manager.tourdata.persistence.files;

import rx.Observable;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.ObjectUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.GeolocationType;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.Property;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.providers.TourmlsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

@Deprecated
public class FileReadingReadableTourRepository implements ReadableTourRepository {

    /**
     * Source of both the tour set (tour refs, tour-set assets) and each tour's model (stops,
     * assets, app resources).
     */
    private final TourmlsProvider tourmlsProvider;

    public FileReadingReadableTourRepository(TourmlsProvider tourmlsProvider) {
        this.tourmlsProvider = tourmlsProvider;
    }

    /**
     * Unsupported queries do not throw at call time; they return an Observable that delivers
     * UnsupportedOperationException to the subscriber. The same pattern is used by every method
     * below that returns Observable.error.
     */
    @Override
    public Observable getAsArtwork(String poiId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable getAsDuration(String poiId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable getAsPerson(String poiId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable getAsTextData(String poiId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable getAvailableTourIds(String clientTourId) {
        // clientTourId is not used; the result lists the id of each tour ref in the set, in
        // tour-set order, duplicates included.
        return tourmlsProvider.tourset().map(new Func1<TourSet, List<String>>() {
            @Override
            public List<String> call(TourSet tourSet) {
                List<String> result = new ArrayList<String>();
                for (TourMLRef tourMLRef : tourSet.getTourml()) {
                    result.add(tourMLRef.getId());
                }
                return result;
            }
        });
    }

    @Override
    public Observable getNodeIdByIdentifier(String identifier, String schema) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable getPoi(String tourId, final String stopId, final String lang) {
        // Builds POIs only for stops whose id equals stopId and emits the first one, or null when
        // no stop matches.
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, Poi>() {
            @Override
            public Poi call(Tour tour) {
                String langPattern = langPatternFrom(lang);
                List<Poi> pois = poiListMatching(
                        tour, langPattern, new Predicate<Stop>() {
                            @Override
                            public boolean apply(Stop input) {
                                // stopId must be non-null, since equals is called on it for every
                                // stop.
                                return stopId.equals(input.getId());
                            }
                        });
                // Stops are walked in tour order, so if two stops share the id the earlier one is
                // returned.
                return pois.isEmpty() ? null : pois.get(0);
            }
        });
    }

    @Override
    public Observable getRelations(String relationName, String poiId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable getSimpleData(String clientTourId, final String language) {
        // A final copy lets the anonymous Func1 capture the id, as the parameter itself is not
        // final.
        final String thisClientTourId = clientTourId;
        return tourmlsProvider.tourset().map(new Func1<TourSet, TourSimpleData>() {
            @Override
            public TourSimpleData call(TourSet tourSet) {
                String langPattern = langPatternFrom(language);
                // Defaults are empty strings rather than null so the trim calls at build time
                // always have a value; a tour id with no matching ref yields an empty title,
                // description and subject.
                String title = "";
                String description = "";
                String subject = "";
                for (TourMLRef tourMLRef : tourSet.getTourml()) {
                    if (thisClientTourId.equals(tourMLRef.getId())) {
                        for (PropertySet propertySet : tourMLRef.getPropertySetList()) {
                            // Only "metadata" sets count here, and the description key is
                            // "description", whereas assetFrom reads "desc".
                            if (propertySet.getName().equals("metadata")) {
                                for (Property property : propertySet.getProperties()) {
                                    // Each property is tested against all three names; a property
                                    // can match at most one, and the last matching property across
                                    // all matching refs and sets wins.
                                    title = stringFromProperty(property, langPattern, title, "title");
                                    subject = stringFromProperty(property, langPattern, subject, "subject");
                                    description = stringFromProperty(property, langPattern, description, "description");
                                }
                            }
                        }
                    }
                }
                return TourSimpleData.Builder.tourSimpleData()
                        .withTourId(thisClientTourId)
                        .withTitle(title.trim())
                        .withDescription(description.trim())
                        .withSubject(subject.trim())
                        .build();
            }
        });
    }

    @Override
    public Observable getSubPoi(String tourId, final String stopId, final String lang) {
        // Two passes: first collect the ids of the parent stop's stop refs in the wanted language,
        // then build POIs for the stops whose ids are in that list.
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, List<Poi>>() {
            @Override
            public List<Poi> call(Tour tour) {
                String langPattern = langPatternFrom(lang);
                final List<String> subPoiIds = new ArrayList<String>();
                for (Stop stop : tour.getStops()) {
                    if (stopId.equals(stop.getId())) {
                        for (StopRef stopRef : stop.getStopRefList()) {
                            // String.matches needs the whole language to match, so pattern "en"
                            // accepts only "en", while "%" (".*") accepts any language.
                            if (stopRef.getLang().matches(langPattern)) {
                                subPoiIds.add(stopRef.getId());
                            }
                        }
                        // Only the first stop with the wanted id supplies sub-POI ids.
                        break;
                    }
                }
                // Results follow the tour's stop order, not the order of the stop refs; refs [s3,
                // s1] give POIs for s1 then s3 if s1 comes first in the tour.
                return poiListMatching(tour, langPattern, new Predicate<Stop>() {
                    @Override
                    public boolean apply(Stop input) {
                        return subPoiIds.contains(input.getId());
                    }
                });
            }

        });
    }

    @Override
    public Observable getTourAsset(String tourId, final String assetId, final String lang) {
        // First map finds the tour asset with the given id, emitting null when none has it; the
        // second map converts it.
        return tourmlsProvider.tourml(tourId)
                .map(new Func1<Tour, io.calvaza.android.manager.tourdata.models.server.Asset>() {
                    @Override
                    public io.calvaza.android.manager.tourdata.models.server.Asset call(Tour tour) {
                        for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tour.getAssets()) {
                            if (asset.getId().equals(assetId)) {
                                return asset;
                            }
                        }
                        return null;
                    }
                })
                .map(new Func1<io.calvaza.android.manager.tourdata.models.server.Asset, Asset>() {
                    @Override
                    public Asset call(io.calvaza.android.manager.tourdata.models.server.Asset asset) {
                        // No usage is set here, unlike the relation queries, which add the usage
                        // before build.
                        return assetFrom(asset, langPatternFrom(lang)).build();
                    }
                });
    }

    @Override
    public Observable getTourAssetRelations(String tourId, final String lang, final String relation) {
        final String tourIdFinal = tourId;
        // Builds the assets a tour links through its app resources, ordered by first appearance
        // among those resources.
        return tourmlsProvider.tourml(tourIdFinal)
                .map(new Func1<Tour, List<Asset>>() {

                    @Override
                    public List<Asset> call(Tour tour) {
                        // assetIds and usageMapping are parallel lists: index i holds an asset id
                        // and the usage of the first app resource that named it.
                        List<String> assetIds = new ArrayList<String>();
                        List<String> usageMapping = new ArrayList<String>();
                        String langPattern = langPatternFrom(lang);
                        // Only "%" is rewritten; other regex characters in the relation stay
                        // active. "image%" becomes "image.*" and matches a usage such as
                        // "image_main".
                        String relationshipPattern = relation.replace("%", ".*");
                        for (AppResource appResource : tour.getMetadata().getAppResources()) {
                            String assetId = appResource.getId();
                            String usage = appResource.getUsage();
                            // A repeated asset id is skipped, so its first matching usage is kept;
                            // resources [(a1,cover),(a2,gallery),(a1,gallery)] with relation "%"
                            // give ids [a1,a2] and usages [cover,gallery].
                            if (appResource.getLang().matches(langPattern) &&
                                    usage.matches(relationshipPattern)
                                    && !assetIds.contains(assetId)) {
                                assetIds.add(assetId);
                                usageMapping.add(usage);
                            }
                        }
                        // Arrays.asList over a new array gives a fixed-size list of nulls, one
                        // slot per distinct id, which set can fill but add cannot grow; a slot
                        // stays null if no tour asset has that id.
                        List<Asset> assets = Arrays.asList(new Asset[assetIds.size()]);
                        for (io.calvaza.android.manager.tourdata.models.server.Asset personaAsset : tour.getAssets()) {
                            // Placing each asset at its id's index keeps app-resource order
                            // whatever the order of tour.getAssets(); tour assets [a2,a1,a3] still
                            // give [a1(cover), a2(gallery)], and a3 is ignored.
                            int position = assetIds.indexOf(personaAsset.getId());
                            if (position != -1) {
                                assets.set(position, assetFrom(personaAsset, langPattern)
                                        .withUsage(usageMapping.get(position)).build());
                            }
                        }
                        return assets;
                    }
                });
    }

    @Override
    public Observable getTourLocale(String tourId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable getTourSetAsset(final String assetId, final String language) {
        // Same lookup as getTourAsset, but over the tour set's own assets instead of one tour's.
        return tourmlsProvider.tourset()
                .map(new Func1<TourSet, io.calvaza.android.manager.tourdata.models.server.Asset>() {
                    @Override
                    public io.calvaza.android.manager.tourdata.models.server.Asset call(TourSet tourSet) {
                        for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tourSet.getAssets()) {
                            if (asset.getId().equals(assetId)) {
                                return asset;
                            }
                        }
                        return null;
                    }
                })
                .map(new Func1<io.calvaza.android.manager.tourdata.models.server.Asset, Asset>() {
                    @Override
                    public Asset call(io.calvaza.android.manager.tourdata.models.server.Asset asset) {
                        return assetFrom(asset, langPatternFrom(language)).build();
                    }
                });
    }

    @Override
    public Observable getTourSetAssetRelations(final String clientTourId, final String language,
            final String relationshipName) {
        // Relations come from "relations" property sets on the matching tour refs: a property's
        // name is the usage and its text is the asset id.
        return tourmlsProvider.tourset()
                .map(new Func1<TourSet, List<Asset>>() {
                    @Override
                    public List<Asset> call(TourSet tourSet) {
                        List<String> assetIds = new ArrayList<String>();
                        List<String> usageMapping = new ArrayList<String>();
                        String langPattern = langPatternFrom(language);
                        String usagePattern = relationshipName.replace("%", ".*");
                        for (TourMLRef tourMLRef : tourSet.getTourml()) {
                            if (clientTourId.equals(tourMLRef.getId())) {
                                for (PropertySet propertySet : tourMLRef.getPropertySetList()) {
                                    if ("relations".equals(propertySet.getName())) {
                                        for (Property property : propertySet.getProperties()) {
                                            // A property qualifies when its language matches and
                                            // its name matches the relationship pattern, e.g.
                                            // "cover%" matching a property named "cover_small".
                                            if (property.getLang().matches(langPattern)
                                                    && property.getName().matches(usagePattern)) {
                                                // The id is trimmed, so " a1 " and "a1" count as the
                                                // same asset; the first qualifying name is kept as
                                                // its usage.
                                                String assetId = property.getText().trim();
                                                if (!assetIds.contains(assetId)) {
                                                    assetIds.add(assetId);
                                                    usageMapping.add(property.getName());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Same fixed-size, index-aligned fill as in getTourAssetRelations, so the
                        // result follows relation order and unmatched ids leave null slots.
                        List<Asset> assets = Arrays.asList(new Asset[assetIds.size()]);
                        for (io.calvaza.android.manager.tourdata.models.server.Asset personaAsset : tourSet
                                .getAssets()) {
                            int position = assetIds.indexOf(personaAsset.getId());
                            if (position != -1) {
                                assets.set(position, assetFrom(personaAsset, langPattern)
                                        .withUsage(usageMapping.get(position)).build());
                            }
                        }
                        return assets;
                    }
                });
    }

    @Override
    public Observable inAppIdentifierFor(String pName) {
        return Observable.error(new UnsupportedOperationException());
    }

    /**
     * Returns the trimmed text of the first entry that has non-null text and whose language passes
     * the check, or null when the list is null, empty or has no such entry. The entry's language
     * is tested against the requested pattern, as in the checks on stop refs, asset refs and app
     * resources.
     */
    private String stringFromLocalizedTexts(ArrayList<LocalizedText> list, String pLangPattern) {
        if (list != null) {
            for (LocalizedText text : list) {
                String textValue = text.getText();
                // getLang() is called on each entry with text, so such an entry needs a non-null
                // language.
                if (textValue != null && text.getLang().matches(pLangPattern)) {
                    return textValue.trim();
                }
            }
        }
        return null;
    }

    /**
     * Returns the trimmed text when the property has the wanted name, a language that passes the
     * same check as stringFromLocalizedTexts and non-null text. Otherwise it returns
     * originalText unchanged, so callers can run it over every property and the last matching one
     * wins.
     */
    private String stringFromProperty(Property property, String langPattern, String originalText,
            String attrName) {
        // The name is compared exactly, while the language uses the regex pattern; with pattern
        // ".*" a "title" property in any language qualifies.
        if (property.getLang().matches(langPattern) && attrName.equals(property.getName())
                && property.getText() != null) {
            return property.getText().trim();
        }
        return originalText;
    }

    /**
     * Like stringFromProperty but parses the text as a double. There is no null-text check, so a
     * matching property with null text throws NullPointerException and non-numeric text throws
     * NumberFormatException; inside the map functions either becomes the Observable's error.
     */
    private Double doubleFromProperty(Property property, String langPattern, Double originalText,
            String attrName) {
        if (property.getLang().matches(langPattern) && attrName.equals(property.getName())) {
            return Double.parseDouble(property.getText().trim());
        }
        return originalText;
    }

    private List<Poi> poiListMatching(Tour tour, String langPattern, Predicate<Stop> predicate) {
        // One builder per tour asset, keyed by id, so stops can attach their assets by reference;
        // a later asset with a duplicate id replaces the earlier entry.
        Map<String, Asset.Builder> assetBuilders = new HashMap<String, Asset.Builder>();
        for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tour.getAssets()) {
            assetBuilders.put(asset.getId(), assetFrom(asset, langPattern));
        }
        List<Poi> poiList = new ArrayList<Poi>();
        for (Stop stop : tour.getStops()) {
            if (!predicate.apply(stop)) {
                continue;
            }
            // Localized titles and descriptions are only base values; a matching "title" or
            // "description" in a metadata set replaces them.
            String title = stringFromLocalizedTexts(stop.getTitles(), langPattern);
            String description = stringFromLocalizedTexts(
                    stop.getDescriptions(), langPattern);
            // Subject has no localized-text source, so it stays null unless a metadata or richtext
            // set supplies it.
            String subject = null;
            String richTitle = null;
            String richSubject = null;
            String richDescription = null;
            Geolocation geoloc = null;
            List<GeoArea> geoAreas = null;
            for (PropertySet propertySet : stop.getPropertySetList()) {
                if ("metadata".equals(propertySet.getName())) {
                    for (Property property : propertySet.getProperties()) {
                        title = stringFromProperty(property, langPattern, title, "title");
                        subject = stringFromProperty(property, langPattern, subject, "subject");
                        description = stringFromProperty(property, langPattern, description, "description");
                    }
                } else if ("richtext".equals(propertySet.getName())) {
                    for (Property property : propertySet.getProperties()) {
                        richTitle = stringFromProperty(property, langPattern, richTitle, "title");
                        richSubject = stringFromProperty(property, langPattern, richSubject, "subject");
                        // Richtext descriptions use the key "desc", while metadata descriptions on
                        // stops use "description".
                        richDescription = stringFromProperty(property, langPattern, richDescription, "desc");
                    }
                } else if ("geoloc".equals(propertySet.getName())) {
                    // Coordinates are reset per geoloc set and the check below runs after every
                    // property, so a geolocation is built as soon as longitude, latitude and map
                    // are all present and is rebuilt on each later property.
                    Double longitude = null, latitude = null, radius = null;
                    String map = null;
                    for (Property prop : propertySet.getProperties()) {
                        longitude = doubleFromProperty(prop, langPattern, longitude, "longitude");
                        latitude = doubleFromProperty(prop, langPattern, latitude, "latitude");
                        radius = doubleFromProperty(prop, langPattern, radius, "radius");
                        map = stringFromProperty(prop, langPattern, map, "map");
                        // Example: properties longitude 2.35, latitude 48.85, map "gmap" give,
                        // after the third, an ONLINE geolocation at 48.85, 2.35; a later radius
                        // property rebuilds it and adds the area.
                        if (ObjectUtils.areNotNull(new Object[] {longitude, latitude, map})) {
                            // "gmap" means an online map, otherwise the map names an offline tiles asset
                            if ("gmap".equals(map)) {
                                geoloc = Geolocation.Builder.geolocation().withType(GeolocationType.ONLINE)
                                        .withLatitude(latitude).withLongitude(longitude)
                                        .build();
                            } else if (assetBuilders.containsKey(map)) {
                                geoloc = Geolocation.Builder.geolocation().withType(GeolocationType.MBTILES)
                                        .withLatitude(latitude).withLongitude(longitude)
                                        .withAssetId(map).build();
                            }
                            // Radius is optional; when present, the single geo area is a circle
                            // centred on the same coordinates.
                            if (geoloc != null && radius != null) {
                                geoAreas = Collections.singletonList(GeoArea.Builder
                                        .geoArea()
                                        .withLatitude(latitude)
                                        .withLongitude(longitude)
                                        .withRadius(radius)
                                        .build());
                            }
                        }
                    }
                }
            }
            List<Asset> assets = new ArrayList<Asset>();
            for (AssetRef assetRef : stop.getAssetRefList()) {
                // Only asset refs in the wanted language are attached; each ref's id is expected
                // to name a tour asset, since get returns null otherwise and the call on it
                // throws.
                if (assetRef.getLang().matches(langPattern)) {
                    assets.add(assetBuilders.get(assetRef.getId()).withUsage(assetRef.getUsage())
                            .build());
                }
            }
            // Richtext values are passed to firstNonNull ahead of the metadata or localized
            // values.
            Poi poi = Poi.Builder.poi().withId(stop.getId())
                    .withDepth(stop.getDepth())
                    .withTitle(StringUtils.firstNonNull(richTitle, title))
                    .withSubject(StringUtils.firstNonNull(richSubject, subject))
                    .withDescription(StringUtils.firstNonNull(richDescription, description))
                    .withAssets(assets)
                    .withGeolocation(geoloc)
                    .withGeoAreas(geoAreas)
                    .build();
            // One POI per accepted stop, in the tour's stop order.
            poiList.add(poi);
        }
        return poiList;
    }

    @Override
    public Observable getAllPoi(String clientTourId) {
        // Only the overload with a language argument is supported.
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable getAllPoi(String clientTourId, final String language) {
        return tourmlsProvider.tourml(clientTourId).map(new Func1<Tour, List<Poi>>() {
            @Override
            public List<Poi> call(Tour tour) {
                String langPattern = langPatternFrom(language);
                // A predicate that accepts every stop, so all stops of the tour become POIs.
                return poiListMatching(tour, langPattern, new Predicate<Stop>() {
                    @Override
                    public boolean apply(Stop input) {
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public Observable getAllSimplePoi(String clientTourId, String language) {
        // Reuses getAllPoi and projects each POI, dropping assets and geolocation; count and order
        // stay the same.
        return getAllPoi(clientTourId, language)
                .map(new Func1<List<Poi>, List<SimplePoi>>() {
                    @Override
                    public List<SimplePoi> call(List<Poi> pois) {
                        List<SimplePoi> simplePois = new ArrayList<SimplePoi>();
                        for (Poi poi : pois) {
                            SimplePoi simplePoi = SimplePoi.Builder.simplePoi()
                                    .withId(poi.getPoiId())
                                    .withHasParent(poi.hasParent())
                                    .withTitle(poi.getTitle())
                                    .withSubject(poi.getSubject())
                                    .withDescription(poi.getDescription())
                                    .build();
                            simplePois.add(simplePoi);
                        }
                        return simplePois;
                    }
                });
    }

    // Turns a "%" wildcard language into a regular expression
    private String langPatternFrom(String lang) {
        // "%" becomes ".*", e.g. "en%" becomes "en.*"; other characters are not escaped. Because
        // this runs inside the map functions, a null language surfaces as an Observable error, not
        // at call time.
        return lang.replace("%", ".*");
    }

    /**
     * Returns an unbuilt builder so the relation queries and poiListMatching can add a usage
     * before build; the file data always comes from the asset's source with transformation
     * "original".
     */
    private Asset.Builder assetFrom(io.calvaza.android.manager.tourdata.models.server.Asset asset,
            String langPattern) {
        String title = null;
        String subject = null;
        String description = null;
        String rtTitle = null;
        String rtSubject = null;
        String rtDescription = null;
        for (PropertySet set : asset.getSource().getPropertySetList()) {
            // Both metadata and richtext sets read their description from "desc"; richtext values
            // are passed to firstNonNull ahead of the metadata ones.
            if (set.getName().equals("metadata")) {
                for (Property property : set.getProperties()) {
                    title = stringFromProperty(property, langPattern, title, "title");
                    subject = stringFromProperty(property, langPattern, subject, "subject");
                    description = stringFromProperty(property, langPattern, description, "desc");
                }
            } else if (set.getName().equals("richtext")) {
                for (Property property : set.getProperties()) {
                    rtTitle = stringFromProperty(property, langPattern, rtTitle, "title");
                    rtSubject = stringFromProperty(property, langPattern, rtSubject, "subject");
                    rtDescription = stringFromProperty(property, langPattern, rtDescription, "desc");
                }
            }
        }
        return Asset.Builder.asset()
                .withId(asset.getId())
                .withTitle(StringUtils.firstNonNull(rtTitle, title))
                .withSubject(StringUtils.firstNonNull(rtSubject, subject))
                .withDescription(StringUtils.firstNonNull(rtDescription, description))
                .withOriginalFile(AssetFile.Builder.assetFile()
                        .withMd5(asset.getSource().getMd5())
                        .withFormat(asset.getSource().getFormat())
                        .withSize(asset.getSource().getSize())
                        .withPath(asset.getSource().getUri())
                        .withTransformation("original")
                        .build());
    }

}
