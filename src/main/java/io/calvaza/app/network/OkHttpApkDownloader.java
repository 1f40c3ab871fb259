/*
 * Fetches a uri with OkHttp, streams the response body into the local file the converter picks for
 * that uri, and emits that file as an RxJava 1 Observable. The request is deferred, so no call
 * runs until subscription. A successful Response flows into flatMap for the disk copy. Any failure
 * at either stage becomes an error notification rather than a thrown exception. The whole chain is
 * subscribed on the io scheduler and delivers its result on the Android main thread.
 */
package io.calvaza.app.network;

import rx.schedulers.Schedulers;

import rx.functions.Func0;

import org.apache.commons.io.IOUtils;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import rx.Observable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.kiosk.ApkFileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Func1;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;



public class OkHttpApkDownloader implements ApkFileDownloader {

    private final Converter<String, File> stringUriToLocalFileConverter;
    private final OkHttpClient okHttpClient;
    /**
     * The 8 KB buffer sets the copy size; each download copies through its own buffer of this
     * length.
     */
    private final byte[] buffer = new byte[1024 * 8];

    public OkHttpApkDownloader(OkHttpClient okHttpClient, Converter<String, File> stringUriToLocalFileConverter) {
        this.okHttpClient = okHttpClient;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
    }


    @Override
    public Observable download(final String uri) {
        // An empty or null uri gives an Observable that completes without emitting and makes no
        // network call.
        if (StringUtils.isEmptyOrNull(uri)) {
            return Observable.empty();
        }
        // Because the call is made inside defer, each subscription issues a fresh blocking
        // request, so resubscribing repeats the download.
        return Observable.defer(new Func0<Observable<Response>>() {
            @Override
            public Observable<Response> call() {
                try {
                    // A non-success HTTP status is reported as an error instead of being written.
                    Response response = okHttpClient.newCall(new Request.Builder().url(uri).build()).execute();
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        // The status code is read first so it can go into the message. The failed
                        // response is then closed here because it never reaches the copy step that
                        // would close its body.
                        response.close();
                        return Observable.error(new IOException("Unexpected HTTP status " + code));
                    }
                    return Observable.just(response);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        }).flatMap(new Func1<Response, Observable<File>>() {
            @Override
            public Observable<File> call(Response response) {
                try {
                    // The target file comes from the same uri that was requested, so repeated
                    // downloads of one uri write to one path.
                    File output = stringUriToLocalFileConverter.convert(uri);
                    InputStream is = response.body().byteStream();
                    // FileOutputStream on a File truncates any existing content, and the Sentry
                    // factory wraps that stream with file instrumentation.
                    OutputStream os = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(output), output);
                    byte[] buffer = new byte[OkHttpApkDownloader.this.buffer.length];
                    int bytesRead;
                    try {
                        // read returns -1 only at end of stream. Each pass writes just the
                        // bytesRead bytes filled, so a final short read of 3000 bytes writes 3000,
                        // not the full 8192.
                        while ((bytesRead = is.read(buffer)) != -1) {
                            os.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        // Streams are closed whether or not the copy completes.
                        IOUtils.closeQuietly(is);
                        IOUtils.closeQuietly(os);
                    }
                    // closeQuietly swallows close failures, so the file is emitted as soon as the
                    // copy loop ends normally.
                    return Observable.just(output);
                } catch (IOException e) {
                    // An IOException from opening the output, reading the body or writing ends the
                    // stream as an error. Bytes already written stay in the output file.
                    return Observable.error(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
