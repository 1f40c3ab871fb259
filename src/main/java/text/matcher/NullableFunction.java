package text.matcher;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * A function that accepts null input and may return null.
 */
public interface NullableFunction {
	/**
	 * Implementations must accept null input, and callers must handle a null result.
	 */
	@NullableDecl
	Object apply(@NullableDecl Object input);
}
