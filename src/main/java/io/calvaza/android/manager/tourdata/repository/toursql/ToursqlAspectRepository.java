/*
 * Reads a node's aspect data from the local database, with one table per aspect kind. Each public
 * method wraps the shared execute helper in Single.defer, so the query runs anew on every
 * subscription, on the subscribing thread, rather than when the method is called. The helper
 * passes the query with the node id as its only argument, then hands the cursor to the matching
 * converter. Whatever that converter builds becomes the Single's value.
 */
package io.calvaza.android.manager.tourdata.repository.toursql;

import android.database.Cursor;

import rx.Single;
import java.util.concurrent.Callable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.SoundLocalisation;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.repository.AspectRepository;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;



/**
 * Database implementation of {@link AspectRepository}.
 */
public class ToursqlAspectRepository implements AspectRepository
{
    /**
     * Each query selects all columns of the rows whose pid equals the one bound argument; the
     * converter decides which row or rows end up in the result.
     */
    private static final String QUERY_AS_ARTWORK = "SELECT * FROM ARTWORK WHERE pid = ?";
    private static final String QUERY_AS_DURATION = "SELECT * FROM TIME_INFORMATIONS WHERE pid = ?";
    private static final String QUERY_AS_PERSON = "SELECT * FROM PERSON WHERE pid = ?";
	private static final String QUERY_AS_SOUND_LOCALISATION = "SELECT * FROM SOUNDLOCALISATION WHERE pid = ?";
    private static final String QUERY_AS_TEXT = "SELECT * FROM TEXT WHERE pid = ?";

    /**
     * Source of the database executor; execute asks it for one on every query instead of keeping
     * one.
     */
    private final DbConnectionManager dbConnectionManager;
    /**
     * Holds one converter per aspect table; each turns the query cursor into that aspect's bean.
     */
    private final Converter<Cursor, ArtworkData> cursorToArtworkDataConverter;
    private final Converter<Cursor, PersonData> cursorToPersonDataConverter;
    private final Converter<Cursor, DurationData> cursorToDurationDataConverter;
    private final Converter<Cursor, TextData> cursorToTextDataConverter;
	private final Converter<Cursor, SoundLocalisation> cursorToSoundLocalisationConverter;

    public ToursqlAspectRepository(DbConnectionManager dbConnectionManager,
                                   Converter<Cursor, ArtworkData> cursorToArtworkDataConverter,
                                   Converter<Cursor, PersonData> cursorToPersonDataConverter,
                                   Converter<Cursor, DurationData> cursorToDurationDataConverter,
                                   Converter<Cursor, TextData> cursorToTextDataConverter,
								   Converter<Cursor, SoundLocalisation> cursorToSoundLocalisationConverter)
    {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToArtworkDataConverter = cursorToArtworkDataConverter;
        this.cursorToPersonDataConverter = cursorToPersonDataConverter;
        this.cursorToDurationDataConverter = cursorToDurationDataConverter;
        this.cursorToTextDataConverter = cursorToTextDataConverter;
		this.cursorToSoundLocalisationConverter = cursorToSoundLocalisationConverter;
    }

    /**
     * Runs a query with its positional arguments through the database executor and returns what
     * the converter builds from the cursor, so the converter decides what an empty result becomes.
     */
    private <E> E execute(String query, String[] args, Converter<Cursor, E> converter)
    {
        return dbConnectionManager.databaseExecutor().execute(SqlUtils.query(query, args), converter);
    }

    @Override
    public Single getAsArtwork(final String nodeId)
    {
        // Deferring moves the database read out of method call time, and an exception thrown while
        // querying reaches the subscriber as an error instead of the caller.
        return Single.defer(new Callable()
        {
            @Override
            public Single call()
            {
                // Single.just passes the converter's result on unchanged, including null when the
                // converter yields it.
                return Single.just(execute(QUERY_AS_ARTWORK, SqlUtils.args(nodeId), cursorToArtworkDataConverter));
            }
        });
    }

    @Override
    public Single getAsDuration(final String nodeId)
    {
        return Single.defer(new Callable()
        {
            @Override
            public Single call()
            {
                return Single.just(execute(QUERY_AS_DURATION, SqlUtils.args(nodeId), cursorToDurationDataConverter));
            }
        });
    }

    @Override
    public Single getAsPerson(final String nodeId)
    {
        return Single.defer(new Callable()
        {
            @Override
            public Single call()
            {
                return Single.just(execute(QUERY_AS_PERSON, SqlUtils.args(nodeId), cursorToPersonDataConverter));
            }
        });
    }

	@Override
	public Single getAsSoundLocalisation(final String nodeId)
	{
		return Single.defer(new Callable()
		{
			@Override
			public Single call()
			{
				// Follows the same pattern as the other aspects, reading SOUNDLOCALISATION with
				// its own converter.
				return Single.just(execute(QUERY_AS_SOUND_LOCALISATION, SqlUtils.args(nodeId), cursorToSoundLocalisationConverter));
			}
		});
	}

    @Override
    public Single getAsTextData(final String nodeId)
    {
        return Single.defer(new Callable()
        {
            @Override
            public Single call()
            {
                return Single.just(execute(QUERY_AS_TEXT, SqlUtils.args(nodeId), cursorToTextDataConverter));
            }
        });
    }
}
