/*
 * Builds display data for items under the author-of relation, choosing the repository lookup by
 * the item's aspects. bind checks ARTWORK first, then TEXT, and otherwise falls back to the plain
 * POI list item. Each path maps the fetched bean into a DataHolder with an HTML-derived, styled
 * title and subject plus image and icon URLs. Title and subject styles are read once at
 * construction from the UI template keys for author-of.
 */
package io.calvaza.app.views.relations.items.generic.binders;

import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.android.utils.HtmlUtils.htmlToTrimmedSpanned;
import static io.calvaza.app.utils.HtmlUtils.appendTo;
import static io.calvaza.app.utils.HtmlUtils.spannableStringFor;
import static io.calvaza.app.views.textview.IndentationLevel.SUBTITLE;
import static io.calvaza.app.views.textview.IndentationLevel.TITLE;

import io.reactivex.rxjava3.core.Single;

import android.text.SpannableStringBuilder;

import io.reactivex.rxjava3.functions.Function;

import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.aspects.TextItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.views.relations.items.generic.GenericRelationBinder;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;


public class IsAuthorOfBinder implements GenericRelationBinder {

	private final RelationRepository relationRepository;
	private final TextStyle titleStyle;
	private final TextStyle subjectStyle;

	public IsAuthorOfBinder(RelationRepository relationRepository) {
		this.relationRepository = relationRepository;
		// Styles are fetched once here by template key and shared by every mapping below.
		titleStyle = calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.relation.authorOf.title.text.style");
		subjectStyle = calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.relation.authorOf.subject.text.style");
	}

	/**
	 * Loads the artwork bean for the id and maps it; the subject is the creation date alone, with
	 * no author shown.
	 */
	private Single createArtworkDataHolder(String poiId) {
		return relationRepository.observeArtworkItem(poiId).map(new Function() {
					// The raw Function receives Object; the cast assumes the repository emits an
					// ArtworkItem.
					@Override public Object apply(Object artworkItem) throws Throwable {
						return apply((ArtworkItem) artworkItem);
					}

					public GenericRelationView.DataHolder apply(ArtworkItem artworkItem) {
						// Title HTML becomes trimmed spanned text, then gets the title style and
						// TITLE indentation.
						SpannableStringBuilder title = spannableStringFor(
								htmlToTrimmedSpanned(artworkItem.getTitle()), titleStyle, TITLE);
						SpannableStringBuilder subject = spannableStringFor(
								htmlToTrimmedSpanned(artworkItem.getCreationDate()), subjectStyle, SUBTITLE);
						return GenericRelationView.DataHolder.Builder.dataHolder()
								.withTitle(title)
								.withSubject(subject)
								.withPrimaryImageUrl(artworkItem.getImageUrl())
								.withSecondaryImageUrl(artworkItem.getIconUrl())
								.build();
					}
				});
	}

	/**
	 * Fallback for items with neither aspect; it uses the list item's own subject text.
	 */
	private Single createDefaultDataHolder(String poiId) {
		return relationRepository.observeRelatedPoiItem(poiId).map(new Function() {
					@Override
					public Object apply(Object poiListItem) throws Throwable {
						// The cast assumes the repository emits a PoiListItem for this id.
						return apply((PoiListItem) poiListItem);
					}

					public GenericRelationView.DataHolder apply(PoiListItem poiListItem) {
						SpannableStringBuilder title = spannableStringFor(
								htmlToTrimmedSpanned(poiListItem.getTitle()), titleStyle, TITLE);
						SpannableStringBuilder subject = spannableStringFor(
								htmlToTrimmedSpanned(poiListItem.getSubject()), subjectStyle, SUBTITLE);
						return GenericRelationView.DataHolder.Builder.dataHolder()
								.withTitle(title)
								.withSubject(subject)
								.withPrimaryImageUrl(poiListItem.getImageUrl())
								.withSecondaryImageUrl(poiListItem.getIconUrl())
								.build();
					}
				});
	}

	/**
	 * Text items get a two-part subject: publication date, then collection.
	 */
	private Single createTextDataHolder(String poiId) {
		return relationRepository.observeTextItem(poiId).map(new Function() {
					@Override public Object apply(Object textItem) throws Throwable {
						// The cast assumes the repository emits a TextItem for this id.
						return apply((TextItem) textItem);
					}

					public GenericRelationView.DataHolder apply(TextItem textItem) {
						SpannableStringBuilder title = spannableStringFor(
								htmlToTrimmedSpanned(textItem.getTitle()), titleStyle, TITLE);
						// Starts empty; appendTo adds each part in order, with the subject style
						// at SUBTITLE level.
						SpannableStringBuilder subject = new SpannableStringBuilder();
						appendTo(subject, htmlToTrimmedSpanned(textItem.getPublicationDate()), subjectStyle, SUBTITLE);
						appendTo(subject, htmlToTrimmedSpanned(textItem.getCollection()), subjectStyle, SUBTITLE);
						return GenericRelationView.DataHolder.Builder.dataHolder()
								.withTitle(title)
								.withSubject(subject)
								.withPrimaryImageUrl(textItem.getImageUrl())
								.withSecondaryImageUrl(textItem.getIconUrl())
								.build();
					}
				});
	}

	@Override
	public Single bind(RelatedPoiItem relatedPoiItem) {
		// Check order sets precedence: an item with both ARTWORK and TEXT aspects takes the
		// artwork path.
		if (relatedPoiItem.getAspects().contains(Aspect.ARTWORK)) {
			return createArtworkDataHolder(relatedPoiItem.getPoiId());
		} else if (relatedPoiItem.getAspects().contains(Aspect.TEXT)) {
			return createTextDataHolder(relatedPoiItem.getPoiId());
		} else {
			return createDefaultDataHolder(relatedPoiItem.getPoiId());
		}
	}
}
