/*
 * Appends the entry's title and then its subject to one span builder. Each is trimmed from HTML to
 * spans and given its own text style and indentation level. The builder and the entry's link,
 * image, geometry and panel settings are then passed to the link-tile builder.
 */
package io.calvaza.app.converters.ui;

import android.text.SpannableStringBuilder;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaLinkTile;
import io.calvaza.app.views.textview.IndentationLevel;

/**
 * A home entry of the UI settings as a link tile: its image, spans, panel and the title above the
 * subject.
 */
public class UiHomeEntryToCalvazaTileConverter implements Converter<HomeEntry, CalvazaTile> {

    @Override
    public CalvazaTile convert(HomeEntry entry) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        // The app's HtmlUtils is written out in full because the library's HtmlUtils is imported
        // under the same simple name. Appending the title first puts it above the subject.
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(entry.getTitle()), entry.getTitleTextStyle(), IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(entry.getSubject()), entry.getSubjectTextStyle(), IndentationLevel.SUBTITLE);

        return CalvazaLinkTile.Builder.linkTile()
                .withLink(entry.getLink())
                .withImage(entry.getImageUri())
                .withTitle(title)
                .withColumnSpan(entry.getGeometry().getColspan())
                .withRowSpan(entry.getGeometry().getRowspan())
                .withPanelColor(entry.getPanelColor() == null ? 0 : entry.getPanelColor())
                .withPanelPosition(entry.hasPanel() ? entry.getPanelPosition() : PanelPosition.NONE)
                .build();
    }
}
