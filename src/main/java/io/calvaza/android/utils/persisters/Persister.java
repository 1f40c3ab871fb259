package io.calvaza.android.utils.persisters;

import results.Result;

public interface Persister<I> {
	Result persists(I input);
}
