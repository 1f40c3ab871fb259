package io.calvaza.android.manifest;

import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_ASSET_DEFINITION;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_MANIFEST;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_TOURSQL;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.TOURSQL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import io.calvaza.android.manifest.injectors.ProviderInjectors;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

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
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().host(server.getHostName()).port(server.getPort()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
    }

    private CalvazaManifest.Configuration configuration() throws IOException {
        return new CalvazaManifest.Configuration(context)
                .withBaseFolderProvider(ProviderInjectors.directProvider(folder.getRoot()))
                .withOkHttpClient(toServer());
    }

    private byte[] bundled(String name) throws IOException {
        return IOUtils.toByteArray(context.getAssets().open("calvaza-ui/" + name));
    }

    private void write(File file, String text) throws IOException {
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
    }

    @Test
    public void copiesTheBundledFiles() throws IOException {
        CalvazaManifest.initialize(configuration().withToursqlInitialisation().withAssetDefinitionInitialisation());

        List<?> steps = (List<?>) CalvazaManifest.getUpdater().toList().toBlocking().single();

        assertEquals(Arrays.asList(INIT_MANIFEST, INIT_TOURSQL, INIT_ASSET_DEFINITION), steps);
        assertArrayEquals(bundled("manifest.json"), FileUtils.readFileToByteArray(CalvazaManifest.getManifestFileProvider().get()));
        assertArrayEquals(bundled("toursql.sqlite"), FileUtils.readFileToByteArray(CalvazaManifest.getToursqlFileProvider().get()));
        assertArrayEquals(bundled("assets.json"), FileUtils.readFileToByteArray(CalvazaManifest.getAssetDefinitionProvider().get()));
        assertEquals("http://localhost/toursql.sqlite", CalvazaManifest.getManifestExtractor().toursqlUrl());
    }

    @Test
    public void anUpdateSwapsTheDownloadedFileIn() throws Exception {
        File toursql = new File(folder.getRoot(), "toursql.sqlite");
        write(toursql, "old");
        server.enqueue(new MockResponse().setBody("new"));
        CalvazaManifest.initialize(configuration().withToursqlUpdate());

        List<?> steps = (List<?>) CalvazaManifest.getUpdater().toList().toBlocking().single();

        assertEquals(Arrays.asList(INIT_MANIFEST, INIT_TOURSQL, TOURSQL), steps);
        assertEquals("/toursql.sqlite", server.takeRequest().getPath());
        assertEquals("new", FileUtils.readFileToString(toursql, StandardCharsets.UTF_8));
        assertFalse(new File(folder.getRoot(), "toursql.sqlite.tmp").exists());
    }

    @Test
    public void aFailedDownloadLeavesTheOldFile() throws IOException {
        File toursql = new File(folder.getRoot(), "toursql.sqlite");
        write(toursql, "old");
        server.enqueue(new MockResponse().setResponseCode(500));
        CalvazaManifest.initialize(configuration().withToursqlUpdate());

        try {
            CalvazaManifest.getUpdater().toBlocking().last();
            fail("the update should fail");
        } catch (RuntimeException expected) {
            // the server's error ends the update
        }

        assertEquals("old", FileUtils.readFileToString(toursql, StandardCharsets.UTF_8));
    }
}
