package text.matcher;

import chars.StreamUtils;

/** A matcher that matches no character. */
public final class NoneCharMatcher extends StreamUtils {
	/**
	 * Holds no state, so one shared instance serves every caller.
	 */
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
