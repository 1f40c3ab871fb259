/*
 * Immutable record of two id, kind, level and value groups plus start and end times. equals needs
 * the exact class and matches all ten fields, and hashCode hashes the same ten, so equal objects
 * hash alike.
 */
package app.state;

import data.Value;

import java.util.Arrays;

import model.Kind;

public final class ConfigValues {
	public final int firstLevel;
	public final long firstId;
	public final Kind firstKind;
	public final Value firstValue;
	public final long secondId;
	public final Kind secondKind;
	public final int secondLevel;
	public final Value secondValue;
	public final long startedAt;
	public final long endedAt;
	
	/**
	 * Arguments run id, kind, level, value per group, unlike the field order; fValue and sValue
	 * fill the kinds, fState and sState the values.
	 */
	public ConfigValues(
			long fId,
			Kind fValue,
			int fLevel,
			Value fState,
			long sId,
			Kind sValue,
			int sLevel,
			Value sState,
			long startedAt,
			long endedAt) {
		this.firstId = fId;
		this.firstKind = fValue;
		this.firstLevel = fLevel;
		this.firstValue = fState;
		this.secondId = sId;
		this.secondKind = sValue;
		this.secondLevel = sLevel;
		this.secondValue = sState;
		this.startedAt = startedAt;
		this.endedAt = endedAt;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(obj != null && ConfigValues.class == obj.getClass()) {
			ConfigValues other = (ConfigValues)obj;
			// The six primitive fields are compared first, so the four object comparisons run only
			// when all of them match.
			return this.firstId == other.firstId
					&& this.firstLevel == other.firstLevel
					&& this.secondId == other.secondId
					&& this.secondLevel == other.secondLevel
					&& this.startedAt == other.startedAt
					&& this.endedAt == other.endedAt
					&& io.sentry.config.a_2.m(this.firstKind, other.firstKind)
					&& io.sentry.config.a_2.m(this.firstValue, other.firstValue)
					&& io.sentry.config.a_2.m(this.secondKind, other.secondKind)
					&& io.sentry.config.a_2.m(this.secondValue, other.secondValue);
		} else {
			return false;
		}
	}
	
	@Override
	public final int hashCode() {
		// Slot order feeds the hash, so moving a field to another slot changes hash values without
		// affecting equals.
		Object[] fields = new Object[10];
		fields[0] = this.firstId;
		Integer boxedFirstLevel = this.firstLevel;
		Long boxedSecondId = this.secondId;
		Integer boxedSecondLevel = this.secondLevel;
		Long boxedStartedAt = this.startedAt;
		Long boxedEndedAt = this.endedAt;
		fields[1] = this.firstKind;
		fields[2] = boxedFirstLevel;
		fields[3] = this.firstValue;
		fields[4] = boxedSecondId;
		fields[5] = this.secondKind;
		fields[6] = boxedSecondLevel;
		fields[7] = this.secondValue;
		fields[8] = boxedStartedAt;
		fields[9] = boxedEndedAt;
		return Arrays.hashCode(fields);
	}
}
