/*
 * Covers CalvazaUi's retriever and applier against a settings JSON written before each test, where
 * the "fr" block overrides a "default" block. The locale comes from a mutable field that the
 * provider reads on every lookup, so a test can switch locale without initialising again. A lookup
 * falls back from the locale block to the default one and gives null when a key is missing or its
 * value can't be read as the asked kind. A font name is resolved either by the library itself
 * (roboto) or by the extra-font converter (museum-sans).
 */
package io.calvaza.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.PanelPosition;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalvazaUiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Any typeface works here; assertSame later checks that the converter's exact object comes
     * back.
     */
    private final Typeface extraFont = Typeface.MONOSPACE;
    private String locale = "fr";

    @Before
    public void initialize() throws Exception {
        // The file is rewritten before every test, so each assertion sees the JSON below whatever
        // the test order.
        File settings = new File(context.getFilesDir(), "test-settings.json");
        Files.write(settings.toPath(), ("{"
                + "\"fr\": {\"home.title\": \"Bienvenue\", \"home.count\": \"x\"},"
                + "\"default\": {\"home.title\": \"Welcome\", \"home.color\": \"rgba(255, 0, 0, 1)\","
                + "  \"title.style\": \"bold center rgb(0,0,255)\", \"broken.style\": \"bold blurple\","
                + "  \"title.font\": \"roboto\", \"other.font\": \"museum-sans\", \"home.count\": \"3\","
                + "  \"home.entries\": ["
                + "    {\"index\": 2, \"link\": \"tours\", \"image\": \"wzasset://img:tours\", \"geometry\": \"2x1\"},"
                + "    {\"index\": 1, \"link\": \"map\", \"image\": \"wzasset://img:map\", \"geometry\": \"1x1\","
                + "     \"panel.activation\": \"1\", \"panel.position\": \"top\"},"
                + "    {\"index\": 0, \"link\": \"no-image\", \"geometry\": \"1x1\"}]}"
                + "}").getBytes(StandardCharsets.UTF_8));
        // The assets folder "/assets" need not exist: only the resolved path string is compared.
        CalvazaUi.initialize(new CalvazaUi.Configuration(context)
                .withSettingsFile(directProvider(settings))
                .withAssetsFolder(directProvider(new File("/assets")))
                .withLocaleProvider(new Provider<String>() {
                    @Override
                    public String get() {
                        return locale;
                    }
                })
                .withExtraFonts(new Converter<String, Typeface>() {
                    @Override
                    public Typeface convert(String fontName) {
                        // Null for any other name leaves that name to the retriever; only
                        // museum-sans maps to the extra font.
                        return "museum-sans".equals(fontName) ? extraFont : null;
                    }
                }));
    }

    /**
     * Wraps a fixed value as a Provider for configuration slots that take one.
     */
    private static <E> Provider<E> directProvider(final E value) {
        return new Provider<E>() {
            @Override
            public E get() {
                return value;
            }
        };
    }

    @Test
    public void readsTheLocaleThenTheDefault() {
        CalvazaUiRetriever retriever = CalvazaUi.calvazaUiRetriever();
        assertEquals("Bienvenue", retriever.getText("home.title"));
        // "home.color" exists only in the default block, so the lookup falls through; rgba(255, 0,
        // 0, 1) is expected as ARGB 0xFFFF0000, alpha 1 becoming 0xFF.
        assertEquals(Integer.valueOf(0xFFFF0000), retriever.getColor("home.color"));

        // Changing the field is enough: the next lookup asks the provider again and, with no "en"
        // block, uses the default.
        locale = "en";
        assertEquals("Welcome", retriever.getText("home.title"));
    }

    @Test
    public void aMissingOrUnreadableValueGivesNullOrTheDefault() {
        CalvazaUiRetriever retriever = CalvazaUi.calvazaUiRetriever();
        assertNull(retriever.getText("missing"));
        // "home.title" holds plain text, not a color, so getColor gives null rather than throwing;
        // likewise "blurple" is no known style word, so the whole "broken.style" is rejected, not
        // just that word.
        assertNull(retriever.getColor("home.title"));
        assertNull(retriever.getTextStyle("broken.style"));
        // "x" in the locale hides the default's "3"
        assertEquals(7, retriever.getInt("home.count", 7));
    }

    @Test
    public void appliesTextStyleAndFonts() {
        TextView textView = new TextView(context);
        // "bold center rgb(0,0,255)" is expected to set all three at once: color 0xFF0000FF,
        // CENTER gravity and a bold typeface.
        CalvazaUi.calvazaUiApplier().setTextStyle(textView, "title.style");
        assertEquals(0xFF0000FF, textView.getCurrentTextColor());
        assertEquals(Gravity.CENTER, textView.getGravity());
        assertEquals(Typeface.BOLD, textView.getTypeface().getStyle());

        assertNotNull(CalvazaUi.calvazaUiRetriever().getTypeface("title.font"));
        // "other.font" names museum-sans, which only the converter knows, so its result must be
        // the very same instance.
        assertSame(extraFont, CalvazaUi.calvazaUiRetriever().getTypeface("other.font"));
    }

    @Test
    public void homeEntriesAreSortedByIndexAndNeedAnImage() {
        // Of the three entries, "no-image" has no image and is dropped; the other two are ordered
        // by index, 1 then 2, so "map" comes first although it is listed second.
        List<HomeEntry> entries = CalvazaUi.calvazaUiRetriever().getHomeEntries("home.entries");
        assertEquals(2, entries.size());
        assertEquals("map", entries.get(0).getLink());
        assertEquals(PanelPosition.TOP, entries.get(0).getPanelPosition());
        assertEquals(new File("/assets", "img-map").getAbsolutePath(), entries.get(0).getImageUri());
        assertEquals(PanelPosition.NONE, entries.get(1).getPanelPosition());
    }
}
