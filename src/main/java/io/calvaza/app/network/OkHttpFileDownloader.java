/*
 * Fetches a uri with OkHttp, streams the body into the converter's local file for that uri, and
 * emits the file using RxJava 3 types. Nothing runs until subscription because the request sits in
 * defer. A successful Response passes to flatMap for the disk copy, and failures at either stage
 * become error notifications. Work is subscribed on the io scheduler and observed on the Android
 * main thread. Android O and later open the output through java.nio Files; earlier versions use a
 * Sentry-wrapped FileOutputStream.
 */
package io.calvaza.app.network;

import org.apache.commons.io.IOUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import android.os.Build;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpFileDownloader implements FileDownloader {

    private final Converter<String, File> stringUriToLocalFileConverter;
    private final OkHttpClient okHttpClient;
    /**
     * Copy buffer of 8 KB; its size sets the buffer each download allocates.
     */
    private final byte[] buffer = new byte[1024 * 8];

    public OkHttpFileDownloader(OkHttpClient okHttpClient, Converter<String, File> stringUriToLocalFileConverter) {
        this.okHttpClient = okHttpClient;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
    }

    @Override
    public Observable download(final String uri) {
        // An empty or null uri completes without emitting and without any request.
        if (StringUtils.isEmptyOrNull(uri)) {
            return Observable.empty();
        }
        // defer builds a new call per subscription, so each subscriber triggers its own download.
        return Observable.defer(new Supplier<Observable<Response>>() {
            @Override
            public Observable<Response> get() {
                try {
                    // Only a successful HTTP status reaches the copy step; others become an error.
                    Response response = okHttpClient.newCall(new Request.Builder().url(uri).build()).execute();
                    if (!response.isSuccessful()) {
                        // Closing releases the unused body. The status code remains readable
                        // afterwards because it is response metadata, not body content.
                        response.close();
                        return Observable.error(new IOException("HTTP " + response.code()));
                    }
                    return Observable.just(response);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        }).flatMap(new Function<Response, Observable<File>>() {
            @Override
            public Observable<File> apply(Response response) {
                try {
                    // The output path is derived from the requested uri, so each download of the
                    // same uri targets one file.
                    File output = stringUriToLocalFileConverter.convert(uri);
                    InputStream is = null;
                    if (response.body() != null) {
                        is = response.body().byteStream();
                    }
                    // Both branches create the file if absent and truncate it if present, since
                    // Files.newOutputStream with no options uses create, truncate and write.
                    OutputStream os = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Files.newOutputStream(output.toPath()) : io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(output), output);
                    byte[] buffer = new byte[OkHttpFileDownloader.this.buffer.length];
                    int bytesRead;
                    try {
                        // The loop stops only when read returns -1. Each chunk writes only the
                        // bytes actually read, so a 20000-byte body goes out as 8192, 8192 and
                        // then 3616 bytes.
                        while ((bytesRead = is.read(buffer)) != -1) {
                            os.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        // Streams are closed whether or not the copy completes.
                        IOUtils.closeQuietly(is);
                        // Any exception from closing either stream is swallowed, so it cannot turn
                        // a completed copy into an error.
                        IOUtils.closeQuietly(os);
                    }
                    return Observable.just(output);
                } catch (IOException e) {
                    // Open, read and write failures end the stream with the IOException, and
                    // whatever was already written stays on disk.
                    return Observable.error(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
