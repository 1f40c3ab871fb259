/*
 * Describes how a screen header is set up: colors, image URIs, title, left and right button kinds
 * and icons, a search link, and whether a header is shown and whether it overlays content. NO_OP
 * is a shared instance that answers 0, false or null for everything, including both button-type
 * getters.
 */
package io.calvaza.app.mvp.configurations.views;

public interface HeaderConfiguration {
    /**
     * Callers that receive NO_OP get null rather than NONE from leftButtonType and
     * rightButtonType, so they must handle null as well as the enum values.
     */
    HeaderConfiguration NO_OP = new HeaderConfiguration() {
        @Override
        public int backgroundColor() {
            return 0;
        }

        @Override
        public String backgroundUri() {
            return null;
        }

        @Override
        public boolean isOverlay() {
            return false;
        }

        @Override
        public String leftButtonIconUri() {
            return null;
        }

        @Override
        public LeftButtonType leftButtonType() {
            return null;
        }

        @Override
        public String logoUri() {
            return null;
        }

        @Override
        public String rightButtonIconUri() {
            return null;
        }

        @Override
        public RightButtonType rightButtonType() {
            return null;
        }

        @Override
        public String searchButtonIconUri() {
            return null;
        }

        @Override
        public String searchButtonLink() {
            return null;
        }

        @Override
        public int statusBarColor() {
            return 0;
        }

        @Override
        public CharSequence title() {
            return null;
        }

        @Override
        public boolean withHeader() {
            return false;
        }
    };

    int backgroundColor();

    String backgroundUri();

    boolean isOverlay();

    String leftButtonIconUri();

    LeftButtonType leftButtonType();

    String logoUri();

    String rightButtonIconUri();

    RightButtonType rightButtonType();

    String searchButtonIconUri();

    String searchButtonLink();

    int statusBarColor();

    CharSequence title();

    boolean withHeader();

    enum LeftButtonType {
        NONE, MENU, BACK;

        /**
         * Matching is exact, case-sensitive and null-safe, because equals is called on the
         * literal. "menu" gives MENU, "back" gives BACK, and "Menu", null or any other text gives
         * NONE.
         */
        public static LeftButtonType fromIterable(final String value) {
            if ("menu".equals(value)) {
                return MENU;
            } else if ("back".equals(value)) {
                return BACK;
            } else {
                return NONE;
            }
        }
    }

    enum RightButtonType {
        NONE, NOTIFICATION, OVERFLOW_MENU, SCAN
    }
}
