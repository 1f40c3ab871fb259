/*
 * Reads a raw resource as UTF-8 text. It looks up res/raw/<name> on the class loader and copies it
 * through a 4 KB character buffer into a string.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.android.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class RawPathToContentTextConverter implements Converter<String, String> {

	private static final String TAG = RawPathToContentTextConverter.class.getSimpleName();

	/**
	 * Reused across calls. Each read fills at most 4096 chars, and only the first n are written.
	 */
	private final char[] buffer = new char[4 * 1024];
	private StringWriter writer;
	private InputStreamReader inputStreamReader;
	private InputStream inputStream;

	@Override
	public String convert(String rawPath) {
		String result = "";
		if (rawPath == null) {
			return result;
		}
		try {
			final String rawResourceAssetsPath = "res/raw/" + rawPath;
			inputStream = RawPathToContentTextConverter.class.getClassLoader().getResourceAsStream(rawResourceAssetsPath);

			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
			writer = new StringWriter();
			int n;
			while (-1 != (n = inputStreamReader.read(buffer))) {
				writer.write(buffer, 0, n);
			}
			// Set only after the full copy, so an IOException leaves the empty string as the
			// result.
			result = writer.toString();
		} catch (IOException e) {
			Log.e(TAG, "Can not convert raw resource.", e);
		} finally {
			FileUtils.close(writer, inputStreamReader, inputStream);
			writer = null;
			inputStreamReader = null;
			inputStream = null;
		}
		return result;
	}
}
