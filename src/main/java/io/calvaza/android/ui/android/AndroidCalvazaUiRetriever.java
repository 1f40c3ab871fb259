/*
 * Turns raw settings JSON into typed UI values. Each getter fetches the element for a key from
 * JsonMetadata, reduces it to a string with stringFor, and hands that string to the matching
 * converter, so a missing or non-primitive value reaches the converter as null. The list getters
 * walk a JSON array of objects, read fixed member names from each object, and keep only entries
 * whose required fields are present. getFilters keeps array order, while the other list getters
 * first sort through getSortedObject. Nothing is cached, so every call reads the metadata as it is
 * at that moment.
 */
package io.calvaza.android.ui.android;

import android.graphics.Typeface;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.JsonMetadata;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.comparators.JsonObjectIndexComparator;
import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.ui.models.MenuSimpleEntry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.ui.models.search.FilterEntry;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class AndroidCalvazaUiRetriever implements CalvazaUiRetriever {

    /**
     * The converters decide what null or malformed input becomes; this class only passes strings
     * to them and checks some of the results for null.
     */
    private final Converter<String, Integer> stringToColorConverter;
    private final Converter<String, Geometry> stringToGeometryConverter;
    private final Converter<String, TextStyle> stringToTextStyleConverter;
    private final Converter<String, String> stringToLocalPathConverter;
    private final Converter<String, Typeface> fontNameToTypeFaceConverter;
    private final JsonMetadata jsonMetadata;
    private final Comparator<JsonObject> jsonObjectIndexComparator = new JsonObjectIndexComparator();

    public AndroidCalvazaUiRetriever(final JsonMetadata jsonMetadata,
                                   final Converter<String, Integer> stringToColorConverter,
                                   final Converter<String, Geometry> stringToGeometryConverter,
                                   final Converter<String, TextStyle> stringToTextStyleConverter,
                                   final Converter<String, String> stringToLocalPathConverter,
                                   final Converter<String, Typeface> fontNameToTypeFaceConverter) {
        this.jsonMetadata = jsonMetadata;
        this.stringToColorConverter = stringToColorConverter;
        this.stringToGeometryConverter = stringToGeometryConverter;
        this.stringToTextStyleConverter = stringToTextStyleConverter;
        this.stringToLocalPathConverter = stringToLocalPathConverter;
        this.fontNameToTypeFaceConverter = fontNameToTypeFaceConverter;
    }

    /**
     * Only a value whose string form is exactly "1" is true. The string "1" and the number 1 both
     * pass; true, "true" and 1.0 (read as "1.0") are false, and so is a missing member.
     */
    private boolean booleanFor(final JsonElement jsonElement) {
        return jsonElement != null && "1".equals(jsonElement.getAsString());
    }

    /**
     * Collects the objects in the array stored under key and skips non-object elements without
     * notice; a missing or non-array value yields an empty list, never null.
     */
    private List<JsonObject> getSortedObject(final String key) {
        final List<JsonObject> jsonObjects = new ArrayList<>();
        final JsonElement jsonElement = jsonMetadata.getRawValue(key);
        if (jsonElement != null && jsonElement instanceof JsonArray) {
            for (JsonElement element : jsonElement.getAsJsonArray()) {
                if (element instanceof JsonObject) {
                    jsonObjects.add(element.getAsJsonObject());
                }
            }
        }
        // Collections.sort is stable, so objects that the comparator ranks equal keep their array
        // order.
        Collections.sort(jsonObjects, jsonObjectIndexComparator);
        return jsonObjects;
    }

    /**
     * Only primitives produce text: a JSON null, an array or an object gives null, as does a
     * missing member. Numbers and booleans come back in their string form, so 12 becomes "12".
     */
    private String stringFor(final JsonElement jsonElement) {
        String result = null;
        if (jsonElement != null && jsonElement instanceof JsonPrimitive) {
            result = jsonElement.getAsString();
        }
        return result;
    }

    @Override
    public Integer getColor(final String key) {
        // If key maps to a string, the color converter receives that string; if it maps to an
        // object or is absent, the converter receives null.
        return stringToColorConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public List<Filter> getFilters(final String key) {
        List<Filter> filters = new ArrayList<>();
        // Keeps the array's own order; unlike the other list getters, this one does not sort.
        JsonElement jsonElement = jsonMetadata.getRawValue(key);
        if (jsonElement != null && jsonElement instanceof JsonArray) {
            for (final JsonElement element : jsonElement.getAsJsonArray()) {
                if (element instanceof JsonObject) {
                    JsonObject filter = element.getAsJsonObject();
                    // Names such as "background.color" are looked up as single literal member
                    // names, not as nested paths. All decorations are converted before the checks
                    // below, so a filter that is later dropped still passes through the
                    // converters.
                    Integer backgroundColor = stringToColorConverter.convert(stringFor(filter.get("background.color")));
                    String imageUri = stringToLocalPathConverter.convert(stringFor(filter.get("image")));
                    String text = stringFor(filter.get("text.content"));
                    TextStyle textStyle = stringToTextStyleConverter.convert(stringFor(filter.get("text.style")));
                    String type = stringFor(filter.get("type")) ;
                    boolean intersect = booleanFor(filter.get("intersect"));
                    List<FilterEntry> filterEntries = new ArrayList<>();
                    JsonElement entriesElements = filter.get("entries");
                    if (entriesElements != null && entriesElements instanceof JsonArray) {
                        for (final JsonElement entriesElement : entriesElements.getAsJsonArray()) {
                            if (entriesElement instanceof JsonObject) {
                                JsonObject entries = entriesElement.getAsJsonObject();
                                String entryText = stringFor(entries.get("text.content"));
                                // An element is kept only if its stringFor result passes
                                // StringUtils.isNotEmpty; a number such as 3 is kept as "3", while
                                // arrays and objects read as null.
                                List<String> values = new ArrayList<>();
                                JsonElement valuesElement = entries.get("values");
                                if (valuesElement != null && valuesElement instanceof JsonArray) {
                                    for (final JsonElement element1 : valuesElement.getAsJsonArray()) {
                                        String value = stringFor(element1);
                                        if (StringUtils.isNotEmpty(value)) {
                                            values.add(value);
                                        }
                                    }
                                }
                                // An entry is built only when both its value list and its text
                                // pass the emptiness checks; otherwise it is dropped without
                                // notice.
                                if (ListUtils.isNotEmpty(values) && StringUtils.isNotEmpty(entryText)) {
                                    filterEntries.add(FilterEntry.Builder.filterEntry().withText(entryText).withValues(values).build());
                                }
                            }
                        }
                    }

                    // A filter needs a non-null type and a non-empty entry list. Its color, image,
                    // text and style are passed on as the converters returned them, whatever that
                    // is for missing input.
                    if (ListUtils.isNotEmpty(filterEntries) && type != null) {
                        filters.add(Filter.Builder.filter().withBackgroundColor(backgroundColor).withImageUri(imageUri).withText(text).withTextStyle(textStyle).withType(type).withIntersect(intersect).withEntries(filterEntries).build());
                    }
                }
            }
        }
        return filters;
    }

    @Override
    public Geometry getGeometry(final String key) {
        return stringToGeometryConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public List<HomeEntry> getHomeEntries(final String key) {
        // Home entries come in comparator order from getSortedObject, not raw array order.
        List<JsonObject> orderedHomeEntries = getSortedObject(key);
        List<HomeEntry> homeEntries = new ArrayList<>();
        for (final JsonObject homeEntry : orderedHomeEntries) {
            final String link = stringFor(homeEntry.get("link"));
            final String imageUri = stringToLocalPathConverter.convert(stringFor(homeEntry.get("image")));
            final Geometry geometry = stringToGeometryConverter.convert(stringFor(homeEntry.get("geometry")));
            Integer color = stringToColorConverter.convert(stringFor(homeEntry.get("panel.color")));
            TextStyle titleStyle = stringToTextStyleConverter.convert(stringFor(homeEntry.get("panel.title.text.style")));
            TextStyle subjectStyle = stringToTextStyleConverter.convert(stringFor(homeEntry.get("panel.subject.text.style")));
            // Geometry, image path and link are required, with a null check only; panel color,
            // styles, title and subject may be absent, and panel.activation follows the booleanFor
            // rule.
            if (geometry != null && imageUri != null && link != null) {
                final HomeEntry entry = HomeEntry.Builder.homeEntry()
                        .withImageUri(imageUri)
                        .withLink(link)
                        .withGeometry(geometry)
                        .withHasPanel(booleanFor(homeEntry.get("panel.activation")))
                        .withPanelPosition(PanelPosition.from(stringFor(homeEntry.get("panel.position"))))
                        .withPanelColor(color)
                        .withTitle(stringFor(homeEntry.get("panel.title.text.content")))
                        .withTitleTextStyle(titleStyle)
                        .withSubject(stringFor(homeEntry.get("panel.subject.text.content")))
                        .withSubjectTextStyle(subjectStyle)
                        .build();
                homeEntries.add(entry);
            }
        }
        return homeEntries;
    }

    @Override
    public String getImagePath(final String key) {
        return stringToLocalPathConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public int getInt(final String key, final int defaultValue) {
        // "12" and a stored number 12 both give 12. "12px", "1.5" or a missing key give
        // defaultValue, because Integer.parseInt throws NumberFormatException for those and for a
        // null string as well.
        final String string = stringFor(jsonMetadata.getRawValue(key));
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public List<MenuEntry> getMenuEntries(final String key) {
        final List<MenuEntry> entries = new ArrayList<>();
        List<JsonObject> orderedMenuEntries = getSortedObject(key);
        for (final JsonObject jsonObject : orderedMenuEntries) {
            final String content = stringFor(jsonObject.get("text.content"));
            final String link = stringFor(jsonObject.get("link"));
            final String imageUri = stringToLocalPathConverter.convert(stringFor(jsonObject.get("image")));
            final TextStyle textStyle = stringToTextStyleConverter.convert(stringFor(jsonObject.get("text.style")));
            final Integer backgroundColor = stringToColorConverter.convert(stringFor(jsonObject.get("background.color")));
            final boolean hasSeparator = booleanFor(jsonObject.get("separator.activation"));
            // Only text and link are required, and they are checked for null only, so an empty
            // string passes; image, style and background may be missing.
            if (content != null && link != null) {
                final MenuEntry entry = MenuEntry.Builder.menuEntry()
                        .withImageUri(imageUri)
                        .withText(content)
                        .withTextStyle(textStyle)
                        .withLink(link)
                        .withHasSeparator(hasSeparator)
                        .withBackgroundColor(backgroundColor)
                        .build();
                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    public List<MenuSimpleEntry> getMenuSimpleEntries(final String key) {
        List<JsonObject> orderedMenuEntries = getSortedObject(key);
        List<MenuSimpleEntry> menuSimpleEntries = new ArrayList<>();
        for (final JsonObject menuSimpleEntry : orderedMenuEntries) {
            final String link = stringFor(menuSimpleEntry.get("link"));
            final String imageUri = stringToLocalPathConverter.convert(stringFor(menuSimpleEntry.get("image")));
            // Stricter than getMenuEntries: both the converted image path and the link must pass
            // StringUtils.isNotEmpty, so an empty link drops the entry here.
            if (StringUtils.isNotEmpty(imageUri) && StringUtils.isNotEmpty(link)) {
                final MenuSimpleEntry simpleMenuEntry = MenuSimpleEntry.Builder.simpleMenuEntry()
                        .withImageUri(imageUri)
                        .withLink(link)
                        .build();
                menuSimpleEntries.add(simpleMenuEntry);
            }
        }
        return menuSimpleEntries;
    }

    @Override
    public String getRawFilePath(final String key) {
        // Same lookup as getImagePath; both turn the stored reference into a local path through
        // the same converter.
        return stringToLocalPathConverter.convert(stringFor(jsonMetadata.getRawValue(key)));
    }

    @Override
    public List<SimpleFilterEntry> getSimpleFilters(final String key) {
        List<JsonObject> orderedSimpleFilters = getSortedObject(key);
        List<SimpleFilterEntry> simpleFilterEntries = new ArrayList<>();
        for (final JsonObject simpleFilterEntry : orderedSimpleFilters) {
            final String tag = stringFor(simpleFilterEntry.get("tag"));
            final String title = stringFor(simpleFilterEntry.get("title"));
            final TextStyle defaultTextStyle = stringToTextStyleConverter.convert(stringFor(simpleFilterEntry.get("default.text.style")));
            final TextStyle selectedTextStyle = stringToTextStyleConverter.convert(stringFor(simpleFilterEntry.get("selected.text.style")));
            final String defaultImageUri = stringToLocalPathConverter.convert(stringFor(simpleFilterEntry.get("default.image")));
            final String selectedImageUri = stringToLocalPathConverter.convert(stringFor(simpleFilterEntry.get("selected.image")));
            // Only the tag is required; title, both styles and both images are passed to the
            // builder even when absent.
            if (tag != null) {
                final SimpleFilterEntry entry = SimpleFilterEntry.Builder.simpleFilterEntry()
                        .withTag(tag)
                        .withTitle(title)
                        .withDefaultTextStyle(defaultTextStyle)
                        .withSelectedTextStyle(selectedTextStyle)
                        .withDefaultImageUri(defaultImageUri)
                        .withSelectedImageUri(selectedImageUri)
                        .build();
                simpleFilterEntries.add(entry);
            }
        }
        return simpleFilterEntries;
    }

    @Override
    public String getText(final String key) {
        final JsonElement jsonElement = jsonMetadata.getRawValue(key);
        // Text comes back without conversion: a string as stored, a number in its string form, and
        // null for a missing key or a non-primitive value.
        return stringFor(jsonElement);
    }

    @Override
    public TextStyle getTextStyle(final String key) {
        final JsonElement jsonElement = jsonMetadata.getRawValue(key);
        // Styles and typefaces are parsed from one stored string; a missing key reaches the
        // converter as null.
        return stringToTextStyleConverter.convert(stringFor(jsonElement));
    }

    @Override
    public Typeface getTypeface(final String key) {
        final JsonElement jsonElement = jsonMetadata.getRawValue(key);
        return fontNameToTypeFaceConverter.convert(stringFor(jsonElement));
    }
}
