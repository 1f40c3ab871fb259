/*
 * Turns stored tour nodes into display items for the related-content screens: artwork, person,
 * text, related-POI lists and single POI list entries. Each public method zips a node's aspect
 * data or database row with all of its assets, then picks image and icon URLs by asset usage.
 * Artwork and text items are built twice: first with an empty author, then rebuilt once the
 * "authoredBy" relation has been resolved to a person. All results are Singles routed through the
 * TransformerProvider. The current locale is read from LocaleRepository each time a lookup is
 * built.
 */
package io.calvaza.app.repository;

import io.reactivex.rxjava3.functions.Predicate;

import io.reactivex.rxjava3.functions.BiFunction;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import android.database.Cursor;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AspectRepository;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.aspects.TextItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;


public class DataRelationRepository implements RelationRepository {
    /**
     * Reads one node row by its pid. For title, subject and description the rte_* column is used
     * when it is neither NULL nor empty, otherwise the dc_* column. For example, rte_title '' with
     * dc_title 'Tower' yields 'Tower'. The aliases (pid, title, subject, spatial, tags) are the
     * column names cursorToPoiListItem reads, so renaming one here breaks that mapping.
     */
    private static final String QUERY_NODE_BY_ID = "SELECT pid, dc_type as type," +
            "dc_format as format," +
            "dc_date as date, (CASE " +
            "WHEN rte_title IS NULL OR rte_title = '' " +
            "   THEN dc_title " +
            "   ELSE rte_title " +
            "END) AS title,  " +
            "(CASE " +
            "WHEN rte_subject IS NULL OR rte_subject = '' " +
            "   THEN dc_subject " +
            "   ELSE rte_subject " +
            "END) AS subject,  " +
            "(CASE " +
            "WHEN rte_desc IS NULL OR rte_desc = '' " +
            "   THEN dc_description " +
            "   ELSE rte_desc " +
            "END) AS description,   " +
            " aspects,   " +
            " tags,    " +
            "dc_spatial as spatial " +
            " FROM NODE " +
            " WHERE pid = ?";

    private final JsContextBridge jsContextBridge;
    private final TransformerProvider transformerProvider;
    private final DbConnectionManager dbConnectionManager;
    private final AssetRepository assetRepository;
    private final AspectRepository aspectRepository;
    private final NodeRepository nodeRepository;
    private final AssetUriResolver assetUriResolver;
    private final Converter<Relation, RelationType> relationToTypeConverter;
    private final Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter;
    private final LocaleRepository localeRepository;

    public DataRelationRepository(DbConnectionManager connectionManager, NodeRepository nodeRepository,
                                  AssetRepository assetRepository, AspectRepository aspectRepository,
                                  TransformerProvider transformerProvider, JsContextBridge jsContextBridge,
                                  AssetUriResolver assetUriResolver, Converter<Relation, RelationType> relationToTypeConverter,
                                  Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter,
                                  LocaleRepository localeRepository) {
        this.dbConnectionManager = connectionManager;
        this.assetRepository = assetRepository;
        this.aspectRepository = aspectRepository;
        this.nodeRepository = nodeRepository;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetUriResolver = assetUriResolver;
        this.relationToTypeConverter = relationToTypeConverter;
        this.rawAspectsToAspectsConverter = rawAspectsToAspectsConverter;
        this.localeRepository = localeRepository;
    }

    /**
     * Maps only the first row of the cursor to a PoiListItem with id, title, subject, spatial and
     * tags; image and icon URLs are left for the caller to add. Tags are split on commas:
     * "art,history" gives ["art", "history"], and "art" gives ["art"]. Java's split drops trailing
     * empty pieces, so "art," gives ["art"].
     */
    static PoiListItem cursorToPoiListItem(Cursor cursor) {
        // moveToFirst both positions the cursor and tells whether any row exists; a null cursor or
        // an empty result falls through to the null return.
        if (cursor != null && cursor.moveToFirst()) {
            List<String> tags = new ArrayList<>();
            final String tagsCommaSeparated = SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "tags"));

            // Text without a comma, including an empty string, becomes one single tag instead of
            // being split.
            if (tagsCommaSeparated.contains(",")) {
                tags.addAll(Arrays.asList(tagsCommaSeparated.split(",")));
            } else {
                tags.add(tagsCommaSeparated);
            }

            return PoiListItem.Builder.poiListItem()
                    .withId(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "pid")))
                    .withTitle(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "title")))
                    .withSubject(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "subject")))
                    .withSpatial(SqlUtils.stringFor(cursor, "spatial"))
                    .withTags(tags)
                    .build();
        } else {
            // A null result reaches execute, where Single.just refuses null, so the query Single
            // fails instead of emitting.
            return null;
        }
    }

    // Resolves the person linked through an "authoredBy" relation, or an empty person when there is none.
    private Single authorFor(String nodeId) {
        return
                RxJavaInterop.toV3Single(nodeRepository.relationsById(nodeId, localeRepository.getLocale())).flatMap(new Function<List<Relation>, Single>() {
                            @Override
                            public Single apply(List<Relation> relations) throws Throwable {
                                for (Relation relation : relations) {
                                    // The first relation named "authoredBy" whose isSubject flag
                                    // is false wins, and its node is loaded as a person. Any later
                                    // matches are ignored.
                                    if ("authoredBy".equals(relation.getName()) && !relation.isSubject()) {
                                        return RxJavaInterop.toV3Single(aspectRepository.getAsPerson(relation.getNodeId()));
                                    }
                                }
                                // No qualifying relation still yields a value, so the author step
                                // in the artwork and text chains never ends up empty.
                                return Single.just(PersonData.Builder.personData().build());
                            }
                        });
    }

    /**
     * Wraps a synchronous database call in a Single. Because of defer, the query runs on each
     * subscription rather than when execute is called, so the scheduler applied later by the
     * transformer decides which thread touches the database.
     */
    private <E> Single execute(DatabaseCommand command, Converter<Cursor, E> cursorConverter) {
        return
                Single.defer(
                        new Supplier<Single<E>>() {
                            @Override
                            public Single<E> get() throws Throwable {
                                // The converter's result is emitted as is. If it returns null,
                                // Single.just throws inside the supplier and defer turns that into
                                // an error signal.
                                return Single.just(dbConnectionManager.databaseExecutor().execute(command, cursorConverter));
                            }
                        });
    }

    /**
     * The icon is always the asset whose usage is "icon/list-normal", or null when no asset has
     * that usage. The node id does not affect the lookup.
     */
    private String iconUrlFor(String nodeId, List<Asset> assets) {
        return uriForUsage(assets, "icon/list-normal");
    }

    /**
     * Asks the rules engine which asset usage to show for this node, then falls back to the
     * "image/0" asset. For example, a bridge usage of "image/3" with no such asset gives the
     * "image/0" URL, or null if that is missing too.
     */
    private String imageUrlFor(String nodeId, List<Asset> assets) {
        final String usage = jsContextBridge.getRelativePoiIconUsage(nodeId);
        final String uriForUsage = uriForUsage(assets, usage);

        // The fallback also covers a null usage from the bridge, because uriForUsage returns null
        // in that case.
        return StringUtils.isEmptyOrNull(uriForUsage) ? uriForUsage(assets, "image/0") : uriForUsage;
    }

    /**
     * Joins given and last name with one space, so "Ada" and "Lovelace" give "Ada Lovelace". Java
     * string concatenation renders a null part as the text "null".
     */
    private String nameFor(PersonData authorMediaChild) {
        return authorMediaChild.getGivenName() + " " + authorMediaChild.getLastName();
    }

    private String nullSafeString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Returns the resolved global URI of the first asset whose usage equals the requested one, or
     * null when the usage is null or nothing matches. The list is scanned in its given order.
     */
    private String uriForUsage(List<Asset> fallbackAssets, String usage) {
        if (null != usage) {
            for (Asset fallbackAsset : fallbackAssets) {
                if (usage.equals(fallbackAsset.getUsage())) {
                    return
                            UriUtils.uriToString(
                                    assetUriResolver.resolveUriFor(
                                            Usage.GLOBAL,
                                            fallbackAsset
                                    )
                            );
                }
            }
        }
        return null;
    }

    @Override
    public Single observeArtworkItem(final String nodeId) {
        // Stage one zips the artwork aspect with every asset of the node into an item whose author
        // is still empty. Stage two resolves the author and copies each field into a fresh item,
        // since the builder offers no way to change one field. Either source failing fails the
        // whole Single.
        return
                Single.zip(
                                RxJavaInterop.toV3Single(aspectRepository.getAsArtwork(nodeId)),
                                RxJavaInterop.toV3Single(assetRepository.assetByRelation(nodeId, "%", localeRepository.getLocale())),
                                new BiFunction<ArtworkData, List<Asset>, ArtworkItem>() {
                                    @Override
                                    public ArtworkItem apply(ArtworkData rawPoiItem, List<Asset> assets) throws Throwable {
                                        return ArtworkItem.Builder.artworkItem()
                                                .withAuthor("")
                                                .withTitle(nullSafeString(rawPoiItem.getTitle()))
                                                .withCreationDate(rawPoiItem.getCreationDate())
                                                .withImageUrl(imageUrlFor(nodeId, assets))
                                                .withIconUrl(iconUrlFor(nodeId, assets))
                                                .build();
                                    }
                                }
                        ).flatMap(new Function<ArtworkItem, Single>() {
                            @Override
                            public Single apply(final ArtworkItem artworkItem) throws Throwable {
                                // The title passes through nullSafeString again, so it is never
                                // null in the final item even though stage one already normalised
                                // it.
                                return
                                        authorFor(nodeId).map(new Function<PersonData, ArtworkItem>() {
                                                    @Override
                                                    public ArtworkItem apply(PersonData personData) throws Throwable {
                                                        return
                                                                ArtworkItem.Builder.artworkItem()
                                                                        .withAuthor(nameFor(personData))
                                                                        .withTitle(nullSafeString(artworkItem.getTitle()))
                                                                        .withCreationDate(artworkItem.getCreationDate())
                                                                        .withImageUrl(artworkItem.getImageUrl())
                                                                        .withIconUrl(artworkItem.getIconUrl())
                                                                        .build();
                                                    }
                                                });
                            }
                        })
                        .compose(transformerProvider.<ArtworkItem>getForSingleClass(ArtworkItem.class));
    }

    @Override
    public Single observePersonItem(final String nodeId) {
        return
                Single.zip(
                        RxJavaInterop.toV3Single(aspectRepository.getAsPerson(nodeId)),
                        RxJavaInterop.toV3Single(assetRepository.assetByRelation(nodeId, "%", localeRepository.getLocale())),
                        new BiFunction<PersonData, List<Asset>, PersonItem>() {
                            @Override
                            public PersonItem apply(PersonData rawPoiItem, List<Asset> assets) throws Throwable {
                                // Builds the dates label from birth and death. Birth "1850" and
                                // death "1920" give "1850 - 1920". An empty birth with death
                                // "1920" gives "1920". An empty death leaves the birth value
                                // unchanged, even if it is null.
                                String dates = rawPoiItem.getDateOfBirth();
                                if (StringUtils.isNotEmpty(rawPoiItem.getDateOfDeath())) {
                                    if (StringUtils.isEmptyOrNull(dates)) {
                                        dates = rawPoiItem.getDateOfDeath();
                                    } else {
                                        dates = dates + " - " + rawPoiItem.getDateOfDeath();
                                    }
                                }
                                return PersonItem.Builder.personItem()
                                        .withName(nameFor(rawPoiItem))
                                        .withDates(dates)
                                        .withImageUrl(imageUrlFor(nodeId, assets))
                                        .build();
                            }
                        }
                )
                        .compose(transformerProvider.<PersonItem>getForSingleClass(PersonItem.class));
    }

    @Override
    public Single observeRelatedPoiItem(final String tourId, final String nodeId) {
        // Emits the node's relations one by one, keeps those that pass the filter and convert to a
        // known type, and collects them into a list in relation order. With no relations the
        // result is an empty list, not an error.
        return RxJavaInterop.toV3Single(nodeRepository.relationsById(nodeId, localeRepository.getLocale()))
                .flatMapObservable(
                        FuncInjector.<Relation>split()
                )
                .filter(new Predicate<Relation>() {
                            @Override
                            public boolean test(Relation element) throws Throwable {
                                // Only relations pointing at plain nodes are kept, and only if the
                                // rules engine reports the target as visible.
                                return element.getNodeType() == NodeType.NODE && jsContextBridge.isRelativePoiVisible(element.getNodeId());
                            }
                        }
                )
                .flatMap(
                        new Function<Relation, Observable>() {
                            @Override
                            public Observable apply(Relation relation) throws Throwable {
                                final RelationType type = relationToTypeConverter.convert(relation);
                                // A relation the converter cannot map to a RelationType yields no
                                // element, so it is dropped from the list rather than producing a
                                // null item.
                                return type == null ? Observable.empty() :
                                        Observable.just(RelatedPoiItem.Builder.relatedPoiItem()
                                                .withPoiId(relation.getNodeId())
                                                .withType(type)
                                                .withAspects(rawAspectsToAspectsConverter.convert(relation.getAspects()))
                                                .build()
                                        );
                            }
                        }
                )
                .toList()
                .compose(transformerProvider.<RelatedPoiItem>getForSingleList(RelatedPoiItem.class)
                );
    }

    @Override
    public Single observeTextItem(final String nodeId) {
        // Same two-stage flow as observeArtworkItem: text aspect and assets are zipped with an
        // empty author, then the item is rebuilt with the resolved author's name. The publication
        // date and collection are carried over unchanged.
        return
                Single.zip(
                                RxJavaInterop.toV3Single(aspectRepository.getAsTextData(nodeId)),
                                RxJavaInterop.toV3Single(assetRepository.assetByRelation(nodeId, "%", localeRepository.getLocale())),
                                new BiFunction<TextData, List<Asset>, TextItem>() {
                                    @Override
                                    public TextItem apply(TextData rawPoiItem, List<Asset> assets) throws Throwable {
                                        return TextItem.Builder.textItem()
                                                .withAuthor("")
                                                .withTitle(nullSafeString(rawPoiItem.getTitle()))
                                                .withPublicationDate(rawPoiItem.getDate())
                                                .withCollection(rawPoiItem.getCollection())
                                                .withImageUrl(imageUrlFor(nodeId, assets))
                                                .withIconUrl(iconUrlFor(nodeId, assets))
                                                .build();
                                    }
                                }
                        ).flatMap(new Function<TextItem, Single>() {
                            @Override
                            public Single apply(final TextItem textItem) throws Throwable {
                                return
                                        authorFor(nodeId).map(new Function<PersonData, TextItem>() {
                                                    @Override
                                                    public TextItem apply(PersonData personData) throws Throwable {
                                                        return
                                                                TextItem.Builder.textItem()
                                                                        .withAuthor(nameFor(personData))
                                                                        .withTitle(nullSafeString(textItem.getTitle()))
                                                                        .withPublicationDate(textItem.getPublicationDate())
                                                                        .withCollection(textItem.getCollection())
                                                                        .withImageUrl(textItem.getImageUrl())
                                                                        .withIconUrl(textItem.getIconUrl())
                                                                        .build();
                                                    }
                                                });
                            }
                        })
                        .compose(transformerProvider.<TextItem>getForSingleClass(TextItem.class));
    }

    @Override
    public Single observeRelatedPoiItem(String nodeId) {
        // Runs the node query on subscription and zips its row with the node's assets. If the node
        // has no row, the query Single errors, so the zipped result errors too.
        return
                Single.zip(
                        execute(
                                SqlUtils.query(QUERY_NODE_BY_ID, SqlUtils.args(nodeId)),
                                DataRelationRepository::cursorToPoiListItem
                        ),
                        RxJavaInterop.toV3Single(assetRepository.assetByRelation(nodeId, "%", localeRepository.getLocale())),
                        new BiFunction<PoiListItem, List<Asset>, PoiListItem>() {
                            @Override
                            public PoiListItem apply(PoiListItem rawPoiItem, List<Asset> assets) throws Throwable {
                                // The id comes from the requested nodeId rather than the row. The
                                // description selected by the query is not carried into the item.
                                return PoiListItem.Builder.poiListItem()
                                        .withId(nodeId)
                                        .withTitle(rawPoiItem.getTitle())
                                        .withSubject(rawPoiItem.getSubject())
                                        .withImageUrl(imageUrlFor(nodeId, assets))
                                        .withIconUrl(iconUrlFor(nodeId, assets))
                                        .withSpatial(rawPoiItem.getSpatial())
                                        .withTags(rawPoiItem.getTags())
                                        .build();
                            }
                        }
                )
                        .compose(transformerProvider.<PoiListItem>getForSingleClass(PoiListItem.class));
    }
}
