/*
 * Decides whether a node candidate passes a filter by requiring both a tag match and a text match.
 * Empty filter tags or empty filter content turn off that half of the test, so a filter with
 * neither accepts every candidate. Title, subject and description are each converted from HTML to
 * raw text, stripped of accents and lower-cased before a substring check against the content.
 */
package io.calvaza.app.filters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.filters.NodeCandidate;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.filters.NodeFilterApplier;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

public class DefaultNodeFilterApplier implements NodeFilterApplier {

    private final Converter<String, String> htmlToRawTextConverter;

    public DefaultNodeFilterApplier(Converter<String, String> htmlToRawTextConverter) {
        this.htmlToRawTextConverter = htmlToRawTextConverter;
    }

    @Override
    public boolean applyTo(NodeFilter filter, NodeCandidate target) {
        return containsOneOfTags(filter.getTags(), target) && containsContent(filter.getContent(),
                target);
    }

    private boolean containsContent(String content, NodeCandidate nodeCandidate) {
        if (StringUtils.isEmptyOrNull(content)) {
            return true;
        }
        return containsString(nodeCandidate.getTitle(), content) || containsString(
                nodeCandidate.getSubject(), content) || containsString(
                nodeCandidate.getDescription(), content);
    }

    /**
     * Matches if any candidate tag is one of the filter tags; a candidate with no tags fails
     * unless the filter has none.
     */
    private boolean containsOneOfTags(List<String> tags, NodeCandidate nodeCandidate) {
        if (ListUtils.isEmpty(tags)) {
            return true;
        }
        List<String> candidateTags = nodeCandidate.getTags();
        for (String tag : candidateTags) {
            if (tags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsString(String value, String content) {
        final String rawValue = htmlToRawTextConverter.convert(value);
        // A null result from the converter counts as no match for this field, so the other fields
        // can still match.
        if (rawValue == null) {
            return false;
        }

        // Strip accents to make comparison more generic and keep it case insensitive.
        final String normalizedValue = Normalizer.normalize(rawValue, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

        final String matchValue = Normalizer.normalize(content, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

        // Locale.US keeps lower-casing the same on every device locale; for example, value Café
        // and content CAFE both reduce to cafe, so the check matches.
        return normalizedValue.toLowerCase(Locale.US).contains(matchValue.toLowerCase(Locale.US));
    }
}
