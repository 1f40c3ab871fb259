/*
 * Builds an Action0 that merges two JSON files, each a top-level object of objects, and writes the
 * result over the destination. It does nothing when the source is null or missing, and it wraps
 * I/O errors in RuntimeException because Action0.call cannot throw checked ones.
 */
package io.calvaza.android.manifest.rx;

import io.sentry.instrumentation.file.SentryFileReader;
import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

import rx.functions.Action0;

import org.apache.commons.io.FileUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MergeAndReplaceFileAction {

    public static Action0 mergeAndReplaceIfExistAction(final Provider<File> srcFileProvider, final Provider<File> destFileProvider) {
        return new Action0() {
            @Override
            public void call() {
                File srcFile = srcFileProvider.get();
                File destFile = destFileProvider.get();
                if (srcFile != null && srcFile.exists()) {
                    try {
                        Gson mapper = new Gson();

                        // The merge starts empty and reads the source first, so source values win,
                        // and the destination only adds top-level keys and second-level keys the
                        // source lacks. For example, source {"a":{"x":1}} and destination
                        // {"a":{"x":2,"y":3},"b":4} give {"a":{"x":1,"y":3},"b":4}. Deeper levels
                        // are not merged.
                        JsonObject jsonDestObject = new JsonObject();
                        ArrayList<File> srcFiles = new ArrayList<>();
                        srcFiles.add(srcFile);
                        srcFiles.add(destFile);
                        for (File file : srcFiles) {
                            JsonObject jsonSourceObject = mapper.fromJson(new SentryFileReader(file), JsonObject.class);
                            for (Map.Entry<String, JsonElement> entry : jsonSourceObject.entrySet()) {
                                String key = entry.getKey();
                                if (jsonDestObject.has(key)) {
                                    // This is the object already in the result, so adding to it
                                    // changes the result in place.
                                    JsonObject settingsObject = jsonDestObject.getAsJsonObject(key);
                                    JsonObject entryDestObject = entry.getValue().getAsJsonObject();
                                    for (Map.Entry<String, JsonElement> entrySrcObject : entryDestObject.entrySet()) {
                                        String keySrc = entrySrcObject.getKey();
                                        if (!settingsObject.has(keySrc)) {
                                            settingsObject.add(entrySrcObject.getKey(), entrySrcObject.getValue());
                                        }
                                    }
                                } else {
                                    jsonDestObject.add(key, entry.getValue());
                                }
                            }
                        }
                        String jsonConfigString = mapper.toJson(jsonDestObject);
                        // The source file is left in place; only the destination is overwritten,
                        // in the platform default charset.
                        FileUtils.writeStringToFile(destFile, jsonConfigString, Charset.defaultCharset(), false);
                    } catch (IOException e) {
                        throw new RuntimeException("unable to merge file " + srcFile + " to " + destFile);
                    }
                }
            }
        };
    }
}
