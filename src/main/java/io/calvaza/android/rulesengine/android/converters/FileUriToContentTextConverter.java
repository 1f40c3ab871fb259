/*
 * Reads the whole text of a file named by a file URI and joins its lines with \n. It returns an
 * empty string for null input, for a scheme other than file, and for any read or URI syntax error.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.android.utils.FileUtils;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

public class FileUriToContentTextConverter implements Converter<String, String> {

	private static final String TAG = FileUriToContentTextConverter.class.getSimpleName();
	private FileInputStream inputStream;
	private BufferedReader bufferedReader;

	@Override
	public String convert(String fileString) {
		if (fileString == null) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();

		try {
			URI fileURI = new URI(fileString);
			if (fileURI.getScheme()
					.equals("file")) {
				String path = fileURI.getPath();
				// The file stream is wrapped through Sentry's factory so that reads are
				// instrumented.
				inputStream = SentryFileInputStream.Factory.create(new FileInputStream(path), path);

				bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					// The separator goes only between lines, so a file with lines a and b gives
					// a\nb, and a trailing newline is not kept.
					if (stringBuilder.length() > 0) {
						stringBuilder.append("\n");
					}
					stringBuilder.append(line);
				}
			}

		} catch (IOException | URISyntaxException exception) {
			Log.e(TAG, "Can not convert raw resource.", exception);
			return "";
		} finally {
			// Streams are closed and the fields are cleared on every path, so no reader is held
			// between calls.
			FileUtils.close(inputStream, bufferedReader);
			bufferedReader = null;
			inputStream = null;
		}

		return stringBuilder.toString();
	}
}
