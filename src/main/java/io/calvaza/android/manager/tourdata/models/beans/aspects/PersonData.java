/*
 * Immutable record of ten optional text facts about a person, built by chaining with* calls on
 * Builder.personData() and ending with build(). The constructor copies each builder field once
 * into a final field, so the result never changes and the builder may be reused. Nothing is
 * validated or derived: dates and places are kept as raw strings, and any field left unset reads
 * back as null.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

public class PersonData {

	public static class Builder {

		private String biography;
		private String dateOfBirth;
		private String dateOfDeath;
		private String function;
		private String gender;
		private String givenName;
		private String lastName;
		private String nationality;
		private String placeOfBirth;
		private String placeOfDeath;

		public static Builder personData() {
			return new Builder();
		}

		public PersonData build() {
			return new PersonData(this);
		}

		public Builder withBiography(final String biography) {
			this.biography = biography;
			return this;
		}

		/**
		 * Accepts any string, and the dates of birth and death are not parsed or compared, so no
		 * ordering between them is enforced.
		 */
		public Builder withDateOfBirth(final String dateOfBirth) {
			this.dateOfBirth = dateOfBirth;
			return this;
		}

		public Builder withDateOfDeath(final String dateOfDeath) {
			this.dateOfDeath = dateOfDeath;
			return this;
		}

		public Builder withFunction(final String function) {
			this.function = function;
			return this;
		}

		public Builder withGender(final String gender) {
			this.gender = gender;
			return this;
		}

		/**
		 * Given name and last name are held separately and never combined here, so callers that
		 * need a full name must join them and handle either being null.
		 */
		public Builder withGivenName(final String givenName) {
			this.givenName = givenName;
			return this;
		}

		public Builder withLastName(final String lastName) {
			this.lastName = lastName;
			return this;
		}

		public Builder withNationality(final String nationality) {
			this.nationality = nationality;
			return this;
		}

		public Builder withPlaceOfBirth(final String placeOfBirth) {
			this.placeOfBirth = placeOfBirth;
			return this;
		}

		public Builder withPlaceOfDeath(final String placeOfDeath) {
			this.placeOfDeath = placeOfDeath;
			return this;
		}
	}

	private final String biography;
	private final String dateOfBirth;
	private final String dateOfDeath;
	private final String function;
	private final String gender;
	private final String givenName;
	private final String lastName;
	private final String nationality;
	private final String placeOfBirth;

	private final String placeOfDeath;

	/**
	 * Public constructor that reads every builder field. Passing null throws NullPointerException,
	 * and builder values changed after this call do not reach the new object.
	 */
	public PersonData(final Builder builder) {
		this.lastName = builder.lastName;
		this.givenName = builder.givenName;
		this.nationality = builder.nationality;
		this.gender = builder.gender;
		this.function = builder.function;
		this.dateOfBirth = builder.dateOfBirth;
		this.placeOfBirth = builder.placeOfBirth;
		this.dateOfDeath = builder.dateOfDeath;
		this.placeOfDeath = builder.placeOfDeath;
		this.biography = builder.biography;
	}

	public String getBiography() {
		return biography;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getDateOfDeath() {
		return dateOfDeath;
	}

	public String getFunction() {
		return function;
	}

	public String getGender() {
		return gender;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getNationality() {
		return nationality;
	}

	public String getPlaceOfBirth() {
		return placeOfBirth;
	}

	public String getPlaceOfDeath() {
		return placeOfDeath;
	}
}
