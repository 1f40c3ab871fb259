/*
 * Checks CalvazaManifest's update pipeline: each configuration selects steps, and getUpdater()
 * emits one ManifestUpdatingStep for each step as it runs them in order. Every test roots its
 * files in a temporary folder and sends all HTTP through an OkHttp interceptor to a MockWebServer.
 * The server answers either from a queue or from a Dispatcher keyed by path. The tests cover
 * copying the bundled files, swapping in a downloaded toursql, following a downloaded manifest's
 * new base URL, keeping the old file on a failed download, refreshing settings assets and
 * selecting a tour's asset definitions.
 */
package io.calvaza.android.manifest;

import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_ASSET_DEFINITION;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_MANIFEST;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_TOURSQL;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.TOURSQL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import io.calvaza.android.manifest.converters.FileToMd5Converter;
import io.calvaza.android.manifest.injectors.ProviderInjectors;
import io.calvaza.android.manifest.models.AssetDefinition;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalvazaManifestTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /** A client sending every request to the local test server, whatever host the manifest names. */
    private OkHttpClient toServer() {
        // Only host and port are rewritten, while scheme, path and query are kept, so
        // server.takeRequest() still shows the path the manifest asked for.
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().host(server.getHostName()).port(server.getPort()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
    }

    /**
     * Every test starts from this and adds the steps it needs, so all files land under the
     * temporary folder's root.
     */
    private CalvazaManifest.Configuration configuration() throws IOException {
        return new CalvazaManifest.Configuration(context)
                .withBaseFolderProvider(ProviderInjectors.directProvider(folder.getRoot()))
                .withOkHttpClient(toServer());
    }

    private byte[] bundled(String name) throws IOException {
        // The copies shipped under the app's calvaza-ui asset folder, used as the expected content
        // of the initialised files.
        return IOUtils.toByteArray(context.getAssets().open("calvaza-ui/" + name));
    }

    /**
     * Writes the text as UTF-8, creating missing parent folders, and returns the file so it can be
     * passed straight on.
     */
    private File write(File file, String text) throws IOException {
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
        return file;
    }

    @Test
    public void copiesTheBundledFiles() throws IOException {
        CalvazaManifest.initialize(configuration().withToursqlInitialisation().withAssetDefinitionInitialisation());

        List<?> steps = (List<?>) CalvazaManifest.getUpdater().toList().toBlocking().single();

        // Each init step reports once, manifest first, matching the three files compared below.
        assertEquals(Arrays.asList(INIT_MANIFEST, INIT_TOURSQL, INIT_ASSET_DEFINITION), steps);
        assertArrayEquals(bundled("manifest.json"), FileUtils.readFileToByteArray(CalvazaManifest.getManifestFileProvider().get()));
        assertArrayEquals(bundled("toursql.sqlite"), FileUtils.readFileToByteArray(CalvazaManifest.getToursqlFileProvider().get()));
        assertArrayEquals(bundled("assets.json"), FileUtils.readFileToByteArray(CalvazaManifest.getAssetDefinitionProvider().get()));
        // The URL comes from the copied manifest as written; the interceptor only redirects
        // requests when they are sent.
        assertEquals("http://127.0.0.1:8931/toursql.sqlite", CalvazaManifest.getManifestExtractor().toursqlUrl());
    }

    @Test
    public void anUpdateSwapsTheDownloadedFileIn() throws Exception {
        File toursql = new File(folder.getRoot(), "toursql.sqlite");
        write(toursql, "old");
        server.enqueue(new MockResponse().setBody("new"));
        CalvazaManifest.initialize(configuration().withToursqlUpdate());

        List<?> steps = (List<?>) CalvazaManifest.getUpdater().toList().toBlocking().single();

        // With withToursqlUpdate the toursql is initialised first and then downloaded, which adds
        // the TOURSQL step.
        assertEquals(Arrays.asList(INIT_MANIFEST, INIT_TOURSQL, TOURSQL), steps);
        assertEquals("/toursql.sqlite", server.takeRequest().getPath());
        assertEquals("new", FileUtils.readFileToString(toursql, StandardCharsets.UTF_8));
        // The body replaced the old one, and the side file toursql.sqlite.tmp is gone once the
        // swap is done.
        assertFalse(new File(folder.getRoot(), "toursql.sqlite.tmp").exists());
    }

    @Test
    public void afterAnUpdateTheNextDownloadGoesToTheDownloadedManifestsBaseUrl() throws Exception {
        final String manifest = "{\"service\": {\"urlbase\": \"" + server.url("/next/") + "\"}, "
                + "\"contents\": {\"pid\": \"newset\", \"toursql\": {\"path\": \"toursql.sqlite\"}}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The manifest path gets the new manifest, whose service.urlbase is /next/ on this
                // server; any other path gets the body data.
                return new MockResponse().setBody(request.getPath().equals("/manifest.json") ? manifest : "data");
            }
        });
        CalvazaManifest.initialize(configuration().withToursqlUpdate()
                .withManifestUpdate(ProviderInjectors.directProvider(server.url("/manifest.json").toString())));

        CalvazaManifest.getUpdater().toBlocking().last();
        assertEquals("newset", CalvazaManifest.getManifestExtractor().inventoryId());
        // The toursql step after it, and the next update's, download from the new base URL.
        server.takeRequest();
        // The first request taken was the manifest download, and the second is the toursql, now
        // under the /next/ base.
        assertEquals("/next/toursql.sqlite", server.takeRequest().getPath());
        assertTrue(CalvazaManifest.getManifestExtractor().toursqlUrl().endsWith("/next/toursql.sqlite"));
    }

    @Test
    public void aFailedDownloadLeavesTheOldFile() throws IOException {
        File toursql = new File(folder.getRoot(), "toursql.sqlite");
        write(toursql, "old");
        // A 500 for the toursql download is expected to end the update with a RuntimeException.
        server.enqueue(new MockResponse().setResponseCode(500));
        CalvazaManifest.initialize(configuration().withToursqlUpdate());

        try {
            CalvazaManifest.getUpdater().toBlocking().last();
            fail("the update should fail");
        } catch (RuntimeException expected) {
            // the server's error ends the update
        }

        // The failed download left the existing file's content as it was.
        assertEquals("old", FileUtils.readFileToString(toursql, StandardCharsets.UTF_8));
    }

    @Test
    public void aSettingsUpdateReplacesTheOutOfDateSettingsAssets() throws Exception {
        File settingsAssets = new File(folder.getRoot(), "assets/settings");
        // The stale settings asset, stored under its pid logo rather than the remote file name.
        write(new File(settingsAssets, "logo"), "old logo");
        // The expected MD5 is computed from a separate file holding the new content, so only the
        // downloaded logo.png matches the definition.
        final String md5 = new FileToMd5Converter().convert(write(folder.newFile("new"), "new logo"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/assets.json":
                        return new MockResponse().setBody("[{\"pid\": \"logo\", \"use\": \"wzsettings://home\", "
                                + "\"files\": [{\"label\": \"original\", \"path\": \"logo.png\", \"md5\": \"" + md5 + "\"}]}]");
                    case "/settings.json":
                        return new MockResponse().setBody("{\"home\": {\"logo\": \"wzasset://logo\"}}");
                    case "/logo.png":
                        return new MockResponse().setBody("new logo");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        CalvazaManifest.initialize(configuration().withSettingsUpdate());

        CalvazaManifest.getUpdater().toBlocking().last();

        // The old logo was replaced because its MD5 differed from the one in the definition.
        assertEquals("new logo", FileUtils.readFileToString(new File(settingsAssets, "logo"), StandardCharsets.UTF_8));
        assertEquals("{\"home\": {\"logo\": \"wzasset://logo\"}}",
                FileUtils.readFileToString(CalvazaManifest.getSettingsFileProvider().get(), StandardCharsets.UTF_8));
    }

    /**
     * One asset definition for the given use and language, with a single original file whose path
     * is the pid.
     */
    private static String definition(String pid, String use, String language) {
        return "{\"pid\": \"" + pid + "\", \"use\": \"" + use + "\", \"language\": \"" + language + "\", "
                + "\"files\": [{\"label\": \"original\", \"path\": \"" + pid + "\"}]}";
    }

    @Test
    public void theAssetsOfATourAreSelectedByIdAndLanguage() throws IOException {
        CalvazaManifest.initialize(configuration());
        CalvazaManifest.getUpdater().toBlocking().last();
        // Replaces the asset definitions on disk after the update, so the inspector reads these
        // four.
        write(CalvazaManifest.getAssetDefinitionProvider().get(), "[" + definition("a", "wznode://tour1", "fr") + ","
                + definition("b", "wznode://tour1", "") + "," + definition("c", "wznode://tour2", "fr") + ","
                + definition("d", "wznode://tour1", "en") + "]");

        List<String> ids = new ArrayList<>();
        for (Object definition : CalvazaManifest.getAssetInspector().getAssetsByIdAndLang("tour1", "fr").toList().toBlocking().single()) {
            ids.add(((AssetDefinition) definition).getAssetId());
        }

        // a matches both id and language, b has an empty language and still counts, c belongs to
        // tour2 and d is English; the order follows the file.
        assertEquals(Arrays.asList("a", "b"), ids);
    }
}
