/*
 * Exercises the two interceptors the client is built with, against a MockWebServer that records
 * each request. One test posts the same JSON twice, once with a gzip Content-Encoding header and
 * once without. It then reads the recorded bodies in order to check that only the first was
 * compressed. The other test keeps a tagged GET waiting on a delayed response and checks that a
 * second call with that tagged request fails at once, while an untagged call to the same address
 * still goes out.
 */
package es.zaltaren.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zaltaren.sdk.internal.DuplicateRequestInterceptor;
import es.zaltaren.sdk.internal.GzipRequestInterceptor;
import es.zaltaren.sdk.internal.IgnoredResponse;
import es.zaltaren.sdk.internal.RequestTag;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The interceptors the SDK's HTTP client runs every request through. */
public class RequestInterceptorsTest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private MockWebServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        // Duplicate filtering is added before gzip, so it runs on each request first; every test
        // gets a fresh client and server.
        client = new OkHttpClient.Builder()
                .addInterceptor(new DuplicateRequestInterceptor())
                .addInterceptor(new GzipRequestInterceptor())
                .build();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void bodyMarkedGzipIsSentCompressed() throws Exception {
        // One queued response per call, since the server answers in enqueue order.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        String json = "{\"scans\":[1,2,3]}";
        client.newCall(new Request.Builder().url(server.url("/scans")).header("Content-Encoding", "gzip")
                .post(RequestBody.create(JSON, json)).build()).execute().close();
        client.newCall(new Request.Builder().url(server.url("/plain"))
                .post(RequestBody.create(JSON, json)).build()).execute().close();

        // takeRequest returns requests in arrival order, so this is the /scans post, and its body
        // must be inflated before comparing.
        RecordedRequest gzipped = server.takeRequest();
        Buffer unzipped = new Buffer();
        unzipped.writeAll(new GzipSource(gzipped.getBody()));
        assertEquals(json, unzipped.readUtf8());
        // The /plain post carries no gzip header, so its body reads back as the raw JSON.
        assertEquals(json, server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void taggedGetAlreadyInFlightIsRefused() throws Exception {
        // The one-second header delay keeps the first call in flight while the duplicate is tried.
        server.enqueue(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS));
        server.enqueue(new MockResponse());
        // Tagged as HttpApiClient.executeTagged tags a background refresh.
        Request tagged = new Request.Builder().url(server.url("/buildings"))
                .tag(RequestTag.class, new RequestTag<>(IgnoredResponse.class, new IgnoredResponse())).build();
        client.newCall(tagged).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
        // Waits until the server has received the first call, so the duplicate check runs while
        // that call is still pending.
        server.takeRequest(5, TimeUnit.SECONDS);

        try {
            client.newCall(tagged).execute();
            fail("a duplicate request went out");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("Duplicate request in progress"));
        }
        // The same address without a tag is not filtered.
        client.newCall(new Request.Builder().url(server.url("/buildings")).build()).execute().close();
        // Two requests: the first tagged call and the untagged one; the refused duplicate never
        // reached the server.
        assertEquals(2, server.getRequestCount());
    }
}
