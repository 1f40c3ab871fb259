/*
 * Turns a basic tour into a grid tile whose title stacks the tour's title and subject, each
 * rendered from HTML and styled separately. Span, panel color, panel position and panel activation
 * come from UI configuration read by the field initializers, so every tour converted by one
 * instance shares them.
 */
package io.calvaza.app.converters.ui;

import android.text.SpannableStringBuilder;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaTourTile;
import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.views.textview.IndentationLevel;

public class TourListItemToGridItemConverter implements Converter<BasicTour, CalvazaTile> {

    /**
     * The geometry is dereferenced only in convert, so a missing geometry entry fails when a tour
     * is converted, not at construction.
     */
    private final Geometry geometry = CalvazaUi.calvazaUiRetriever().getGeometry("template.mobile2.tours.list.screen.list.geometry");
    private final PanelPosition panelPosition = PanelPosition.from(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.tours.tiles.title.panel.position"));
    private final Integer bannerColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.tours.tiles.title.panel.color");
    private final TextStyle titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.tours.tiles.title.panel.title.text.style");
    private final TextStyle subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.tours.tiles.title.panel.subject.text.style");
    /**
     * The panel is shown only when the activation text is exactly "1"; any other text or null
     * makes convert use PanelPosition.NONE.
     */
    private final boolean hasPanel = "1".equals(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.tours.tiles.title.panel.activation"));
    public TourListItemToGridItemConverter() {
    }

    @Override
    public CalvazaTile convert(BasicTour value) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        // The title is appended first at TITLE indentation and the subject after it at SUBTITLE
        // indentation, into the same builder, so the tile gets one two-part text.
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(value.getTitle()), titleStyle, IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(value.getSubject()), subjectStyle, IndentationLevel.SUBTITLE);

        // A missing panel color becomes 0, and the configured position is used only when the panel
        // is active.
        return CalvazaTourTile.Builder.tourGridItem(value.getId())
                .withTitle(title)
                .withColumnSpan(geometry.getColspan())
                .withRowSpan(geometry.getRowspan())
                .withPanelColor(bannerColor == null ? 0 : bannerColor.intValue())
                .withPanelPosition(hasPanel ? panelPosition : PanelPosition.NONE)
                .build();
    }
}
