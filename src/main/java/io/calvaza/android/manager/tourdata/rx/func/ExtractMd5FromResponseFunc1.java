/*
 * Reads the MD5 checksum header from a bodiless Retrofit response, and yields null when the header
 * is absent.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import rx.functions.Func1;

import retrofit2.Response;

public class ExtractMd5FromResponseFunc1 implements Func1<Response<Void>, String> {

	public static final String HEADER_CHECKSUM = "X-Checksum-md5";

	@Override
	public String call(Response<Void> response) {
		return response.headers().get(HEADER_CHECKSUM);
	}
}
