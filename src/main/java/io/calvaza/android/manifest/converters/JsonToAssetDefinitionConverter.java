/*
 * Builds an AssetDefinition from one manifest JSON entry. It reads pid, usages, language,
 * synchronise.defaultmode and use, then turns each element of files into a RemoteFile. A file with
 * no url gets its path appended to the manifest's base url instead. The file labelled original
 * becomes the main file and is kept out of the transformation list, while the one labelled default
 * is both the default file and a transformation. The result is null if the entry has no pid, no
 * targets or no original file.
 */
package io.calvaza.android.manifest.converters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manifest.CalvazaManifestExtractor;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;
import io.calvaza.android.manifest.models.Target;
import io.calvaza.android.manifest.models.TargetType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Converts a {@link JsonObject} to an {@link AssetDefinition}.</p>
 */
public class JsonToAssetDefinitionConverter implements Converter<JsonObject, AssetDefinition> {

    //*****************************************
    // Private members
    //*****************************************

    private final Converter<String, List<Target>> useToTargetIdsConverter;
    /**
     * Only used to turn a file's path into a full url when the file has no url of its own.
     */
    private final CalvazaManifestExtractor manifestExtractor;


    //*****************************************
    // Constructors
    //*****************************************

    /**
     * Constructor to create a {@link JsonToAssetDefinitionConverter} object.
     *
     * @param manifestExtractor used to build a file's url from its path when no url is given.
     */
    public JsonToAssetDefinitionConverter(
                CalvazaManifestExtractor manifestExtractor,
                Converter<String, List<Target>> useToTargetIdsConverter) {

        this.manifestExtractor = manifestExtractor;
        this.useToTargetIdsConverter = useToTargetIdsConverter;
    }


    //*****************************************
    // Private methods
    //*****************************************

    private long getLong(JsonObject json, String key) {

        // An absent key and an explicit JSON null both count as missing; an object or array value
        // makes getAsJsonPrimitive throw IllegalStateException.
        JsonElement element = json == null ? null : json.get(key);
        JsonPrimitive primitive = element == null || element.isJsonNull() ? null : element.getAsJsonPrimitive();

        if (primitive == null) {
            // A missing size therefore reads as 0.
            return 0L;
        }

        // Both numeric and string forms are accepted: 1024 gives 1024, "2048" gives 2048, while
        // "12kb" throws NumberFormatException out of convert.
        if (primitive.isNumber()) {
            return primitive.getAsNumber().longValue();
        }

        return Long.parseLong(primitive.getAsString());
    }

    private String getString(JsonObject json, String key) {

        // Missing keys default to the empty string; language passes null instead, so an absent
        // locale stays null.
        return getString(json, key, "");
    }

    private String getString(JsonObject json, String key, String defaultValue) {

        JsonElement element = json == null ? null : json.get(key);
        JsonPrimitive primitive = element == null || element.isJsonNull() ? null : element.getAsJsonPrimitive();

        if (primitive == null) {
            return defaultValue;
        }

        // Numbers and booleans come back as their text form.
        return primitive.getAsString();
    }

    //*****************************************
    // Public methods
    //*****************************************

    /**
     * Converts the {@code jsonObject} to an {@link AssetDefinition}.
     *
     * @param jsonObject containing the assets definition.
     * @return if {@code jsonObject} is valid then an {@link AssetDefinition} will be returned. If
     *       {@code jsonObject} is invalid then {@code null} is returned.
     */
    @Override
    public AssetDefinition convert(JsonObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        List<RemoteFile> transformedFiles = new ArrayList<RemoteFile>();
        RemoteFile mainFile = null;
        RemoteFile defaultFile = null;

        String pid = getString(jsonObject, "pid");
        String usage = getString(jsonObject, "usages");
        String language = getString(jsonObject, "language", null);
        // An absent synchronise object gives null here, which getString turns into "" before the
        // target type is looked up.
        String syncDefault = getString(jsonObject.getAsJsonObject("synchronise"), "defaultmode");

        TargetType targetType = TargetType.targetTypeFrom(syncDefault);

        // An empty or null target list makes the whole entry invalid at the check below.
        List<Target> targets = useToTargetIdsConverter.convert(getString(jsonObject, "use"));

        // An absent files key gives null, so no main file is found and convert returns null.
        JsonArray filesArray = jsonObject.getAsJsonArray("files");

        if (filesArray != null) {

            for (JsonElement jsonElement : filesArray) {

                // Every element of files must be an object; anything else throws.
                JsonObject file = jsonElement.getAsJsonObject();

                String label = getString(file, "label");
                String path = getString(file, "path");
                String url = getString(file, "url");

                if (StringUtils.isEmptyOrNull(url)) {
                    // Example: path "a/b.png" with no url becomes the base url with "a/b.png"
                    // appended.
                    url = manifestExtractor.appendToBaseUrl(path);
                }

                RemoteFile remoteFile = RemoteFile.Builder.remoteFile()
                      .withMd5(getString(file, "md5"))
                      .withFormat(getString(file, "mimetype"))
                      .withTransformation(label)
                      .withPath(path)
                      .withUrl(url)
                      .withSize(getLong(file, "size"))
                      .build();

                // If several files share a label, the last one wins for both original and default.
                if ("original".equals(label)) {
                    // the original is the main file, not one of the transformations
                    mainFile = remoteFile;
                    continue;
                } else if ("default".equals(label)) {
                    defaultFile = remoteFile;
                }

                // Reached for every file except the original, including the default one.
                transformedFiles.add(remoteFile);
            }
        }

        // Validation runs only after all files have been built, so invalid entries still do that
        // work before returning null.
        if (StringUtils.isEmptyOrNull(pid) || ListUtils.isEmpty(targets) || mainFile == null) {
            return null;
        }

        return AssetDefinition.Builder.assetDefinition()
               .withAssetId(pid)
               .withLocale(language)
               .withTargetType(targetType)
               .withTargetIds(targets)
               .withMainFile(mainFile)
               .withDefaultFile(defaultFile)
               .withTransformedFiles(transformedFiles)
               .withUsage(usage)
               .build();
    }
}
