/*
 * Maps a JSON tile description to a bottom-bar item by reading the image, label text, link and
 * label style under fixed keys. The image URL goes through the injected converter to get a local
 * path, and that path then becomes a file URI.
 */
package io.calvaza.app.converters.ui;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.models.TilesetBottomBarItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonObjectToTilesetBottomBarItem implements Converter<JsonObject, TilesetBottomBarItem> {

    private static final String kIMAGE = "image";
    /**
     * These dotted keys are read as single member names with json.get, not as nested paths, so
     * "text.content" must be a top-level key.
     */
    private static final String kBACKGROUND_COLOR = "background.color";
    private static final String kTEXT_STYLE = "text.style";
    private static final String kTEXT_CONTENT = "text.content";
    private static final String kLINK = "link";

    private final Converter<String, String> urlToLocalPathConverter;

    public JsonObjectToTilesetBottomBarItem(Converter<String, String> urlToLocalPathConverter) {
        this.urlToLocalPathConverter = urlToLocalPathConverter;
    }

    private String stringFor(JsonElement element) {
        // Absent keys, JSON null, objects and arrays all give an empty string, so label, link and
        // style never reach the builder as null.
        return  null != element && element instanceof JsonPrimitive ? element.getAsString() : "";
    }
    @Override
    public TilesetBottomBarItem convert(JsonObject json) {
        // The image value takes two steps: the URL is converted to a local path, and that path is
        // converted to a file URI.
        return TilesetBottomBarItem.Builder.tilesetBottomBarItem()
                .withImageUri(UriUtils.pathToFileUri(urlToLocalPathConverter.convert(stringFor(json.get(kIMAGE)))))
                .withLabel(stringFor(json.get(kTEXT_CONTENT)))
                .withLink(stringFor(json.get(kLINK)))
                .withLabelStyle(stringFor(json.get(kTEXT_STYLE)))
                .build();
    }
}
