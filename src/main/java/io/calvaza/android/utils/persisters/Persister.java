/*
 * Contract for storing an input and delivering the resulting file as a Single.
 */
package io.calvaza.android.utils.persisters;

import java.io.File;

import rx.Single;

public interface Persister<I> {
	Single<File> persists(I input);
}
