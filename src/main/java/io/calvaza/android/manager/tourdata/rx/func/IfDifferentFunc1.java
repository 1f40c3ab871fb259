/*
 * A predicate that is true when a value differs from a fixed reference by equals; a null reference
 * makes every value count as different.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import rx.functions.Func1;

public class IfDifferentFunc1<E> implements Func1<E, Boolean> {

	private final E reference;

	public IfDifferentFunc1(E reference) {
		this.reference = reference;
	}

	@Override
	public Boolean call(E anotherReference) {
		if (reference == null || !reference.equals(anotherReference)) {
			return true;
		} else {
			return false;
		}
	}
}
