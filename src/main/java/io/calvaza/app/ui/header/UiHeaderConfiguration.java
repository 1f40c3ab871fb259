/*
 * Immutable header settings for a screen, produced by the nested Builder. Each with* call on the
 * Builder resolves its key through CalvazaUi's retriever at once, so the Builder stores colours,
 * image paths, texts and styles rather than keys. build passes the Builder to the private
 * constructor, which copies those values, derives the status bar colour and merges title and
 * subject into one styled CharSequence. The accessors then return the stored values, or turn
 * stored image paths into file URIs on each call.
 */
package io.calvaza.app.ui.header;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.constants.SearchType;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.utils.ColorUtils;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.textview.IndentationLevel;

public class UiHeaderConfiguration implements HeaderConfiguration {

    /**
     * Holds the title followed by the subject, built once in the constructor.
     */
    private final CharSequence title;
    private final int statusBarColor;
    /**
     * Null when no background colour was set; backgroundColor and statusBarColor each handle that
     * case with a different fallback.
     */
    private final Integer bgColor;
    private final String logoImage;
    private final String searchButtonImage;
    private final String leftButtonImage;
    private final String rightButtonImage;
    private final String bgImage;
    private final String searchButtonLink;
    private final boolean isOverlay;

    private final LeftButtonType leftButtonType;
    private final RightButtonType rightButtonType;


    private UiHeaderConfiguration(Builder builder) {

        bgColor = builder.bgColor;
        // The status bar is black when there is no background colour; otherwise it gets a darker
        // shade of that colour, as computed by ColorUtils.
        statusBarColor = bgColor == null ? Color.BLACK : ColorUtils.darkerColor(bgColor);
        bgImage = builder.bgImage;
        logoImage = builder.logoImage;
        leftButtonImage = builder.leftButtonImage;
        leftButtonType = builder.leftButtonType;
        this.isOverlay = builder.isOverlay;

        rightButtonImage = builder.rightButtonImage;
        rightButtonType = builder.rightButtonType;

        searchButtonLink = builder.searchButtonLink;
        searchButtonImage = builder.searchButtonImage;

        // The title is appended first and the subject second, each with its own text style and
        // indentation level, so both end up in the one spannable that title() returns.
        final SpannableStringBuilder mutableTitle = new SpannableStringBuilder();

        HtmlUtils.appendTo(mutableTitle, builder.title, builder.titleTextStyle, IndentationLevel.TITLE);
        HtmlUtils.appendTo(mutableTitle, builder.subject, builder.subjectTextStyle, IndentationLevel.SUBTITLE);

        this.title = mutableTitle;
    }

    @Override
    public boolean withHeader() {
        // Every configuration built by this class asks for a header.
        return true;
    }

    @Override
    public int backgroundColor() {
        // No background colour means a transparent header, while the status bar falls back to
        // black instead.
        return bgColor != null ? bgColor : Color.TRANSPARENT;
    }

    @Override
    public String backgroundUri() {
        // Converted on every call from the image path the Builder resolved; the other icon URI
        // accessors work the same way.
        return UriUtils.pathToFileUri(bgImage);
    }

    @Override
    public boolean isOverlay() {
        return isOverlay;
    }

    @Override
    public String leftButtonIconUri() {
        return UriUtils.pathToFileUri(leftButtonImage);
    }

    @Override
    public LeftButtonType leftButtonType() {
        return leftButtonType;
    }

    @Override
    public String logoUri() {
        return UriUtils.pathToFileUri(logoImage);
    }

    @Override
    public String rightButtonIconUri() {
        return UriUtils.pathToFileUri(rightButtonImage);
    }

    @Override
    public RightButtonType rightButtonType() {
        return rightButtonType;
    }

    @Override
    public String searchButtonIconUri() {
        return UriUtils.pathToFileUri(searchButtonImage);
    }

    @Override
    public String searchButtonLink() {
        return searchButtonLink;
    }

    @Override
    public int statusBarColor() {
        return statusBarColor;
    }

    @Override
    public CharSequence title() {
        return title;
    }


    public static class Builder {

        private String title;
        private String subject;
        private TextStyle titleTextStyle;
        private TextStyle subjectTextStyle;
        private Integer bgColor;
        private String logoImage;
        private String searchButtonImage;
        private String searchButtonLink;
        private String rightButtonImage;
        private String leftButtonImage;
        private String bgImage;
        private boolean isOverlay;

        /**
         * Both buttons default to NONE, so a header built without any button call still has
         * non-null button types.
         */
        private LeftButtonType leftButtonType = LeftButtonType.NONE;
        private RightButtonType rightButtonType = RightButtonType.NONE;


        public static Builder uiHeaderConfiguration() {
            return new Builder();
        }

        /**
         * Each call creates a new configuration from the Builder's current values, so the Builder
         * can be changed and built again without altering configurations built earlier.
         */
        public UiHeaderConfiguration build() {
            return new UiHeaderConfiguration(this);
        }

        /**
         * The colour key is resolved at this call, and the built configuration keeps the looked-up
         * value, not the key.
         */
        public UiHeaderConfiguration.Builder withBackgroundColor(String colorKey) {
            bgColor = CalvazaUi.calvazaUiRetriever().getColor(colorKey);
            return this;
        }

        public UiHeaderConfiguration.Builder withBackgroundImage(String bgImageKey) {
            bgImage = CalvazaUi.calvazaUiRetriever().getImagePath(bgImageKey);
            return this;
        }

        public Builder withIsOverlay(boolean isOverlay) {
            this.isOverlay = isOverlay;
            return this;
        }


        public UiHeaderConfiguration.Builder withLeftButton(String labelKey, String imageKey) {
            // The text looked up for labelKey is turned into a LeftButtonType by fromIterable, and
            // the overload below then resolves the icon.
            return withLeftButton(LeftButtonType.fromIterable(CalvazaUi.calvazaUiRetriever().getText(labelKey)), imageKey);
        }

        public UiHeaderConfiguration.Builder withLogoImage(String imageKey) {
            this.logoImage = CalvazaUi.calvazaUiRetriever().getImagePath(imageKey);
            return this;
        }

        /**
         * The notification, overflow menu and scan buttons share the single right-button slot, so
         * the last of these calls wins; for example, withScanButton(true) followed by
         * withNotificationButton(false) leaves type NONE and no image.
         */
        public UiHeaderConfiguration.Builder withNotificationButton(boolean available) {
            if (available) {
                this.rightButtonType = RightButtonType.NOTIFICATION;
                this.rightButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.notification.button.image");
            } else {
                this.rightButtonType = RightButtonType.NONE;
                this.rightButtonImage = null;
            }
            return this;
        }

        public UiHeaderConfiguration.Builder withOverflowMenuButton(boolean available) {
            if (available) {
                this.rightButtonType = RightButtonType.OVERFLOW_MENU;
                this.rightButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.overflow.menu.button.image");
            } else {
                this.rightButtonType = RightButtonType.NONE;
                this.rightButtonImage = null;
            }
            return this;
        }

        public UiHeaderConfiguration.Builder withScanButton(boolean available) {
            if (available) {
                this.rightButtonType = RightButtonType.SCAN;
                this.rightButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.search.imagematch.button.image");
            } else {
                this.rightButtonType = RightButtonType.NONE;
                this.rightButtonImage = null;
            }
            return this;
        }

        /**
         * The link is always replaced, but the icon only when the search type has a settings key;
         * otherwise any icon set by an earlier call stays. A null searchType throws here.
         */
        public UiHeaderConfiguration.Builder withSearchButton(SearchType searchType) {
            this.searchButtonLink = searchType.link();
            String settingsKey = searchType.settingsKey();
            if (settingsKey != null) {
                this.searchButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath(settingsKey);
            }
            return this;
        }

        /**
         * Stores the resolved text, not the key; title and subject are only styled and merged when
         * build runs.
         */
        public UiHeaderConfiguration.Builder withSubject(String menuItemKey) {
            subject = CalvazaUi.calvazaUiRetriever().getText(menuItemKey);
            return this;
        }

        public UiHeaderConfiguration.Builder withSubjectTextStyle(String textStyleKey) {
            subjectTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(textStyleKey);
            return this;
        }

        public UiHeaderConfiguration.Builder withTitle(String menuItemKey) {
            title = CalvazaUi.calvazaUiRetriever().getText(menuItemKey);
            return this;
        }

        public UiHeaderConfiguration.Builder withTitleTextStyle(String textStyleKey) {
            titleTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(textStyleKey);
            return this;
        }

        /**
         * Sets the type and the icon together; the icon path is resolved even when the type is
         * NONE.
         */
        public UiHeaderConfiguration.Builder withLeftButton(LeftButtonType type, String iconKey) {
            leftButtonType = type;
            leftButtonImage = CalvazaUi.calvazaUiRetriever().getImagePath(iconKey);
            return this;
        }
    }

}
