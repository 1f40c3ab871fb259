/*
 * Immutable agenda entry with title, subtitle and dates text. It is created through the Builder,
 * or through NoEvents for the empty case.
 */
package io.calvaza.app.models.tiles.items;

public class CalvazaAgendaEvent {

	private final String title;
	private final String subtitle;
	private final String dates;

	public String getDates() {
		return dates;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	private CalvazaAgendaEvent() {
		this.title = "";
		this.subtitle = "";
		this.dates = "";
	}

	private CalvazaAgendaEvent(Builder builder) {
		this.title = builder.title;
		this.subtitle = builder.subtitle;
		this.dates = builder.dates;
	}

	/**
	 * Subclass whose title, subtitle and dates are all empty strings, set by the private
	 * no-argument constructor.
	 */
	public static class NoEvents extends CalvazaAgendaEvent {

		private NoEvents() {
			super();
		}

		public static NoEvents noEvents() {
			return new NoEvents();
		}
	}

	public static class Builder {

		/**
		 * Fields left unset stay as empty strings, not null, in the built event.
		 */
		private String title = "";
		private String subtitle = "";
		private String dates = "";

		private Builder() {
		}

		public static Builder calvazaEvent() {
			return new Builder();
		}

		public CalvazaAgendaEvent build() {
			return new CalvazaAgendaEvent(this);
		}

		public Builder withDates(String dates) {
			this.dates = dates;
			return this;
		}

		public Builder withSubtitle(String subtitle) {
			this.subtitle = subtitle;
			return this;
		}

		public Builder withTitle(String title) {
			this.title = title;
			return this;
		}
	}
}
