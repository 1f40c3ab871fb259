package io.calvaza.android.rulesengine.android.utils;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

	/**
	 * Closes each non-null stream in turn; a failure to close one is ignored and the others are
	 * still closed.
	 */
	public static void close(Closeable... closeables) {
		for (Closeable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
