/*
 * Immutable model holding a grid geometry, an image URI, a link, an optional panel with its color
 * and position, and a title and a subject, each with its own text style. Instances come only from
 * the nested Builder, whose setters chain and whose build copies the current values into a new
 * object.
 */
package io.calvaza.android.ui.models;

public class HomeEntry {

    private final Geometry geometry;
    private final String imageUri;
    private final String link;
    /**
     * Null when no panel color was set, since the builder gives it no default.
     */
    private final Integer panelColor;
    private final PanelPosition panelPosition;
    /**
     * Title, subject and both text styles have no builder default, so they are null unless set.
     */
    private final String title;
    private final TextStyle titleTextStyle;
    private final String subject;
    private final TextStyle subjectTextStyle;
    /**
     * Kept as its own flag. The builder does not derive it from the panel position or color.
     */
    private final boolean hasPanel;

    public Geometry getGeometry() {
        return geometry;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getLink() {
        return link;
    }

    public Integer getPanelColor() {
        return panelColor;
    }

    public PanelPosition getPanelPosition() {
        return panelPosition;
    }

    public String getSubject() { return subject; }

    public TextStyle getSubjectTextStyle() { return subjectTextStyle; }

    public String getTitle() {
        return title;
    }

    public TextStyle getTitleTextStyle() {
        return titleTextStyle;
    }

    public boolean hasPanel() {
        return hasPanel;
    }

    private HomeEntry(final Builder builder) {
        this.hasPanel = builder.hasPanel;
        this.link = builder.link;
        this.imageUri = builder.imageUri;
        this.geometry = builder.geometry;
        this.panelPosition = builder.panelPosition;
        this.panelColor = builder.panelColor;
        this.title = builder.title;
        this.titleTextStyle = builder.titleTextStyle;
        this.subject = builder.subject;
        this.subjectTextStyle = builder.subjectTextStyle;
    }

    public static class Builder {
        private String link;
        private String imageUri;
        private Geometry geometry;
        private boolean hasPanel;
        private PanelPosition panelPosition;
        private Integer panelColor;
        private String title;
        private String subject;
        private TextStyle titleTextStyle;
        private TextStyle subjectTextStyle;

        /**
         * Defaults are no panel, an empty link and image URI, a 1x1 geometry and panel position
         * NONE.
         */
        public Builder() {
            this.hasPanel = false;
            this.link = "";
            this.imageUri = "";
            this.geometry = Geometry.Builder.geometry().build();
            this.panelPosition = PanelPosition.NONE;
        }

        public static Builder homeEntry() {
            return new Builder();
        }
        /**
         * Reads the builder's fields at call time, so one builder can build several entries, and
         * later setter calls do not affect entries already built.
         */
        public HomeEntry build() {
            return new HomeEntry(this);
        }

        /**
         * Nothing checks for null, so passing null replaces the 1x1 default and getGeometry then
         * returns null.
         */
        public Builder withGeometry(final Geometry geometry) {
            this.geometry = geometry;
            return this;
        }


        public Builder withHasPanel(final boolean hasPanel) {
            this.hasPanel = hasPanel;
            return this;
        }

        public Builder withImageUri(final String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withLink(final String link) {
            this.link = link;
            return this;
        }

        public Builder withPanelColor(final Integer panelColor) {
            this.panelColor = panelColor;
            return this;
        }

        public Builder withPanelPosition(final PanelPosition panelPosition) {
            this.panelPosition = panelPosition;
            return this;
        }

        public Builder withSubject(final String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withSubjectTextStyle(final TextStyle textStyle) {
            this.subjectTextStyle = textStyle;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withTitleTextStyle(final TextStyle textStyle) {
            this.titleTextStyle = textStyle;
            return this;
        }
    }
}
