/*
 * Reads a JSON array of asset definitions from a file and emits each element, converted to an
 * AssetDefinition, through an RxJava Observable. Both lookups prefer the temporary definitions
 * file when it exists and otherwise read the base file. getAssets parses the whole array with
 * Gson, while getAssetsByIdAndLang first narrows it with a JsonPath filter on the "use" and
 * "language" fields. Elements the converter turns into null are skipped, and because the work sits
 * inside Observable.create, the file is read again on each subscription.
 */
package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.Criteria;
import com.jayway.jsonpath.Filter;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.jayway.jsonpath.spi.json.JsonProvider;
import com.jayway.jsonpath.spi.mapper.GsonMappingProvider;
import com.jayway.jsonpath.spi.mapper.MappingProvider;

import io.sentry.instrumentation.file.SentryFileReader;
import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.models.AssetDefinition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

public class CalvazaAssetInspector{

    /**
     * Base definitions file, read when the temporary one is absent.
     */
    private final Provider<File> assetDefinitionsProvider;
    /**
     * Temporary definitions file; when it exists it replaces the base file for both lookups.
     */
    private final Provider<File> assetTempDefinitionsProvider;
    /**
     * Turns one JSON object from the array into a definition; a null result drops that element.
     */
    private final Converter<JsonObject, AssetDefinition> jsonToAssetDefinitionConverter;

    public CalvazaAssetInspector(Provider<File> assetDefinitionsProvider,Provider<File> assetTempDefinitionsProvider, Converter<JsonObject, AssetDefinition> jsonToAssetDefinitionConverter) {
        this.assetDefinitionsProvider = assetDefinitionsProvider;
        this.assetTempDefinitionsProvider = assetTempDefinitionsProvider;
        this.jsonToAssetDefinitionConverter = jsonToAssetDefinitionConverter;
    }

    public Observable<AssetDefinition> getAssets() {
        return Observable.create(new Observable.OnSubscribe<AssetDefinition>() {
            @Override
            public void call(Subscriber<? super AssetDefinition> subscriber) {
                try {
                    // The base file is opened first, so it must exist even when the temporary file
                    // is used; if it does not, the FileNotFoundException goes to onError and
                    // nothing is emitted.
                    SentryFileReader inputStream = new SentryFileReader(assetDefinitionsProvider.get());
                    if(assetTempDefinitionsProvider.get().exists()){
                        inputStream = new SentryFileReader(assetTempDefinitionsProvider.get());
                    }
                    Gson mapper = new Gson();
                    // The file's top level must be a JSON array, and each element is taken as a
                    // JSON object in the loop below.
                    JsonArray streamResult = mapper.fromJson(new JsonReader(inputStream), JsonArray.class);

                    for (JsonElement e : streamResult) {
                        AssetDefinition assetDefinition = jsonToAssetDefinitionConverter.convert(e.getAsJsonObject());

                        if(assetDefinition != null){
                            subscriber.onNext(assetDefinition);
                        }
                    }
                    subscriber.onCompleted();

                } catch (FileNotFoundException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public Observable<AssetDefinition> getAssetsByIdAndLang(final String id, final String lang) {
        return Observable.create(new Observable.OnSubscribe<AssetDefinition>() {
            @Override
            public void call(Subscriber<? super AssetDefinition> subscriber) {
                try {
                    SentryFileReader inputStream = new SentryFileReader(assetDefinitionsProvider.get());
                    if(assetTempDefinitionsProvider.get().exists()){
                        inputStream = new SentryFileReader(assetTempDefinitionsProvider.get());
                    }

                    // For lang "de" and id "x", an element with language "de" or "" whose use
                    // contains "x" matches, while one with language "en" does not.
                    Filter langFilter = Filter.filter(Criteria.where("language").is(lang).and("use").contains(id));
                    Filter filterTB = langFilter.or(Criteria.where("language").is("").and("use").contains(id));
                    Filter filter = Filter.filter(Criteria.where("use").contains(id));

                    String jsonPathFilter = "$."+filterTB;
                    // A null lang drops the language test and matches on use alone.
                    if(lang == null){
                        jsonPathFilter = "$."+filter;
                    }
                    System.out.println("Json path : " + jsonPathFilter);

                    // Gson providers make JsonPath build its results as Gson JsonArray and
                    // JsonObject values, matching the JsonArray the read below assigns.
                    Configuration.Defaults conf = new Configuration.Defaults() {
                        private final JsonProvider jsonProvider = new GsonJsonProvider();
                        private final MappingProvider mappingProvider = new GsonMappingProvider();

                        @Override
                        public JsonProvider jsonProvider() {
                            return jsonProvider;
                        }

                        @Override
                        public MappingProvider mappingProvider() {
                            return mappingProvider;
                        }

                        @Override
                        public Set<Option> options() {
                            return EnumSet.noneOf(Option.class);
                        }
                    };

                    // setDefaults replaces JsonPath's process-wide default configuration, which
                    // the JsonPath.read call below uses, so it must run before that read; the lock
                    // serializes concurrent setters.
                    synchronized (Configuration.class) {
                        Configuration.setDefaults(conf);
                    }
                    // This reads the definitions file directly, preferring the temporary file
                    // when it exists, as chosen for the stream above.
                    JsonArray streamResult = JsonPath.read(assetTempDefinitionsProvider.get().exists() ? assetTempDefinitionsProvider.get() : assetDefinitionsProvider.get(), jsonPathFilter);
                    for (JsonElement e : streamResult) {
                        AssetDefinition assetDefinition = jsonToAssetDefinitionConverter.convert(e.getAsJsonObject());

                        if(assetDefinition != null){
                            subscriber.onNext(assetDefinition);
                        }
                    }
                    subscriber.onCompleted();

                } catch (FileNotFoundException e) {
                    subscriber.onError(e);
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
