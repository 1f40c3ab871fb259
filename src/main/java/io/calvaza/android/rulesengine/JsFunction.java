/*
 * A single-method function from one input type to one output type.
 */
package io.calvaza.android.rulesengine;

public interface JsFunction<I, O> {

	public O apply(I input);
}
