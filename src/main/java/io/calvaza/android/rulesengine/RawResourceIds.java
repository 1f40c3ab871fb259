package io.calvaza.android.rulesengine;

/**
 * Exposes raw resource ids from R under a class that can be referenced outside the R class.
 */
public final class RawResourceIds {
	private RawResourceIds() {
		// Empty
	}

	public static final class raw {
		private raw() {
		}

		/**
		 * The constants below mirror the script file names listed in CalvazaEngine.
		 */
		public static final int default_sound = R.raw.default_sound;

		public static final int scenario = R.raw.scenario;
		public static final int wzbridge = R.raw.wzbridge;
		public static final int wzconstants = R.raw.wzconstants;
		public static final int wzcontext = R.raw.wzcontext;
		public static final int wzevent = R.raw.wzevent;
		public static final int wzfunc = R.raw.wzfunc;
	}
}
