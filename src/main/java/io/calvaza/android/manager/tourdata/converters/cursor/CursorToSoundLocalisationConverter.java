/*
 * Reads one cursor row into a SoundLocalisation. Numbers stored as integers become flags and a
 * loop count, and the "min" and "max" columns are scaled into volumes.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import static io.calvaza.android.manager.tourdata.models.beans.aspects.SoundLocalisation.Builder.soundLocalisation;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.SoundLocalisation;

public class CursorToSoundLocalisationConverter implements Converter<Cursor, SoundLocalisation> {

	/**
	 * A stored 0 reads as false and any other value as true.
	 */
	private boolean booleanFor( final Cursor source, final String column ) {
		return source.getInt(source.getColumnIndex(column)) != 0;
	}
	
	/**
	 * Reads the named column as a float from the current row.
	 */
	private float floatFor( final Cursor source, final String column ) {
		return source.getFloat(source.getColumnIndex(column));
	}
	
	/**
	 * Reads the named column as an int from the current row.
	 */
	private int intFor( final Cursor source, final String column ) {
		return source.getInt(source.getColumnIndex(column));
	}
	
	@Override
	public SoundLocalisation convert( final Cursor source ) {
		if ( source != null && source.moveToNext() ) {
			// Advances one row and reads it. Volumes are divided by 100, so stored 40 becomes 0.4
			// and 100 becomes 1.0. "min" fills the farthest volume and "max" the closest.
			return 
				soundLocalisation()
				.withLoop(booleanFor(source, "loop"))
				.withInfinite(booleanFor(source, "infinite"))
				.withStopOnExit(booleanFor(source, "stop_sound_on_exit"))
				.withLoopCount(intFor(source, "repetition_count"))
				.withFarestVolume(floatFor(source, "min") / 100f)
				.withClosestVolume(floatFor(source, "max") / 100f).build();
		}
		// Null when the cursor is null or has no further row.
		return null;
	}

}
