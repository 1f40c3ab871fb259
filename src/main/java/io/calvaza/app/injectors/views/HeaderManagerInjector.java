/*
 * Builds one HeaderManager per screen. Each builds a UiHeaderConfiguration from a chain of builder
 * calls, one per header element, each fed dotted string keys named after the screen, then wraps it
 * through headerManager. The only runtime inputs are the SearchType and scan-button flags, a
 * tileset id spliced into its keys, and the device orientation, read once per call for the two
 * detail headers. Every method returns a new manager, and none caches or shares state between
 * calls.
 */
package io.calvaza.app.injectors.views;

import io.calvaza.app.constants.SearchType;
import io.calvaza.app.injectors.system.DeviceInspectorInjector;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.ui.header.UiHeaderConfiguration;
import io.calvaza.app.views.drawer.HeaderManager;

public class HeaderManagerInjector {

    /**
     * Agenda event detail sets only a left button and a background color, so no title, subject or
     * background image keys reach this configuration.
     */
    public static HeaderManager agendaEventDetailhHeaderManager(){

        // Each with call names one header element and passes the key or keys for it. Elements
        // never named are not set by this method, and build() produces the configuration handed on
        // below.
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withLeftButton(
                        "template.mbadijon.event.detail.screen.header.button.left.type",
                        "template.mbadijon.event.detail.screen.header.button.left.image")

                .withBackgroundColor(
                        "template.mbadijon.event.detail.screen.header.background.color")


                .build();

        // Every factory ends in headerManager, so how a HeaderManager is constructed is decided in
        // that one place.
        return headerManager(configuration);

    }

    /**
     * Agenda event list uses the same keys as the detail header, plus a title, all under the
     * event.list prefix.
     */
    public static HeaderManager agendaEventsListhHeaderManager(){

        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withLeftButton(
                        "template.mbadijon.event.list.screen.header.button.left.type",
                        "template.mbadijon.event.list.screen.header.button.left.image")

                .withBackgroundColor(
                        "template.mbadijon.event.list.screen.header.background.color")

                .withTitle(
                        "template.mbadijon.event.list.screen.header.title.text.content")

                .build();

        return headerManager(configuration);

    }

    /**
     * Bookmark list sets background image and color, a key-driven left button, and title and
     * subject with their styles, each key under bookmark.list.
     */
    public static HeaderManager bookmarkListHeaderManager(){

        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.bookmark.list.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.bookmark.list.screen.header.background.color")

                .withLeftButton(
                        "template.mobile2.bookmark.list.screen.header.button.left.type",
                        "template.mobile2.bookmark.list.screen.header.button.left.image")

                .withTitle(
                        "template.mobile2.bookmark.list.screen.header.title.text.content")

                .withTitleTextStyle(
                        "template.mobile2.bookmark.list.screen.header.title.text.style")

                .withSubject(
                        "template.mobile2.bookmark.list.screen.header.subject.text.content")

                .withSubjectTextStyle(
                        "template.mobile2.bookmark.list.screen.header.subject.text.style")

                .build();

        return headerManager(configuration);

    }

    /**
     * Uses the same seven elements as the bookmark list header, read from bookmark.maps keys.
     */
    public static HeaderManager bookmarkMapHeaderManager(){

        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundColor(
                        "template.mobile2.bookmark.maps.screen.header.background.color")

                .withLeftButton(
                        "template.mobile2.bookmark.maps.screen.header.button.left.type",
                        "template.mobile2.bookmark.maps.screen.header.button.left.image")

                .withBackgroundImage(
                        "template.mobile2.bookmark.maps.screen.header.background.image")

                .withTitle(
                        "template.mobile2.bookmark.maps.screen.header.title.text.content")

                .withTitleTextStyle(
                        "template.mobile2.bookmark.maps.screen.header.title.text.style")

                .withSubject(
                        "template.mobile2.bookmark.maps.screen.header.subject.text.content")

                .withSubjectTextStyle(
                        "template.mobile2.bookmark.maps.screen.header.subject.text.style")

                .build();

        return headerManager(configuration);

    }


    /**
     * searchType must not be null, because equals is called on it. The scan button depends on
     * searchType alone. Title and subject get style keys but no content keys.
     */
    public static HeaderManager poiListHeaderManager(boolean showScanButton, SearchType searchType) {

        UiHeaderConfiguration configuration;

        // Example: SearchType.NONE gives false, so withScanButton(false); any other constant gives
        // true and the scan button is requested.
        boolean isSearchInDetail = !searchType.equals(SearchType.NONE);

        // Background image and color, the left button and both text styles come from fixed
        // pois.list keys, so only the scan flag differs between calls.
        configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.pois.list.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.pois.list.screen.header.background.color")

                .withLeftButton(
                        "template.mobile2.pois.list.screen.header.button.left.type",
                        "template.mobile2.pois.list.screen.header.button.left.image")

                .withTitleTextStyle(
                        "template.mobile2.pois.list.screen.header.title.text.style")

                .withSubjectTextStyle(
                        "template.mobile2.pois.list.screen.header.subject.text.style")

                .withScanButton(isSearchInDetail)

                .build();

        return headerManager(configuration);
    }

    /**
     * Uses the same scan button rule as the POI list, driven by searchType, which again must not
     * be null. Its keys sit under template.mobile2.maps.header, with no screen segment.
     */
    public static HeaderManager poiMapHeaderManager(boolean showScanButton, SearchType searchType) {

        UiHeaderConfiguration configuration;

        // As in poiListHeaderManager: NONE gives false here, and every other SearchType gives
        // true.
        boolean isSearchInDetail = !searchType.equals(SearchType.NONE);

        configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundColor("template.mobile2.maps.header.background.color")
                .withLeftButton(
                        "template.mobile2.maps.header.button.left.type",
                        "template.mobile2.maps.header.button.left.image")
                .withBackgroundImage(
                        "template.mobile2.maps.header.background.image")
                .withTitleTextStyle("template.mobile2.maps.header.title.text.style")
                .withSubjectTextStyle("template.mobile2.maps.header.subject.text")

                .withScanButton(isSearchInDetail)


                .build();
        return headerManager(configuration);


    }

    /**
     * Takes the HeaderConfiguration type rather than UiHeaderConfiguration, so
     * HeaderConfiguration.NO_OP can go through the same path as the built configurations.
     */
    private static HeaderManager headerManager(HeaderConfiguration configuration) {

        return new HeaderManager(
                configuration
        );
    }


    /**
     * Language screen: the header is flagged as an overlay and carries background color and image
     * plus a key-driven left button. It has no title or subject.
     */
    public static HeaderManager languageHeaderManager() {


        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withIsOverlay(true)

                .withBackgroundColor(
                        "template.mobile2.language.screen.header.background.color")

                .withBackgroundImage(
                        "template.mobile2.language.screen.header.background.image")

                .withLeftButton(
                        "template.mobile2.language.screen.header.button.left.type",
                        "template.mobile2.language.screen.header.button.left.image")

                .build();

        return headerManager(configuration);
    }

    /**
     * Keyboard search sets the full group of background image and color, left button, and title
     * and subject with their styles, under search.keyboard. QR code and text search repeat this
     * pattern with their own prefixes.
     */
    public static HeaderManager poiKeyboardSearchHeaderManager() {


        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.search.keyboard.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.search.keyboard.screen.header.background.color")

                .withLeftButton(
                        "template.mobile2.search.keyboard.screen.header.button.left.type",
                        "template.mobile2.search.keyboard.screen.header.button.left.image")

                .withTitle(
                        "template.mobile2.search.keyboard.screen.header.title.text.content")

                .withTitleTextStyle(
                        "template.mobile2.search.keyboard.screen.header.title.text.style")

                .withSubject(
                        "template.mobile2.search.keyboard.screen.header.subject.text.content")

                .withSubjectTextStyle(
                        "template.mobile2.search.keyboard.screen.header.subject.text.style")

                .build();

        return headerManager(configuration);
    }

    /**
     * Uses the same seven elements as keyboard search, read from search.qrcode keys.
     */
    public static HeaderManager poiQrCodeSearchHeaderManager() {
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.search.qrcode.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.search.qrcode.screen.header.background.color")

                .withLeftButton(
                        "template.mobile2.search.qrcode.screen.header.button.left.type",
                        "template.mobile2.search.qrcode.screen.header.button.left.image")

                .withTitle(
                        "template.mobile2.search.qrcode.screen.header.title.text.content")

                .withTitleTextStyle(
                        "template.mobile2.search.qrcode.screen.header.title.text.style")

                .withSubject(
                        "template.mobile2.search.qrcode.screen.header.subject.text.content")

                .withSubjectTextStyle(
                        "template.mobile2.search.qrcode.screen.header.subject.text.style")

                .build();

        return headerManager(configuration);
    }

    /**
     * Image match search sets only background color, the left button and the two text styles. It
     * has no background image and no title or subject content.
     */
    public static HeaderManager poiImageMatchSearchHeaderManager() {
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor(
                        "template.mobile2.search.imagematch.screen.header.background.color")
                .withLeftButton(
                        "template.mobile2.search.imagematch.screen.header.button.left.type",
                        "template.mobile2.search.imagematch.screen.header.button.left.image")

                .withTitleTextStyle(
                        "template.mobile2.search.imagematch.screen.header.title.text.style")
                .withSubjectTextStyle(
                        "template.mobile2.search.imagematch.screen.header.subject.text.style")


                .build();

        return headerManager(configuration);
    }

    /**
     * The left button type is fixed to the BACK constant in code rather than read from a key. Its
     * image comes from a key ending in button.close.image, and the header is flagged as an
     * overlay.
     */
    public static HeaderManager mediaHeaderManager() {

        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.medias.screen.header.background.image")
                .withBackgroundColor(
                        "template.mobile2.medias.screen.header.background.color")
                .withLeftButton(
                        HeaderConfiguration.LeftButtonType.BACK,
                        "template.mobile2.medias.screen.header.button.close.image")
                .withIsOverlay(true)

                .build();

        return headerManager(configuration);
    }

    /**
     * Screens without a header still get a non-null HeaderManager, built around
     * HeaderConfiguration.NO_OP, so callers can treat every screen alike.
     */
    public static HeaderManager noHeaderManager() {
        return headerManager(HeaderConfiguration.NO_OP);
    }

    /**
     * Notification screen sets the full group of background image and color, left button, and
     * title and subject with their styles, under the notification prefix.
     */
    public static HeaderManager notificationHeaderManager() {
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.notification.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.notification.screen.header.background.color")

                .withLeftButton(
                        "template.mobile2.notification.screen.header.button.left.type",
                        "template.mobile2.notification.screen.header.button.left.image")

                .withTitle(
                        "template.mobile2.notification.screen.header.title.text.content")

                .withTitleTextStyle(
                        "template.mobile2.notification.screen.header.title.text.style")

                .withSubject(
                        "template.mobile2.notification.screen.header.subject.text.content")

                .withSubjectTextStyle(
                        "template.mobile2.notification.screen.header.subject.text.style")

                .build();

        return headerManager(configuration);
    }

    /**
     * The scan button follows showScanButton directly. The overlay flag comes from the orientation
     * when this method runs: PORTRAIT gives true and any other orientation gives false. The value
     * passed to the builder is fixed for this call, so reflecting a rotation means calling the
     * method again.
     */
    public static HeaderManager poiDetailHeaderManager(boolean showScanButton) {

        // BACK is a code constant, so template data cannot change the button type here. Only its
        // image comes from a key ending in button.back.image.
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withLeftButton(
                        HeaderConfiguration.LeftButtonType.BACK,
                        "template.mobile2.pois.detail.screen.header.button.back.image")

                .withBackgroundImage(
                        "template.mobile2.pois.detail.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.pois.detail.screen.header.background.color")

                .withTitleTextStyle(
                        "template.mobile2.pois.detail.screen.header.title.text.style")

                .withSubjectTextStyle(
                        "template.mobile2.pois.detail.screen.header.subject.text.style")

                .withIsOverlay(
                        DeviceInspectorInjector.deviceInspector().getOrientation() == DeviceOrientation.PORTRAIT)

                .withScanButton(showScanButton)

                .build();

        return headerManager(configuration);
    }

    /**
     * Browser sets background color and image plus a key-driven left button. It has no title,
     * subject or text styles.
     */
    public static HeaderManager browserHeaderManager() {
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundColor(
                        "template.mobile2.browser.header.background.color")

                .withBackgroundImage(
                        "template.mobile2.browser.header.background.image")

                .withLeftButton(
                        "template.mobile2.browser.header.button.left.type",
                        "template.mobile2.browser.header.button.left.image")

                .build();

        return headerManager(configuration);

    }

    /**
     * The reader's header, from its own template keys, with a back button.
     */
    public static HeaderManager readerHeaderManager() {
        // Builds and wraps in one expression. A title content key is set, but no title style,
        // subject or subject style keys.
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.reader.screen.header.background.color")
                .withBackgroundImage("template.mobile2.reader.screen.header.background.image")
                .withTitle("template.mobile2.reader.screen.header.title.text.content")
                .withLeftButton(
                        "template.mobile2.reader.screen.header.button.left.type",
                        "template.mobile2.reader.screen.header.button.left.image")
                .build());
    }

    /**
     * The login page's header, from its own template keys, with a back button.
     */
    public static HeaderManager loginHeaderManager() {
        // Uses the same four elements as the reader header: background color and image, title
        // content and left button, under the login prefix.
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.login.screen.header.background.color")
                .withBackgroundImage("template.mobile2.login.screen.header.background.image")
                .withTitle("template.mobile2.login.screen.header.title.text.content")
                .withLeftButton(
                        "template.mobile2.login.screen.header.button.left.type",
                        "template.mobile2.login.screen.header.button.left.image")
                .build());
    }

    /**
     * GPS check sets the same four elements as the reader and login headers, under gpsCheck keys,
     * but holds the configuration in a local variable first.
     */
    public static HeaderManager gpsCheckHeaderManager() {
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundColor(
                        "template.mobile2.gpsCheck.screen.header.background.color")

                .withBackgroundImage(
                        "template.mobile2.gpsCheck.screen.header.background.image")

                .withTitle(
                        "template.mobile2.gpsCheck.screen.header.title.text.content")

                .withLeftButton(
                        "template.mobile2.gpsCheck.screen.header.button.left.type",
                        "template.mobile2.gpsCheck.screen.header.button.left.image")

                .build();

        return headerManager(configuration);

    }

    /**
     * Text search uses the same seven elements as keyboard and QR code search, under search.text
     * keys.
     */
    public static HeaderManager poiTextSearchHeaderManager() {
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.search.text.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.search.text.screen.header.background.color")

                .withLeftButton(
                        "template.mobile2.search.text.screen.header.button.left.type",
                        "template.mobile2.search.text.screen.header.button.left.image")

                .withTitle(
                        "template.mobile2.search.text.screen.header.title.text.content")

                .withTitleTextStyle(
                        "template.mobile2.search.text.screen.header.title.text.style")

                .withSubject(
                        "template.mobile2.search.text.screen.header.subject.text.content")

                .withSubjectTextStyle(
                        "template.mobile2.search.text.screen.header.subject.text.style")

                .build();

        return headerManager(configuration);
    }

    /**
     * Every key places tilesetId between the screen prefix and .header, so each tileset reads its
     * own header keys. Example: tilesetId "home" gives
     * template.mobile2.tileset.screen.home.header.background.color. String concatenation turns a
     * null id into the text null and an empty id into a doubled dot. Only this header sets a logo
     * image.
     */
    public static HeaderManager tilesetHeaderManager(String tilesetId) {

        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.tileset.screen." + tilesetId + ".header.background.color")
                .withBackgroundImage("template.mobile2.tileset.screen." + tilesetId + ".header.background.image")
                .withLeftButton(
                        "template.mobile2.tileset.screen." + tilesetId + ".header.button.left.type",
                        "template.mobile2.tileset.screen." + tilesetId + ".header.button.left.image")

                .withLogoImage("template.mobile2.tileset.screen." + tilesetId + ".header.logo")

                .withTitle("template.mobile2.tileset.screen." + tilesetId + ".header.title.text.content")
                .withTitleTextStyle("template.mobile2.tileset.screen." + tilesetId + ".header.title.text.style")
                .withSubject("template.mobile2.tileset.screen." + tilesetId + ".header.subject.text.content")
                .withSubjectTextStyle("template.mobile2.tileset.screen." + tilesetId + ".header.subject.text.style").build();

        return headerManager(configuration);
    }


    /**
     * Built like the POI detail header: a BACK constant left button, an overlay only when the
     * orientation is PORTRAIT at call time, and the scan button taken straight from
     * showScanButton.
     */
    public static HeaderManager tourDetailHeaderManager(boolean showScanButton) {


        // Keys sit under tours.detail. Title and subject get style keys only, with no content
        // keys, matching the POI detail header.
        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.tours.detail.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.tours.detail.screen.header.background.color")

                .withLeftButton(
                        HeaderConfiguration.LeftButtonType.BACK,
                        "template.mobile2.tours.detail.screen.header.button.back.image")

                .withTitleTextStyle(
                        "template.mobile2.tours.detail.screen.header.title.text.style")


                .withSubjectTextStyle(
                        "template.mobile2.tours.detail.screen.header.subject.text.style")


                .withIsOverlay(
                        DeviceInspectorInjector.deviceInspector().getOrientation() == DeviceOrientation.PORTRAIT)

                .withScanButton(showScanButton)

                .build();

        return headerManager(configuration);
    }

    /**
     * Tour list sets the full group of background image and color, left button, and title and
     * subject with their styles, under the tours.list prefix.
     */
    public static HeaderManager tourListHeaderManager() {

        UiHeaderConfiguration configuration = UiHeaderConfiguration.Builder.uiHeaderConfiguration()

                .withBackgroundImage(
                        "template.mobile2.tours.list.screen.header.background.image")

                .withBackgroundColor(
                        "template.mobile2.tours.list.screen.header.background.color")

                .withLeftButton(
                        "template.mobile2.tours.list.screen.header.button.left.type",
                        "template.mobile2.tours.list.screen.header.button.left.image")

                .withTitle(
                        "template.mobile2.tours.list.screen.header.title.text.content")

                .withTitleTextStyle(
                        "template.mobile2.tours.list.screen.header.title.text.style")

                .withSubject(
                        "template.mobile2.tours.list.screen.header.subject.text.content")

                .withSubjectTextStyle(
                        "template.mobile2.tours.list.screen.header.subject.text.style")

                .build();

        return headerManager(configuration);

    }
}
