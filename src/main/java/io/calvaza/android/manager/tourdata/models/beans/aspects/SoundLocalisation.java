/*
 * Immutable set of playback options: two float volumes, three boolean flags and an int loop count,
 * built through Builder.soundLocalisation() and build(). Unset values default to 0f, false and 0.
 * The builder does not check ranges or link the flags to the count, so a loop count is kept even
 * when loop is false.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

public class SoundLocalisation {

	public static class Builder {

		private float closestVolume = 0f;
		private float farestVolume = 0f;
		private boolean infinite = false;
		private boolean loop = false;
		private int loopCount;
		private boolean stopOnExit = false;

		public static Builder soundLocalisation() {
			return new Builder();
		}

		public SoundLocalisation build() {
			return new SoundLocalisation(this);
		}

		public Builder withClosestVolume(final float closestVolume) {
			this.closestVolume = closestVolume;
			return this;
		}

		public Builder withFarestVolume(final float farestVolume) {
			this.farestVolume = farestVolume;
			return this;
		}

		public Builder withInfinite(final boolean infinite) {
			this.infinite = infinite;
			return this;
		}

		public Builder withLoop(final boolean loop) {
			this.loop = loop;
			return this;
		}

		/**
		 * No initial value is written, so an unset count is 0 by Java field initialisation;
		 * negative values are accepted as given.
		 */
		public Builder withLoopCount(final int loopCount) {
			this.loopCount = loopCount;
			return this;
		}

		public Builder withStopOnExit(final boolean stopOnExit) {
			this.stopOnExit = stopOnExit;
			return this;
		}
	}

	private final float closestVolume;
	private final float farestVolume;
	private final boolean infinite;
	private final boolean loop;
	private final int loopCount;

	private final boolean stopOnExit;

	/**
	 * Copies all six values from the builder. They are primitives, so later builder changes never
	 * reach this object.
	 */
	public SoundLocalisation(final Builder builder) {
		this.loop = builder.loop;
		this.loopCount = builder.loopCount;
		this.infinite = builder.infinite;
		this.stopOnExit = builder.stopOnExit;
		this.closestVolume = builder.closestVolume;
		this.farestVolume = builder.farestVolume;
	}

	public float getClosestVolume() {
		return closestVolume;
	}

	public float getFarestVolume() {
		return farestVolume;
	}

	public int getLoopCount() {
		return loopCount;
	}

	public boolean isInfinite() {
		return infinite;
	}

	public boolean isLoop() {
		return loop;
	}

	public boolean isStopOnExit() {
		return stopOnExit;
	}

}
