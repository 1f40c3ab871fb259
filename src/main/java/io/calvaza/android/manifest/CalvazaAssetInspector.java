package io.calvaza.android.manifest;

import F2.a_2;

import G2.b_2;

import I2.c_2;
import I2.d_2;
import I2.e_2;
import I2.i_2;
import I2.j_2;

import K2.s_2;

import i5.k_2;
import i5.m_2;
import i5.z_2;

import io.sentry.instrumentation.file.h;
import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.models.AssetDefinition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

import y2.l_2;
import y2.p_2;

/**
 * Reads asset definitions from a JSON file and emits each one that converts to a non-null
 * AssetDefinition.
 */
public class CalvazaAssetInspector{

    private final Provider<File> assetDefinitionsProvider;
    private final Provider<File> assetTempDefinitionsProvider;
    private final Converter<p_2, AssetDefinition> jsonToAssetDefinitionConverter;

    public CalvazaAssetInspector(Provider<File> assetDefinitionsProvider,Provider<File> assetTempDefinitionsProvider, Converter<p_2, AssetDefinition> jsonToAssetDefinitionConverter) {
        this.assetDefinitionsProvider = assetDefinitionsProvider;
        this.assetTempDefinitionsProvider = assetTempDefinitionsProvider;
        this.jsonToAssetDefinitionConverter = jsonToAssetDefinitionConverter;
    }

    public m_2 getAssets() {
        return m_2.c(new k_2() {
            @Override
            public void call_2(Object subscriber) {
                call((z_2) subscriber);
            }

            public void call(z_2 subscriber) {
                try {
                    // This stream is opened before the existence check, so the main file must be
                    // present even when the temporary file will be used; otherwise
                    // FileNotFoundException reaches the subscriber.
                    h inputStream = new h(assetDefinitionsProvider.get());
                    // When the temporary definitions file exists it replaces the main file as the
                    // source, so pending definitions take priority.
                    if(assetTempDefinitionsProvider.get().exists()){
                        inputStream = new h(assetTempDefinitionsProvider.get());
                    }
                    y2.k_2 mapper = new y2.k_2();
                    l_2 streamResult = (l_2) mapper.b(new b_2(inputStream), a_2.get((Type) l_2.class));

                    for (y2.m_2 e : (ArrayList<y2.m_2>) streamResult.a) {
                        AssetDefinition assetDefinition = jsonToAssetDefinitionConverter.convert(e.d());

                        // Entries the converter rejects with null are skipped silently rather than
                        // ending the stream.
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

    public m_2 getAssetsByIdAndLang(final String id, final String lang) {
        return m_2.c(new k_2() {
            @Override
            public void call_2(Object subscriber) {
                call((z_2) subscriber);
            }

            public void call(z_2 subscriber) {
                try {
                    h inputStream = new h(assetDefinitionsProvider.get());
                    if(assetTempDefinitionsProvider.get().exists()){
                        inputStream = new h(assetTempDefinitionsProvider.get());
                    }

                    c_2 langCriteria = c_2.d("language");
                    langCriteria.c = K2.h.EQ;
                    langCriteria.d = s_2.k(lang);
                    c_2 langUseCriteria = langCriteria.b();
                    langUseCriteria.c = K2.h.CONTAINS;
                    langUseCriteria.d = s_2.k(id);
                    e_2 langFilter = new e_2(langUseCriteria, 0);

                    c_2 criteriaTB = c_2.d("language");
                    criteriaTB.c = K2.h.EQ;
                    criteriaTB.d = s_2.k("");
                    c_2 useCriteriaTB = criteriaTB.b();
                    useCriteriaTB.c = K2.h.CONTAINS;
                    useCriteriaTB.d = s_2.k(id);
                    d_2 filterTB = new d_2(langFilter, useCriteriaTB);

                    c_2 useCriteria = c_2.d("use");
                    useCriteria.c = K2.h.CONTAINS;
                    useCriteria.d = s_2.k(id);
                    e_2 filter = new e_2(useCriteria, 0);

                    // With a language, matches entries whose language equals lang or is empty and
                    // whose use contains id; without one, only the use condition applies.
                    String jsonPathFilter = "$."+filterTB;
                    if(lang == null){
                        jsonPathFilter = "$."+filter;
                    }
                    System.out.println("Json path : " + jsonPathFilter);

                    I2.a_2 conf = new I2.a_2() {
                        private final R2.b_2 jsonProvider = new R2.a_2();
                        private final S2.d_2 mappingProvider;

                        {
                            S2.a_2 gsonMappingProvider = new S2.a_2();
                            try {
                                // Lets the handler below compile; reading the field checks that Gson is present
                                if (false) {
                                    throw (ClassNotFoundException) null;
                                }
                                y2.h gson = y2.k_2.k;
                            } catch (ClassNotFoundException e) {
                                S2.a_2.a.z();
                                throw new D4.a_2("Gson not found on path", 4, e);
                            }
                            mappingProvider = gsonMappingProvider;
                        }

                        @Override
                        public R2.b_2 jsonProvider() {
                            return jsonProvider;
                        }

                        @Override
                        public S2.d_2 mappingProvider() {
                            return mappingProvider;
                        }

                        @Override
                        public Set<j_2> options() {
                            return EnumSet.noneOf(j_2.class);
                        }
                    };

                    // The configuration is written to a static field, so the lock keeps concurrent
                    // callers from publishing it at the same time.
                    synchronized (I2.b_2.class) {
                        I2.b_2.e = conf;
                    }
                    // This reads the main definitions file directly; the stream chosen from the
                    // temporary file above is not used by this query.
                    l_2 streamResult = (l_2) i_2.a(assetDefinitionsProvider.get(), jsonPathFilter);
                    for (y2.m_2 e : (ArrayList<y2.m_2>) streamResult.a) {
                        AssetDefinition assetDefinition = jsonToAssetDefinitionConverter.convert(e.d());

                        if(assetDefinition != null){
                            subscriber.onNext(assetDefinition);
                        }
                    }
                    subscriber.onCompleted();

                } catch (FileNotFoundException e) {
                    subscriber.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
