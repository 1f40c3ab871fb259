/*
 * Holds three nullable, mutable strings and compares them field by field, treating two nulls as
 * equal.
 */
package es.zaltaren.sdk.internal;

public class StringTriple {
	public String first, second, third;
	
	public StringTriple(String first, String second, String third) {
		this.first = first;
		// second is stored as passed, so equals and hashCode compare
		// all three fields.
		this.second = second;
		this.third = third;
	}

	@Override
	public String toString() {
    	return "";	
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing against StringTriple.class itself means an argument of any subclass is unequal
		// unless it is the very same object.
		if (o == null || StringTriple.class != o.getClass()) return false;

		StringTriple that = (StringTriple) o;

		if (first != null ? !first.equals(that.first) : that.first != null) return false;
		if (second != null ? !second.equals(that.second) : that.second != null) return false;
		return third != null ? third.equals(that.third) : that.third == null;
	}

	@Override
	public int hashCode() {
		// For first "a" (hash 97) and the others null, the result is 97 * 31 * 31 = 93217; all
		// three null gives 0.
		int result = first != null ? first.hashCode() : 0;
		result = 31 * result + (second != null ? second.hashCode() : 0);
		result = 31 * result + (third != null ? third.hashCode() : 0);
		return result;
	}
}
