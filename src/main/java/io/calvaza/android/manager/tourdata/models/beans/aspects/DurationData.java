/*
 * Pairs a duration value with its unit as two unparsed strings in an immutable object made through
 * Builder.durationData() and build(). The value is never converted to a number and neither field
 * is checked, so unset ones are null.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

public class DurationData {

	public static class Builder {

		private String unit;
		private String value;

		public static Builder durationData() {
			return new Builder();
		}

		public DurationData build() {
			return new DurationData(this);
		}

		public Builder withUnit(final String unit) {
			this.unit = unit;
			return this;
		}

		public Builder withValue(final String value) {
			this.value = value;
			return this;
		}
	}

	private final String unit;
	private final String value;

	public DurationData(final Builder builder) {
		this.value = builder.value;
		this.unit = builder.unit;
	}

	public String getUnit() {
		return unit;
	}

	public String getValue() {
		return value;
	}
}
