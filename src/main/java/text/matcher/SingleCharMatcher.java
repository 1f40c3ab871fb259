package text.matcher;

import com.google.common.base.CharMatcher;

/** An immutable implementation that matches a single character. */
public final class SingleCharMatcher extends CharMatcher {
	public final char character;

	public SingleCharMatcher(char c) {
		character = c;
	}

	@Override
	public final boolean matches(char c) {
		return c == character;
	}

	@Override
	public final String toString() {
		// Formats the character as a \\uXXXX escape
		char[] hex = {'\\', 'u', '\0', '\0', '\0', '\0'};
		char value = character;
		for (int i = 0; i < 4; i++) {
			hex[5 - i] = "0123456789ABCDEF".charAt(value & 0xf);
			value >>= 4;
		}
		return "CharMatcher.is('"
				+ String.copyValueOf(hex)
				+ "')";
	}
}
