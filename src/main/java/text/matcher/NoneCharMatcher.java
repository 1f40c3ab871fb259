/*
 * Guava CharMatcher that rejects every character, shared through one static instance and printed
 * as CharMatcher.none().
 */
package text.matcher;

import com.google.common.base.CharMatcher;

/** A matcher that matches no character. */
public final class NoneCharMatcher extends CharMatcher {
	public static final NoneCharMatcher instance = new NoneCharMatcher();

	@Override
	public final boolean matches(char c) {
		return false;
	}

	@Override
	public final String toString() {
		return "CharMatcher.none()";
	}
}
